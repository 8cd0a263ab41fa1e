/*
 * Three-page introductory pager shown before the main screen. initData styles the stroll button,
 * hides it and calls initPages. initPages inflates three page layouts, feeds them to the pager
 * through CommonPageAdapter and builds one tappable dot per page. Swipes and dot taps both move
 * the pager. onPageSelected then shows the button only on the last page and recolors the dots, and
 * tapping the button opens MainActivity and finishes this activity. Back and Home key codes are
 * consumed in onKeyDown.
 */
package com.cytevia.personal.ui.splash.view;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.common.adapter.CommonPageAdapter;
import com.cytevia.personal.ui.main.MainActivity;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideImageActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @BindView(R.id.stroll)
    Button stroll;
    /**
     * Page views in display order; the adapter's count, and therefore the number of dots, comes
     * from this list.
     */
    private List<View> pages = new ArrayList<>();
    private CommonPageAdapter pageAdapter;

    /**
     * One indicator per page, indexed like the pages; each dot's tag holds its index for
     * dotClickListener.
     */
    private ImageView[] dots;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Index 2 is the last of the three pages added in initPages, so the button shows only
            // there; adding pages means changing this index.
            if (position == 2) {
                stroll.setVisibility(View.VISIBLE);
            } else {
                stroll.setVisibility(View.GONE);
            }
            updateDots(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private View.OnClickListener dotClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // initDots tagged each dot with its Integer index, so this cast holds for every dot.
            int position = (Integer) v.getTag();
            goToPage(position);
        }
    };

    // 填充ArrayList
    private void initPages() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Pages are inflated with no parent, and their add order below is their swipe order.
        View view1 = inflater.inflate(R.layout.shanye0, null);
        View view2 = inflater.inflate(R.layout.shanye1, null);
        View view3 = inflater.inflate(R.layout.shanye2, null);
        pages.add(view1);
        pages.add(view2);
        pages.add(view3);
        pageAdapter = new CommonPageAdapter(pages);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setAdapter(pageAdapter);
        // This listener drives both the stroll button's visibility and the dot highlighting.
        viewpager.setOnPageChangeListener(pageChangeListener);
        initDots();
    }

    private void goToPage(int pageIndex) {
        if (pageIndex < 0 || pageIndex > pageAdapter.getCount()) {
        } else {
            viewpager.setCurrentItem(pageIndex);
        }
    }

    private void initDots() {
        LinearLayout viewGroup = (LinearLayout) findViewById(R.id.viewGroup);
        // All dots share one params object: 20 by 20 with 20 left and right and 40 top and bottom
        // margins, in raw pixels, not dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
        params.setMargins(20, 40, 20, 40);
        dots = new ImageView[pageAdapter.getCount()];
        for (int i = 0; i < pageAdapter.getCount(); i++) { // 循环加入底部的点
            ImageView mImageView = new ImageView(this);
            mImageView.setLayoutParams(params);
            dots[i] = mImageView;
            dots[i].setTag(i);
            dots[i].setOnClickListener(dotClickListener);
            // The first dot starts highlighted to match the pager opening on page 0.
            if (i == 0) {
                dots[i].setBackgroundResource(R.drawable.ic_font_size_slider);
            } else {
                dots[i].setBackgroundResource(R.drawable.ic_effect_noselect);
            }
            viewGroup.addView(dots[i]);
        }
    }

    /**
     * Highlights the dot at selectItems and resets all others; with 3 dots and selectItems 1, dot
     * 1 gets the slider drawable and dots 0 and 2 the unselected one.
     */
    private void updateDots(int selectItems) {
        for (int i = 0; i < dots.length; i++) {
            if (selectItems == i) {
                dots[i].setBackgroundResource(R.drawable.ic_font_size_slider);
            } else {
                dots[i].setBackgroundResource(R.drawable.ic_effect_noselect);
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_advertise;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Text, fill and a 3-pixel stroke all use login_register_login_bg.
        stroll.setTextColor(getResources().getColor(R.color.login_register_login_bg));
        GradientDrawable shape = CommonUtils.createShapeDrawable(mContext, R.color.login_register_login_bg);
        shape.setStroke(3, getResources().getColor(R.color.login_register_login_bg));
        // setBackground exists from API 16 (Jelly Bean); older devices fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            stroll.setBackground(shape);
        } else {
            stroll.setBackgroundDrawable(shape);
        }
        // Hidden until onPageSelected reports the last page.
        stroll.setVisibility(View.GONE);
        initPages();
        // Writes "newfeature" as true every time the guide is set up.
        PreferenceUtil.setBoolean("newfeature", true);
    }

    @Override
    protected void setListener() {
        stroll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stroll:
                goActivityAndFinish(MainActivity.class);
                break;
        }
    }

    // 处理按键的事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these key codes, so they never reach super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
