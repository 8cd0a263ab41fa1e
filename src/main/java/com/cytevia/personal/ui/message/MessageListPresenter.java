/*
 * Two independent loads both end in showMessages. Notifications come from the network engine; push
 * messages come from the local engine's cache and are parsed on the main thread in onResult. Any
 * failure to get notifications ends in showNoNetwork. Stored pushes never fail visibly and at
 * worst show an empty list. updateUnreadState tells the view only after the server has answered.
 */
package com.cytevia.personal.ui.message;

import com.cytevia.personal.CacheEntry;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.Message;
import com.cytevia.personal.utils.BaseAsyncTask;
import com.cytevia.personal.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Loads the server's notifications (first page, up to 200) or the push messages stored on the
 * device under "push_msg", and marks the notifications read on the server.
 */
public class MessageListPresenter extends BasePresenter<MessageListView, MessageModel> {

    @Override
    protected MessageModel createModel() {
        return new MessageModel();
    }

    public void loadNotifications() {
        // Page 1 with a page size of 200, so notifications beyond the first 200 are never loaded.
        mModel.getEngine().getMessageList(1, 200).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject result) {
                try {
                    // getString throws JSONException when "list" is missing; that case is caught
                    // below and shown the same way as an unparsable list.
                    List<Message> messages = JsonUtils.fromJson(result.getString("list"),
                            new TypeToken<List<Message>>() {
                            }.getType());
                    // Only a null parse result counts as failure. An empty list is still passed to
                    // showMessages.
                    if (messages != null) {
                        mView.showMessages(messages);
                    } else {
                        mView.showNoNetwork();
                    }
                } catch (JSONException e) {
                    LogUtils.logException(e);
                    mView.showNoNetwork();
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                super.onFail(response);
                mView.showNoNetwork();
            }
        });
    }

    /**
     * The stored pushes are read off the main thread; none stored gives an empty list.
     */
    public void loadPushMessages() {
        new BaseAsyncTask<String>() {
            @Override
            protected String doInBackground() {
                // A missing cache entry gives null rather than an exception. onResult then turns
                // that into an empty list.
                CacheEntry entry = mModel.getLocalEngine().get("push_msg");
                return entry != null ? entry.getValue() : null;
            }

            @Override
            protected void onResult(String result) {
                List<Message> messages = JsonUtils.fromJson(result, new TypeToken<List<Message>>() {
                }.getType());
                // Any null from JsonUtils, whatever its cause, becomes an empty list, so the view
                // never receives null.
                mView.showMessages(messages != null ? messages : new ArrayList<Message>());
            }
        }.execute();
    }

    public void updateUnreadState() {
        // notifyUnreadChanged runs for any answer that arrives, whatever its code. A failed
        // request tells the view nothing.
        mModel.getEngine().markMessagesRead().enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject result) {
                mView.notifyUnreadChanged();
            }
        });
    }
}
