/*
 * Hosts the picture library as tabs, one tab per album. The album list is requested only when the
 * fragment becomes visible to the user and has none yet, with a loading indicator shown until
 * showAlbums or showEmpty hides it. showAlbums builds a LibPicTabAdapter once and attaches it to
 * the pager and the tab indicator. Each tab's own photos are then loaded by its
 * LibPicChildFragment.
 */
package com.cytevia.personal.ui.picture.replace.view;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.PhotoAlbum;
import com.cytevia.personal.ui.picture.replace.presenter.LibPicPresenter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class LibPicFragment extends BaseFragment implements LibPicView {


    @BindView(R.id.id_pager)
    ViewPager mViewPager;

    @BindView(R.id.id_indicator)
    TabPageIndicator mIndicator;

    private FragmentPagerAdapter pagerAdapter;

    /**
     * Stays empty until showAlbums runs; while it is empty, each visible hint triggers another
     * request.
     */
    private List<PhotoAlbum> albums = new ArrayList<>();

    @Override
    public void showAlbums(List<PhotoAlbum> albums) {
        activity.dismissLoading();
        // A null list, which the view contract allows, leaves the albums as they were.
        if (albums == null) {
            return;
        }
        this.albums = albums;
        // Tabs are built only when the first album's id is not 0; otherwise the albums are stored
        // but nothing is shown.
        if (albums.get(0).getId() != 0) {
            // The adapter is created only on the first accepted list; later calls replace this
            // field, but the adapter keeps the list it was given.
            if (pagerAdapter == null) {
                // typeId travels as a string and is parsed back to an int in the adapter's
                // getItem.
                pagerAdapter = new LibPicTabAdapter(getActivity().getSupportFragmentManager(), albums, typeId + "");
                mViewPager.setAdapter(pagerAdapter);
                mIndicator.setViewPager(mViewPager, 0);
            }
            mIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fixed at 1; it is sent with the album request and passed on to every tab as its group.
     */
    private int typeId=1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_picture_library;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    protected LibPicPresenter newPresenter() {
        return new LibPicPresenter();
    }


    @Override
    public void showEmpty() {
        activity.dismissLoading();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible also requires the fragment to be added with its view shown, so an early hint
        // before the view exists requests nothing.
        if (isVisibleToUser && isVisible() && albums.size() == 0) {
            activity.showLoading();
            ((LibPicPresenter) presenter).loadAlbums(typeId);
        }

    }
}
