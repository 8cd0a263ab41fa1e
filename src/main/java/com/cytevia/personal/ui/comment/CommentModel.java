/*
 * Issues the comment network requests through a CommentService built by ApiFactory. Each call
 * casts mEngine to that service and enqueues the request with the caller's callback, so results
 * arrive asynchronously.
 */
package com.cytevia.personal.ui.comment;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;

import java.util.Map;

public class CommentModel extends BaseModel {
    @Override
    protected Object createEngine() {
        return createService();
    }

    protected CommentService createService() {
        return ApiFactory.createService(CommentService.class);
    }

    /**
     * Page size is fixed at 20, and showComments relies on this to detect the last page.
     */
    public void loadComments(String fotoId, int pageNo, String userId, ResponseCallback callback) {
        ((CommentService) mEngine).listComments(fotoId, 20, pageNo, userId).enqueue(callback);
    }

    public void saveComment(Map<String, String> map, ResponseCallback callback) {
        ((CommentService) mEngine).saveComment(map).enqueue(callback);
    }

    /**
     * The id arrives as a string, converted by the presenter.
     */
    public void deleteComment(String id, ResponseCallback callback) {
        ((CommentService) mEngine).deleteComment(id).enqueue(callback);
    }
}
