/*
 * Logs in with a user name and password; on success it passes the result to LoginUtils and stores
 * the credentials, and on failure it returns to the login screen.
 */
package com.veldanix.imanager.task;

import android.content.Context;

import com.veldanix.imanager.base.BaseAsyncTask;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.util.LoginUtils;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

/**
 * 登录异步任务
 *
 */
public class LoginTask extends BaseAsyncTask<String, Object> {

	private String username, pwd;

	public LoginTask(Context context) {
		super(context);
	}

	@Override
	protected ResultMessage onConnect(String... params) {
		// Kept in fields so onSuccess can save them; params must hold at least two entries.
		username = params[0];
		pwd = params[1];
		return WebServiceClient.login(username, pwd);
	}

	@Override
	protected void onSuccess(ResultMessage result) {
		LoginUtils.parLoginData(context, result);
		SharedPreferencesUtils.getInstance(context).saveUserNameAndPwd(username, pwd);
	}
	
	@Override
	protected void onFail(ResultMessage msg) {
		super.onFail(msg);
		LoginUtils.gotoLoginActivity(context);
	}
}
