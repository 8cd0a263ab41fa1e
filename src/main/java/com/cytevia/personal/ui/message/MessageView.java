package com.cytevia.personal.ui.message;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.MsgUnread;

/**
 * The messages tab: shows the unread counters MessagePresenter loads.
 */
public interface MessageView extends BaseView {
    /**
     * MessagePresenter calls this only with a non-null set.
     */
    void showUnread(MsgUnread msgUnread);
}
