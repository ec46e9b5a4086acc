/*
 * authorize makes this screen the platform's listener, drops any stored account and asks for the
 * user's profile; the platform then answers through the listener methods.
 */
package com.veldanix.imanager.base;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.veldanix.imanager.util.ToastUtils;

/**
 * 第三方授权，SettingActivity(绑定)和LoginActivity(第三方登录)共用；授权成功由子类的onComplete处理。
 * The SDK may call back off the UI thread, so toasts and tasks are posted to it.
 */
public abstract class BaseThirdLoginActivity extends BaseActivity implements PlatformActionListener {

	// 登陆验证
	protected void authorize(Platform plat) {
		plat.setPlatformActionListener(this);
		if (plat.isValid()) {
			// Removing a still-valid account makes the platform ask for authorization again
			// instead of reusing the stored one.
			plat.removeAccount();
		}
		plat.SSOSetting(false);
		plat.showUser(null);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ToastUtils.show(BaseThirdLoginActivity.this, "取消授权");
			}
		});
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ToastUtils.show(BaseThirdLoginActivity.this, "授权失败");
			}
		});
	}
}
