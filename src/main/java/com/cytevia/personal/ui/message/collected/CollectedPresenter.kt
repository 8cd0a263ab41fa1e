/*
 * Drives the collected-message screen by sending requests through the engine of MessageModel and
 * reporting each outcome to the attached CollectedMessageView. Every public action enqueues one
 * call with a ResponseCallback bound to this presenter, so results arrive asynchronously through
 * onSuccess or onFail. Loading turns the "list" field into CollectedMessage objects. Follow writes
 * the returned status into the message it was given before handing that same object back to the
 * view.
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

class CollectedPresenter : BasePresenter<CollectedMessageView, MessageModel>() {
    override fun createModel(): MessageModel = createMessageModel()

    protected fun createMessageModel(): MessageModel = MessageModel()

    /** 按页加载消息列表 */
    fun loadMessages(page: Int) {
        val api = mModel.engine
        // Requests the given page with a fixed page size of 20; the page number is passed back
        // with every result or error so the view can match it to the page it asked for.
        val call = api.getLikedList(page, 20)
        call.enqueue(object : ResponseCallback(this) {
            override fun onSuccess(response: JSONObject?) {
                try {
                    // getString throws JSONException when "list" is absent, which lands in the
                    // catch below; otherwise the string is parsed against the
                    // List<CollectedMessage> type token.
                    val list: List<CollectedMessage>? = JsonUtils.fromJson(response?.getString("list"), CollectedListTypeToken().type)
                    if (list != null) {
                        mView.showMessages(list, page)
                    } else {
                        mView.showLoadError(page)
                    }
                } catch (e: JSONException) {
                    LogUtils.logException(e)
                    mView.showLoadError(page)
                }
            }

            override fun onFail(response: Response<JSONObject>?) {
                // The base callback's failure handling runs first, then the view is told this page
                // failed.
                super.onFail(response)
                mView.showLoadError(page)
            }
        })
    }

    /** 清空消息 */
    fun clearAll() {
        val api = mModel.engine
        val call = api.markLikedRead()
        call.enqueue(object : ResponseCallback(this) {
            override fun onSuccess(response: JSONObject) {
                mView.showCleared()
            }

            override fun onFail(response: Response<JSONObject>?) {
                super.onFail(response)
                mView.showCleared()
            }
        })
    }

    /** 关注 */
    fun follow(message: CollectedMessage) {
        val api = mModel.engine
        val call = api.followUser(message.userInfo.id)
        call.enqueue(object : ResponseCallback(this) {
            override fun onSuccess(response: JSONObject) {
                // 未返回 status 时默认为 1
                val status = if (response.has("map") && response.optJSONObject("map") != null && response.optJSONObject("map")!!.has("status")) {
                    response.optJSONObject("map")!!.optInt("status")
                } else {
                    1
                }
                // The message is updated in place, so the view receives the same object already
                // carrying the new follow status.
                message.userInfo.attenStatus = status
                mView.showFollowed(message)
            }

            override fun onFail(response: Response<JSONObject>?) {
                super.onFail(response)
                mView.showFollowError()
            }
        })
    }

    /** 取消关注 */
    fun unfollow(message: CollectedMessage) {
        val api = mModel.engine
        val call = api.unfollowUser(message.userInfo.id)
        call.enqueue(object : ResponseCallback(this) {
            override fun onSuccess(response: JSONObject) {
                // attenStatus is left unchanged on unfollow; only the view is notified.
                mView.showUnfollowed(message)
            }

            override fun onFail(response: Response<JSONObject>?) {
                super.onFail(response)
                mView.showUnfollowError()
            }
        })
    }
}
