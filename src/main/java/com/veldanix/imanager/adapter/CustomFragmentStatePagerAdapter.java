/*
 * Base pager that creates page fragments on demand through getItem and keeps only the pages the
 * ViewPager currently holds, in mFragments keyed by position. instantiateItem and destroyItem
 * queue adds and removes on one shared transaction, which finishUpdate commits and runs at once.
 * setPrimaryItem moves the menu and user-visible flags to the page being shown. saveState and
 * restoreState carry the map across recreation under keys made of "f" plus the position.
 */
package com.veldanix.imanager.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment pager for page counts up to Integer.MAX_VALUE: only the live fragments are kept, in a
 * map by position, and a page's fragment is removed when the pager drops the page.
 */
public abstract class CustomFragmentStatePagerAdapter extends PagerAdapter {

	private final FragmentManager mFragmentManager;
	private FragmentTransaction mCurTransaction;
	private Map<Integer, Fragment> mFragments = new HashMap<Integer, Fragment>();
	private Fragment mCurrentPrimaryItem;

	public CustomFragmentStatePagerAdapter(FragmentManager fm) {
		mFragmentManager = fm;
	}

	/**
	 * 创建position处的fragment
	 */
	public abstract Fragment getItem(int position);

	/**
	 * @return position处正在显示的fragment，没有则为null
	 */
	public Fragment getFragment(int position) {
		return mFragments.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = mFragments.get(position);
		// A fragment already in the map, such as one put back by restoreState, is returned as it
		// is with no new add.
		if (fragment != null) {
			return fragment;
		}
		fragment = getItem(position);
		// New pages start hidden; setPrimaryItem turns these flags on only for the page being
		// shown.
		fragment.setMenuVisibility(false);
		fragment.setUserVisibleHint(false);
		mFragments.put(position, fragment);
		// All adds and removes of one pager update go into the same transaction until finishUpdate
		// commits it.
		if (mCurTransaction == null) {
			mCurTransaction = mFragmentManager.beginTransaction();
		}
		mCurTransaction.add(container.getId(), fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		mFragments.remove(position);
		if (mCurTransaction == null) {
			mCurTransaction = mFragmentManager.beginTransaction();
		}
		mCurTransaction.remove((Fragment) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (fragment != mCurrentPrimaryItem) {
			if (mCurrentPrimaryItem != null) {
				mCurrentPrimaryItem.setMenuVisibility(false);
				mCurrentPrimaryItem.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			mCurrentPrimaryItem = fragment;
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (mCurTransaction != null) {
			mCurTransaction.commitAllowingStateLoss();
			mCurTransaction = null;
			// Running the pending transaction right away creates the fragments' views now.
			// isViewFromObject needs those views to match views to pages.
			mFragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	/**
	 * Saves the live fragments under their positions, so that a recreated pager takes back the
	 * fragments the FragmentManager restores.
	 */
	@Override
	public Parcelable saveState() {
		Bundle state = new Bundle();
		for (Map.Entry<Integer, Fragment> entry : mFragments.entrySet()) {
			// Only fragments attached to the manager can be stored with putFragment.
			if (entry.getValue().isAdded()) {
				mFragmentManager.putFragment(state, "f" + entry.getKey(), entry.getValue());
			}
		}
		return state;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		if (state == null) {
			return;
		}
		Bundle bundle = (Bundle) state;
		bundle.setClassLoader(loader);
		mFragments.clear();
		for (String key : bundle.keySet()) {
			Fragment fragment = mFragmentManager.getFragment(bundle, key);
			if (fragment != null) {
				fragment.setMenuVisibility(false);
				// The key's leading "f" is dropped to get the position back, so "f12" becomes page
				// 12.
				mFragments.put(Integer.parseInt(key.substring(1)), fragment);
			}
		}
	}
}
