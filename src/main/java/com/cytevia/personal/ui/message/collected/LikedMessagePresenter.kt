/*
 * Presenter that loads like messages in pages of 20 through MessageModel's engine and reports each
 * result to a CollectedView. Each request is enqueued with a ResponseCallback, and every success
 * or failure path ends in exactly one view call. loadMessages parses the body's "list" with
 * CollectedMessageTypeToken. followUser and unfollowUser change a message's follow state, and
 * markAllRead always ends by closing the view through showCleared.
 */
package com.cytevia.personal.ui.message.collected

import com.cytevia.personal.LogUtils
import com.cytevia.personal.ResponseCallback
import com.cytevia.personal.base.BasePresenter
import com.cytevia.personal.model.domain.CollectedMessage
import com.cytevia.personal.ui.message.MessageModel
import com.cytevia.personal.utils.JsonUtils

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

class LikedMessagePresenter : BasePresenter<CollectedView, MessageModel>() {

    override fun createModel(): MessageModel {
        return newModel()
    }

    protected open fun newModel(): MessageModel {
        return MessageModel()
    }

    /**
     * Passes page back to the view so it can tell a first load from load-more. A null parse
     * result, or a JSONException such as a missing "list" key, is reported as showLoadError for
     * that same page.
     */
    fun loadMessages(page: Int) {
        this.mModel.engine.getCollectedList(page, 20)
                .enqueue(object : ResponseCallback(this) {
                    override fun onSuccess(body: JSONObject) {
                        try {
                            val messages = JsonUtils.fromJson(body.getString("list"), CollectedMessageTypeToken().type) as List<CollectedMessage>?
                            if (messages != null) {
                                viewOf(this@LikedMessagePresenter).showMessages(messages, page)
                            } else {
                                viewOf(this@LikedMessagePresenter).showLoadError(page)
                            }
                        } catch (e: JSONException) {
                            LogUtils.logException(e)
                            viewOf(this@LikedMessagePresenter).showLoadError(page)
                        }

                    }

                    override fun onFail(response: Response<JSONObject>?) {
                        super.onFail(response)
                        viewOf(this@LikedMessagePresenter).showLoadError(page)
                    }
                })
    }

    /**
     * showCleared runs on both success and failure, so the screen closes even when marking fails.
     */
    fun markAllRead() {
        this.mModel.engine.markCollectedRead()
                .enqueue(object : ResponseCallback(this) {
                    override fun onSuccess(body: JSONObject) {
                        viewOf(this@LikedMessagePresenter).showCleared()
                    }

                    override fun onFail(response: Response<JSONObject>?) {
                        super.onFail(response)
                        viewOf(this@LikedMessagePresenter).showCleared()
                    }
                })
    }

    /**
     * Needs non-null user info and a non-null id, or the !! throws before the request is sent. The
     * new status is taken from map.status, defaulting to 1. Example: {"map":{"status":2}} gives 2
     * (mutual), and a body with no map gives 1.
     */
    fun followUser(message: CollectedMessage) {
        this.mModel.engine.followUser(message.userInfo!!.id!!)
                .enqueue(object : ResponseCallback(this) {
                    override fun onSuccess(body: JSONObject) {
                        // optJSONObject is called again after the null check; each call reads the
                        // same "map" entry.
                        val status = if (body.has("map") && body.optJSONObject("map") != null && body.optJSONObject("map").has("status")) body.optJSONObject("map").optInt("status") else 1

                        message.userInfo!!.attenStatus = status
                        viewOf(this@LikedMessagePresenter).showFollowed(message)
                    }

                    override fun onFail(response: Response<JSONObject>?) {
                        super.onFail(response)
                        viewOf(this@LikedMessagePresenter).showFollowError()
                    }
                })
    }

    /**
     * Leaves attenStatus unchanged on success; the view sets it to 0 in showUnfollowed.
     */
    fun unfollowUser(message: CollectedMessage) {
        this.mModel.engine.unfollowUser(message.userInfo!!.id!!)
                .enqueue(object : ResponseCallback(this) {
                    override fun onSuccess(body: JSONObject) {
                        viewOf(this@LikedMessagePresenter).showUnfollowed(message)
                    }

                    override fun onFail(response: Response<JSONObject>?) {
                        super.onFail(response)
                        viewOf(this@LikedMessagePresenter).showUnfollowError()
                    }
                })
    }

    companion object {

        /**
         * Exposes mView to the anonymous response callbacks.
         */
        fun viewOf(presenter: LikedMessagePresenter): CollectedView {
            return presenter.mView
        }
    }
}
