/*
 * Drives the author screen's two network flows through AuthorModel's engine and reports the
 * results to AuthorView. submitApply asks the server whether an application is possible. It maps
 * code 200 to onApplySubmitted and any other code to onApplyFailed with the server msg.
 * loadUserInfo parses the obj field into a UserBean, stores it in UserSession, then notifies the
 * view. Both calls are asynchronous, so the view callbacks arrive later.
 */
package com.cytevia.personal.ui.author

import com.cytevia.personal.ResponseCallback
import com.cytevia.personal.app.UserSession
import com.cytevia.personal.base.BasePresenter
import com.cytevia.personal.model.domain.UserBean
import com.cytevia.personal.utils.JsonUtils

import org.json.JSONObject

import retrofit2.Response

class AuthorPresenter : BasePresenter<AuthorView, AuthorModel>() {

    override fun createModel(): AuthorModel {
        return instantiateModel()
    }

    protected fun instantiateModel(): AuthorModel {
        return AuthorModel()
    }

    /**
     * Only calls checkApplyStatus and submits nothing; success just lets the view open its dialog.
     */
    fun submitApply() {
        val call = mModel.engine.checkApplyStatus()
        call.enqueue(object : ResponseCallback(this@AuthorPresenter) {
            override fun onSuccess(json: JSONObject) {
                try {
                    // getInt and getString throw JSONException on a missing key, so a response
                    // without msg lands in the catch even when code is 200.
                    val code = json.getInt("code")
                    val msg = json.getString("msg")
                    if (code == 200) {
                        mView.onApplySubmitted()
                    } else {
                        mView.onApplyFailed(msg)
                    }
                } catch (e: Exception) {
                    mView.onApplyFailed(null)
                }

            }

            // Keeps ResponseCallback's own failure handling, then passes a null message so the
            // view shows its default text.
            override fun onFail(response: Response<JSONObject>?) {
                super.onFail(response)
                mView.onApplyFailed(null)
            }
        })
    }

    fun loadUserInfo() {
        mModel.engine
                .getUserInfo()
                .enqueue(object : ResponseCallback(this@AuthorPresenter) {
                    override fun onSuccess(json: JSONObject) {
                        try {
                            // obj is read as a string and parsed again. A null result or any
                            // exception becomes onUserInfoFailed, and the session is left
                            // untouched.
                            val userBean = JsonUtils.fromJson<UserBean>(json.getString("obj"),
                                    UserBean::class.java)
                            if (userBean != null) {
                                // Saved before the view is notified, so the view's refresh reads
                                // the new user from UserSession.
                                UserSession.saveUser(userBean)
                                mView.onUserInfoLoaded(userBean)
                            } else {
                                mView.onUserInfoFailed()
                            }
                        } catch (e: Exception) {
                            mView.onUserInfoFailed()
                        }

                    }

                    override fun onFail(response: Response<JSONObject>?) {
                        super.onFail(response)
                        mView.onUserInfoFailed()
                    }
                })
    }
}
