/*
 * Fetches the current user's works page by page, and the new-work count, through AuthorModel's
 * engine, then reports to AuthorWorksView. loadWorks asks for 20 items per page and parses the
 * "list" field. A null parse result, a thrown exception or a failed response each call onLoadFail
 * with the same page, so the view can tell a refresh from load-more. loadWorkCount reads the
 * integer "obj" field and hands it to onWorksCount. Any failure there becomes onNetworkError.
 */
package com.cytevia.personal.ui.author.works

import com.cytevia.personal.LogUtils
import com.cytevia.personal.ResponseCallback
import com.cytevia.personal.app.UserSession
import com.cytevia.personal.model.domain.WorksInfo
import com.cytevia.personal.ui.author.AuthorModel
import com.cytevia.personal.ui.works.WorksBasePresenter
import com.cytevia.personal.utils.JsonUtils
import org.json.JSONObject
import retrofit2.Response

class AuthorWorksPresenter : WorksBasePresenter<AuthorWorksView, AuthorModel>() {

    override fun createModel(): AuthorModel {
        return onCreateEngineModel()
    }

    protected fun onCreateEngineModel(): AuthorModel {
        return AuthorModel()
    }

    /**
     * 加载第 page 页作品
     */
    public fun loadWorks(page: Int) {
        // Without a user id no request is made and the view gets no callback, so its loading state
        // is left as it was.
        if (UserSession.getUserId() != null) {
            // The page size of 20 is the one the fragment compares against to detect the last
            // page.
            mModel.engine.getDynamicList(page, 20, UserSession.getUserId())
                    .enqueue(object : ResponseCallback(this) {

                        override fun onSuccess(body: JSONObject) {
                            try {
                                // Throws if "list" is missing; the catch below turns that into
                                // onLoadFail.
                                val worksList = JsonUtils.fromJson<List<WorksInfo>>(body.getString("list"), WorksListTypeToken().type)
                                if (worksList != null) {
                                    mView.onWorksLoaded(worksList, page)
                                } else {
                                    mView.onLoadFail(page)
                                }
                            } catch (e: Exception) {
                                LogUtils.e(e)
                                mView.onLoadFail(page)
                            }

                        }

                        override fun onFail(response: Response<JSONObject>) {
                            super.onFail(response)
                            mView.onLoadFail(page)
                        }
                    })
        }
    }

    /**
     * 获取新动态作品数
     */
    public fun loadWorkCount() {
        mModel.engine.fetchNewDynamic()
                .enqueue(object : ResponseCallback(this) {

                    override fun onSuccess(body: JSONObject) {
                        try {
                            // getInt throws if "obj" is absent or not a number, which is reported
                            // as onNetworkError.
                            val count = body.getInt("obj")
                            mView.onWorksCount(count)
                        } catch (e: Exception) {
                            LogUtils.e(e)
                            mView.onNetworkError()
                        }

                    }

                    override fun onFail(response: Response<JSONObject>) {
                        super.onFail(response)
                        mView.onNetworkError()
                    }
                })
    }
}
