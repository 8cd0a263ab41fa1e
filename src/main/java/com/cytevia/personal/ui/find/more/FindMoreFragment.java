/*
 * Shows a pull-to-refresh, paged list of works for one theme inside a full-screen dialog, with a
 * retry panel when loading fails. Requests go through loadWorks to the FindMorePresenter, which
 * answers by calling showWorks or showNoNetwork. showWorks owns the page counter, the accumulated
 * worksList and the adapter's load-more state. The first request comes from initData, and later
 * ones come from swipe-to-refresh, the retry panel and the adapter's load-more callback. Tapping a
 * row opens the work in BrowseActivity, and tapping an author's avatar or name opens that user's
 * profile.
 */
package com.cytevia.personal.ui.find.more;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytevia.personal.R;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.decoration.HorizontalDividerItemDecoration;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.model.domain.Theme;
import com.cytevia.personal.model.domain.WorksInfo;
import com.cytevia.personal.ui.browse.BrowseActivity;
import com.cytevia.personal.ui.user.info.UserInfoActivity;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.DateUtils;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class FindMoreFragment extends BaseDialogFragment implements FindMoreView {

    public static final String TAG = FindMoreFragment.class.getSimpleName();

    @BindView(R.id.ll_no_network)
    View llNoNetWork;

    @BindView(R.id.find_more_srl)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.find_more_rv)
    RecyclerView recyclerView;

    @BindView(R.id.find_more_title)
    TextView title;

    /**
     * Number of the next page to request. showWorks resets it to 1 on refresh and then increments
     * it, so it is 2 after any refresh and 3 after page 2 has loaded.
     */
    private int page = 1;

    /**
     * Set only by newInstance. theme must not be null, since the title and every request read it.
     * worksInfo may be null, and then the title uses a fixed fallback label.
     */
    private Theme theme;
    private WorksInfo worksInfo;

    private WorksAdapter adapter;

    /**
     * Holds every loaded page in order; only a refreshing result clears it.
     */
    private ArrayList<WorksInfo> worksList = new ArrayList<>();


    /**
     * Stores theme and worksInfo directly in the new fragment's fields.
     */
    public static FindMoreFragment newInstance(Theme theme, WorksInfo worksInfo) {
        FindMoreFragment fragment = new FindMoreFragment();
        fragment.theme = theme;
        fragment.worksInfo = worksInfo;
        return fragment;
    }

    @Override
    public void showWorks(FindMoreWorks result, boolean isRefresh) {
        dismissLoading();
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        llNoNetWork.setVisibility(View.GONE);
        // A refresh replaces the list: it clears, resets to page 1, and the increment below then
        // leaves page at 2 for the next load-more.
        if (isRefresh) {
            worksList.clear();
            page = 1;
        }
        page++;
        if (result != null && result.getList() != null) {
            worksList.addAll(result.getList());
        }
        // The adapter is built once, on the first result, and its load-more callback requests the
        // current page. Later results only mark loading complete and redraw from worksList.
        if (adapter == null) {
            adapter = new WorksAdapter(worksList);
            View emptyView = UiUtils.inflate(R.layout.header_empty);
            adapter.addHeaderView(emptyView);
            adapter.openLoadMore(10);
            recyclerView.setAdapter(adapter);
            adapter.setOnLoadMoreListener(() -> {
                loadNextPage();
            });

        } else {
            adapter.loadMoreComplete();
            adapter.notifyDataSetChanged();
        }
        // After a refresh, load-more is opened again and the list scrolls back to the top.
        if (isRefresh) {
            adapter.openLoadMore(10);
            recyclerView.smoothScrollToPosition(0);
        }
        // Fewer than 10 items marks the last page. A page of 7 ends load-more, while a full 10
        // allows another request, and an empty page after that (0 < 10) ends it then. A null list
        // leaves load-more open.
        if (result != null && result.getList() != null && result.getList().size() < 10) {
            adapter.loadMoreEnd();
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showNoNetwork(boolean visible) {
        dismissLoading();
        llNoNetWork.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * loadWorks and onClick cast mPresenter to FindMorePresenter, so any override must return that
     * type.
     */
    protected FindMorePresenter newPresenter() {
        return new FindMorePresenter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Used by swipe-to-refresh and does the same as loadFirstPage.
     */
    void refresh() {
        loadFirstPage();
    }

    public void loadFirstPage() {
        loadWorks(1, true);
    }

    /**
     * Requests the page held in page, which showWorks has already moved past the last loaded one.
     */
    void loadNextPage() {
        loadWorks(page, false);
    }

    /**
     * The theme value is sent as a string. With no presenter, the request is dropped and no
     * loading state changes.
     */
    private void loadWorks(int pageNo, boolean isRefresh) {
        if (mPresenter != null) {
            ((FindMorePresenter) mPresenter).loadWorks(theme.getValue() + "", pageNo, isRefresh);
        }
    }

    @Override
    protected int getRootView() {
        return R.layout.fragment_find_more;
    }

    @Override
    protected void initData() {
        title.setText(theme.getName() + " · " + (worksInfo != null ? worksInfo.getTitle() : "最新作品"));
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity).size(1).color(getResources().getColor(R.color.white)).build());

        showLoading();
        loadWorks(1, true);
    }

    @OnClick({R.id.ll_no_network, R.id.find_more_back})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Taps in quick succession are ignored, on top of the binding's debouncing listener.
        if (UiUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_no_network:
                // Retry sends the same page-1 refresh as initData, but calls the presenter
                // directly.
                showLoading();
                llNoNetWork.setVisibility(View.GONE);
                ((FindMorePresenter) mPresenter).loadWorks(theme.getValue() + "", 1, true);
                break;
            case R.id.find_more_back:
                // Dismisses even if the host has already saved its state.
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialog.getWindow().setBackgroundDrawableResource(R.color.theme_background5);
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            dialog.getWindow().setStatusBarColor(Color.WHITE);
        }
        return dialog;
    }

    @Override
    protected void setListener() {
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(CommonAdapter adapter, View view, int position) {
                WorksInfo worksInfo = (WorksInfo) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.production_author_head:
                    case R.id.production_author_name:
                        //个人信息详情
                        Intent userInfoIntent = new Intent(mActivity, UserInfoActivity.class);
                        userInfoIntent.putExtra("userId", worksInfo.getUserInfo() != null ? worksInfo.getUserInfo().getId() : "");
                        mActivity.startActivity(userInfoIntent);
                        mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemClick(CommonAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, BrowseActivity.class);
                intent.putExtra("work_info", (WorksInfo) adapter.getData().get(position));
                startActivity(intent);
                mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });
        // Pull-to-refresh reloads from page 1.
        swipeRefreshLayout.setOnRefreshListener(() -> refresh());
    }

    /**
     * Binds one WorksInfo to an item_production row.
     */
    static class WorksAdapter extends CommonAdapter<WorksInfo> {

        public WorksAdapter(ArrayList<WorksInfo> datas) {
            super(datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, WorksInfo worksInfo, int position) {
            // Cover paths are always prefixed with FILE_HOST. getUserInfo() may be null, as in the
            // click handler.
            helper.setImageUrl(R.id.production_cover, ServerUrls.resourceHost + worksInfo.getCover(), 6)
                    .addOnClickListener(R.id.production_author_head)
                    .addOnClickListener(R.id.production_author_name)
                    .setText(R.id.production_author_name, worksInfo.getUserInfo() != null ? worksInfo.getUserInfo().getAuthorName() : "")
                    .setText(R.id.production_pv, "浏览：" + CommonUtils.formatCount(worksInfo.getPv() > 0 ? worksInfo.getPv() : 0))
                    .setText(R.id.production_upvote, "点赞：" + CommonUtils.formatCount(worksInfo.getUpvote() > 0 ? worksInfo.getUpvote() : 0))
                    .setText(R.id.production_time, DateUtils.formatRelativeTime(Long.valueOf(worksInfo.getCreateTime())))
                    .setText(R.id.production_title, worksInfo.getTitle());
            if (worksInfo.getUserInfo() != null && worksInfo.getUserInfo().getHeadImg() != null) {
                helper.setSizedImageUrl(R.id.production_author_head, !worksInfo.getUserInfo().getHeadImg().startsWith("http://") && !worksInfo.getUserInfo().getHeadImg().startsWith("https://") ? ServerUrls.resourceHost + worksInfo.getUserInfo().getHeadImg() : worksInfo.getUserInfo().getHeadImg(),
                        R.dimen.img_width18, R.dimen.img_height18);
            } else {
                helper.setSizedImageResource(R.id.production_author_head, R.drawable.logoicon, R.dimen.img_width18, R.dimen.img_height18);
            }
            helper.addOnLongClickListener(R.id.production_author_head)
                    .addOnLongClickListener(R.id.production_author_name);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_production;
        }
    }

}
