/*
 * Login screen with three paths that all end in LoginUtils. The name and password form runs
 * LoginTask. The QQ, Weibo and WeChat buttons authorize through ShareSDK and then run ThirdLogin.
 * A saved session logs in automatically on start. Between the authorize call and onComplete, the
 * platform is held in the static pla and the login type in thirdLoginType, so ThirdLogin and
 * ThirdBindActivity can read them. A third-party account the server reports as unbound is sent to
 * ThirdBindActivity to bind it.
 */
package com.veldanix.imanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.veldanix.imanager.R;
import com.veldanix.imanager.base.BaseAsyncTask;
import com.veldanix.imanager.base.BaseThirdLoginActivity;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.constants.ImanagerEnum;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.task.LoginTask;
import com.veldanix.imanager.util.LoginUtils;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.util.ToastUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.HashMap;

/**
 * 登录：用户名密码登录、第三方登录和忘记密码；上次登录过且未注销的用户自动登录
 */
public class LoginActivity extends BaseThirdLoginActivity implements View.OnClickListener {

	/** 最近一次授权的第三方平台，ThirdBindActivity绑定时读取 **/
	public static Platform pla;

	private EditText etUserName, etPwd;
	private ImanagerEnum.ThirdLoginType thirdLoginType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		etUserName = (EditText) findViewById(R.id.username_et);
		etPwd = (EditText) findViewById(R.id.password_et);
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.forget_pwd_tv).setOnClickListener(this);
		findViewById(R.id.qq_tv).setOnClickListener(this);
		findViewById(R.id.weibo_tv).setOnClickListener(this);
		findViewById(R.id.wechart_tv).setOnClickListener(this);

		SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance(this);
		// The last user name is filled in even when auto-login is off, so the user only has to
		// type the password.
		etUserName.setText(sp.getUserName());
		// 自动登录：第三方账号优先，其次保存的用户名密码
		if (sp.isAutoLogin()) {
			// A saved third-party id wins over a saved password. The id is written only after a
			// successful third-party login, in ThirdLogin.onSuccess.
			if (!TextUtils.isEmpty(sp.getThirdUserId())) {
				LoginUtils.thirdLogin(this, sp.getThirdUserId());
			} else if (!TextUtils.isEmpty(sp.getUserName()) && !TextUtils.isEmpty(sp.getPwd())) {
				new LoginTask(this).execute(sp.getUserName(), sp.getPwd());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			String userName = etUserName.getText().toString();
			String pwd = etPwd.getText().toString();
			if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pwd)) {
				ToastUtils.show(this, "用户名和密码不能为空");
				return;
			}
			new LoginTask(this).execute(userName, pwd);
			break;
		case R.id.forget_pwd_tv:
			Intent intent = new Intent(this, ThirdBindActivity.class);
			intent.putExtra(Constant.TYPE_KEY, ImanagerEnum.AuthCodeType.FORGET_PASSWORD.toString());
			startActivity(intent);
			break;
		case R.id.qq_tv:
			// The type is stored before authorize because onComplete receives only the platform,
			// and ThirdLogin later needs the type for the bind screen.
			thirdLoginType = ImanagerEnum.ThirdLoginType.QQ;
			authorize(ShareSDK.getPlatform(QQ.NAME));
			break;
		case R.id.weibo_tv:
			thirdLoginType = ImanagerEnum.ThirdLoginType.WEIBO;
			authorize(ShareSDK.getPlatform(SinaWeibo.NAME));
			break;
		case R.id.wechart_tv:
			thirdLoginType = ImanagerEnum.ThirdLoginType.WECHART;
			authorize(ShareSDK.getPlatform(Wechat.NAME));
			break;
		}
	}

	@Override
	public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
		pla = platform;
		// The task is started through runOnUiThread so that it is executed from the UI thread,
		// whatever thread delivers this callback.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				new ThirdLogin().execute();
			}
		});
	}

	/** 第三方账号登录，未绑定(1001)时去绑定 */
	class ThirdLogin extends BaseAsyncTask<Object, Object> {

		public ThirdLogin() {
			super(LoginActivity.this);
			// UNBINDER is passed along with SUCCESS so that an unbound account also reaches
			// onSuccess, which then tells the two codes apart.
			setCodes(Constant.SUCCESS, Constant.UNBINDER);
		}

		@Override
		protected ResultMessage onConnect(Object... params) {
			return WebServiceClient.thirdLogin(pla.getDb().getUserId());
		}

		@Override
		protected void onSuccess(ResultMessage result) {
			if (Constant.UNBINDER.equals(result.getCode())) {
				Intent intent = new Intent(LoginActivity.this, ThirdBindActivity.class);
				intent.putExtra(Constant.THIRD_TYPE, thirdLoginType.toString());
				intent.putExtra(Constant.TYPE_KEY, ImanagerEnum.AuthCodeType.BIND_USER.toString());
				startActivity(intent);
			} else {
				LoginUtils.parLoginData(LoginActivity.this, result);
				// Saving the platform's user id makes the next start take the third-party branch
				// of auto-login in onCreate.
				SharedPreferencesUtils.getInstance(LoginActivity.this).saveThirdUserId(pla.getDb().getUserId());
			}
		}
	}
}
