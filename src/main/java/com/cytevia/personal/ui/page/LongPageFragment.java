/*
 * Shows the user's pages in a vertical list with pull-to-refresh, paging in 10s, and placeholders
 * for no session and for a failed first load. Requests go to LongPagePresenter.loadPages with a
 * page number, the user id and a refresh flag. Results come back through onLoadSuccess or
 * onLoadFailure, which merge them into the pages list the adapter is built on. A tap on a row
 * opens the preview, and each row's share and operate buttons open the share and setting screens.
 * While the view exists, a DataChangedEvent or a login reloads page 1, and a logout empties the
 * list.
 */
package com.cytevia.personal.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.DataChangedEvent;
import com.cytevia.personal.UserLoginEvent;
import com.cytevia.personal.UserLogoutEvent;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.decoration.HorizontalDividerItemDecoration;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.ui.edit.setting.SettingActivity;
import com.cytevia.personal.ui.preview.PreviewActivity;
import com.cytevia.personal.ui.share.ShareActivity;
import com.cytevia.personal.utils.FormatUtils;
import com.cytevia.personal.utils.SessionUtils;
import com.cytevia.personal.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LongPageFragment extends BaseFragment implements CommonAdapter.OnLoadMoreListener, LongPageView {
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.rv_cards)
    RecyclerView rvCards;
    @BindView(R.id.ll_no_content)
    View llNoContent;
    @BindView(R.id.ll_no_network)
    View llNoNetWork;
    @BindView(R.id.tv_no_network)
    View tvNoNetwork;

    /**
     * Created on the first successful load and kept when the view is rebuilt; initView attaches it
     * again if it exists.
     */
    private LongPageAdapter adapter;
    /**
     * Next page to request; onLoadSuccess sets it to 1 on refresh and then adds one, so after page
     * 1 loads it is 2.
     */
    private int pageNum = 1;
    /**
     * The same list object the adapter was built on, so changes here show up after
     * notifyDataSetChanged.
     */
    private List<LongPage> pages = new ArrayList<>();

    private void openShare(int position) {
        Intent intent = new Intent(mActivity, ShareActivity.class);
        intent.putExtra("page_info", pages.get(position));
        startActivity(intent);
    }

    private void loadPages(int pageNum, boolean refresh) {
        if (mPresenter != null) {
            ((LongPagePresenter) mPresenter).loadPages(pageNum, UserSession.getUserId(), refresh);
        }
    }


    private void openSetting(int position) {
        Intent intent = new Intent(mActivity, SettingActivity.class);
        intent.putExtra("page_info",pages.get(position));
        startActivity(intent);
    }

    void onRetryClick(View v) {
        llNoNetWork.setVisibility(View.GONE);
        showLoading();
        // The reload starts after 1000 ms, and the loading indicator stays up in the meantime.
        UiUtils.postDelayed(this::refresh, 1000);
    }

    static class LongPageAdapter extends CommonAdapter<LongPage> {

        public LongPageAdapter(List<LongPage> pages) {
            super(pages);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.list_item_long_page;
        }

        @Override
        protected void convert(BaseViewHolder holder, LongPage page, int position) {
            // Cover paths are joined onto ServerUrls.resourceHost to form the image URL.
            holder.loadImage(R.id.iv_cover, ServerUrls.resourceHost + page.getCover(), R.dimen.img_width_common, R.dimen.img_height_common);
            holder.setText(R.id.tv_name, page.getTitle());
            // A null pv is shown as 0.
            holder.setText(R.id.tv_cnt, "阅读：" + (page.getPv() != null ? page.getPv().toString() : "0"));
            // createTime is stored as a numeric string and parsed to a long before formatting.
            holder.setText(R.id.tv_create_time, FormatUtils.formatDate(Long.parseLong(page.getCreateTime())));
            // Marks the two row buttons as child-click targets, which are handled in
            // onItemChildClick in initListener.
            holder.childClickable(R.id.tv_share)
                    .childClickable(R.id.tv_operate);
        }
    }

    @Override
    public void onLoadSuccess(List<LongPage> list, boolean refresh) {
        dismissLoading();
        llNoContent.setVisibility(View.GONE);
        llNoNetWork.setVisibility(View.GONE);
        // Example: a refresh with 10 items clears pages, sets pageNum to 1 and then 2, and adds
        // 10; a later load-more with 4 items makes pageNum 3, and since 4 < 10 it marks no more
        // data.
        if (refresh) {
            pages.clear();
            pageNum = 1;
        }
        pageNum++;
        if (list != null) {
            pages.addAll(list);
        }
        // The first success builds the adapter and hooks up load-more; later results reset its
        // load-more state and redraw the list.
        if (adapter == null) {
            adapter = new LongPageAdapter(pages);
            adapter.setPageSize(10);
            rvCards.setAdapter(adapter);
            adapter.setOnLoadMoreListener(this);
        } else {
            adapter.resetLoadMore();
            adapter.notifyDataSetChanged();
        }

        if (refresh) {
            adapter.setPageSize(10);
        }
        // Fewer than 10 items is treated as the last page; a null list leaves the load-more state
        // unchanged.
        if (list != null && list.size() < 10) {
            adapter.setNoMoreData();
        }
        srl.setRefreshing(false);
    }

    @Override
    public void onLoadFailure(boolean refresh) {
        // If nothing has been shown yet, the no-network placeholder with its retry view appears.
        // Once data exists, only a failed load-more marks the adapter's footer as failed, and a
        // failed refresh keeps the current list.
        if (adapter == null) {
            llNoNetWork.setVisibility(View.VISIBLE);
        } else {
            if (!refresh) {
                adapter.loadFailed();
            }
        }
        dismissLoading();
        srl.setRefreshing(false);
        llNoContent.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMoreRequested() {
        loadPages(pageNum, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_long_page;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initListener() {
        srl.setOnRefreshListener(this::refresh);
        tvNoNetwork.setOnClickListener(this::onRetryClick);
        // Both handlers ignore rapid repeat taps and look up the page in pages by adapter
        // position.
        rvCards.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(CommonAdapter adapter, View view, int position) {
                if (UiUtils.isFastClick()) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.tv_share:
                        openShare(position);
                        break;
                    case R.id.tv_operate:
                        openSetting(position);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemClick(CommonAdapter adapter, View view, int position) {
                if (UiUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(mActivity, PreviewActivity.class);
                intent.putExtra("page_id", pages.get(position).getId());
                intent.putExtra("page_code", pages.get(position).getCode());
                startActivity(intent);
            }
        });
        // Dividers of size 4 in theme_bg_line color, inset by space_middle on both sides.
        rvCards.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity).size(4).color(getResources().getColor(R.color.theme_bg_line)).margin(UiUtils.getDimensionPixelSize(R.dimen.space_middle), UiUtils.getDimensionPixelSize(R.dimen.space_middle)).build());
    }

    @Override
    protected void initView() {
        srl.setColorSchemeResources(R.color.colorAccent);
        LinearLayoutManager llm = new LinearLayoutManager(mActivity);
        rvCards.setLayoutManager(llm);
        // When the view is rebuilt, the kept adapter is attached again so existing data shows
        // without a new request.
        if (adapter != null) {
            rvCards.setAdapter(adapter);
        }
        if (TextUtils.isEmpty(SessionUtils.getSessionId())) {
            llNoContent.setVisibility(View.VISIBLE);
        } else {
            llNoContent.setVisibility(View.GONE);
            // Only a view created with a session and no adapter yet starts a load; later view
            // creations reuse the adapter.
            if (adapter == null) {
                showLoading();
                loadPages(1, true);
            }
        }
    }

    protected LongPagePresenter newPresenter() {
        return new LongPagePresenter();
    }

    public void refresh() {
        loadPages(1, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroyView means events only reach this
        // fragment while its bound views exist.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onRefreshPageListEvent(DataChangedEvent event) {
        refresh();
    }

    @Subscribe
    public void onUserLogin(UserLoginEvent event) {
        llNoContent.setVisibility(View.GONE);
        llNoNetWork.setVisibility(View.GONE);
        refresh();
    }

    @Subscribe
    public void onUserLogout(UserLogoutEvent event) {
        llNoContent.setVisibility(View.VISIBLE);
        llNoNetWork.setVisibility(View.GONE);
        // Clears the shared list so the adapter shows no rows once notified.
        pages.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
