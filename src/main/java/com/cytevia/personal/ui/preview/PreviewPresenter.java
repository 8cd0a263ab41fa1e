package com.cytevia.personal.ui.preview;

import com.cytevia.personal.LogUtils;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Turns responses into view callbacks: a missing or unparsable "obj" always ends in a failure
 * callback, never in silence.
 */
public class PreviewPresenter extends BasePresenter {

    @Override
    protected PreviewModel createModel() {
        return createModelInstance();
    }

    protected PreviewModel createModelInstance() {
        return new PreviewModel();
    }

    /**
     * A null parse result from "obj" or a JSON error is reported as onLoadFailed, the same as a
     * failed request.
     */
    public void createFoto(String postStr) {
        ((PreviewModel) mModel).createFoto(postStr, new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject response) {
                try {
                    String objStr = response.getString("obj");
                    LongPage longPage = JsonUtils.fromJson(objStr, LongPage.class);
                    if (longPage != null) {
                        ((PreviewView) PreviewPresenter.this.mView).onPageLoaded(longPage);

                    } else {
                        ((PreviewView) PreviewPresenter.this.mView).onLoadFailed();
                    }

                } catch (JSONException e) {
                    LogUtils.logException(e);
                    ((PreviewView) PreviewPresenter.this.mView).onLoadFailed();
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                super.onFail(response);
                ((PreviewView) PreviewPresenter.this.mView).onLoadFailed();
            }
        });
    }

    /**
     * Handled exactly like createFoto: the parsed page goes to onPageLoaded, anything else to
     * onLoadFailed.
     */
    public void updateFotoSetting(String postStr) {
        ((PreviewModel) mModel).updateFotoSetting(postStr, new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject response) {
                try {
                    String objStr = response.getString("obj");
                    LongPage longPage = JsonUtils.fromJson(objStr, LongPage.class);
                    if (longPage != null) {
                        ((PreviewView) PreviewPresenter.this.mView).onPageLoaded(longPage);

                    } else {
                        ((PreviewView) PreviewPresenter.this.mView).onLoadFailed();
                    }

                } catch (JSONException e) {
                    LogUtils.logException(e);
                    ((PreviewView) PreviewPresenter.this.mView).onLoadFailed();
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                super.onFail(response);
                ((PreviewView) PreviewPresenter.this.mView).onLoadFailed();
            }
        });
    }

    /**
     * Only code 200 with a parsable "obj" counts as saved; any other code is reported as
     * onSaveFailed.
     */
    public void giveFoto(String id, String uid) {
        ((PreviewModel) mModel).giveFoto(id, uid, new ResponseCallback(this) {

            @Override
            protected void onSuccess(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if (code == 200) {
                        String objStr = response.getString("obj");
                        LongPage page = JsonUtils.fromJson(objStr, LongPage.class);
                        if (page != null) {
                            ((PreviewView) PreviewPresenter.this.mView).onPageSaved(page);
                        } else {
                            ((PreviewView) PreviewPresenter.this.mView).onSaveFailed();
                        }

                    } else {
                        ((PreviewView) PreviewPresenter.this.mView).onSaveFailed();
                    }
                } catch (JSONException e) {
                    LogUtils.logException(e);
                    ((PreviewView) PreviewPresenter.this.mView).onSaveFailed();
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                super.onFail(response);
                ((PreviewView) PreviewPresenter.this.mView).onSaveFailed();
            }
        });
    }

    public void saveDraft() {
        ((PreviewModel) mModel).getLocalEngine().remove("draft");
    }
}
