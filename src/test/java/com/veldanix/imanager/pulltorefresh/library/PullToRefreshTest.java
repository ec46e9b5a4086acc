/*
 * Tests the pull-to-refresh list on its own, outside the app screens. newList gives a list whose
 * two-way listener records each refresh as down or up in calls, and the tests read that record
 * back as a string. pulls clears the record, sets a mode and runs one full down-and-up cycle. The
 * cases cover which mode allows which pull, a refresh in progress blocking another pull, a touch
 * drag refreshing only on release, and the list's row ahead of the adapter items.
 */
package com.veldanix.imanager.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

	/**
	 * Filled by the listener from newList and read by the assertions; JUnit makes a new instance
	 * for each test method, so each test starts with it empty.
	 */
	private final List<String> calls = new ArrayList<String>();

	private PullToRefreshListView newList() {
		PullToRefreshListView list = new PullToRefreshListView(RuntimeEnvironment.getApplication());
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("down");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("up");
			}
		});
		return list;
	}

	/** Pulls down, completes, pulls up, completes; returns the listener calls. */
	private String pulls(PullToRefreshListView list, PullToRefreshBase.Mode mode) {
		calls.clear();
		list.setMode(mode);
		list.pullDown();
		// Each pull is completed before the next one, because a list that is still refreshing
		// refuses a new pull.
		list.onRefreshComplete();
		list.pullUp();
		list.onRefreshComplete();
		return calls.toString();
	}

	@Test
	public void modeDecidesWhichPullRefreshes() {
		PullToRefreshListView list = newList();
		assertEquals("[down, up]", pulls(list, PullToRefreshBase.Mode.BOTH));
		assertEquals("[down]", pulls(list, PullToRefreshBase.Mode.PULL_FROM_START));
		assertEquals("[up]", pulls(list, PullToRefreshBase.Mode.PULL_FROM_END));
		assertEquals("[]", pulls(list, PullToRefreshBase.Mode.DISABLED));

		// A single-kind listener hears both directions.
		final int[] refreshes = { 0 };
		// This replaces the two-way listener, so both directions call the one onRefresh method,
		// and a single BOTH cycle counts 2.
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshes[0]++;
			}
		});
		pulls(list, PullToRefreshBase.Mode.BOTH);
		assertEquals(2, refreshes[0]);
	}

	@Test
	public void noNewPullUntilRefreshCompletes() {
		PullToRefreshListView list = newList();
		list.setMode(PullToRefreshBase.Mode.BOTH);
		assertTrue(list.pullDown());
		assertTrue(list.isRefreshing());
		assertFalse(list.pullUp());
		list.onRefreshComplete();
		assertTrue(list.pullUp());
		assertEquals("[down, up]", calls.toString());
	}

	@Test
	public void dragDownAtTopPullsDown() {
		PullToRefreshListView list = newList();
		list.setMode(PullToRefreshBase.Mode.BOTH);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		// A 20-pixel move fires nothing yet; only the release 500 pixels down, with the empty list
		// at its top, starts the pull-down refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 20, 0));
		assertEquals("[]", calls.toString());
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 500, 0));
		assertEquals("[down]", calls.toString());
	}

	@Test
	public void itemPositionsStartAtOne() {
		PullToRefreshListView list = newList();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, new String[] { "a", "b" });
		list.setAdapter(adapter);
		// Position 0 holds the list's own extra row, so the adapter's first item sits at 1, and
		// the count of 3 is two items plus that row.
		assertSame("a", list.getRefreshableView().getItemAtPosition(1));
		assertEquals(3, list.getRefreshableView().getCount());
	}
}
