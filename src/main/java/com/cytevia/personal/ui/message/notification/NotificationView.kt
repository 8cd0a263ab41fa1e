/*
 * Callbacks NotificationPresenter uses to deliver messages, load failures and the unread-change
 * signal.
 */
package com.cytevia.personal.ui.message.notification

import com.cytevia.personal.base.BaseView
import com.cytevia.personal.model.domain.Message

interface NotificationView : BaseView {

    fun showMessages(data: List<Message>)

    fun showLoadError()

    fun onUnreadChanged()
}
