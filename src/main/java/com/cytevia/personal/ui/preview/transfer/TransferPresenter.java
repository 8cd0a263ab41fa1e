/*
 * Sends the transfer request through the PreviewApi engine from PreviewModel and interprets the
 * asynchronous reply for TransferView. A body with code 200 counts as success; any other code
 * passes the server's msg to the failure callback. A parse error or a failed request reports
 * failure with whatever message was read, which may be null.
 */
package com.cytevia.personal.ui.preview.transfer;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.ui.preview.PreviewApi;
import com.cytevia.personal.ui.preview.PreviewModel;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class TransferPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return buildModel();
    }

    protected PreviewModel buildModel() {
        return new PreviewModel();
    }

    public void transferWork(String workId, String account) {
        ((PreviewApi) ((PreviewModel) mModel).getEngine()).giveFoto(workId, account).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject response) {
                // Declared outside the try so the catch can reuse it. If "code" is unreadable, msg
                // stays null. If "code" is non-200, for example {"code":500,"msg":"X"}, the view
                // gets "X".
                String msg = null;
                try {
                    int code = response.getInt("code");
                    msg = response.getString("msg");
                    if (code == 200) {
                        ((TransferView) mView).showTransferSuccess();
                    } else {
                        ((TransferView) mView).showTransferFailed(msg);
                    }
                } catch (JSONException e) {
                    LogUtils.logException(e);
                    ((TransferView) mView).showTransferFailed(msg);
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                // Null tells the activity to show its default failure text.
                super.onFail(response);
                ((TransferView) mView).showTransferFailed(null);
            }
        });
    }
}
