/*
 * Shows the paged list of works for one activity, with pull-to-refresh, load-more, a retry layout
 * for failed loads and an optional join button. Every load in this class calls
 * mPresenter.loadWorks with actionId and a page number, and the presenter answers through
 * showWorks or showNoNetwork. pageNo is the shared cursor: the first load, refresh, retry and
 * login or logout events reset it to 1, while load-more increments it. Tapping a work opens
 * BrowseActivity with its code, and tapping an author's head or name opens UserInfoActivity.
 */
package com.cytevia.personal.ui.action.works;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytevia.personal.R;
import com.cytevia.personal.UserLoginEvent;
import com.cytevia.personal.UserLogoutEvent;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.model.domain.ActionWorksBean;
import com.cytevia.personal.model.domain.WorksInfo;
import com.cytevia.personal.ui.action.join.ActionJoinFragment;
import com.cytevia.personal.ui.browse.BrowseActivity;
import com.cytevia.personal.ui.user.info.UserInfoActivity;
import com.cytevia.personal.ui.works.WorksBaseFragment;
import com.cytevia.personal.utils.LoginHelper;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActionWorksFragment extends WorksBaseFragment<ActionWorksPresenter> implements ActionWorksView {

    public static final String TAG = ActionWorksFragment.class.getSimpleName();

    /**
     * Read in showWorks: when true and the first page comes back empty, joinBtn is hidden.
     */
    private boolean showJoinButton;

    @BindView(R.id.action_join) Button joinBtn;
    @BindView(R.id.action_works_no_network) View noNetWorkLayout;
    @BindView(R.id.action_works_srl) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.action_works_rv) RecyclerView recyclerView;
    @BindView(R.id.action_works_empty) LinearLayout worksEmpty;

    /**
     * The activity whose works are listed; passed to every loadWorks call and to
     * ActionJoinFragment.
     */
    private int actionId;
    /**
     * Page cursor starting at 1. Load-more increments it before requesting. showWorks uses the
     * page number echoed back by the presenter rather than this field.
     */
    private int pageNo;
    /**
     * Obtained from getWorks() in loadData and then only changed in place: it is cleared for page
     * 1 and appended to for every page.
     */
    private List<WorksInfo> worksList;
    private WorkAdapter worksAdapter;

    @Override
    protected ActionWorksPresenter createPresenter() {
        // Delegates to newPresenter, so a subclass can override newPresenter to supply a different
        // presenter.
        return newPresenter();
    }

    /**
     * The id and the join-button flag are kept in arguments as well as in fields, so they survive
     * when the system recreates the fragment.
     */
    public static ActionWorksFragment newInstance(int id, boolean showJoinButton) {
        ActionWorksFragment fragment = new ActionWorksFragment();
        fragment.actionId = id;
        fragment.showJoinButton = showJoinButton;
        Bundle args = new Bundle();
        args.putInt("actionId", id);
        args.putBoolean("showJoinButton", showJoinButton);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * VdsAgent.onClick runs before the fast-click check, so it is reached even for clicks that are
     * then dropped. The join button opens ActionJoinFragment only when LoginHelper.checkAndLogin
     * returns true. The no-network layout retries by reloading page 1.
     */
    @OnClick({R.id.action_join, R.id.action_works_no_network}) @Instrumented public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (UiUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.action_join:
                if (LoginHelper.checkAndLogin(getChildFragmentManager())) {
                    ActionJoinFragment joinFragment = ActionJoinFragment.newInstance(actionId);
                    FragmentManager fragmentManager = getChildFragmentManager();
                    if (!(joinFragment instanceof DialogFragment)) {
                        joinFragment.show(fragmentManager, TAG);
                    } else {
                        VdsAgent.showDialogFragment((DialogFragment) joinFragment, fragmentManager, TAG);
                    }
                }
                break;
            case R.id.action_works_no_network:
                // The retry layout is hidden before reloading page 1; showWorks or showNoNetwork
                // later dismisses the loading state.
                showLoading();
                noNetWorkLayout.setVisibility(View.GONE);
                pageNo = 1;
                mPresenter.loadWorks(actionId, pageNo);
        }
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_action_works;
    }

    protected ActionWorksPresenter newPresenter() {
        return new ActionWorksPresenter();
    }

    @Override protected void setListeners() {
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override public void onItemClick(CommonAdapter adapter, View view, int position) {
                // The adapter's data is cast to WorksInfo, so every item it holds must be a
                // WorksInfo.
                String workCode = ((WorksInfo) adapter.getData().get(position)).getCode();
                Intent intent = new Intent(mActivity, BrowseActivity.class);
                intent.putExtra("works_code", workCode);
                startActivity(intent);
                mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }

            @Override public void onItemChildClick(CommonAdapter adapter, View view, int position) {
                WorksInfo worksInfo = (WorksInfo) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.production_author_head:
                    case R.id.production_author_name:
                        // An item without user info sends an empty user id instead of null.
                        String userId = worksInfo.getUserInfo() != null ? worksInfo.getUserInfo().getId() : "";
                        Intent intent = new Intent(mActivity, UserInfoActivity.class);
                        intent.putExtra("userId", userId);
                        mActivity.startActivity(intent);
                        mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                        break;
                }
            }
        });
        // Pull-to-refresh restarts from page 1. showWorks stops the spinner with
        // setRefreshing(false).
        swipeRefreshLayout.setOnRefreshListener(() -> {
            pageNo = 1;
            mPresenter.loadWorks(actionId, pageNo);
        });
    }

    @Override protected void loadData() {
        // Reading back the values stored by newInstance lets loadData work whether or not the
        // fields still hold them.
        if (getArguments() != null) {
            actionId = getArguments().getInt("actionId");
            showJoinButton = getArguments().getBoolean("showJoinButton");
        }
        viewType = 2;
        worksList = getWorks();
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(manager);
        worksAdapter = getAdapter();
        View bottomLayout = UiUtils.inflate(R.layout.header_empty);
        worksAdapter.addFooterView(bottomLayout);

        // Load-more advances pageNo and then requests that page.
        worksAdapter.setOnLoadMoreListener(() -> {
            pageNo++;
            mPresenter.loadWorks(actionId, pageNo);
        });
        recyclerView.setAdapter(worksAdapter);
        pageNo = 1;
        // The first request always asks for page 1.
        mPresenter.loadWorks(actionId, pageNo);
    }

    /**
     * Receives the parsed bean and the page it was requested for. Page 1 replaces the list and
     * chooses between the empty view and the list; later pages only append.
     */
    @Override public void showWorks(ActionWorksBean actionWorksBean, int pageNo) {
        dismissLoading();
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        noNetWorkLayout.setVisibility(View.GONE);
        if (pageNo == 1) {
            worksList.clear();

            // A null bean, a null list and an empty list all count as empty. The empty view
            // replaces the list, and joinBtn is hidden when showJoinButton is set.
            if (actionWorksBean == null || actionWorksBean.getList() == null || actionWorksBean.getList().isEmpty()) {
                worksEmpty.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                if (showJoinButton) {
                    joinBtn.setVisibility(View.GONE);
                }
            } else {
                worksEmpty.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }
        }

        // Items are appended only when a list is present, so a null result for a later page adds
        // nothing.
        if (actionWorksBean != null && actionWorksBean.getList() != null) {
            worksList.addAll(actionWorksBean.getList());
        }
        worksAdapter.loadMoreComplete();
        worksAdapter.notifyDataSetChanged();
        // The threshold 10 matches the page size the presenter requests. For example, a page of 7
        // items ends load-more, while a full page of 10 keeps it open for the next page. A null
        // bean or list takes the openLoadMore branch.
        if (actionWorksBean != null && actionWorksBean.getList() != null && actionWorksBean.getList().size() < 10) {
            worksAdapter.loadMoreEnd();
        } else {
            worksAdapter.openLoadMore(10);
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Called by the presenter when a load fails; the retry layout takes the list's place.
     */
    @Override public void showNoNetwork() {
        dismissLoading();
        noNetWorkLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * Registered here and unregistered in onDestroy, so the login and logout subscribers receive
     * events for the whole time between the two calls.
     */
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The request carries the current user id, so a login reloads page 1. The null check skips the
     * reload while no presenter exists.
     */
    @Subscribe public void onUserLogin(UserLoginEvent loginEvent) {
        if (mPresenter != null) {
            int startIndex = 1;
            pageNo = startIndex;
            mPresenter.loadWorks(actionId, pageNo);
        }
    }

    /**
     * A logout reloads page 1 in the same way as onUserLogin.
     */
    @Subscribe public void onUserLogout(UserLogoutEvent logoutEvent) {
        if (mPresenter != null) {
            int startIndex = 1;
            pageNo = startIndex;
            mPresenter.loadWorks(actionId, pageNo);
        }
    }
}
