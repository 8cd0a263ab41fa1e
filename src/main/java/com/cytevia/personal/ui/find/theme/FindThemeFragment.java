/*
 * Shows the works of one Theme as a paged list with pull-to-refresh, load-more and a no-network
 * retry view. Loading is lazy: the first time the fragment becomes visible with no works, it asks
 * FindThemePresenter for page 1. The presenter answers through showWorks or showWorksError,
 * carrying back the refresh flag it was given. The page field tracks the last page requested, with
 * 30 works per page. Login and logout events received through EventBus reload from page 1 as a
 * refresh.
 */
package com.cytevia.personal.ui.find.theme;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.UserLoginEvent;
import com.cytevia.personal.UserLogoutEvent;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.model.domain.FindThemeWorks;
import com.cytevia.personal.model.domain.Theme;
import com.cytevia.personal.model.domain.WorksInfo;
import com.cytevia.personal.ui.browse.BrowseActivity;
import com.cytevia.personal.ui.works.WorksBaseFragment;
import com.cytevia.personal.utils.UiUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FindThemeFragment extends WorksBaseFragment implements FindThemeView {

    public static final String TAG = FindThemeFragment.class.getSimpleName();
    @BindView(R.id.rv_cards)
    RecyclerView recyclerView;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.ll_no_network)
    View llNoNetWork;
    @BindView(R.id.fl_loading)
    FrameLayout flLoading;
    /**
     * This is the last page requested. Load-more increments it before the request, a failed
     * load-more decrements it again, and any refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Set in loadData, then cleared on refresh and appended to by showWorks.
     */
    private List<WorksInfo> themeWorks;
    private WorksBaseFragment<FindThemePresenter>.WorkAdapter worksAdapter;
    private Theme theme;
    /**
     * Makes the lazy first load in setUserVisibleHint happen at most once, and only once a
     * presenter exists.
     */
    private boolean loaded;

    /**
     * The theme is stored straight on the field. Every loadWorks call reads theme.getValue(), so a
     * non-null theme is required.
     */
    public static FindThemeFragment newInstance(Theme theme) {
        FindThemeFragment fragment = new FindThemeFragment();
        fragment.theme = theme;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_child;
    }

    protected FindThemePresenter newFindThemePresenter() {
        return new FindThemePresenter();
    }

    @Override
    protected void initListeners() {
        // Pull-to-refresh always asks for page 1 with refresh=true, so showWorks clears the list
        // before appending.
        srl.setOnRefreshListener(() -> {
            ((FindThemePresenter) presenter).loadWorks(theme.getValue(), 1, true);
        });
        llNoNetWork.setOnClickListener(new RetryClickListener(this));

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(CommonAdapter adapter, View view, int position) {
                // The works code is read from the adapter's data at the tapped position and passed
                // to BrowseActivity as the "works_code" extra.
                String worksCode = ((WorksInfo) adapter.getData().get(position)).getCode();
                Intent intent = new Intent(activity, BrowseActivity.class);
                intent.putExtra("works_code", worksCode);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return newFindThemePresenter();
    }

    /**
     * Reloads the current page with refresh=true. On success, showWorks therefore clears the list
     * and resets page to 1.
     */
    final void onRetryClick(View view) {
        flLoading.setVisibility(View.VISIBLE);
        llNoNetWork.setVisibility(View.GONE);
        ((FindThemePresenter) presenter).loadWorks(theme.getValue(), page, true);
    }

    @Override
    protected void loadData() {
        viewType = 1;
        themeWorks = getWorks();
        srl.setColorSchemeResources(R.color.colorAccent);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before the views are bound, hence the null check on
        // llNoNetWork. If the presenter is still null, loaded stays false so a later visibility
        // change tries again. If works are already present, the fragment is marked loaded without
        // a request.
        if (isVisibleToUser && !loaded) {
            if (llNoNetWork != null) {
                llNoNetWork.setVisibility(View.GONE);
            }
            if (presenter != null) {
                if (themeWorks.isEmpty()) {
                    flLoading.setVisibility(View.VISIBLE);
                    page = 1;
                    ((FindThemePresenter) presenter).loadWorks(theme.getValue(), page, true);
                }
                loaded = true;
            }
        }
    }

    @Override
    public void showWorks(final FindThemeWorks findThemeWorks, final boolean refresh) {
        dismissLoading();
        srl.setVisibility(View.VISIBLE);
        flLoading.setVisibility(View.GONE);
        llNoNetWork.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // A refresh replaces the list: existing works are dropped and page returns to 1 before the
        // new ones are appended.
        if (refresh) {
            themeWorks.clear();
            page = 1;
        }
        if (findThemeWorks != null && findThemeWorks.getList() != null) {
            themeWorks.addAll(findThemeWorks.getList());
        }
        // The adapter is built on the first successful result, with a header, load-more at a page
        // size of 30, and a listener that requests the next page as a non-refresh. Later results
        // only end the load-more state and notify the adapter.
        if (worksAdapter == null) {
            worksAdapter = getAdapter();
            final View view = UiUtils.inflate(R.layout.header_empty);
            worksAdapter.addHeaderView(view);
            worksAdapter.openLoadMore(30);
            recyclerView.setAdapter(worksAdapter);
            worksAdapter.setOnLoadMoreListener(() -> {
                ++page;
                ((FindThemePresenter) presenter).loadWorks(theme.getValue(), page, false);
            });
        } else {
            worksAdapter.loadMoreComplete();
            worksAdapter.notifyDataSetChanged();
        }
        // A refresh reopens load-more, which an earlier short page may have ended, and scrolls
        // back to the top.
        if (refresh) {
            worksAdapter.openLoadMore(30);
            recyclerView.smoothScrollToPosition(0);
        }
        // A page shorter than 30 is treated as the last one. For example, 12 works end load-more.
        // A full page of 30 leaves it open, and the next request returning 0 works ends it.
        if (findThemeWorks != null && findThemeWorks.getList() != null && findThemeWorks.getList().size
                () < 30) {
            worksAdapter.loadMoreEnd();
        }
        srl.setRefreshing(false);
    }

    @Override
    public void showWorksError(boolean refresh) {
        dismissLoading();
        srl.setRefreshing(false);
        // A first-page failure with no data shows the full no-network view. A later-page failure
        // rolls page back so load-more retries the same page.
        if (!refresh) {
            // Non-refresh loads come only from the load-more listener, which exists only after
            // worksAdapter is set, so the adapter is non-null here.
            --page;
            worksAdapter.loadMoreFail();
        } else if (themeWorks.isEmpty()) {
            llNoNetWork.setVisibility(View.VISIBLE);
            flLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so login and logout events reach
        // the fragment across its whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onUserLogin(UserLoginEvent event) {
        if (presenter != null) {
            page = 1;
            ((FindThemePresenter) presenter).loadWorks(theme.getValue(), page, true);
        }
    }

    @Subscribe
    public void onUserLogout(UserLogoutEvent event) {
        if (presenter != null) {
            page = 1;
            ((FindThemePresenter) presenter).loadWorks(theme.getValue(), page, true);
        }
    }
}
