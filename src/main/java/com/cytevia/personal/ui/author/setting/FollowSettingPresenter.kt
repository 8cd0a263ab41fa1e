/*
 * Loads and saves an AuthorSetting through the model's engine for a FollowSettingView.
 * loadSettings parses the answer's "obj" string into an AuthorSetting and either shows it or
 * reports a load failure. saveSettings sends the three flags as string parameters and reports
 * success or failure. Both requests are asynchronous, and the presenter keeps no state between
 * them.
 */
package com.cytevia.personal.ui.author.setting

import com.cytevia.personal.LogUtils
import com.cytevia.personal.ResponseCallback
import com.cytevia.personal.base.BasePresenter
import com.cytevia.personal.model.domain.AuthorSetting
import com.cytevia.personal.ui.author.AuthorModel
import com.cytevia.personal.utils.JsonUtils
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

class FollowSettingPresenter : BasePresenter<FollowSettingView, AuthorModel>() {
    companion object {
        /**
         * The attached view must implement FollowSettingView.
         */
        fun getView(presenter: FollowSettingPresenter) = presenter.mView
    }

    override fun createModel(): AuthorModel {
        return newModel()
    }

    protected fun newModel() = AuthorModel()

    fun saveSettings(setting: AuthorSetting?) {
        // Each flag is sent as its decimal string, e.g. createFlag 0 becomes "0". A null setting
        // gives null values for all three keys rather than leaving them out.
        val params = hashMapOf<String, String?>(
                Pair("createFlag", setting?.createFlag?.toString()),
                Pair("commentFlag", setting?.commentFlag?.toString()),
                Pair("collectionFlag", setting?.collectionFlag?.toString())
        )

        mModel.engine.saveDynamicSetting(params).enqueue(object : ResponseCallback(this) {
            // A "code" other than 200 in the body is a failed save; an answer without one is a
            // success.
            override fun onSuccess(data: JSONObject?) {
                // A null data makes the safe call yield null, which is not 200, so it is treated
                // as a failed save.
                if (data?.optInt("code", 200) == 200) {
                    getView(this@FollowSettingPresenter).showSaveSuccess()
                } else {
                    getView(this@FollowSettingPresenter).showSaveFailure()
                }
            }

            override fun onFail(result: Response<JSONObject>?) {
                getView(this@FollowSettingPresenter).showSaveFailure()
            }
        })
    }

    fun loadSettings() {
        mModel.engine.getDynamicSettingInfo().enqueue(object : ResponseCallback(this) {
            override fun onSuccess(data: JSONObject?) {
                try {
                    // A missing "obj" key throws JSONException, which is caught below, and a null
                    // from fromJson is also reported as a load failure.
                    val setting = JsonUtils.fromJson(data?.getString("obj"), AuthorSetting::class.java)
                    if (setting != null) {
                        getView(this@FollowSettingPresenter).showSetting(setting)
                    } else {
                        getView(this@FollowSettingPresenter).showLoadFailed()
                    }
                } catch(e: JSONException) {
                    LogUtils.e(e)
                    getView(this@FollowSettingPresenter).showLoadFailed()
                }
            }

            override fun onFail(result: Response<JSONObject>?) {
                super.onFail(result)
                getView(this@FollowSettingPresenter).showLoadFailed()
            }
        })
    }
}
