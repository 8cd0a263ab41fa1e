/*
 * Lists the user's long pages in a vertical list, loaded page by page through LongPagePresenter,
 * with a no-network view and retry for when nothing has loaded. loadPage asks the presenter, which
 * answers through showPages or onLoadFailed. Both update the pages list, the page counter and the
 * adapter. A row tap opens a preview, and the share and operate buttons in each row open
 * ShareActivity or SettingActivity with that row's LongPage. EventBus login, logout and page-list
 * refresh events reload or clear the list.
 */
package com.cytevia.personal.ui.page.view;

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
import com.cytevia.personal.app.AppConfig;
import com.cytevia.personal.app.AppConfig2;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.decoration.HorizontalDividerItemDecoration;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.ui.edit.setting.SettingActivity;
import com.cytevia.personal.ui.login.login.event.LoginSuccessEvent;
import com.cytevia.personal.ui.login.login.event.LogoutEvent;
import com.cytevia.personal.ui.page.presenter.LongPagePresenter;
import com.cytevia.personal.ui.preview.PreviewActivity;
import com.cytevia.personal.ui.share.event.PageListRefreshEvent;
import com.cytevia.personal.ui.share.view.ShareActivity;
import com.cytevia.personal.utils.DateUtils;
import com.cytevia.personal.utils.SessionUtils;
import com.cytevia.personal.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LongPageFragment extends BaseFragment implements CommonAdapter.ItemEventListener, PageListView {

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
     * Built on the first showPages and kept across view rebuilds. Whether it is null tells
     * onLoadFailed if anything has loaded yet.
     */
    private LongPageAdapter adapter;
    /**
     * Next page to request. showPages resets it to 1 on a reload and then adds one.
     */
    private int page = 1;
    private List<LongPage> pages = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_long_page;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initListeners() {

        srl.setOnRefreshListener(() -> reloadOnLogin());

        tvNoNetwork.setOnClickListener(view -> onRetryClick(view));

        rvCards.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(final CommonAdapter adapter, final View view, final int position) {
                if (ToastUtils.isFastDoubleClick()) return;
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
            public void onItemClick(CommonAdapter adapter, final View view, final int position) {
                if (ToastUtils.isFastDoubleClick()) return;
                // 预览链接
                Intent intent = new Intent(context, PreviewActivity.class);
                // The id and code of the tapped row identify the page for PreviewActivity.
                intent.putExtra("page_id", pages.get(position).getId());
                intent.putExtra("page_code", pages.get(position).getCode());
                startActivity(intent);
            }
        });

        // Adds a divider of size 4 between rows, in the theme_bg_line colour, inset by
        // space_middle on both sides.
        rvCards.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .size(4)
                .color(getResources().getColor(R.color.theme_bg_line))
                .margin(ToastUtils.getDimensionPixelSize(R.dimen.space_middle), ToastUtils.getDimensionPixelSize(R.dimen.space_middle))
                .build());

    }

    private void openShare(int position) {
        Intent intent = new Intent(context, ShareActivity.class);
        // The whole LongPage goes into the extra, which Intent.putExtra accepts only for
        // Serializable or Parcelable objects.
        intent.putExtra("page_info", pages.get(position));
        startActivity(intent);

    }

    private void openSetting(int position) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("page_info", pages.get(position));
        startActivity(intent);
    }

    @Override
    protected void initViews() {
        srl.setColorSchemeResources(R.color.colorAccent);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvCards.setLayoutManager(layoutManager);
        // Without a token, the empty view shows and nothing loads. With a token, the first
        // creation loads page 1 at once, and a rebuilt view gets the kept adapter back instead.
        if (TextUtils.isEmpty(SessionUtils.getToken())) {
            llNoContent.setVisibility(View.VISIBLE);
        } else {
            llNoContent.setVisibility(View.GONE);
            if (adapter == null) {
                showLoading();
                loadPage(1, true);
            } else {
                rvCards.setAdapter(adapter);
            }
        }
    }

    protected LongPagePresenter newPresenter() {
        return new LongPagePresenter();
    }

    @Override
    public void onLoadFailed(boolean isReload) {
        // With no adapter, nothing has ever loaded, so the full no-network view is shown.
        if (adapter == null) {
            llNoNetWork.setVisibility(View.VISIBLE);
        }
        // A failed next page marks the load-more footer as failed. A failed reload keeps the
        // current rows and only stops the spinners.
        if (adapter != null && !isReload) {
            adapter.showLoadMoreFailedView();
        }
        dismissLoading();
        srl.setRefreshing(false);
        llNoContent.setVisibility(View.GONE);
    }

    @Override
    public void refresh() {
        // Requests the page number already advanced by showPages, with reload false so the current
        // rows are kept; after page 1 arrives, this asks for page 2.
        loadPage(page, false);
    }


    @Override
    public void showPages(List<LongPage> result, boolean isReload) {
        dismissLoading();
        llNoContent.setVisibility(View.GONE);
        llNoNetWork.setVisibility(View.GONE);

        if (isReload) {
            pages.clear();
            page = 1;
        }

        // Incremented even when result is null, so a null answer still moves the counter on.
        page++;
        if (result != null) {
            pages.addAll(result);
        }

        // The first results build the adapter with load-more opened at 10 items. Later ones end
        // the pending load-more and redraw.
        if (adapter == null) {
            adapter = new LongPageAdapter(pages);
            View headerView = ToastUtils.inflate(R.layout.footer_list);
            adapter.openLoadMore(10);
            rvCards.setAdapter(adapter);
            adapter.setItemEventListener(this);
        } else {
            adapter.finishLoading();
            adapter.notifyDataSetChanged();

        }
        // A reload reopens load-more, which an earlier short page may have closed with
        // loadComplete.
        if (isReload) {
            adapter.openLoadMore(10);
        }

        // Fewer than 10 rows marks the last page; for example, 6 rows calls loadComplete. A null
        // result leaves load-more open.
        if (result != null && result.size() < 10) {
            adapter.loadComplete();
        }
        srl.setRefreshing(false);
    }

    public void loadFirstPage() {
        loadPage(1, true);
    }

    private void loadPage(int page, boolean reload) {
        // Does nothing without a presenter. The page size comes from AppConfig.
        if (presenter != null) {
            ((LongPagePresenter) presenter).loadPages(page, AppConfig.getPageSize(), reload);
        }
    }

    void onRetryClick(View view) {
        // Hides the no-network view and shows the loading state, then reloads page 1 after 1000
        // ms.
        llNoNetWork.setVisibility(View.GONE);
        showLoading();
        ToastUtils.postDelayed(() -> reloadOnNetwork(), 1000L);
    }

    /**
     * 重新加载（网络）
     */
    void reloadOnNetwork() {
        loadFirstPage();
    }

    // Swipe-to-refresh reload
    void reloadOnLogin() {
        loadFirstPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered for each view and unregistered in onDestroyView, so events arrive only while
        // the bound views exist.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void onRefreshPageListEvent(PageListRefreshEvent e) {
        loadFirstPage();
    }

    @Subscribe
    public void onUserLogin(LoginSuccessEvent e) {
        llNoContent.setVisibility(View.GONE);
        llNoNetWork.setVisibility(View.GONE);
        loadFirstPage();
    }

    @Subscribe
    public void onUserLogout(LogoutEvent e) {
        // Logout drops every row and shows the empty view. The adapter, if there is one, is kept
        // and only redrawn.
        llNoContent.setVisibility(View.VISIBLE);
        llNoNetWork.setVisibility(View.GONE);
        pages.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    class LongPageAdapter extends CommonAdapter<LongPage> {

        public LongPageAdapter(List<LongPage> data) {
            super(data);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, LongPage m, int position) {

            // Fills one row: the cover from IMAGE_HOST plus the cover path, the title, the read
            // count (shown as 0 when pv is null), and the creation time converted to a long and
            // formatted by DateUtils.
            viewHolder.setImage(R.id.iv_cover,
                    AppConfig2.IMAGE_HOST + m.getCover(),
                    R.dimen.img_width_common,
                    R.dimen.img_height_common);
            // 名字
            viewHolder.setText(R.id.tv_name, m.getTitle());

            // 阅读
            viewHolder.setText(R.id.tv_cnt, "阅读：" + (m.getPv() != null ? m.getPv().toString() : "0"));
            // 创建时间
            viewHolder.setText(R.id.tv_create_time, DateUtils.formatDate(Long.valueOf(m.getCreateTime()).longValue()));

            // Makes tv_share and tv_operate child click targets, which onItemChildClick routes by
            // id.
            viewHolder.addOnClickListener(R.id.tv_share).addOnClickListener(R.id.tv_operate);

        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.list_item_long_page;
        }

    }

}
