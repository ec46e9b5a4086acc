package com.veldanix.imanager.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.veldanix.imanager.MainApplication;
import com.veldanix.imanager.dialog.LoadingDialog;

/**
 * Base of every screen: registers itself with MainApplication while it lives, tells it when it is
 * in front, and owns the loading dialog.
 */
public class BaseActivity extends FragmentActivity {

	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeActivity in onDestroy, so the application's list holds only screens
		// that are still alive.
		getApp().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume, not only on create, so returning to a screen makes it current
		// again.
		getApp().setCurrentActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getApp().removeActivity(this);
	}

	private MainApplication getApp() {
		return (MainApplication) getApplication();
	}

	public void showLoadingDialog() {
		// Created once and then reused, so repeated calls show one dialog rather than stacking new
		// ones.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.show();
	}

	public void dismissLoadingDialog() {
		// Does nothing if the dialog was never shown.
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * 退出程序
	 */
	public void exit() {
		getApp().exit();
	}

	/**
	 * 关闭除context以外的所有界面
	 */
	public void finishOtherActivity(Context context) {
		getApp().finishOtherActivity(context);
	}
}
