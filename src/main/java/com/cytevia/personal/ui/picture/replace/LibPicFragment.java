/*
 * Tabbed picture library. Once the page becomes visible it asks LibPicPresenter for the
 * categories, and showCategories builds one tab and one child grid per category. The tab adapter
 * and indicator are set up only on the first reply.
 */
package com.cytevia.personal.ui.picture.replace;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.PicCategory;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片库fragment
 */
public class LibPicFragment extends BaseFragment implements LibPicView {

    @BindView(R.id.id_pager)
    ViewPager mViewPager;
    @BindView(R.id.id_indicator)
    TabPageIndicator mIndicator;
    private FragmentPagerAdapter pagerAdapter;
    private List<PicCategory> categories = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getRootView() {
        return R.layout.fragment_picture_library;
    }

    protected LibPicPresenter newPresenter() {
        return new LibPicPresenter();
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void showCategories(List<PicCategory> classifications) {
        // A null reply is treated as empty, which keeps the size check in setUserVisibleHint true,
        // so the next visible hint loads again.
        categories = classifications != null ? classifications : new ArrayList<PicCategory>();
        dismissLoading();
        // Later replies replace categories but leave the existing adapter and its list in place.
        if (pagerAdapter==null){
            pagerAdapter = new LibPicTabAdapter(getChildFragmentManager(), categories);
            mViewPager.setAdapter(pagerAdapter);
            mIndicator.setViewPager(mViewPager, 0);
        }
        mIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadError() {
        dismissLoading();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Categories are loaded lazily the first time the page becomes visible
        if (isVisibleToUser && isVisible() && categories.size() == 0) {
            showLoading();
            ((LibPicPresenter) mPresenter).loadDefaultPhotos();
        }
    }
}
