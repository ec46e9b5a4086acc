package com.veldanix.imanager.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager with one page per tab title; subclasses give the fragment of each page.
 */
public abstract class BaseTabAdapter extends FragmentPagerAdapter {

	private String[] titles = new String[0];

	public BaseTabAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setTitles(String[] titles) {
		// Does not notify, so set titles before the pager uses the adapter, or notify afterwards.
		// The page count follows titles.length.
		this.titles = titles;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getCount() {
		return titles.length;
	}
}
