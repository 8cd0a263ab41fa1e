package com.cytevia.personal.ui.message;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.FansRefreshEvent;
import com.cytevia.personal.MsgUnreadHolder;
import com.cytevia.personal.PushMsgReceivedEvent;
import com.cytevia.personal.R;
import com.cytevia.personal.UserLoginEvent;
import com.cytevia.personal.UserLogoutEvent;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.model.domain.MsgUnread;
import com.cytevia.personal.ui.message.collected.CollectedMessageActivity;
import com.cytevia.personal.ui.message.collected.LikedMessageActivity;
import com.cytevia.personal.ui.message.comment.CommentMessageActivity;
import com.cytevia.personal.ui.message.setting.MessageSettingActivity;
import com.cytevia.personal.utils.LoginHelper;
import com.cytevia.personal.utils.SessionUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Messages tab of the main screen: comments, collections and likes of the user's works with their
 * unread counts, the system messages hub (pushes, notifications, new fans) and the push settings.
 * The counters are reloaded when a message screen closes (FansRefreshEvent), a push arrives, or
 * the user signs in, and each new set is posted as a MsgUnreadHolder for the tab's dot.
 */
public class MessageFragment extends BaseFragment<MessagePresenter> implements MessageView, View.OnClickListener {
    @BindView(R.id.tv_setting)
    TextView tvSetting;
    @BindView(R.id.rl_comment)
    RelativeLayout rlComment;
    @BindView(R.id.tv_comment_cnt)
    TextView tvCommentCnt;
    @BindView(R.id.rl_collected)
    RelativeLayout rlCollected;
    @BindView(R.id.tv_collected_cnt)
    TextView tvCollectedCnt;
    @BindView(R.id.rl_like)
    RelativeLayout rlLike;
    @BindView(R.id.tv_like_cnt)
    TextView tvLikeCnt;
    @BindView(R.id.rl_system)
    RelativeLayout rlSystem;
    @BindView(R.id.tv_system_cnt)
    TextView tvSystemCnt;

    /**
     * This starts empty so the tab can draw before the server answers. onClick reads it for the
     * hub's extras.
     */
    private MsgUnread msgUnread = new MsgUnread();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected MessagePresenter createPresenter() {
        return new MessagePresenter();
    }

    @Override
    protected void initData() {
        // Unregistered in onDestroyView, so a re-created view registers once again.
        EventBus.getDefault().register(this);
        // The empty counters are drawn first, and then the server is asked.
        showUnread(msgUnread);
        loadUnreadCount();
    }

    @Override
    protected void setListener() {
        tvSetting.setOnClickListener(this);
        rlComment.setOnClickListener(this);
        rlCollected.setOnClickListener(this);
        rlLike.setOnClickListener(this);
        rlSystem.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the views go, so no late event touches views that are being torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * The counters belong to the signed-in user; without a session nothing is asked.
     */
    private void loadUnreadCount() {
        // Events can arrive before the presenter exists, so they are dropped until it does.
        if (presenter != null && !TextUtils.isEmpty(SessionUtils.getSessionId())) {
            presenter.loadUnreadCount();
        }
    }

    @Override
    public void showUnread(MsgUnread msgUnread) {
        // The latest set is kept so the system hub gets current counts when it is opened.
        this.msgUnread = msgUnread;
        showCount(tvCommentCnt, msgUnread.getNewCommentCount());
        showCount(tvCollectedCnt, msgUnread.getNewCollectCount());
        showCount(tvLikeCnt, msgUnread.getNewUpvoteCount());
        // The system badge adds notices and new fans: 3 + 2 shows 5.
        showCount(tvSystemCnt, msgUnread.getNewMsgCount() + msgUnread.getNewFansCount());
        // This is posted on every call, including the empty set at start and on logout.
        EventBus.getDefault().post(new MsgUnreadHolder(msgUnread));
    }

    private void showCount(TextView view, int count) {
        // A count of 0 or below hides the badge, and 150 shows as "99+".
        view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        view.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Every entry, settings included, needs a signed-in user. A false return opens nothing.
        if (!LoginHelper.checkAndLogin(getChildFragmentManager())) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_setting:
                goActivity(MessageSettingActivity.class);
                break;
            case R.id.rl_comment:
                goActivity(CommentMessageActivity.class);
                break;
            case R.id.rl_collected:
                goActivity(CollectedMessageActivity.class);
                break;
            case R.id.rl_like:
                goActivity(LikedMessageActivity.class);
                break;
            case R.id.rl_system:
                // The hub shows its own badges from these extras.
                Intent intent = new Intent(activity, MessageActivity.class);
                intent.putExtra("notification_cnt", msgUnread.getNewMsgCount());
                intent.putExtra("fans_cnt", msgUnread.getNewFansCount());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onFansRefreshEvent(FansRefreshEvent event) {
        loadUnreadCount();
    }

    @Subscribe
    public void onPushMsgReceived(PushMsgReceivedEvent event) {
        loadUnreadCount();
    }

    @Subscribe
    public void onUserLogin(UserLoginEvent event) {
        loadUnreadCount();
    }

    @Subscribe
    public void onUserLogout(UserLogoutEvent event) {
        // Logout clears the counters on the device only and makes no server call.
        showUnread(new MsgUnread());
    }
}
