/*
 * Shows the signed-in user's message list with pull-to-refresh and paging. initData requests page
 * 1 through the presenter. The presenter answers in onMessagesLoaded, which parses the JSON,
 * toggles the empty view, rebuilds the adapter, then asks for the unread count and sends the ids
 * of bizType 3 messages. Tapping an item opens the first link in its HTML content in a web view
 * and marks an unread (status 1) item as read. When no account id exists, nothing is requested.
 */
package com.cytevia.personal.oldui.message.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.MessageInfo;
import com.cytevia.personal.oldui.message.presenter.MessagePresenter;
import com.cytevia.personal.ui.webview.WebViewActivity;
import com.cytevia.personal.utils.ClickUtils;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.LogUtils;
import com.cytevia.personal.utils.StringUtils;
import com.cytevia.personal.utils.UserUtils;
import com.cytevia.personal.widget.refreshview.PullToRefreshLayout;
import com.cytevia.personal.widget.refreshview.PullableListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * MessageActivity 消息列表
 */
public class MessageActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, OnResultListener, PullToRefreshLayout.RefreshListener {

    private static final String TAG = MessageActivity.class.getSimpleName();
    @BindView(R.id.lv_message)
    PullableListView mListView;
    @BindView(R.id.list_empty_lyt)
    View mListViewEmpty;
    @BindView(R.id.refresh_message_layout)
    PullToRefreshLayout mRefreshLayout;
    private MessageAdapter adapter;
    /**
     * Page the list is on: starts at 1, is reset by onRefresh and is incremented by onLoadMore.
     * parseMessageList reads this field, not the request argument.
     */
    private int pageIndex = 1;

    private int pageSize = 100;
    /**
     * Accumulated list: replaced when page 1 arrives, appended to for later pages.
     */
    private List<MessageInfo> messages = new LinkedList<MessageInfo>();
    private List<MessageInfo> pageMessages = new LinkedList<MessageInfo>();
    /**
     * Ids of bizType 3 messages across the whole accumulated list, rebuilt on each parse.
     */
    private List<String> messageIds = new ArrayList<String>();
    /**
     * Server-side total from map.count; more pages exist while it exceeds messages.size().
     */
    private int totalCount = 0;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getRootView() {

        return R.layout.activity_message_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // This is the same mode parseMessageList picks once everything is loaded; it picks 3 while
        // more pages remain.
        mRefreshLayout.setMode(1);
        showLoading();
        requestMessages(1, pageSize);
    }

