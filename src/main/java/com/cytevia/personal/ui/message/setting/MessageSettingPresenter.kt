/*
 * Loads and saves the interaction push settings through MessageModel's engine and reports each
 * outcome to MessageSettingView. loadSettings parses the response's "map" field into an
 * InteractionStatus. saveSettings turns the five status integers into string request parameters.
 * Both requests are enqueued, so results arrive later through ResponseCallback's onSuccess or
 * onFail.
 */
package com.cytevia.personal.ui.message.setting

import com.cytevia.personal.ResponseCallback
import com.cytevia.personal.LogUtils
import com.cytevia.personal.base.BasePresenter
import com.cytevia.personal.model.domain.InteractionStatus
import com.cytevia.personal.ui.message.MessageModel
import com.cytevia.personal.utils.JsonUtils

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

class MessageSettingPresenter : BasePresenter<MessageSettingView, MessageModel>() {
    override fun createModel(): MessageModel {
        return newModel()
    }

    protected open fun newModel(): MessageModel {
        return MessageModel()
    }

    fun loadSettings() {
        mModel.engine.getPushStatus().enqueue(object : ResponseCallback(this) {
            override fun onSuccess(body: JSONObject?) {
                try {
                    // getString throws JSONException when "map" is absent, which is handled below.
                    // A null body hands fromJson a null string.
                    val setting = JsonUtils.fromJson(body?.getString("map"), InteractionStatus::class.java)
                    // A parse that yields null is reported as a load failure, the same as a
                    // network failure.
                    if (setting != null) mView.onSettingLoaded(setting)
                    else mView.onLoadFailed()
                } catch (e: JSONException) {
                    LogUtils.logException(e)
                    mView.onLoadFailed()
                }
            }

            override fun onFail(response: Response<JSONObject>?) {
                // The base handling runs first, and then the view switches to its failure state.
                super.onFail(response)
                mView.onLoadFailed()
            }
        })
    }

    fun saveSettings(setting: InteractionStatus?) {
        val params = hashMapOf<String, String?>()
        // Every key is always added. A null setting or null field stores null, and a status of 0
        // becomes "0".
        params.put("fansStatus", setting?.fansStatus?.toString())
        params.put("collectStatus", setting?.collectStatus?.toString())
        params.put("noticeStatus", setting?.noticeStatus?.toString())
        params.put("commentStatus", setting?.commentStatus?.toString())
        params.put("upvoteStatus", setting?.upvoteStatus?.toString())

        mModel.engine.updatePushStatus(params).enqueue(object : ResponseCallback(this) {
            override fun onSuccess(body: JSONObject?) {
                mView.onSaveSucceeded()
            }

            override fun onFail(response: Response<JSONObject>?) {
                mView.onSaveFailed()
            }
        })
    }
}
