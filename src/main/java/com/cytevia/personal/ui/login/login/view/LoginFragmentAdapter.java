/*
 * Supplies the login pager's two pages, quick login at position 0 and account login at position 1,
 * with tab titles read from the login_array resource.
 */
package com.cytevia.personal.ui.login.login.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseFragment;

public class LoginFragmentAdapter extends FragmentPagerAdapter {

    private String titles[];

    public LoginFragmentAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        // Titles are indexed by position, so login_array needs at least two entries or
        // getPageTitle throws.
        titles = context.getResources().getStringArray(R.array.login_array);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {

        // Positions outside 0 and 1 fall back to quick login, though getCount keeps the pager
        // within those two.
        BaseFragment fragment = null;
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
}
