package com.cytevia.personal.ui.operate;

import com.cytevia.personal.LogUtils;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.ui.preview.PreviewApi;
import com.cytevia.personal.ui.preview.PreviewModel;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Deletes a work (POST m/foto/del/{id}); only a response code of 200 counts as success.
 */
public class OperatePresenter<V extends OperateView> extends BasePresenter<V, PreviewModel> {

    @Override
    protected PreviewModel createModel() {
        return new PreviewModel();
    }

    /**
     * Each answer gives exactly one of onDeleteSuccess or onDeleteFailure. A code other than 200,
     * a body without an int "code", or a failed call all count as failure.
     */
    public void deletePage(String id) {
        ((PreviewApi) mModel.getEngine()).deleteFoto(id).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject result) {
                try {
                    if (result.getInt("code") == 200) {
                        mView.onDeleteSuccess();
                    } else {
                        mView.onDeleteFailure();
                    }
                } catch (JSONException e) {
                    LogUtils.logException(e);
                    mView.onDeleteFailure();
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                // The base callback's failure handling runs before the view is told.
                super.onFail(response);
                mView.onDeleteFailure();
            }
        });
    }
}
