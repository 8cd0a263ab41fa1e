package com.cytevia.personal.ui.page;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BasePresenter;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Loads the signed-in user's cards (works of the given type). The cards list has no way to show
 * them, so an answer only ends the loading state; a failure is reported.
 */
public class CardsPresenter extends BasePresenter<CardsView, PageModel> {

    @Override
    protected PageModel createModel() {
        return new PageModel();
    }

    public void loadPages(String type, int pageNum, String userId, boolean refresh) {
        // A successful answer's body is never read; it only dismisses loading. A failed call
        // reports onLoadFailure.
        mModel.getEngine().getMyPages(type, pageNum).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject object) {
                mView.dismissLoading();
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                super.onFail(response);
                mView.onLoadFailure();
            }
        });
    }
}
