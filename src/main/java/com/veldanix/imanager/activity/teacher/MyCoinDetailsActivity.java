/*
 * Shows a teacher's M-coin balance and transaction list, and refreshes them when a coin-change
 * broadcast arrives. onCreate resolves teacherId, builds the list, starts GetCoinDetails and
 * registers MbBroadcastReceiver; onDestroy unregisters it. GetCoinDetails fetches 100 rows per
 * page, replaces or appends them, and sets the balance text. The receiver acts only for a nonzero
 * notificationId while teacher is set. It then clears the notification, shows the cached coin
 * total, reloads the list, updates the stored push message, and clears the notification again
 * after one second.
 */
package com.veldanix.imanager.activity.teacher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.student.MyCoinsRuleActivity;
import com.veldanix.imanager.adapter.teacher.MyCoinAdapter;
import com.veldanix.imanager.base.BaseActivity;
import com.veldanix.imanager.base.BaseAsyncTask;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.teacher.Teacher;
import com.veldanix.imanager.model.teacher.TeacherCoinDetails;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshListView;
import com.veldanix.imanager.push.PushUtil;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

/**
 * 教师M币明细
 */
public class MyCoinDetailsActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView mListView;
	private MyCoinAdapter adapter;
	private TextView tvTitle, tvCoin;
	private ImageView ivRight;
	private MbBroadcastReceiver receiver;
	private String teacherId;
	private Teacher teacher;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_coin);
		User user = SharedPreferencesUtils.getInstance(this).getUser();
		teacherId = getIntent().getStringExtra("teacherId");
		// A teacher user's own id overrides the intent value. This is also the only place teacher
		// is set, and the receiver checks it.
		if (user.getRole() == Constant.TEACHER) {
			teacher = (Teacher) user;
			teacherId = teacher.getUserId();
		}
		initView();
		registerReceiver();
	}

	@Override
	protected void onDestroy() {
		// Nulling the field after unregistering means the receiver is unregistered at most once.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.title_tv);
		ivRight = (ImageView) findViewById(R.id.right_iv);
		mListView = (PullToRefreshListView) findViewById(R.id.reward_listview);
		tvCoin = (TextView) findViewById(R.id.left_coin_tv);
		ivRight.setVisibility(View.VISIBLE);
		findViewById(R.id.back_iv).setOnClickListener(this);
		ivRight.setOnClickListener(this);
		tvTitle.setText("我的M币");
		adapter = new MyCoinAdapter(this);
		mListView.setAdapter(adapter);
		// Combined with the single OnRefreshListener, this makes onRefresh the pull-up load.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mListView.setOnRefreshListener(this);
		mListView.getRefreshableView().setBackgroundColor(Color.TRANSPARENT);
		mListView.getRefreshableView().setOverScrollMode(
				View.OVER_SCROLL_NEVER);
		new GetCoinDetails(this).execute();
	}

	/**
	 * 注册M币变动广播
	 */
	public void registerReceiver() {
		IntentFilter mFilter = new IntentFilter();
		// Only the Constant.COIN_CHANGE action reaches the receiver.
		mFilter.addAction(Constant.COIN_CHANGE);
		receiver = new MbBroadcastReceiver();
		registerReceiver(receiver, mFilter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.right_iv:
			Intent intent = new Intent(this, MyCoinsRuleActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取M币明细
	 */
	class GetCoinDetails extends BaseAsyncTask<Object, Object> {

		public GetCoinDetails(Context context) {
			super(context);
		}
		
		public GetCoinDetails (){
		}

		@Override
		protected ResultMessage onConnect(Object... params) {
			// The page size is fixed at 100 here instead of using a shared page size.
			return WebServiceClient.getTeacherCoinDetails(teacherId, pageIndex,
					100);
		}

		@Override
		protected void onSuccess(ResultMessage result) {
			mListView.onRefreshComplete();
			TeacherCoinDetails data = JsonParse.parseObject(result,
					TeacherCoinDetails.class);
			// PULL_UP appends the page's rows; the first load and broadcast-triggered reloads
			// replace them.
			if (type == BaseAsyncTask.Type.PULL_UP) {
				adapter.addData(data.getTeaMBList());
			} else {
				adapter.setListData(data.getTeaMBList());
			}
			// A null or empty left count shows as "0"; otherwise the server string is shown as is.
			tvCoin.setText(TextUtils.isEmpty(data.getLeftMbCount()) ? "0"
					: data.getLeftMbCount());
		}
		
		@Override
		protected void onFail(ResultMessage msg){
			super.onFail(msg);
			mListView.onRefreshComplete();
		}

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Each pull-up builds a new task typed PULL_UP so its rows are appended.
		new GetCoinDetails().setContext(this)
		.setType(BaseAsyncTask.Type.PULL_UP).execute();
	}

	/**
	 * M币变动广播监听
	 */
	class MbBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The default of 0 makes broadcasts without a notificationId do nothing.
			final int notificationId = intent.getIntExtra("notificationId", 0);
			if (notificationId != 0) {
				if (teacher != null) {
					JPushInterface.clearNotificationById(MyCoinDetailsActivity.this, notificationId);
					// Rereads the cached user to show the updated total with the mcoin prefix. The
					// reload below replaces that text with the left count once it succeeds.
					teacher = (Teacher) SharedPreferencesUtils.getInstance(
							MyCoinDetailsActivity.this).getUser();
					tvCoin.setText(getString(R.string.mcoin)
							+ teacher.getTotalCoin());
					// 刷新列表数据
					new GetCoinDetails(MyCoinDetailsActivity.this).execute();
					// 更新推送消息数据
					PushUtil.updatePushMessage(context, notificationId);
					// Posts a second clear of the same notification id 1000 ms later on the
					// activity's handler.
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							JPushInterface.clearNotificationById(MyCoinDetailsActivity.this, notificationId);
						}
					}, 1000);
				}
			}
		}
	}

}
