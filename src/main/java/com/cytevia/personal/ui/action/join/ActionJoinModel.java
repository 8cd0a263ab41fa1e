/*
 * Model for the join dialog that returns ActionJoinApi from createEngine and wraps its two calls.
 * Works are always fetched in pages of 20, and ActionJoinFragment compares each reply against that
 * size to decide whether more pages may exist.
 */
package com.cytevia.personal.ui.action.join;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;

public class ActionJoinModel extends BaseModel {

    @Override
    protected Object createEngine() {
        return createApi();
    }

    protected ActionJoinApi createApi() {
        return ApiFactory.create(ActionJoinApi.class);
    }

    public void loadWorks(int activityId, int page, ResponseCallback callback) {
        ((ActionJoinApi) mEngine).fetchWorks(activityId, 20, page).enqueue(callback);
    }

    public void applyWorks(int activityId, String fotoStr, ResponseCallback callback) {
        ((ActionJoinApi) mEngine).applyWorks(activityId, fotoStr).enqueue(callback);
    }
}
