/*
 * Page adapter whose pages are the fragments of a list passed to setData. The page count is the
 * list size, and page i is element i of the list.
 */
package com.veldanix.imanager.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over a fixed list of fragments given with setData.
 */
public class BaseFragmentPageAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments = new ArrayList<Fragment>();

	public BaseFragmentPageAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setData(List<Fragment> fragments) {
		// The list itself is kept, not copied, so later changes the caller makes to it change the
		// pages.
		this.fragments = fragments;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
