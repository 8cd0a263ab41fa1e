/*
 * Saves share settings through ShareModel and reports the outcome to the ShareView.
 */
package com.cytevia.personal.ui.share;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;

import org.json.JSONObject;

import retrofit2.Response;

public class SharePresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return createShareModel();
    }

    protected ShareModel createShareModel() {
        return new ShareModel();
    }

    /**
     * The success flag is not read from the response. It is the caller's own value, echoed to
     * showResult when the request succeeds.
     */
    public void saveSetting(String setting, final boolean success) {
        ((ShareModel) mModel).saveSetting(setting, new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject json) {
                ((ShareView) SharePresenter.this.mView).showResult(success);
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                // Runs the base failure handling first, then tells the view through showError.
                super.onFail(response);
                ((ShareView) SharePresenter.this.mView).showError();
            }
        });
    }
}
