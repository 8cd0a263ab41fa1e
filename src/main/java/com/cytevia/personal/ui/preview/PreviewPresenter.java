/*
 * Sends page creation, setting updates and detail requests through PreviewModel and turns each
 * JSON response into a LongPage for the PreviewView. Create and update report onPageUploaded or
 * onUploadFailed; detail loading reports onPageDetailLoaded or onPageDetailFailed. The view is
 * reached through mView from the base presenter.
 */
package com.cytevia.personal.ui.preview;

import com.cytevia.personal.LogUtils;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class PreviewPresenter extends BasePresenter {

    @Override
    protected PreviewModel createModel() {
        return createModelInstance();
    }

    /**
     * Kept separate from createModel so that a subclass can supply a different model.
     */
    protected PreviewModel createModelInstance() {
        return new PreviewModel();
    }

    /**
     * A null parse result from "obj" or a JSON error is reported as onUploadFailed, the same as a
     * failed request.
     */
    public void createFoto(String postStr) {
        ((PreviewModel) mModel).createFoto(postStr, new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject response) {
                try {
                    // getString throws JSONException when "obj" is absent, which ends in the catch
                    // below; unlike loadPageDetail, this method does not inspect the response
                    // code.
                    String objStr = response.getString("obj");
                    LongPage longPage = JsonUtils.fromJson(objStr, LongPage.class);
                    if (longPage != null) {
                        ((PreviewView) PreviewPresenter.this.mView).onPageUploaded(longPage);

                    } else {
                        ((PreviewView) PreviewPresenter.this.mView).onUploadFailed();
                    }

                } catch (JSONException e) {
                    LogUtils.logException(e);
                    ((PreviewView) PreviewPresenter.this.mView).onUploadFailed();
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                // The base failure handling runs first, then the view is told the upload failed.
                super.onFail(response);
                ((PreviewView) PreviewPresenter.this.mView).onUploadFailed();
            }
        });
    }

    /**
     * Handled exactly like createFoto: the parsed page goes to onPageUploaded, anything else to
     * onUploadFailed.
     */
    public void updateFotoSetting(String postStr) {
        ((PreviewModel) mModel).updateFotoSetting(postStr, new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject response) {
                try {
                    String objStr = response.getString("obj");
                    LongPage longPage = JsonUtils.fromJson(objStr, LongPage.class);
                    if (longPage != null) {
                        ((PreviewView) PreviewPresenter.this.mView).onPageUploaded(longPage);

                    } else {
                        ((PreviewView) PreviewPresenter.this.mView).onUploadFailed();
                    }

                } catch (JSONException e) {
                    LogUtils.logException(e);
                    ((PreviewView) PreviewPresenter.this.mView).onUploadFailed();
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                super.onFail(response);
                ((PreviewView) PreviewPresenter.this.mView).onUploadFailed();
            }
        });
    }

    /**
     * Only code 200 with a parsable "obj" counts as saved; any other code is reported as
     * onPageDetailFailed.
     */
    public void loadPageDetail(String id, String uid) {
        ((PreviewModel) mModel).loadFotoDetail(id, uid, new ResponseCallback(this) {

            @Override
            protected void onSuccess(JSONObject response) {
                try {
                    // A missing code field also throws JSONException and ends in
                    // onPageDetailFailed.
                    int code = response.getInt("code");
                    if (code == 200) {
                        String objStr = response.getString("obj");
                        // A null result from fromJson is treated the same as a non-200 code.
                        LongPage page = JsonUtils.fromJson(objStr, LongPage.class);
                        if (page != null) {
                            ((PreviewView) PreviewPresenter.this.mView).onPageDetailLoaded(page);
                        } else {
                            ((PreviewView) PreviewPresenter.this.mView).onPageDetailFailed();
                        }

                    } else {
                        ((PreviewView) PreviewPresenter.this.mView).onPageDetailFailed();
                    }
                } catch (JSONException e) {
                    LogUtils.logException(e);
                    ((PreviewView) PreviewPresenter.this.mView).onPageDetailFailed();
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                // The base handling runs before the view is told that loading failed.
                super.onFail(response);
                ((PreviewView) PreviewPresenter.this.mView).onPageDetailFailed();
            }
        });
    }

    /**
     * Removes only the entry stored under the key "draft" from the model's local store; no server
     * call is made.
     */
    public void clearDraft() {
        ((PreviewModel) mModel).getLocalEngine().remove("draft");
    }
}
