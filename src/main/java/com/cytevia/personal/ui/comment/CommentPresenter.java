/*
 * Sits between CommentActivity and CommentModel. Each public method starts one request and turns
 * each outcome into one CommentView call, either a success method or the matching error method.
 * Bodies are parsed with JsonUtils, and a parse failure counts as an error. Every list request
 * also sends the current user id from UserSession.
 */
package com.cytevia.personal.ui.comment;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.AnswerBean;
import com.cytevia.personal.model.domain.CommentBean;
import com.cytevia.personal.utils.JsonUtils;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

public class CommentPresenter extends BasePresenter {

    public static final String TAG = CommentPresenter.class.getSimpleName();

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected CommentModel newModel() {
        return new CommentModel();
    }

    public void loadComments(String fotoId, int pageNo) {
        ((CommentModel) mModel).loadComments(fotoId, pageNo, UserSession.getUserId(), new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject json) {
                // A null bean from JsonUtils is treated like a failed request, so the view shows
                // its retry state.
                CommentBean bean = JsonUtils.fromJson(json, CommentBean.class);
                if (bean != null) {
                    ((CommentView) mView).showComments(bean);
                } else {
                    ((CommentView) mView).showLoadError();
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                ((CommentView) mView).showLoadError();
            }
        });
    }

    public void saveComment(Map<String, String> map) {
        ((CommentModel) mModel).saveComment(map, new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject json) {
                AnswerBean bean = JsonUtils.fromJson(json, AnswerBean.class);
                // A reply counts as sent only when parsing succeeds and the body's code is 200;
                // any other code shows the reply error.
                if (bean != null && bean.getCode() == 200) {
                    ((CommentView) mView).onReplySuccess(bean);
                } else {
                    ((CommentView) mView).showReplyError();
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                ((CommentView) mView).showReplyError();
            }
        });
    }

    /**
     * The callback captures id and isComment and passes them back unchanged, so the view knows
     * which entry to update.
     */
    public void deleteComment(long id, boolean isComment) {
        ((CommentModel) mModel).deleteComment("" + id, new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject json) {
                // optInt returns 0 when code is absent, so a body without a code is reported as a
                // failed delete.
                if (json.optInt("code") == 200) {
                    ((CommentView) mView).onDeleteResult(id, isComment);
                } else {
                    ((CommentView) mView).showDeleteError();
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                ((CommentView) mView).showDeleteError();
            }
        });
    }
}
