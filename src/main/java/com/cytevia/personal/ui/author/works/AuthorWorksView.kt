/*
 * Callbacks from the presenter to the works screen. Page arguments echo the requested page, which
 * separates refresh from load-more.
 */
package com.cytevia.personal.ui.author.works

import com.cytevia.personal.model.domain.WorksInfo
import com.cytevia.personal.ui.works.WorksView

/**
 * 作者作品列表。
 */
public interface AuthorWorksView : WorksView {

    /**
     * 作品加载完成
     */
    fun onWorksLoaded(works: List<WorksInfo>, page: Int)

    /**
     * 加载失败
     */
    fun onLoadFail(page: Int)

    fun onWorksCount(count: Int)

    /**
     * 网络异常
     */
    fun onNetworkError()
}
