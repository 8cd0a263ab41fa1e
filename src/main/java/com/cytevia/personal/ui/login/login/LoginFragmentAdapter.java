/*
 * Supplies the two login pages for the pager in LoginFragment, creating page fragments when asked
 * and reading tab titles from the login_array string resource.
 */
package com.cytevia.personal.ui.login.login;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseFragment;

/**
 * 登录页面的Fragment适配器
 */
public class LoginFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Fragment页数
     */
    private static final int PAGE_COUNT = 2;

    /**
     * 标题文字数组
     */
    private String[] titles;

    /**
     * 构造函数
     * @param fm 管理器
     * @param context 上下文
     */
    public LoginFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        // 访问app res文件下string的arrays
        this.titles = context.getResources().getStringArray(R.array.login_array);
    }
    
    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 falls back to QuickLoginFragment, though getCount limits
        // the pager to positions 0 and 1.
        BaseFragment fragment;

        switch (position) {
            case 0:
                fragment = QuickLoginFragment.newInstance();
                break;
            case 1:
                fragment = CommLoginFragment.newInstance();
                break;
            default:
                fragment = QuickLoginFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed directly, so login_array needs at least PAGE_COUNT entries or this
        // throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }
    
}
