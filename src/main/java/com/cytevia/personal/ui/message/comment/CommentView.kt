/*
 * Callbacks through which CommentPresenter reports loaded comment pages, load errors, post results
 * and the mark-read outcome.
 */
package com.cytevia.personal.ui.message.comment

import com.cytevia.personal.base.BaseView
import com.cytevia.personal.model.domain.CommentMessage

interface CommentView : BaseView {

    fun showLoadError(page: Int)

    fun showComments(messages: List<CommentMessage>, page: Int)

    fun onPostSuccess()

    fun onPostFailed()

    fun onMarkReadSuccess()
}
