/*
 * Shows popups with the current activity's system navigation bar hidden. The bar is shown again
 * when the popup is dismissed. Each show override sets the hide flag on that activity's decor view
 * and then calls the matching superclass method, and dismiss clears the flag before it closes.
 */
package com.veldanix.imanager.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.veldanix.imanager.MainApplication;

/**
 * 基础弹窗类,参照{@link android.widget.PopupWindow}
 * 显示时隐藏系统导航栏,隐藏时恢复
 * @see android.widget.PopupWindow
 */
public class BasePopupWindow extends PopupWindow {
	
	public BasePopupWindow(Context context) {
		super(context);
	}
	/**
	 * 下拉显示
	 */
	@Override
	public void showAsDropDown(View anchor) {
		setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		super.showAsDropDown(anchor);
	}
	
	/**
	 * 下拉显示
	 */
	@SuppressLint("NewApi")
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
		setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		super.showAsDropDown(anchor, xoff, yoff, gravity);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		super.showAsDropDown(anchor, xoff, yoff);	
	}

	/**
	 * 在指定位置显示
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		super.showAtLocation(parent, gravity, x,y);
	}

	/**
	 * 隐藏
	 */
	@Override
	public void dismiss() {
		// The flag is cleared before super.dismiss(), so the navigation bar comes back as the
		// popup closes.
		setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		super.dismiss();
	}

	/**
	 * Finds the activity through the content view's application context, so the content view must
	 * be set before any show or dismiss call. The application must be a MainApplication with a
	 * current activity. Both the show overrides and dismiss go through here.
	 */
	public void setSystemUiVisibility(int visibility) {
		MainApplication application = (MainApplication) getContentView()
				.getContext().getApplicationContext();
		Activity activity = application.getCurrentActivity();
		activity.getWindow().getDecorView().setSystemUiVisibility(visibility);
	}
}
