/*
 * Issues three asynchronous requests through the model's engine (a count, a page of AuthorBehavior
 * records, and an action on one record by id) and reports each outcome to the attached view. On
 * success the JSON body is parsed and a show method is called. Parse errors, null results and
 * onFail (after the base handling) each end in the matching error method. No state is kept between
 * calls: page numbers and positions travel in the callbacks' closures.
 */
package com.cytevia.personal.ui.author.behavior

import com.cytevia.personal.LogUtils
import com.cytevia.personal.ResponseCallback
import com.cytevia.personal.base.BasePresenter
import com.cytevia.personal.model.domain.AuthorBehavior
import com.cytevia.personal.ui.author.AuthorModel
import com.cytevia.personal.utils.JsonUtils
import org.json.JSONObject
import retrofit2.Response

class AuthorBehaviorPresenter : BasePresenter<AuthorBehaviorView, AuthorModel>() {
    companion object {
        /**
         * The attached view must implement AuthorBehaviorView or every callback here throws
         * ClassCastException.
         */
        fun getView(presenter: AuthorBehaviorPresenter) = presenter.mView
    }

    override fun createModel(): AuthorModel {
        return newModel()
    }

    protected fun newModel() = AuthorModel()

    fun loadCount() {
        mModel.engine.fetchNewDynamic().enqueue(object : ResponseCallback(this) {
            override fun onSuccess(body: JSONObject) {
                try {
                    // A missing "obj" key or a non-integer value makes getInt throw; the exception
                    // is logged and reported as a count error.
                    val count = body.getInt("obj")
                    getView(this@AuthorBehaviorPresenter).showCount(count)
                } catch(e: Exception) {
                    LogUtils.e(e)
                    getView(this@AuthorBehaviorPresenter).showCountError()
                }
            }

            override fun onFail(result: Response<JSONObject>?) {
                super.onFail(result)
                getView(this@AuthorBehaviorPresenter).showCountError()
            }
        })
    }

    fun loadPage(page: Int) {
        // The page size is fixed at 20, and page goes back to the view on every path, e.g.
        // loadPage(3) ends in showBehaviors(list, 3) or showPageError(3).
        mModel.engine.getDynamicNewList(page, 20).enqueue(object : ResponseCallback(this) {
            override fun onSuccess(body: JSONObject) {
                try {
                    // The "list" field holds a JSON string that is parsed a second time, and the
                    // TypeToken keeps the element type AuthorBehavior at runtime.
                    val list = JsonUtils.fromJson<List<AuthorBehavior>>(body.getString("list"), BehaviorListTypeToken().type)
                    if (list != null) {
                        getView(this@AuthorBehaviorPresenter).showBehaviors(list, page)
                    } else {
                        getView(this@AuthorBehaviorPresenter).showPageError(page)
                    }
                } catch(e: Exception) {
                    getView(this@AuthorBehaviorPresenter).showPageError(page)
                }
            }

            override fun onFail(result: Response<JSONObject>?) {
                super.onFail(result)
                getView(this@AuthorBehaviorPresenter).showPageError(page)
            }
        })
    }

    fun updateBehavior(id: String, behavior: AuthorBehavior, position: Int) {
        mModel.engine.likeDynamic(id).enqueue(object : ResponseCallback(this) {
            override fun onSuccess(body: JSONObject) {
                try {
                    val status = body.getInt("code")
                    // Only a body "code" of 200 counts as success, and then the caller's own
                    // behavior and position go back to the view unmodified. A missing "code"
                    // throws and ends in showBehaviorError.
                    if (status == 200) {
                        getView(this@AuthorBehaviorPresenter).showBehavior(behavior, position)
                    } else {
                        getView(this@AuthorBehaviorPresenter).showBehaviorError()
                    }
                } catch(e: Exception) {
                    getView(this@AuthorBehaviorPresenter).showBehaviorError()
                }
            }

            override fun onFail(result: Response<JSONObject>?) {
                super.onFail(result)
                getView(this@AuthorBehaviorPresenter).showBehaviorError()
            }
        })
    }
}
