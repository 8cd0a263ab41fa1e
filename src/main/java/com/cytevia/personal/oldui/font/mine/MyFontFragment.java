/*
 * Shows fonts loaded through FontListPresenter and sets isPaid to 1 on every entry. The first load
 * starts when the fragment becomes visible with no adapter yet. A FontRefreshEvent loads again,
 * and it is received only between onResume and onPause. A page-1 result replaces the list and any
 * other page appends to it. The adapter is built from the first result and only notified after
 * that.
 */
package com.cytevia.personal.oldui.font.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.Font;
import com.cytevia.personal.oldui.font.FontListAdapter;
import com.cytevia.personal.oldui.font.FontRefreshEvent;
import com.cytevia.personal.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyFontFragment extends BaseFragment implements FontListView {

    @BindView(R.id.list)
    ListView list;

    @BindView(R.id.ptr)
    SwipeRefreshLayout ptr;

    private FontListAdapter adapter;
    /**
     * Next page number. A page-1 result resets it to 1 and then increments it, which leaves 2.
     */
    private int page = 1;

    private List<Font> fonts = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_font;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListener() {

    }

    /**
     * Declared to return FontListPresenter, so the casts of mPresenter hold for any override.
     */
    protected FontListPresenter newPresenter() {
        return new FontListPresenter() ;
    }

    /**
     * Always requests page 1 with the argument "2", so a refresh replaces the whole list.
     */
    private void loadFonts() {
        ((FontListPresenter) mPresenter).loadFonts("2", 1);
    }

    @Override
    public void onFontsLoaded(List<Font> fonts, int page) {
        if (page == 1) {
            this.fonts.clear();
            this.page = 1;
        }
        this.page++;
        this.fonts.addAll(fonts);
        // Runs over the whole list, so entries from earlier pages are set again too.
        for (Font font : this.fonts) {
            font.setIsPaid(1);
        }
        if (adapter == null) {
            adapter = new FontListAdapter(this.fonts, mContext);
            list.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        dismissLoading();
    }

    @Override
    public void onLoadFailed() {
        dismissLoading();
        UiUtils.postShortToast(R.string.load_fail);
    }

    @Subscribe
    public void onEvent(FontRefreshEvent e) {
        loadFonts();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A null adapter means no load has succeeded yet. A failed load is therefore retried the
        // next time the fragment becomes visible, and a loaded list is not fetched again.
        if (isVisibleToUser && adapter == null) {
            showLoading();
            ((FontListPresenter) mPresenter).loadFonts("2",1);
        }
    }
}
