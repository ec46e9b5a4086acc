/*
 * Screen that changes the signed-in user's password. A click on the commit button checks the
 * fields on the UI thread and only then starts ChangePwd. ChangePwd sends the stored user id, the
 * old password and the new password to WebServiceClient.changePassword. On success it replaces the
 * saved password, shows a toast and closes the screen.
 */
package com.veldanix.imanager.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.base.BaseActivity;
import com.veldanix.imanager.base.BaseAsyncTask;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.util.ToastUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

/**
 * 修改密码：原密码、新密码和确认密码
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {

	private EditText etOldPwd, etNewPwd, etConfirmPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pwd);
		((TextView) findViewById(R.id.title_tv)).setText("修改密码");
		etOldPwd = (EditText) findViewById(R.id.old_pwd_et);
		etNewPwd = (EditText) findViewById(R.id.new_pwd_et);
		etConfirmPwd = (EditText) findViewById(R.id.confirm_pwd_et);
		findViewById(R.id.back_iv).setOnClickListener(this);
		findViewById(R.id.commit_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.commit_btn:
			String oldPwd = etOldPwd.getText().toString();
			String newPwd = etNewPwd.getText().toString();
			// Both the old and the new password must be non-empty. If the new password is given
			// but the confirm field is empty, the mismatch check below rejects it instead.
			if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
				ToastUtils.show(this, "密码不能为空");
				return;
			}
			if (!newPwd.equals(etConfirmPwd.getText().toString())) {
				ToastUtils.show(this, "两次输入的密码不一致");
				return;
			}
			new ChangePwd(this).execute(oldPwd, newPwd);
			break;
		}
	}

	class ChangePwd extends BaseAsyncTask<String, Object> {

		private String newPwd;

		public ChangePwd(Context context) {
			super(context);
		}

		@Override
		protected ResultMessage onConnect(String... params) {
			// The new password is kept in a field because onSuccess gets only the server result,
			// not the parameters. params[0] is the old password and params[1] the new one, in the
			// order of the execute call.
			newPwd = params[1];
			String userId = SharedPreferencesUtils.getInstance(context).getUser().getUserId();
			return WebServiceClient.changePassword(userId, params[0], newPwd);
		}

		@Override
		protected void onSuccess(ResultMessage result) {
			// 自动登录用新密码
			SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance(context);
			// The stored user name stays and only the password is replaced. LoginActivity's
			// auto-login runs LoginTask with the saved name and password, so it keeps working
			// after the change.
			sp.saveUserNameAndPwd(sp.getUserName(), newPwd);
			ToastUtils.show(context, "密码修改成功");
			finish();
		}
	}
}
