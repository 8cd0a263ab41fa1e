/*
 * Pager adapter that serves pages from a fragment list supplied by the caller. Position i returns
 * the i-th fragment and the page count is the list size, so list order sets page order.
 */
package com.cytevia.personal.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cytevia.personal.base.BaseFragment;

import java.util.List;

public class MainFragmentAdapter extends FragmentPagerAdapter {
	List<BaseFragment> fragments;

	public MainFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// Valid positions run from 0 to getCount() minus 1. The list is used as given, not copied.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
