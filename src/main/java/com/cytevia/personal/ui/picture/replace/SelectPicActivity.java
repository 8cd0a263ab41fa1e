/*
 * Hosts the picture-picking tabs in a pager kept in step with a radio group. The local photo tab
 * is always present, and the library and my-pictures tabs are added unless show_all_pic is false.
 * Checking a radio button moves the pager through CheckedChangeListener and selectTabById, and a
 * swipe checks the matching button. The tab fragments finish this activity themselves with pic_url
 * and pic_position. A result with request 1101 and result 1102 is forwarded the same way, using
 * the position read at start.
 */
package com.cytevia.personal.ui.picture.replace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.widget.CustomViewPager;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
* 更换图片主页
*/
public class SelectPicActivity extends BaseActivity<BasePresenter> {
    public static final String TAG = SelectPicActivity.class.getSimpleName();
    @BindView(R.id.select_title) View title;
    @BindView(R.id.rg_picture_tab) RadioGroup rg;
    @BindView(R.id.vp) CustomViewPager mViewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private boolean showAllPics = false;
    /**
     * The caller's pic_position, 0 when not given, echoed back by finishWithPicUrl.
     */
    private int initialPosition;


    @Override
    protected int getRootView() {
        return R.layout.activity_select_pic;
    }

    @Override protected BasePresenter createPresenter() {
        return null;
    }

    @Override protected void initData(Bundle savedInstanceState) {
        initialPosition = getIntent().getIntExtra("pic_position",0);
        showAllPics = getIntent().getBooleanExtra("show_all_pic",true);
        // When opened from settings or sharing, the tab group is hidden and the plain title is
        // shown instead.
        if (getIntent().getBooleanExtra("setting_info", false) || getIntent().getBooleanExtra("shareActivityInto", false)) {
            rg.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
        }

        LocalPicFragment localPicFragment = new LocalPicFragment();
        fragments.add(localPicFragment);
        if (showAllPics){
            LibPicFragment libPicFragment = new LibPicFragment();
            MyPicFragment myPicFragment = new MyPicFragment();
            fragments.add(libPicFragment);
            fragments.add(myPicFragment);
        }
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }});
        // A limit of 5 is above the three possible tabs, so every tab's view stays alive when the
        // user switches tabs.
        mViewPager.setOffscreenPageLimit(5);
        ((RadioButton)rg.getChildAt(0)).setChecked(true);
    }

    @Override protected void setListener() {
        rg.setOnCheckedChangeListener(new CheckedChangeListener(this));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
            }

            // Checks the radio button at the same index as the page, so the group's children must
            // be in the same order as fragments.
            @Override public void onPageSelected(int position) {
                mViewPager.setCurrentItem(position);
                ((RadioButton)rg.getChildAt(position)).setChecked(true);
            }

            @Override public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @OnClick({R.id.cancel_btn})
    @Instrumented
    public void onClick(View view){
        VdsAgent.onClick(this, view);
        // Taps repeated too quickly are ignored.
        if(UiUtils.isFastClick()){
            return;
        }
        switch (view.getId()){
            case R.id.cancel_btn:
                finish();
                break;
        }
    }

    /**
     * Shows the page whose index matches the checked button's place in the group. For example, the
     * third button selects page 2.
     */
    final void selectTabById(RadioGroup group,int checkedId){
        for(int i = 0 ;i<group.getChildCount();i++){
            if(rg.getChildAt(i).getId() == checkedId){
                mViewPager.setCurrentItem(i);
            }
        }
    }

    private void finishWithPicUrl(String url) {
        Intent intent = new Intent();
        intent.putExtra("pic_position", initialPosition);
        intent.putExtra("pic_url", url);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards a picture picked in another screen as this activity's own result.
        if (requestCode == 1101 && resultCode == 1102) {
            finishWithPicUrl(data.getStringExtra("pic_url"));
        }
    }
}
