/*
 * Sizes a ListView to the full height of all its rows so it can sit inside a ScrollView without
 * scrolling itself.
 */
package com.veldanix.imanager.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {

	/**
	 * 按子项高度设置ListView的高度(ListView放在ScrollView中时使用)
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED for both sides, so each row takes its natural size.
			item.measure(0, 0);
			// Dividers sit only between rows: three rows of 50px with a 2px divider give 150 + 2 ×
			// 2 = 154.
			totalHeight += item.getMeasuredHeight() + (i > 0 ? listView.getDividerHeight() : 0);
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}
}
