/*
 * Hosts three picture sources (local, library and the user's own) in a pager with a radio-group
 * tab bar, and keeps the selected page and checked tab in step both ways. When opened with the
 * settingActivityInto or shareActivityInto extra, the tab bar is hidden. A picture URL coming back
 * from a child screen is passed on to the caller with a result code chosen by the same extras. The
 * cancel button closes the screen without setting a result.
 */
package com.cytevia.personal.ui.picture.replace.view;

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
import com.cytevia.personal.utils.ToastUtils;
import com.cytevia.personal.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class SelectPicActivity extends BaseActivity<BasePresenter> {
    public static final String TAG = SelectPicActivity.class.getSimpleName();
    @BindView(R.id.pager)
    CustomViewPager mViewPager;
    @BindView(R.id.rg_picture_tab)
    RadioGroup rg;
    /**
     * List order must match the order of the radio buttons, because both listeners use the same
     * index for a tab and its page.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getRootView() {
        return R.layout.activity_select_pic;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //区分初始化入口,是否从设置页或分享页跳转过来
        if (getIntent().getBooleanExtra("settingActivityInto", false)) {
            rg.setVisibility(View.GONE);
        } else if (getIntent().getBooleanExtra("shareActivityInto", false)) {
            rg.setVisibility(View.GONE);
        }
        final LocalPicFragment localPicFragment = new LocalPicFragment();
        final LibPicFragment libPicFragment = new LibPicFragment();
        final MyPicFragment myPicFragment = new MyPicFragment();
        fragments.add(localPicFragment);
        fragments.add(libPicFragment);
        fragments.add(myPicFragment);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

        });
        // A limit above the three pages keeps every fragment alive, so a page's loaded state
        // survives switching tabs.
        mViewPager.setOffscreenPageLimit(5);
        ((RadioButton) rg.getChildAt(0)).setChecked(true);

    }

    @Override
    protected void setListener() {
        rg.setOnCheckedChangeListener(this::onTabChecked);
        // Swiping checks the matching radio button, which fires onTabChecked and sets the same
        // page again.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                mViewPager.setCurrentItem(arg0);
                ((RadioButton) rg.getChildAt(arg0)).setChecked(true);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Maps the checked button's id to its child index; this assumes the group holds only the tab
     * buttons, in fragment order.
     */
    void onTabChecked(RadioGroup group, int checkedId) {
        for (int pos = 0; pos < group.getChildCount(); pos++) {
            if (rg.getChildAt(pos).getId() == checkedId) {
                mViewPager.setCurrentItem(pos);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 获取图片
        if (requestCode == 1101 && resultCode == 1102) {
            // Only request code 1101 with result code 1102 carries a picUrl.
            String picUrl = data.getStringExtra("picUrl");
            returnResult(picUrl);

        }
    }


    private void returnResult(String picUrl) {
        //返回
        Intent intent = new Intent();
        intent.putExtra("picPosition", getIntent().getIntExtra("picPosition", -1));
        intent.putExtra("picUrl", picUrl);
        // The result code follows the same entry extras checked in initData, with
        // settingActivityInto winning if both are set.
        if (getIntent().getBooleanExtra("settingActivityInto", false)) {
            //从设置页跳转来的 返回结果码1202
            setResult(1202, intent);
        } else if (getIntent().getBooleanExtra("shareActivityInto", false)) {
            //从分享页跳转来的 返回结果码1302
            setResult(1302, intent);
        } else {
            setResult(1002, intent);
        }
        finish();
    }

    @OnClick({R.id.cancel_btn})
    public void onClick(View v) {
        // Rapid repeated taps are ignored.
        if (ToastUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.cancel_btn:
                this.finish();
                break;
            default:
                break;
        }

    }
}
