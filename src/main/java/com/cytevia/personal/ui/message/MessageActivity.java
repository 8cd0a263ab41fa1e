/*
 * Shows unread counts for notifications and new fans and routes taps to the push list, the
 * notification list or the fans list. preLoad copies the counts from the intent before initData
 * uses them, so that order matters. A count badge is made visible only when its count is above
 * zero. Opening the notification or fans row hides that row's badge. The activity uses no
 * presenter.
 */
package com.cytevia.personal.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.ui.fans.FansActivity;
import com.cytevia.personal.ui.message.notification.NotificationActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Message hub showing unread notification and new-fan counts, and opening the push, notification
 * and new-fans lists; started from the messages tab (MessageFragment), which passes the counts.
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.rl_push)
    RelativeLayout rlPush;
    @BindView(R.id.rl_notification)
    RelativeLayout rlNotification;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_notification_cnt)
    TextView tvNotificationCnt;
    @BindView(R.id.rl_new_fans)
    RelativeLayout rlNewFans;
    @BindView(R.id.tv_fans_cnt)
    TextView tvFansCnt;

    /**
     * Read from the "notification_cnt" extra in preLoad; when the extra is absent it is 0 and the
     * badge is left as the layout defines it.
     */
    private int notificationCount;
    private int fansCount;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_message;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A count of zero or less skips this block, so the badge keeps the visibility it has in
        // the layout.
        if (notificationCount > 0) {
            tvNotificationCnt.setVisibility(View.VISIBLE);
            tvNotificationCnt.setText(String.valueOf(notificationCount));
        }
        if (fansCount > 0) {
            tvFansCnt.setVisibility(View.VISIBLE);
            tvFansCnt.setText(String.valueOf(fansCount));
        }
    }

    @Override
    protected void preLoad() {
        notificationCount = getIntent().getIntExtra("notification_cnt", 0);
        fansCount = getIntent().getIntExtra("fans_cnt", 0);
    }


    @Override
    protected void setListener() {
        ivBack.setOnClickListener(this);
        rlPush.setOnClickListener(this);
        rlNotification.setOnClickListener(this);
        rlNewFans.setOnClickListener(this);

    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.rl_push:
                // 跳转到推送列表页面
                Intent intent = new Intent(this, NotificationActivity.class);
                // Opens NotificationActivity with message_type 1; the notification row below opens
                // the same activity without that extra.
                intent.putExtra("message_type", 1);
                startActivity(intent);
                break;
            case R.id.rl_notification:
                // 跳转到通知列表页面
                goActivity(NotificationActivity.class);
                // Only the badge is hidden here; notificationCount itself is left unchanged.
                tvNotificationCnt.setVisibility(View.GONE);
                break;
            case R.id.rl_new_fans:
                // 跳转到新增粉丝列表页面
                Intent i = new Intent(this, FansActivity.class);
                // Tells FansActivity that it was opened from this screen.
                i.putExtra("from_message", true);
                startActivity(i);
                tvFansCnt.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
