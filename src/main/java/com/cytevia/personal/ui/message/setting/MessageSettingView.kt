/*
 * Callbacks MessageSettingPresenter uses to report load and save outcomes, one method per outcome.
 */
package com.cytevia.personal.ui.message.setting

import com.cytevia.personal.base.BaseView
import com.cytevia.personal.model.domain.InteractionStatus

interface MessageSettingView : BaseView {
    fun onSettingLoaded(setting: InteractionStatus)

    fun onLoadFailed()

    fun onSaveSucceeded()

    fun onSaveFailed()
}
