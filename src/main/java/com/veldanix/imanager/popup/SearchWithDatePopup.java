/*
 * Shows a full-width, focusable popup holding a SearchWithDateView, for searching by date. Search
 * callbacks are handed to that view through setOnSearchListener.
 */
package com.veldanix.imanager.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.veldanix.imanager.view.SearchWithDateView;

/**
 * 可根据日期进行搜索的Popup
 */
public class SearchWithDatePopup extends PopupWindow  {

	private SearchWithDateView searchView;

	public SearchWithDatePopup(Context context) {
		super(context);
		searchView = new SearchWithDateView(context);
		setContentView(searchView);
		// 设置宽度为充满屏宽
		setWindowLayoutMode(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}

	/**
	 * The listener is attached to the inner view. The popup does not close on search.
	 */
	public void setOnSearchListener(SearchWithDateView.OnSearchListener listener) {
		searchView.setOnSearchListener(listener);
	}

}
