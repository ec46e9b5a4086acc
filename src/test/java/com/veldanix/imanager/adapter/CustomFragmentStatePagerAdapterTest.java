/*
 * Checks under Robolectric that CustomFragmentStatePagerAdapter tracks the fragments a ViewPager
 * holds. The pager has Integer.MAX_VALUE pages and starts in the middle. getFragment must return
 * the created page and its neighbour but nothing for a page far away, and after a jump the pages
 * left behind must be gone.
 */
package com.veldanix.imanager.adapter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomFragmentStatePagerAdapterTest {

	public static class Page extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
			return new TextView(inflater.getContext());
		}
	}

	@Test
	public void keepsTheLiveFragmentsOfAnEndlessPager() {
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		ViewPager pager = new ViewPager(activity);
		// Pages are added to their container by its id, so the pager gets one before the adapter
		// is set.
		pager.setId(1);
		activity.setContentView(pager);
		CustomFragmentStatePagerAdapter adapter = new CustomFragmentStatePagerAdapter(
				activity.getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Reusing a live fragment lets the test check that getItem(middle) is the very
				// object getFragment returns.
				Fragment f = getFragment(position);
				return f != null ? f : new Page();
			}

			@Override
			public int getCount() {
				return Integer.MAX_VALUE;
			}
		};
		pager.setAdapter(adapter);
		int middle = Integer.MAX_VALUE / 2;
		pager.setCurrentItem(middle);
		// Runs pending main-looper work so that the pages exist before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		Fragment current = adapter.getFragment(middle);
		assertNotNull(current);
		assertSame(current, adapter.getItem(middle));
		assertNotNull(current.getView());
		// ViewPager's default offscreen limit keeps one page on each side, so middle+1 exists and
		// middle+5 does not.
		assertNotNull(adapter.getFragment(middle + 1));
		assertNull(adapter.getFragment(middle + 5));

		// Moving on drops the pages left behind.
		pager.setCurrentItem(middle + 3, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(adapter.getFragment(middle));
		assertNotNull(adapter.getFragment(middle + 3));
	}
}
