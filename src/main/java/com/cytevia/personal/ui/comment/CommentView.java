/*
 * Callbacks the presenter makes into the comment screen, pairing each request kind (load, reply,
 * delete) with a success method and an error method.
 */
package com.cytevia.personal.ui.comment;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.AnswerBean;
import com.cytevia.personal.model.domain.CommentBean;

public interface CommentView extends BaseView {
    void showComments(CommentBean commentBean);

    void showLoadError();

    void onReplySuccess(AnswerBean answerBean);

    void showReplyError();

    void onDeleteResult(long id, boolean comment);

    void showDeleteError();
}
