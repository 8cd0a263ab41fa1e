package com.cytevia.personal.ui.message;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.Message;

import java.util.List;

/**
 * The notification / push list: shows the messages MessageListPresenter loads, the no-network
 * view when the notifications can't be had, and hears when the server has marked them read.
 */
public interface MessageListView extends BaseView {
    /**
     * Never given null: push loads fall back to an empty list, and notification loads go to
     * showNoNetwork instead.
     */
    void showMessages(List<Message> messages);

    void showNoNetwork();

    /**
     * Called only after markMessagesRead succeeds.
     */
    void notifyUnreadChanged();
}
