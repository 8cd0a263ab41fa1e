/*
 * Callbacks the behavior presenter uses to report results: one success and one error method for
 * each of the count, page and single-record requests.
 */
package com.cytevia.personal.ui.author.behavior

import com.cytevia.personal.base.BaseView
import com.cytevia.personal.model.domain.AuthorBehavior

interface AuthorBehaviorView : BaseView {
    fun showCount(count: Int)

    fun showBehavior(behavior: AuthorBehavior, position: Int)

    fun showBehaviors(behaviors: List<AuthorBehavior>, page: Int)

    fun showPageError(page: Int)

    fun showCountError()

    fun showBehaviorError()
}
