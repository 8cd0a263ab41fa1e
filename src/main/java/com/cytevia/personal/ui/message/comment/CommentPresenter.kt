/*
 * Drives the comment screen through MessageModel's engine: it fetches paged comment lists, posts
 * new comments and marks comments read, then reports each outcome to a CommentView. Each request
 * is enqueued with a ResponseCallback bound to this presenter, and the view callbacks are made
 * from inside those callbacks. The view and model are BasePresenter's mView and mModel, so every
 * method here relies on BasePresenter having set them.
 */
package com.cytevia.personal.ui.message.comment

import com.cytevia.personal.LogUtils
import com.cytevia.personal.ResponseCallback
import com.cytevia.personal.base.BasePresenter
import com.cytevia.personal.model.domain.CommentMessage
import com.cytevia.personal.ui.message.MessageModel
import com.cytevia.personal.utils.JsonUtils
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response
import java.util.HashMap

class CommentPresenter : BasePresenter<CommentView, MessageModel>() {
    override fun createModel(): MessageModel {
        return newModel()
    }


    protected fun newModel(): MessageModel {
        return MessageModel()
    }

    /**
     * Reads mView on every access instead of caching it.
     */
    val view: CommentView
        get() = mView

    /**
     * Requests one page of 20 comments, and every result passes page back to the view. For
     * example, loadComments(3) ends in showComments(list, 3) or showLoadError(3).
     */
    fun loadComments(page: Int) {
        val call = mModel.engine.getCommentList(page, 20)
        call.enqueue(object : ResponseCallback(this) {
            override fun onSuccess(body: JSONObject) {
                try {
                    val code = body.getInt("code")
                    // Only code 200 counts as success. Any other code, a list that parses to null,
                    // a JSON error or a transport failure all end in showLoadError(page).
                    if (code == 200) {
                        val msgStr = body.getString("list")
                        // The "list" field holds the array as a string, so it is parsed a second
                        // time with the captured list type.
                        val messages = JsonUtils.fromJson<List<CommentMessage>>(msgStr, CommentListTypeToken().type)
                        if (messages != null) {
                            view.showComments(messages, page)
                        } else {
                            view.showLoadError(page)
                        }
                    } else {
                        view.showLoadError(page)
                    }
                } catch (e: JSONException) {
                    LogUtils.e(e)
                    view.showLoadError(page)
                }

            }

            override fun onFail(response: Response<JSONObject>?) {
                super.onFail(response)
                view.showLoadError(page)
            }
        })
    }

    /**
     * Sends the photo id, comment text and parent id as a string map, with each value passed
     * through unchanged.
     */
    fun postComment(fotoId: String, content: String, parentId: String) {
        val params = HashMap<String, String>()
        params["fotoId"] = fotoId
        params["content"] = content
        params["parentId"] = parentId
        val call = mModel.engine.saveComment(params)
        call.enqueue(object : ResponseCallback(this) {
            override fun onSuccess(body: JSONObject) {
                try {
                    val code = body.getInt("code")
                    // Code 200 reports onPostSuccess. Other codes, and transport failures handled
                    // in onFail, report onPostFailed.
                    if (code == 200) {
                        view.onPostSuccess()
                    } else {
                        view.onPostFailed()
                    }
                } catch (e: JSONException) {
                    LogUtils.e(e)
                }

            }

            override fun onFail(response: Response<JSONObject>?) {
                super.onFail(response)
                view.onPostFailed()
            }
        })
    }

    /**
     * Sends the mark-read request without inspecting the response body. onFail also calls
     * onMarkReadSuccess, after the base failure handling.
     */
    fun markAllRead() {
        val call = mModel.engine.markCommentsRead()
        call.enqueue(object : ResponseCallback(this) {
            override fun onSuccess(body: JSONObject) {
                view.onMarkReadSuccess()
            }

            override fun onFail(response: Response<JSONObject>?) {
                super.onFail(response)
                view.onMarkReadSuccess()
            }
        })
    }
}
