/*
 * Shows one action, a time-limited event read from the JSON extra "action_bean", as two pages: an
 * info page loaded by the "action_code" extra and a works page keyed by the action id. initData
 * parses the bean, works out whether the current time lies outside the action's start and end, and
 * hides the join button when it does. It then builds both fragments before the pager adapter,
 * because the adapter returns those fields. The tab headers and the current page change only in
 * onClick, and the join button opens a join dialog once the login check passes.
 */
package com.cytevia.personal.ui.action;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.ActionBean;
import com.cytevia.personal.ui.action.info.ActionInfoFragment;
import com.cytevia.personal.ui.action.join.ActionJoinFragment;
import com.cytevia.personal.ui.action.works.ActionWorksFragment;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.LoginHelper;
import com.cytevia.personal.widget.CustomViewPager;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ActionActivity extends BaseActivity {

    @BindView(R.id.action_info_line)
    TextView actionInfoLine;
    @BindView(R.id.action_info_title)
    TextView actionInfoTitle;
    @BindView(R.id.action_works_line)
    TextView actionWorksLine;
    @BindView(R.id.action_works_title)
    TextView actionWorksTitle;
    @BindView(R.id.action_pager)
    CustomViewPager mPager;
    @BindView(R.id.action_join_btn)
    TextView joinBtn;

    private ActionBean actionBean;
    /**
     * True when now is at or past the end time or still before the start time, so an action counts
     * as expired both after it closes and before it opens.
     */
    private boolean expired;

    private ActionInfoFragment infoFragment;
	
    private ActionWorksFragment worksFragment;
    private ActionPagerAdapter pagerAdapter;

    public static final String TAG = ActionActivity.class.getSimpleName();

    private int actionId;

    /**
     * Returns the same instance the pager shows at index 0; it is null until initData has run.
     */
    public ActionInfoFragment getInfoFragment() {
        return infoFragment;
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_action;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        actionBean = JsonUtils.fromJson(getIntent().getStringExtra("action_bean"), ActionBean.class);
        actionId = actionBean.getId();
        // Example with start 1000, end 2000: now 2000 gives expired (end <= now), now 999 gives
        // expired (start > now), and now 1500 gives not expired.
        expired = actionBean.getEndTime() <= System.currentTimeMillis() || actionBean.getStartTime() > System
                .currentTimeMillis();
        if(expired){
            joinBtn.setVisibility(View.GONE);
        }

        infoFragment = ActionInfoFragment.newInstance(getIntent().getStringExtra("action_code"));
        // The works page gets the same expired flag, so the info and works pages agree on whether
        // the action is open.
        worksFragment = ActionWorksFragment.newInstance(actionBean.getId(), expired);

        // Must come after both fragments are created, since getItem hands back the infoFragment
        // and worksFragment fields and does not create fragments itself.
        pagerAdapter = new ActionPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(pagerAdapter);
        // The header starts with the info tab selected to match setCurrentItem(0) below; onClick
        // keeps the line and title states paired the same way.
        actionInfoLine.setSelected(true);
        actionInfoTitle.setSelected(true);
        actionWorksLine.setSelected(false);
        actionWorksTitle.setSelected(false);
        mPager.setCurrentItem(0);
        // Pages change through setCurrentItem in the tab handlers of onClick.
        mPager.setNoScroll(true);
    }

    /**
     * One handler serves four views; each branch tests the id on its own, so exactly one branch
     * runs per click.
     */
    @OnClick({R.id.action_info_layout, R.id.action_works_layout, R.id.action_join_btn, R.id.action_back})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.action_info_layout) {
            actionInfoLine.setSelected(true);
            actionInfoTitle.setSelected(true);
            actionWorksLine.setSelected(false);
            actionWorksTitle.setSelected(false);
            mPager.setCurrentItem(0);
        }
        if (view.getId() == R.id.action_works_layout) {
            actionInfoLine.setSelected(false);
            actionInfoTitle.setSelected(false);
            actionWorksLine.setSelected(true);
            actionWorksTitle.setSelected(true);
            mPager.setCurrentItem(1);
        }
        // The && short-circuits, so checkAndLogin runs only for the join button; when it returns
        // false no dialog is created.
        if(view.getId() == R.id.action_join_btn && LoginHelper.checkAndLogin(getSupportFragmentManager())){
            // A new join dialog is built on each tap and shown under this activity's TAG.
            ActionJoinFragment joinFragment = ActionJoinFragment.newInstance(actionId);
            FragmentManager manager = getSupportFragmentManager();
            if (!(joinFragment instanceof DialogFragment)) {
                joinFragment.show(manager, TAG);
            } else {
                VdsAgent.showDialogFragment((DialogFragment) joinFragment, manager, TAG);
            }
        }
        if(view.getId() == R.id.action_back){
            finish();
        }
    }

    /**
     * Has two pages: position 0 is the info fragment and any other position gives the works
     * fragment.
     */
    private class ActionPagerAdapter extends FragmentPagerAdapter {

        public ActionPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int pos) {
            return pos == 0 ? infoFragment : worksFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
