/*
 * Shows a two-column grid of the user's pages with pull-to-refresh, plus a placeholder that
 * appears while there is no session. Requests go to CardsPresenter.loadPages with a fixed first
 * argument "1", a page number, the current user id and a refresh flag, and failures come back
 * through onLoadFailure. While its view exists the fragment listens on the default EventBus: a
 * login hides the placeholder and refreshes, and a logout shows it and clears the items. When the
 * fragment becomes visible with a session and loaded is false, it shows loading and requests page
 * 1.
 */
package com.cytevia.personal.ui.page;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.UserLoginEvent;
import com.cytevia.personal.UserLogoutEvent;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.model.domain.PageItem;
import com.cytevia.personal.utils.SessionUtils;
import com.cytevia.personal.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CardsFragment extends BaseFragment implements CommonAdapter.OnLoadMoreListener, CardsView {
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.rv_cards)
    RecyclerView rvCards;
    @BindView(R.id.ll_no_content)
    View llNoContent;

    /**
     * Page number sent when the adapter asks for more; it starts at 1.
     */
    private int pageNum = 1;
    private boolean loaded;
    private CardsAdapter adapter;
    private List<PageItem> pageItems = new ArrayList<>();

    private void loadPages(int pageNum, boolean refresh) {
        // A call made while mPresenter is null is dropped without any request.
        if (mPresenter != null) {
            ((CardsPresenter) mPresenter).loadPages("1", pageNum, UserSession.getUserId(), refresh);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        loadPages(pageNum, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cards;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initListener() {
        srl.setOnRefreshListener(this::reload);
    }

    @Override
    protected void initView() {
        if (TextUtils.isEmpty(SessionUtils.getSessionId())) {
            llNoContent.setVisibility(View.VISIBLE);
        }
        srl.setColorSchemeResources(R.color.colorAccent);
        GridLayoutManager glm = new GridLayoutManager(mActivity, 2);
        rvCards.setLayoutManager(glm);
    }

    protected CardsPresenter newPresenter() {
        return new CardsPresenter();
    }

    @Override
    public void onLoadFailure() {
        // The adapter may not exist yet, and then only the indicators are reset.
        if (adapter != null) {
            adapter.loadFailed();
        }
        dismissLoading();
        UiUtils.showToast("加载失败,请检查网络后重试");
        srl.setRefreshing(false);
        // The no-content placeholder is hidden on failure whether or not a session exists.
        llNoContent.setVisibility(View.GONE);
    }

    public void refreshCards() {
        if (adapter != null) {
            // Puts the adapter's page size back to 10 and then asks again for page 1 with refresh
            // set.
            adapter.setPageSize(10);
        }
        loadPages(1, true);
    }

    void reload() {
        refreshCards();
    }

    static class CardsAdapter extends CommonAdapter<PageItem> {

        protected CardsAdapter() {
            super(null);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.list_item_long_page;
        }

        @Override
        protected void convert(BaseViewHolder holder, PageItem item, int position) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroyView ties event delivery to the view's
        // lifetime, so the handlers that touch llNoContent don't run after the view is destroyed.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onUserLogin(UserLoginEvent event) {
        llNoContent.setVisibility(View.GONE);
        refreshCards();
    }

    @Subscribe
    public void onUserLogout(UserLogoutEvent event) {
        llNoContent.setVisibility(View.VISIBLE);
        pageItems.clear();
        // The adapter is only redrawn if it exists; otherwise clearing the items is enough.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (TextUtils.isEmpty(SessionUtils.getSessionId())) {
                if (llNoContent != null) {
                    llNoContent.setVisibility(View.VISIBLE);
                }
            } else {
                // While loaded is true, becoming visible again does not start another load.
                if (loaded) {
                    return;
                }
                llNoContent.setVisibility(View.GONE);
                showLoading();
                loadPages(1, true);
            }
        }
    }
}
