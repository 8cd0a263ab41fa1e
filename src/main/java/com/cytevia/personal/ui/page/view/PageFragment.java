/*
 * Hosts two tabs in a ViewPager, with a LongPageFragment at position 0 and a CardsFragment at
 * position 1, and keeps the tab headers in step with the pager. Tab clicks and page swipes both go
 * through selectTab, which marks the chosen header and moves the pager only when it is on another
 * page. The child fragments and the adapter are made once and reused when the view is rebuilt.
 */
package com.cytevia.personal.ui.page.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.ui.edit.EditActivity;

import java.util.ArrayList;
import java.util.List;

public class PageFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener{
    private static final String TAG = PageFragment.class.getSimpleName();

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.rl_mobile)
    RelativeLayout rlMobile;

    @BindView(R.id.rl_pc)
    RelativeLayout rlPc;

    @BindView(R.id.tv_mobile)
    TextView tvMobile;

    @BindView(R.id.tv_pc)
    TextView tvPc;

    @BindView(R.id.iv_mobile_dot)
    ImageView ivMobileDot;

    @BindView(R.id.iv_pc_dot)
    ImageView ivPcDot;

    @BindView(R.id.mobile_bottom_line)
    View mobileBottomLine;

    @BindView(R.id.pc_bottom_line)
    View pcBottomLine;

    @BindView(R.id.ll_not_signin)
    LinearLayout llNotSignin;

    @BindView(R.id.tv_login)
    TextView tvLogin;

    @BindView(R.id.rl_load_error)
    RelativeLayout rlLoadError;

    @BindView(R.id.iv_scene_search)
    ImageView iv_scene_search;

    private PageAdapter adapter;
    /**
     * Created once in initViews and kept with the fragment, so a rebuilt view shows the same child
     * instances.
     */
    private List<BaseFragment> fragments;
    private LongPageFragment longPageFragment = null;
    private CardsFragment cardsFragment = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scene;
    }

    /**
     * Returns no presenter, because this screen only hosts the two tabs.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initListeners() {
        tvLogin.setOnClickListener(this);
        rlMobile.setOnClickListener(this);
        rlPc.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        rlLoadError.setOnClickListener(this);
        iv_scene_search.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        if (fragments == null) {
            fragments = new ArrayList<>();
            longPageFragment = new LongPageFragment();
            cardsFragment = new CardsFragment();
            fragments.add(longPageFragment);
            fragments.add(cardsFragment);
        }
        if (adapter == null) {
            // Uses the child fragment manager, because the pages live inside this fragment.
            adapter = new PageAdapter(getChildFragmentManager(), fragments);
        }
        viewPager.setAdapter(adapter);
        selectTab(0);
    }

    @Override
    public void onClick(View view) {
        // rl_mobile selects tab 0, rl_pc selects tab 1, and the fab id opens EditActivity.
        switch (view.getId()) {
            case R.id.rl_mobile:
                selectTab(0);
                break;
            case R.id.rl_pc:
                selectTab(1);
                break;
            case R.id.fab:
                openActivity(EditActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Required by OnPageChangeListener; scroll offsets and scroll state are not used here.
     */
    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    private void selectTab(int position) {
        tvMobile.setSelected(position == 0);
        mobileBottomLine.setSelected(position == 0);
        tvPc.setSelected(position == 1);
        pcBottomLine.setSelected(position == 1);

        // selectTab also runs from onPageSelected, and this check keeps a swipe from setting the
        // pager to the page it is already on. The false argument jumps without animation.
        if (viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position, false);
        }
    }

    /**
     * Serves the prebuilt list, so getItem returns the same instance for a position each time it
     * is asked.
     */
    private class PageAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> fragments;

        public PageAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }
    }

}
