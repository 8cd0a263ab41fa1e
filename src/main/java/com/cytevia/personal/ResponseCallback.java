package com.cytevia.personal;

import com.cytevia.personal.base.BasePresenter;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for every server call: delivers the JSON body while the presenter's view is attached
 * (or when there is no presenter). HTTP 2xx with a body goes to onSuccess; anything else, and a
 * network failure (response null), goes to onFail. Checks of the body's own "code" are the
 * caller's.
 */
public abstract class ResponseCallback implements Callback<JSONObject> {
    private final BasePresenter presenter;

    public ResponseCallback(BasePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Without a presenter, results are always delivered. Once its view is detached, neither
     * onSuccess nor onFail runs.
     */
    private boolean canDeliver() {
        return presenter == null || presenter.isViewAttached();
    }

    @Override
    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        if (!canDeliver()) {
            return;
        }
        // A 2xx with no body, such as 204, goes to onFail with the response.
        if (response.isSuccessful() && response.body() != null) {
            onSuccess(response.body());
        } else {
            onFail(response);
        }
    }

    @Override
    public void onFailure(Call<JSONObject> call, Throwable t) {
        // Logged even when the result is then dropped.
        LogUtils.logException(t);
        if (!canDeliver()) {
            return;
        }
        // Also reached when JsonConverterFactory rejects a body that is not JSON.
        onFail(null);
    }

    protected abstract void onSuccess(JSONObject result);

    /**
     * @param response null when the call failed before any answer came
     */
    protected void onFail(Response<JSONObject> response) {
        // Subclasses that override this should call super to keep the log line.
        if (response != null) {
            LogUtils.logError("ResponseCallback", "HTTP " + response.code() + " " + response.message());
        }
    }
}
