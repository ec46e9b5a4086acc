/*
 * Shows a full-width popup whose content is a SearchWithTextView. It is focusable and has a
 * transparent background, and setOnSearchListener passes the search listener to that view.
 */
package com.veldanix.imanager.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.veldanix.imanager.view.SearchWithTextView;

public class SearchPopup extends PopupWindow  {

	private SearchWithTextView searchView;

	public SearchPopup(Context context) {
		super(context);
		searchView = new SearchWithTextView(context);
		setContentView(searchView);
		// 设置宽度为充满屏宽
				setWindowLayoutMode(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
		// The popup must be focusable for its text field to get key input.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}

	/**
	 * 设置搜索按钮点击事件监听者
	 * @param listener
	 */
	public void setOnSearchListener(SearchWithTextView.OnSearchListener listener) {
		// 设置搜索按钮点击事件监听
		searchView.setOnSearchListener(listener);
	}

}
