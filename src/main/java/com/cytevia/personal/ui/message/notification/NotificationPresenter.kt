/*
 * Loads the two message sources for NotificationActivity: server notifications through
 * MessageModel's network engine and push messages through its local store. It also sends a
 * follow-up request once notifications are shown. Results reach NotificationView as showMessages
 * or showLoadError, and as onUnreadChanged after the follow-up succeeds. Network requests are
 * enqueued with a ResponseCallback bound to this presenter, and the push load runs as a
 * BaseAsyncTask.
 */
package com.cytevia.personal.ui.message.notification

import com.cytevia.personal.LogUtils
import com.cytevia.personal.ResponseCallback
import com.cytevia.personal.base.BasePresenter
import com.cytevia.personal.utils.BaseAsyncTask
import com.cytevia.personal.model.domain.Message
import com.cytevia.personal.ui.message.MessageModel
import com.cytevia.personal.utils.JsonUtils
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response
import java.util.ArrayList

class NotificationPresenter : BasePresenter<NotificationView, MessageModel>() {
    override fun createModel(): MessageModel {
        return newModel()
    }

    protected fun newModel(): MessageModel {
        return MessageModel()
    }

    val view: NotificationView
        get() = mView

    val model: MessageModel
        get() = mModel

    /**
     * Fetches page 1 with a size of 200 in a single request. "list" is read without checking a
     * code field, and a missing field, a null parse or a transport failure all end in
     * showLoadError.
     */
    fun loadFirstPage() {
        val call = model.engine.getMessageList(1, 200)
        call.enqueue(object : ResponseCallback(this) {
            override fun onSuccess(body: JSONObject) {
                try {
                    val msgStr = body.getString("list")
                    val messages = JsonUtils.fromJson<List<Message>>(msgStr, MessageListToken().type)
                    if (messages != null) {
                        view.showMessages(messages)
                    } else {
                        view.showLoadError()
                    }
                } catch (e: JSONException) {
                    LogUtils.e(e)
                    view.showLoadError()
                }

            }

            override fun onFail(response: Response<JSONObject>?) {
                view.showLoadError()
            }
        })
    }

    /**
     * Enqueues markMessagesRead with only onSuccess overridden, so the view hears only of success.
     * Failures are left to ResponseCallback's own handling.
     */
    fun loadUnreadCount() {
        val call = model.engine.markMessagesRead()
        call.enqueue(object : ResponseCallback(this) {
            override fun onSuccess(body: JSONObject) {
                view.onUnreadChanged()
            }
        })
    }

    fun loadPushMessages() {
        object : BaseAsyncTask<String>() {

            override fun onResult(s: String?) {
                // A missing record, or a string that parses to null, becomes an empty list. The
                // view then shows its empty state rather than an error.
                var result = JsonUtils.fromJson<List<Message>>(s, PushMessageListToken().type)
                if (result == null) {
                    result = ArrayList()
                }
                view.showMessages(result)
            }

            override fun doInBackground(): String? {
                // Reads the "push_msg" record and yields its value, or null when no record exists.
                val result = model.localEngine.get("push_msg")
                return if (result != null) result.value else null
            }
        }.execute()
    }
}
