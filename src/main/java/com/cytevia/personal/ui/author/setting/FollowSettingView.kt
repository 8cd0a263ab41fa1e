/*
 * Callbacks FollowSettingPresenter uses to show a loaded setting and to report load and save
 * outcomes.
 */
package com.cytevia.personal.ui.author.setting

import com.cytevia.personal.base.BaseView
import com.cytevia.personal.model.domain.AuthorSetting

interface FollowSettingView : BaseView {
    fun showSetting(setting: AuthorSetting)

    fun showLoadFailed()

    fun showSaveSuccess()

    fun showSaveFailure()
}
