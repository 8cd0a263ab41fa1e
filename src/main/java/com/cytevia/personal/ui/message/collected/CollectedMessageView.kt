/*
 * Declares the callbacks a collected-message screen receives: a loaded or failed page, a cleared
 * list, and whether following or unfollowing a message's user succeeded.
 */
package com.cytevia.personal.ui.message.collected

import com.cytevia.personal.base.BaseView
import com.cytevia.personal.model.domain.CollectedMessage

interface CollectedMessageView : BaseView {
    fun showMessages(messages: List<CollectedMessage>, page: Int)

    fun showLoadError(page: Int)

    fun showCleared()

    fun showFollowed(message: CollectedMessage)

    fun showFollowError()

    fun showUnfollowed(message: CollectedMessage)

    fun showUnfollowError()
}
