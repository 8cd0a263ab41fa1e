/*
 * Declares the same seven callbacks as CollectedMessageView: page results or load failures,
 * clearing the list, and follow or unfollow outcomes for a message's user.
 */
package com.cytevia.personal.ui.message.collected

import com.cytevia.personal.base.BaseView
import com.cytevia.personal.model.domain.CollectedMessage

interface CollectedView : BaseView {
    fun showMessages(messages: List<CollectedMessage>, page: Int)

    fun showLoadError(page: Int)

    fun showCleared()

    fun showFollowed(message: CollectedMessage)

    fun showFollowError()

    fun showUnfollowed(message: CollectedMessage)

    fun showUnfollowError()
}
