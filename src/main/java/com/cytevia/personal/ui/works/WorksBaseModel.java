/*
 * Sends the follow, unfollow, upvote, collect and cancel-collect requests for works screens. Each
 * method builds a WorksApi through ApiFactory and enqueues the call, so it returns at once and the
 * result arrives later through the given ResponseCallback.
 */
package com.cytevia.personal.ui.works;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.base.BaseModel;

public abstract class WorksBaseModel<E> extends BaseModel<E>
{
    public void follow(String id, ResponseCallback callback)
    {
        // ApiFactory.create is called on every request; the model keeps no service in a field.
        ApiFactory.create(WorksApi.class).followUser(id).enqueue(callback);
    }

    public void unfollow(String id, ResponseCallback callback)
    {
        ApiFactory.create(WorksApi.class).unfollowUser(id).enqueue(callback);
    }

    public void upvote(String id, ResponseCallback callback)
    {
        ApiFactory.create(WorksApi.class).upvoteWork(id).enqueue(callback);
    }

    public void cancelCollect(String sceneId, ResponseCallback callback)
    {
        // Takes a scene id rather than the work id the other calls use, so callers must pass the
        // matching identifier.
        ApiFactory.create(WorksApi.class).cancelCollect(sceneId).enqueue(callback);
    }

    public void collect(String id, ResponseCallback callback)
    {
        ApiFactory.create(WorksApi.class).collectWork(id).enqueue(callback);
    }
}
