/*
 * Callbacks the presenter uses to report user-info loading and apply-eligibility results.
 */
package com.cytevia.personal.ui.author

import com.cytevia.personal.base.BaseView
import com.cytevia.personal.model.domain.UserBean

interface AuthorView : BaseView {
    fun onUserInfoLoaded(bean: UserBean)
    fun onUserInfoFailed()
    fun onApplySubmitted()

    fun onApplyFailed(msg: String?)
}
