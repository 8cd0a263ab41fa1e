/*
 * Lets the user choose whether a page is public (1) or private (2) and toggle a recommendation
 * request, then hands both choices back to the caller. preLoad reads the two statuses and the last
 * application time from the launching intent. initData then draws the checkmarks, the recommend
 * row and the audit text from them. The click and switch listeners change openStatus and
 * recommendStatus in place, and nothing leaves the screen until the save button calls
 * returnResult; leaving by back or the back icon finishes without setting a result.
 */
package com.cytevia.personal.ui.edit.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.utils.FormatUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class PrivacyActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_private)
    ImageView ivPrivate;
    @BindView(R.id.ll_private)
    RelativeLayout llPrivate;
    @BindView(R.id.iv_public)
    ImageView ivPublic;
    @BindView(R.id.ll_public)
    RelativeLayout llPublic;
    @BindView(R.id.rl_recommend)
    RelativeLayout rlRecommend;
    @BindView(R.id.switcher)
    Switch switcher;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    /**
     * Open status: 1 for public, 2 for private. The row clicks only ever set these two values.
     */
    private int openStatus;
    private int recommendStatus;
    /**
     * Recommend status as received. It stays fixed so each switch toggle is decided against the
     * starting state rather than against the previous toggle.
     */
    private int originalRecommendStatus;
    /**
     * Timestamp from the intent, used to count the hours since the last recommendation
     * application; it is 0 when the extra is absent.
     */
    private long lastRecommendTime;

    @Override
    protected int getRootView(){
        return R.layout.activity_privacy;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void preLoad() {
        openStatus = getIntent().getIntExtra("open_status", 1);//默认公开
        // Zero or negative values fall back to public, so an extra of 0 becomes 1; values above 2
        // pass through and hide both checkmarks.
        openStatus = openStatus > 0 ? openStatus : 1;

        recommendStatus = getIntent().getIntExtra("recommend_status", 0);//默认不推荐
        originalRecommendStatus = recommendStatus;

        lastRecommendTime = getIntent().getLongExtra("last_recommend_time", 0L);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        switcher.setChecked(recommendStatus > 0);
        updateStatusViews(openStatus);
        showAuditStatus(recommendStatus);
    }

    /**
     * Status 2 shows only the private checkmark. Status 1 shows the public checkmark and the
     * recommend row, so recommendation is offered only for public pages. Any other value hides all
     * three.
     */
    private void updateStatusViews(int status){
        ivPrivate.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
        rlRecommend.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        ivPublic.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
    }

    private void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
        updateStatusViews(this.openStatus);
    }

    /**
     * Rejected (-1) and not-submitted (0) pages keep the switch off and unclickable until 24 hours
     * have passed since lastRecommendTime. Pending and approved pages show the switch on and
     * clickable. Any other value leaves the views untouched.
     */
    private void showAuditStatus(int status) {
        int hours = FormatUtils.getHoursSince(lastRecommendTime);
        switch (status) {
            case -1://拒绝
                switcher.setChecked(false);
                if (hours >= 24) {
                    tvStatus.setText("审核失败, 请修改后重新提交");
                    switcher.setClickable(true);
                } else {
                    // The remaining wait is 24 minus the elapsed hours, so 5 hours since the last
                    // application shows 19.
                    tvStatus.setText("审核失败，请" + (24 - hours) + "小时后重新提交");
                    switcher.setClickable(false);
                }
                break;
            case 0://待提交
                switcher.setChecked(false);
                if (hours >= 24) {
                    switcher.setClickable(true);
                    tvStatus.setText("申请会在1-2个工作日内处理");
                } else {
                    tvStatus.setText("24小时内不能重复申请，请" + (24 - hours) + "小时后重新提交");
                    switcher.setClickable(false);
                }
                break;
            case 1://待审核
                tvStatus.setText("正在审核中");
                switcher.setChecked(true);
                switcher.setClickable(true);
                break;
            case 2://通过
                tvStatus.setText("审核通过");
                switcher.setChecked(true);
                switcher.setClickable(true);
                break;
        }
    }

    /**
     * Carries the current open and recommend statuses back with RESULT_OK, under the same extra
     * keys the caller sent.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("open_status", openStatus);
        intent.putExtra("recommend_status", recommendStatus);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(this);
        llPrivate.setOnClickListener(this);
        llPublic.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        switcher.setOnCheckedChangeListener(this::onRecommendChecked);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_save:
                returnResult();
                break;
            case R.id.ll_private:
                setOpenStatus(2);
                break;
            case R.id.ll_public:
                setOpenStatus(1);
                break;
        }
    }

    /**
     * Only recommendStatus changes here, plus the status text for approved or pending pages; for
     * -1 and 0 the text from showAuditStatus stays. For example, starting at 2, unchecking gives 0
     * and checking again restores 2.
     */
    void onRecommendChecked(CompoundButton button, boolean isChecked){
        if (originalRecommendStatus == 2) {//当前已通过
            recommendStatus = isChecked ? 2 : 0;//重新开启则提交当前状态，否则不推荐
            tvStatus.setText(isChecked ? "审核通过" : "审核取消");
        } else if (originalRecommendStatus == 1){//当前待审核
            recommendStatus = isChecked ? 1 : 0;//重新开通则获取当前状态，否则不推荐
            tvStatus.setText(isChecked ? "正在审核中" : "审核取消");
        } else if (originalRecommendStatus == 0 || originalRecommendStatus == -1) {//当前未申请或被拒绝
            recommendStatus = isChecked ? 1 : originalRecommendStatus;//申请推荐则待审核，否则保持原状态
        }
    }
}
