/*
 * Fetches a page's vote data through the edit API and hands either the parsed result or a failure
 * to the attached VoteDataView. createModel delegates to createVoteModel so subclasses can swap
 * the model, but the casts below require that model to be an EditModel whose engine is an
 * EditApiService.
 */
package com.cytevia.personal.ui.edit.vote;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.VoteData;
import com.cytevia.personal.ui.edit.EditApiService;
import com.cytevia.personal.ui.edit.EditModel;
import com.cytevia.personal.utils.JsonUtils;

import org.json.JSONObject;

import retrofit2.Response;

public class VoteDataPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return createVoteModel();
    }

    protected EditModel createVoteModel() {
        return new EditModel();
    }

    public void loadVoteData(String pageId) {
        ((EditApiService) ((EditModel) mModel).getEngine()).getVoteData(pageId).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject object) {
                VoteData voteData = JsonUtils.fromJson(object, VoteData.class);
                // A null parse result, or one missing its obj or its list, counts as a load
                // failure, so the view only receives data with both parts present.
                if (voteData==null||voteData.getObj()==null||voteData.getList()==null) ((VoteDataView) mView).showLoadFail();
                else ((VoteDataView) mView).showVoteData(voteData);
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                // The base handling runs first; the view is then told the load failed, the same
                // outcome as unusable data.
                super.onFail(response);
                ((VoteDataView) mView).showLoadFail();
            }
        });
    }
}
