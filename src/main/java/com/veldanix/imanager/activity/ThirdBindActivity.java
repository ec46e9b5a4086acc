/*
 * Runs a phone-based flow after a third-party login, reusing one EditText for each step: phone
 * number, then verification code, then a new password when resetting. The state field drives both
 * commitData's dispatch and setViewWithState's relabelling, and it only advances in a task's
 * onSuccess. The "type" extra (authType) decides after the phone step whether the code binds the
 * third-party account and logs in, or is verified and leads to a password reset. Each step is a
 * subclass of SendPhoneNum and inherits its onFail, which shows the server message in tvHint.
 */
package com.veldanix.imanager.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.veldanix.imanager.R;
import com.veldanix.imanager.base.BaseActivity;
import com.veldanix.imanager.base.BaseAsyncTask;
import com.veldanix.imanager.constants.ImanagerEnum;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.util.LoginUtils;
import com.veldanix.imanager.util.ToastUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

/**
 * 第三方登陆绑定用户
 * 
 */
public class ThirdBindActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Starts at the phone step. Because only onSuccess moves it forward, a failed request leaves
	 * the user on the same step to retry.
	 */
	private AuthState state = AuthState.SEND_PHONE_NUM;
	private EditText edit, etPwd;
	/**
	 * mobile and code are stored by commitData and read by later tasks, so they must be set before
	 * execute is called.
	 */
	private String authType, code, mobile, password;
	private TextView tvTitle, tvHint;
	private Button btnCommit;
	private String thirdType;
	private Platform pla;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thread_bind);
		thirdType = getIntent().getStringExtra("thirdType");
		authType = getIntent().getStringExtra("type");
		initView();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.title_tv);
		tvHint = (TextView) findViewById(R.id.hint_tv);
		edit = (EditText) findViewById(R.id.phone_et);
		btnCommit = (Button) findViewById(R.id.commit_btn);
		etPwd = (EditText) findViewById(R.id.password_et);
		// The hint stays hidden until some request fails.
		tvHint.setVisibility(View.INVISIBLE);
		tvTitle.setText("账户绑定");
		findViewById(R.id.back_iv).setOnClickListener(this);
		btnCommit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit_btn:
			commitData();
			break;
		case R.id.back_iv:
			finish();
			break;
		}
	}

	private void commitData() {
		// In every state the main input comes from edit, and an empty value is rejected before any
		// request is made.
		String text = edit.getText().toString();
		if (TextUtils.isEmpty(text)) {
			ToastUtils.show(this, "输入不能为空");
			return;
		}
		switch (state) {
		case SEND_PHONE_NUM:
			// The phone number is kept because later steps send it after the field has been
			// cleared.
			this.mobile = text;
			new SendPhoneNum(this).execute(text);
			break;
		case AUTH_CODE:
			this.code = text;
			new AuthCode(this).execute();
			break;
		case BIND_USER:
			this.code = text;
			new BindUser(this).execute();
			break;
		case RESET_PWD:
			// In the reset step, edit holds the new password and etPwd the confirmation. For
			// example, "abc1" against "abc2" shows the mismatch toast and sends nothing.
			password = etPwd.getText().toString();
			if (TextUtils.isEmpty(password)) {
				ToastUtils.show(this, "密码不能为空");
				return;
			}
			if (!text.equals(password)) {
				ToastUtils.show(this, "两次输入的密码不一致");
				return;
			}
			new ResetPassword(this).execute();
		}
	}

	/** 根据状态改变view */
	private void setViewWithState() {
		// SEND_PHONE_NUM has no case here, so the initial layout stays as it is.
		switch (state) {
		case AUTH_CODE:
		case BIND_USER:
			edit.setHint("请输入验证码");
			btnCommit.setText("立即验证");
			// Clearing the field stops the phone number from being submitted again as the code.
			edit.setText("");
			break;
		case RESET_PWD:
			etPwd.setVisibility(View.VISIBLE);
			edit.setHint("请输入新密码");
			btnCommit.setText("完成");
			edit.setText("");
			// A text field of the password variation, so the new password is masked.
			edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			break;
		}
	}

	// ------------------------------------异步任务
	/** 发送手机号给服务器 */
	class SendPhoneNum extends BaseAsyncTask<String, Object> {

		public SendPhoneNum(Context context) {
			super(context);
		}

		@Override
		protected ResultMessage onConnect(String... params) {
			// params[0] is the phone number passed in by commitData.
			return WebServiceClient.sendPhoneNum(params[0], authType);
		}

		@Override
		protected void onSuccess(ResultMessage result) {
			// When authType equals the BIND_USER code type, the code step binds the account; any
			// other type goes to code verification and then the reset.
			if (ImanagerEnum.AuthCodeType.BIND_USER.equals(authType)) {
				state = AuthState.BIND_USER;
			}else{
				state = AuthState.AUTH_CODE;
			}
			setViewWithState();
		}

		@Override
		protected void onFail(ResultMessage msg) {
			// The three subclasses inherit this failure handling too.
			tvHint.setVisibility(View.VISIBLE);
			tvHint.setText(msg.getMessage());
		}
	}

	/** 验证验证码 */
	class AuthCode extends SendPhoneNum {

		public AuthCode(Context context) {
			super(context);
		}

		@Override
		protected ResultMessage onConnect(String... params) {
			// Ignores params and sends the stored mobile and code fields instead.
			return WebServiceClient.authCode(mobile, authType, code);
		}

		@Override
		protected void onSuccess(ResultMessage result) {
			// This is the only path into RESET_PWD, so a reset always follows a successful code
			// check.
			state = AuthState.RESET_PWD;
			setViewWithState();
		}

	}

	/** 绑定用户 */
	class BindUser extends SendPhoneNum {

		public BindUser(Context context) {
			super(context);
		}

		@Override
		protected ResultMessage onConnect(String... params) {
			// Relies on LoginActivity.pla having been set by the third-party login before this
			// screen. Its database supplies the icon, name and third-party user id sent with the
			// phone and code.
			pla = LoginActivity.pla;
			return WebServiceClient.sendAuthCode(mobile, code, pla.getDb().getUserIcon(), pla.getDb().getUserName(), thirdType, pla.getDb().getUserId());
		}

		@Override
		protected void onSuccess(ResultMessage result) {
			// 绑定后用第三方账号登录：保存第三方id(自动登录)和全部角色(角色切换)，登录后关闭本界面
			LoginUtils.thirdLogin(ThirdBindActivity.this, pla.getDb().getUserId());
		}

	}

	/** 重置密码 */
	class ResetPassword extends SendPhoneNum {

		public ResetPassword(Context context) {
			super(context);
		}

		@Override
		protected ResultMessage onConnect(String... params) {
			// Sends the mobile and code from the earlier steps together with the confirmed
			// password.
			return WebServiceClient.resetPassword(mobile, authType, code, password);
		}

		@Override
		protected void onSuccess(ResultMessage result) {
			ToastUtils.show(ThirdBindActivity.this, "密码重置成功");
			finish();
		}

	}

	enum AuthState {
		SEND_PHONE_NUM, AUTH_CODE, BIND_USER, RESET_PWD
	}
}
