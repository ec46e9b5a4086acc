/*
 * Shows the logged-in user's stored push messages for their current role, read from the local
 * database through DBHelper and ordered by date descending. On open and on each REFRESH_MESSAGE
 * broadcast, it reloads the list, calls PushUtil.updateAllPushMessage for the same user and role,
 * and clears JPush notifications. The trash icon deletes every stored message for that user and
 * role, and tapping a row hands the message to PushUtil.jumpActivity. The receiver registered in
 * initView is unregistered in onDestroy, so the two calls must stay paired.
 */
package com.veldanix.imanager.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.student.SystemInfoAdapter;
import com.veldanix.imanager.base.BaseActivity;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.PushMessage;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.push.PushUtil;
import com.veldanix.imanager.util.DBHelper;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.util.ViewUtils;

import java.util.List;

public class SystemInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private User user;
	private ListView lvSysInfo;
	private TextView tvTitle, tvNoMsg;
	private ImageView ivRight;
	private SystemInfoAdapter adapter;
	private List<PushMessage> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_information);
		// The user must be loaded before initView, because setMsg runs inside it and filters by
		// this user's id and role.
		user = SharedPreferencesUtils.getInstance(this).getUser();
		initView();
		PushUtil.updateAllPushMessage(this, user.getUserId(), user.getRole());
		JPushInterface.clearAllNotifications(this);
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.title_tv);
		ivRight = (ImageView) findViewById(R.id.right_iv);
		tvTitle.setText(getResources().getString(R.string.system_information_title));
		ivRight.setVisibility(View.VISIBLE);
		ivRight.setImageResource(R.drawable.delete_selector);
		tvNoMsg = (TextView) findViewById(R.id.no_msg_tv);
		lvSysInfo = (ListView) findViewById(R.id.system_info_lv);
		findViewById(R.id.back_iv).setOnClickListener(onClickListener);
		ivRight.setOnClickListener(onClickListener);
		adapter = new SystemInfoAdapter(this);
		lvSysInfo.setAdapter(adapter);
		// setMsg needs the adapter already attached, since it pushes the query result into it. It
		// only ever hides the empty label, so the label's starting visibility comes from the
		// layout.
		setMsg();
		lvSysInfo.setOnItemClickListener(this);
		IntentFilter filter = new IntentFilter(Constant.REFRESH_MESSAGE);
		// Each REFRESH_MESSAGE broadcast from here until onDestroy re-runs setMsg.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_iv:
				finish();
				break;
			case R.id.right_iv:
				try {
					// Uses the same user id and roleId filter as setMsg, so only the rows this
					// screen shows are deleted. The list and label are then updated directly,
					// without a new query.
					DBHelper.getDBUtils(SystemInfoActivity.this).delete(PushMessage.class, WhereBuilder.b(PushMessage.USER_ID, "=", user.getUserId()).and("roleId","=",user.getRole()));
					adapter.setListData(null);
					tvNoMsg.setVisibility(View.VISIBLE);
				} catch (DbException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * 广播 监听新消息
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			setMsg();
			PushUtil.updateAllPushMessage(SystemInfoActivity.this, user.getUserId(), user.getRole());
			JPushInterface.clearAllNotifications(SystemInfoActivity.this);
		}
	};

	/**
	 * If findAll throws, data keeps its previous value, so the adapter gets the earlier list, or
	 * null on the first load.
	 */
	private void setMsg() {
		try {
			data = DBHelper
					.getDBUtils(this)
					.findAll(
							Selector.from(PushMessage.class)
									.where(PushMessage.USER_ID, "=", user.getUserId())
									.and("roleId","=",user.getRole())
									.orderBy("date", true));
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (data != null && data.size() != 0) {
			tvNoMsg.setVisibility(View.GONE);
		}
		adapter.setListData(data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores a rapid second tap, so one message is not opened twice.
		if (!ViewUtils.isFastDoubleClick()) {
			// Positions follow the query order, so position 0 is the newest message.
			PushMessage msg = adapter.getItem(position);
			PushUtil.jumpActivity(this, msg);
		}
	}
}
