/*
 * Shows a two-column grid of Scene items for the signed-in user, loaded page by page through
 * CardsPresenter. loadPage asks the presenter, which answers through showScenes, onNoData or
 * onLoadFailed. Those callbacks update the scenes list, the page counter and the adapter. EventBus
 * login and logout events reload or clear the list, and the session token from SessionUtils
 * decides whether anything loads or the empty view shows.
 */
package com.cytevia.personal.ui.page.view;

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
import com.cytevia.personal.app.AppConfig;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.model.domain.Scene;
import com.cytevia.personal.ui.login.login.event.LoginSuccessEvent;
import com.cytevia.personal.ui.login.login.event.LogoutEvent;
import com.cytevia.personal.ui.page.presenter.CardsPresenter;
import com.cytevia.personal.app.AppConfig2;
import com.cytevia.personal.utils.ClickUtils;
import com.cytevia.personal.utils.SessionUtils;
import com.cytevia.personal.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CardsFragment extends BaseFragment implements CommonAdapter.ItemEventListener, CardsView {

    @BindView(R.id.srl)
    SwipeRefreshLayout srl;

    @BindView(R.id.rv_cards)
    RecyclerView rvCards;

    @BindView(R.id.ll_no_content)
    View llNoContent;

    /**
     * Made on the first results and kept across view rebuilds, so initViews can attach it again to
     * a new RecyclerView.
     */
    private SceneAdapter adapter;
    /**
     * Next page to request. showScenes sets it to 1 on a reload and then adds one, so after page 1
     * arrives it holds 2, and after page 2 it holds 3.
     */
    private int page = 1;
    private List<Scene> scenes = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cards;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initListeners() {
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        rvCards.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(CommonAdapter adapter, View view, int position) {
                if (ToastUtils.isFastDoubleClick()) {
                    return;
                }

                Scene model = scenes.get(position);
                String code = model.getCover();
                if (code == null || code.equals("")) {
                    model.getImage().getImgSrc();
                }

            }
        });
    }

    @Override
    protected void initViews() {
        if (TextUtils.isEmpty(SessionUtils.getToken())) {
            llNoContent.setVisibility(View.VISIBLE);
        }

        srl.setColorSchemeResources(R.color.colorAccent);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        rvCards.setLayoutManager(layoutManager);
        if (adapter != null) {
            rvCards.setAdapter(adapter);
        }
        // A pager that marked this page visible before its view existed gets the first load here.
        if (getUserVisibleHint() && !dataLoaded && !TextUtils.isEmpty(SessionUtils.getToken())) {
            showLoading();
            loadPage(1, true);
        }
    }


    protected CardsPresenter newPresenter() {
        return new CardsPresenter();
    }


    @Override
    public void onLoadFailed() {
        // A list that already exists gets its load-more footer switched to the failure state.
        // dataLoaded stays false, so the next time the page becomes visible setUserVisibleHint
        // tries page 1 again.
        if (adapter != null) {
            adapter.showLoadMoreFailedView();
        }
        dismissLoading();
        ToastUtils.showToast("加载失败,请检查网络后重试");
        srl.setRefreshing(false);
        llNoContent.setVisibility(View.GONE);
    }

    /**
     * Set once a load answers with rows or with no data. It stops setUserVisibleHint and initViews
     * from repeating the first load.
     */
    private boolean dataLoaded;
    @Override
    public void onNoData() {
        dataLoaded = true;
        dismissLoading();
        // Clears the list and notifies the adapter, so rows already shown are removed.
        scenes.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        llNoContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void refresh() {
        // Asks for the page number showScenes has already advanced, with clearCache false so the
        // current rows stay; after page 1 arrives, this requests page 2.
        loadPage(page, false);
    }

    @Override
    public void showScenes(List<Scene> result, boolean isReload) {
        dataLoaded = true;
        dismissLoading();
        llNoContent.setVisibility(View.GONE);

        // A reload starts from an empty list. The counter goes to 1, and the increment below makes
        // it 2.
        if (isReload) {
            scenes.clear();
            page = 1;
        }

        page++;
        scenes.addAll(result);

        // The first results build the adapter with a header and load-more opened at 10 items.
        // Later results only end the pending load-more and redraw.
        if (adapter == null) {
            adapter = new SceneAdapter(scenes);
            View headerView = ToastUtils.inflate(R.layout.header_list);
            adapter.addHeaderView(headerView);
            adapter.openLoadMore(10);
            rvCards.setAdapter(adapter);
            adapter.setItemEventListener(this);
        } else {
            adapter.finishLoading();
            adapter.notifyDataSetChanged();
        }

        // A page with fewer than 10 rows is taken as the last; for example, 7 rows calls
        // loadComplete, so no further page is asked for.
        if (result.size() < 10) {
            adapter.loadComplete();
        }

        srl.setRefreshing(false);
    }

    public void reload() {
        // An earlier loadComplete may have closed load-more, so a reload opens it again before
        // asking for page 1 with clearCache true.
        if (adapter != null) {
            adapter.openLoadMore(10);
        }
        loadPage(1, true);
    }

    private void loadPage(int page, boolean clearCache) {
        if (presenter != null) {
            ((CardsPresenter) presenter).loadScenes("1", page, AppConfig.getPageSize(), clearCache);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so the subscriber methods run only
        // while the bound views exist.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Detaches the kept adapter before the view is torn down, so the next view can take it
        // back.
        rvCards.setAdapter(null);
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onUserLogin(LoginSuccessEvent e) {
        llNoContent.setVisibility(View.GONE);
        reload();
    }

    @Subscribe
    public void onUserLogout(LogoutEvent e) {
        // Logout drops the rows and shows the empty view. dataLoaded is left as it was, so rows
        // come back through onUserLogin rather than through setUserVisibleHint.
        llNoContent.setVisibility(View.VISIBLE);
        scenes.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // llNoContent is null until the view is bound, so a call from the pager before that point
        // does nothing here.
        if (isVisibleToUser && llNoContent != null) {
            if (TextUtils.isEmpty(SessionUtils.getToken())) {
                llNoContent.setVisibility(View.VISIBLE);
            } else {
                if (!dataLoaded) {
                    llNoContent.setVisibility(View.GONE);
                    showLoading();
                    loadPage(1, true);
                }
            }
        }
    }

    class SceneAdapter extends CommonAdapter<Scene> {

        public SceneAdapter(List<Scene> data) {
            super(data);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, Scene m, int position) {
            // The cover path is appended to AppConfig2.IMAGE_HOST to form the image address, and
            // the show count goes through ClickUtils.formatCount.
            viewHolder.setImage(R.id.iv_cover, AppConfig2.IMAGE_HOST + m.getCover(),
                    R.dimen.img_width_common, R.dimen.img_height_common);
            viewHolder.setText(R.id.tv_name, m.getName());
            viewHolder.setText(R.id.tv_cnt, ClickUtils.formatCount(m.getShowCount()));
        }


        @Override
        protected int getItemLayoutId() {
            return R.layout.list_item_long_page;
        }

    }

}
