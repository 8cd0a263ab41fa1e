/*
 * Lists either notifications or push messages in a RecyclerView, chosen by the "message_type"
 * extra: 0 means notifications and any other value means push. initData starts the load, and the
 * presenter answers through showMessages or showNoNetwork. In notification mode each successful
 * load is followed by a request to update unread state, and the presenter's notifyUnreadChanged
 * callback is broadcast as a FansRefreshEvent. Tapping an item opens its URL in WebViewActivity
 * when one is present and marks the item read locally.
 */
package com.cytevia.personal.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.FansRefreshEvent;
import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.decoration.HorizontalDividerItemDecoration;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.model.domain.Message;
import com.cytevia.personal.ui.webview.WebViewActivity;
import com.cytevia.personal.utils.DateUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageListActivity extends BaseActivity implements View.OnClickListener, MessageListView {

    @BindView(R.id.rv_notification)
    RecyclerView rvNotification;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_no_network)
    LinearLayout llNoNetWork;

    /**
     * Set in preLoad. Besides choosing the load, it also sets the title, whether the unread dot is
     * drawn and whether unread state is updated.
     */
    private int messageType;
    private MessageAdapter adapter;
    /**
     * The adapter's backing list; later results are copied into this same list object, so the
     * adapter's reference stays valid.
     */
    private List<Message> messages;


    /**
     * Both the first load and the retry after a network failure go through this method.
     */
    private void loadMessages() {
        // Any value other than 0 loads push messages.
        if (messageType == 0) {
            ((MessageListPresenter) mPresenter).loadNotifications();
        } else {
            ((MessageListPresenter) mPresenter).loadPushMessages();
        }
    }

    protected MessageListPresenter newPresenter() {
        return new MessageListPresenter();
    }

    @Override
    public void showMessages(List<Message> messages) {
        // The first result creates the list and the adapter, and later results reuse them. The
        // incoming list is copied, so later changes to the presenter's list do not alter what is
        // displayed.
        if (adapter == null) {
            this.messages = new ArrayList<>();
            this.messages.addAll(messages);
            adapter = new MessageAdapter(this.messages);
            rvNotification.setAdapter(adapter);
        } else {
            this.messages.clear();
            this.messages.addAll(messages);
            // The whole contents were replaced, so every row is redrawn.
            adapter.notifyDataSetChanged();
        }
        dismissLoading();
        // Only notification mode updates unread state after a load; push mode has no unread
        // tracking here.
        if (messageType == 0) {
            // update the unread state after the notification list is loaded
            ((MessageListPresenter) mPresenter).updateUnreadState();
        }

    }

    @Override
    public void showNoNetwork() {
        // The panel stays visible until it is tapped; the tap handler hides it, shows loading and
        // loads again.
        llNoNetWork.setVisibility(View.VISIBLE);
        dismissLoading();
    }

    @Override
    public void notifyUnreadChanged() {
        // Posts a FansRefreshEvent on the default EventBus so that its subscribers learn that
        // unread state changed.
        EventBus.getDefault().post(new FansRefreshEvent());
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_notification;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvNotification.setLayoutManager(manager);
        // Draws 1-pixel dividers inset by space_middle on both sides.
        rvNotification.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
            .size(1).marginResId(R.dimen.space_middle, R.dimen.space_middle).color(getResources().getColor(R.color.theme_background2)).build());
        tvTitle.setText(messageType == 0 ? "通知" : "推送");
        showLoading();
        loadMessages();
    }

    @Override
    protected void preLoad() {
        messageType = getIntent().getIntExtra("message_type", 0);
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(this);
        llNoNetWork.setOnClickListener(this);
        rvNotification.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(CommonAdapter adapter, View view, int position) {
                // The tapped item is taken from the adapter's data at the tapped position.
                Message message = (Message) adapter.getData().get(position);
                // An item with a null URL is only marked read; no page opens.
                if (message.getUrl() != null) {
                    Intent intent = new Intent(MessageListActivity.this, WebViewActivity.class);
                    intent.putExtra("name", message.getTitle());
                    intent.putExtra("aboutyqx", message.getUrl());
                    MessageListActivity.this.startActivity(intent);
                }

                // change read status
                if(message.getReadStatus() == 0) {
                    // Only the in-memory Message and its row change; notifyItemChanged redraws
                    // that row so its unread dot disappears.
                    message.setReadStatus(1);
                    adapter.notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_no_network:
                llNoNetWork.setVisibility(View.GONE);
                showLoading();
                loadMessages();
                break;
            default:
                break;
        }
    }

    class MessageAdapter extends CommonAdapter<Message> {

        public MessageAdapter(List<Message> datas) {
            super(datas);
        }

        @Override
        protected void convert(BaseViewHolder holder, Message message, int position) {
            // A msgType of 1 is labelled "系统"; any other value is labelled "其他".
            holder.setText(R.id.tv_type, message.getMsgType() == 1 ? "系统" : "其他");
            holder.setText(R.id.tv_title, message.getTitle())
                .setText(R.id.tv_time, DateUtils.formatRelativeTime(message.getCreateTime()))
                .setText(R.id.tv_content, message.getContent());
            // The unread dot appears only in notification mode and only for readStatus 0, so push
            // items never show it.
            holder.setVisible(R.id.view_read_status, message.getReadStatus() == 0 && messageType == 0);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.rv_item_notification;
        }
    }
}
