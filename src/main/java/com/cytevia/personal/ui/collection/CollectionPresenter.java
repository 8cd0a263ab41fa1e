/*
 * Turns the screen's list and cancel requests into CollectionApi calls through the model's engine
 * and reports the results through CollectionView. Loading parses the response's "list" string into
 * WorksInfo objects and passes the requested page number back. Cancelling passes the row position
 * back so the view can drop that row.
 */
package com.cytevia.personal.ui.collection;

import android.text.TextUtils;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.model.domain.WorksInfo;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class CollectionPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected CollectionModel newModel() {
        return new CollectionModel();
    }

    public void loadCollections(final int pageNo, final int pageSize, String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        // A null or empty userId falls back to the session user's id.
        params.put("userId", TextUtils.isEmpty(userId) ? UserSession.getUserId() : userId);
        ((CollectionApi) ((CollectionModel) mModel).getEngine()).listCollections(params).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject response) {
                // A null success body leaves the view untouched, so its loading indicator is not
                // dismissed here.
                if (response != null) {
                    try {
                        String listJson = response.getString("list");
                        List<WorksInfo> collectionList = (List<WorksInfo>) JsonUtils.fromJson(listJson, new TypeToken<List<WorksInfo>>() {
                        }.getType());
                        // A parse result of null reports a load failure; an empty list still goes
                        // to showCollections.
                        if (collectionList != null) {
                            ((CollectionView) mView).showCollections(collectionList, pageNo);
                        } else {
                            ((CollectionView) mView).showLoadFailed();
                        }
                    } catch (JSONException e) {
                        // A response without a "list" key ends up here.
                        LogUtils.logException(e);
                        ((CollectionView) mView).showLoadFailed();
                    }
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                super.onFail(response);
                ((CollectionView) mView).showLoadFailed();
            }
        });
    }

    public void cancelCollect(String worksId, final int position) {
        ((CollectionApi) ((CollectionModel) mModel).getEngine()).cancelCollect(worksId).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject response) {
                ((CollectionView) mView).removeItem(position);
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                super.onFail(response);
                ((CollectionView) mView).showCancelFailed();
            }
        });
    }
}