    @Override
    protected void setListener() {

        mRefreshLayout.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);

    }

    @OnClick({R.id.add_btn})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.add_btn:
                break;
        }
    }

    //获取链接
    private String extractLinkUrl(String html) {
        // Returns the href of the first anchor only when the regex in containsLink also matches.
        // An anchor whose text holds nested tags fails the regex and yields "". For example, <a
        // href='x'>Go</a> gives "x". Null input gives "".
        if (html != null) {
            Document doc = Jsoup.parse(html);
            if (containsLink(html)) {
                return doc.select("a").first().attr("href");
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    //获取消息列表
    private void requestMessages(int pageIndex, int pageSize) {
        if (!TextUtils.isEmpty(UserUtils.getAccountId())) {
            ((MessagePresenter) mPresenter).loadMessages(pageIndex, pageSize);
        }
    }

    //拼接多个消息id
    private String joinMessageIds() {
        // Comma-joins the ids with no trailing comma, for example ["7","9"] becomes "7,9"; an
        // empty list gives "".
        String infoIds = "";
        for (int i = 0; i < messageIds.size(); i++) {
            if (i == messageIds.size() - 1) {
                infoIds += messageIds.get(i);
            } else {
                infoIds += messageIds.get(i) + ",";
            }
        }

        return infoIds;
    }

    protected MessagePresenter newPresenter() {

        return new MessagePresenter();
    }

    @Override
    public void onMessagesLoaded(JSONObject result) {
        // The list is parsed before the visibility toggles, so they reflect the updated
        // messages.size().
        dismissLoading();
        mRefreshLayout.onRefreshSuccess();
        parseMessageList(result);
        mListViewEmpty.setVisibility(messages.size() > 0 ? View.GONE : View.VISIBLE);
        mRefreshLayout.setVisibility(messages.size() > 0 ? View.VISIBLE : View.GONE);
        // A new adapter is built on every load. The unread count request and the id report are
        // skipped when the list is empty.
        if (messages.size() != 0) {
            adapter = new MessageAdapter(this.mContext, messages);
            mListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            ((MessagePresenter) mPresenter).loadUnreadCount();
            if (messageIds.size() > 0) {
                String infoIds = joinMessageIds();
                ((MessagePresenter) mPresenter).sendMessageIds(infoIds);
            }
        }
    }

    @Override
    public void onUnreadCountLoaded(JSONObject result) {

    }

    @Override
    public void onMessageIdsSent(JSONObject result) {

    }

    //解析消息列表
    private void parseMessageList(JSONObject result) {
        // A missing "map" or "count" throws a JSONException, which is caught and logged, leaving
        // the previous messages. A null "list" leaves the messages and the refresh mode unchanged.
        try {
            JSONObject map = result.getJSONObject("map");
            totalCount = map.getInt("count");
            if (!result.isNull("list")) {
                if (pageIndex > 1) {
                    pageMessages.clear();
                    pageMessages = JsonUtils.fromJson(result.getString("list"),
                            new TypeToken<List<MessageInfo>>() {
                            }.getType());
                    messages.addAll(pageMessages);
                } else {
                    messages = JsonUtils.fromJson(result.getString("list"),
                            new TypeToken<List<MessageInfo>>() {
                            }.getType());
                }

                // Example: count 250 after the first 100 loaded picks mode 3. After the third
                // page, 250 are loaded and mode 1 is picked.
                if (totalCount > messages.size()) {
                    mRefreshLayout.setMode(3);
                } else {
                    mRefreshLayout.setMode(1);
                }

                // The ids come from every loaded page, so ids from earlier pages are included
                // again.
                messageIds.clear();
                for (MessageInfo messageInfo : messages) {
                    //收集bizType=3的消息id
                    if (messageInfo.getBizType() == 3) {
                        messageIds.add(messageInfo.getId());
                    }
                }
            }
        } catch (JSONException e) {
            LogUtils.error(TAG, e.getMessage());
        }
    }

    //是否有连接
    private boolean containsLink(String text) {
        // find() matches an anchor anywhere in the text, not only the whole string.
        String pattern = "<a[^>]*>([^<]*)</a>";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(text);
        if (m.find()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rapid repeat taps are ignored, and any exception in handling is logged instead of
        // propagated.
        try {
            if (!ClickUtils.isFastDoubleClick()) {
                MessageInfo message = messages.get(position);

                Intent intent = new Intent(mContext, WebViewActivity.class);
                String href = extractLinkUrl(message.getContent());
                // Without a link nothing is opened, but an unread item is still marked read below.
                if (!StringUtils.isEmpty(href)) {
                    intent.putExtra("messageUrl", href);
                    intent.putExtra("name", message.getTitle());
                    startActivity(intent);
                }

                // Status 1 is treated as unread: the row's left indicator is hidden at once, and
                // the adapter is told to record the change.
                if (message.getStatus() == 1) {
                    View img = view.findViewById(R.id.iv_message_left);
                    img.setVisibility(View.INVISIBLE);
                    adapter.markAsRead(position);
                }
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e.getMessage());
        }
    }

    @Override
    public void onLoadMore() {
        // Once everything is loaded, pulling up sends no request and pageIndex stays unchanged.
        if (totalCount > messages.size()) {
            pageIndex += 1;
            requestMessages(pageIndex, pageSize);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes parseMessageList replace the list instead of appending to it.
        pageIndex = 1;
        requestMessages(pageIndex, pageSize);
    }

}
