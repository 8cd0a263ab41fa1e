package com.cytevia.personal.ui.message;

import com.cytevia.personal.LogUtils;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.MsgUnread;
import com.cytevia.personal.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the unread counters of the messages tab; a failed or unreadable answer leaves the shown
 * counters as they are.
 */
public class MessagePresenter extends BasePresenter<MessageView, MessageModel> {

    @Override
    protected MessageModel createModel() {
        return new MessageModel();
    }

    public void loadUnreadCount() {
        mModel.getEngine().getUnreadCount().enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject result) {
                try {
                    // A missing "obj" throws and is only logged, so the shown counters stay.
                    MsgUnread msgUnread = JsonUtils.fromJson(result.getString("obj"), MsgUnread.class);
                    if (msgUnread != null) {
                        mView.showUnread(msgUnread);
                    }
                } catch (JSONException e) {
                    LogUtils.logException(e);
                }
            }
        });
    }
}
