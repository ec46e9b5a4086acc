/*
 * Shows one feedback conversation as a chat list and lets the user reply. onCreate works out whose
 * conversation it is from the intent or the logged-in user. It then loads data by one of three
 * chains: a pushed entry fetched by GetPushFeedbackDetails, a GetSAInfo lookup for parents and
 * students, or a direct list request for SA and CC. Each chain fills toId, userName and phone
 * before the list is loaded, and lastId then serves as the paging cursor. A broadcast receiver
 * appends pushed messages while the screen is open. Sent messages appear at once and are removed
 * again if sending fails.
 */
package com.veldanix.imanager.activity.sa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.sa.FeedbackDetailsAdapter;
import com.veldanix.imanager.base.BaseAsyncActivity;
import com.veldanix.imanager.base.BaseAsyncTask;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.constants.ImanagerEnum;
import com.veldanix.imanager.model.PushMessage;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.parent.Parent;
import com.veldanix.imanager.model.sa.FeedbackObject;
import com.veldanix.imanager.model.sa.FeedbackType;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshListView;
import com.veldanix.imanager.push.PushUtil;
import com.veldanix.imanager.util.DBHelper;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.LoginUtils;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.util.ToastUtils;
import com.veldanix.imanager.webservice.RequestUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Acts as the click listener for back, dial and send, and as the pull-to-refresh listener that
 * loads older entries.
 */
public class FeedbackDetailsActivity extends BaseAsyncActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener<ListView>{

	private FeedbackDetailsAdapter adapter;

	/**
	 * Registered at the end of onCreate and unregistered in onDestroy, so it lives exactly as long
	 * as the activity.
	 */
	private FeedbackBroadcastReceiver receiver;
	
	/**
	 * Set just before a push-triggered GetPushFeedbackDetails is built, which copies it. The task
	 * clears it again after appending its entry.
	 */
	private boolean isNotification;
	
	private String phone;

	/**
	 * Id of a single feedback entry. It comes from the intent for type PUSH, or from the stored
	 * push message in the receiver.
	 */
	private String feedId;
	
	/**
	 * Id of the item at index 0 of the adapter after each non-empty load, sent as the cursor when
	 * older entries are requested. It stays null until the first load that returns data.
	 */
	private String lastId;
	
	/**
	 * Id of the other side of the conversation. It comes from the intent (SA, CC), from GetSAInfo
	 * (parent, student) or from GetPushFeedbackDetails, and sending and SA loading read it.
	 */
	private String toId;
	
	/**
	 * Together with targetRole, this decides which requests are made. Both fall back to the
	 * logged-in user when the intent omits them, with -1 marking a missing role.
	 */
	private String targetUserId;
	
	private int targetRole;
	
	private String userName;
	
	private PullToRefreshListView mListview;
	//标题
	private TextView tvTitle;
	//电话图标
	private ImageView ivRight;
	
	private Button btnSend;
	
	private EditText etContent;
	
	private View bottomView;
	
	private User user;
	
	/**
	 * Launch mode taken from the intent. Only Constant.PUSH switches to the single-entry loading
	 * path.
	 */
	private int type;

	/**
	 * Created on the main thread, so the delayed task in removeNotification runs there.
	 */
	private Handler handler = new Handler();
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sa_feedback_details);
		// The user must be loaded first, because initView reads its role.
		user = SharedPreferencesUtils.getInstance(this).getUser();
		targetUserId = getIntent().getStringExtra("userId");
		targetRole = getIntent().getIntExtra("roles", -1);
		// For a parent without a userId extra, the target is the user held by the Parent object
		// rather than the parent's own id.
		if (TextUtils.isEmpty(targetUserId)) {
			if (user.getRole() == Constant.PARENT) {
				targetUserId =((Parent) user).getUser().getUserId();
			}else {
				targetUserId =  user.getUserId(); 
			}
		}
		if (targetRole == -1) {
			targetRole = user.getRole();
		}
		// initView must run before initData, which writes to tvTitle and starts requests whose
		// results go into the adapter.
		initView();
		type = getIntent().getIntExtra("type", Constant.SA);
		if (type == Constant.PUSH) {
			feedId = getIntent().getStringExtra("feedId");
			new GetPushFeedbackDetails(this).execute();
		}else {
			initData();
		}
		registerReceiver();
		updateNewMsg();
	}
	
	private void  updateNewMsg(){
		// Role 105 marks pushes read by sender and toId. When type is 5, toId is still unset at
		// this point because it arrives asynchronously, so this runs again once it is known. Other
		// roles mark every SaFeedBack push for the target user.
		if (targetRole == Constant.SA) {
			PushUtil.updatePushMessageByFeedfromId(this,targetUserId, toId);
		}else {
			PushUtil.updatePushMessageByType(this,targetUserId, ImanagerEnum.JpushType.SaFeedBack.toString());
		}
	}

	private void initData() {
		// Parents and students take no partner from the intent, so GetSAInfo fetches it first and
		// then starts the list load. SA and CC read toId, name and phone from the intent.
		switch (targetRole) {
		case Constant.SA://查看学生的反馈
			toId = getIntent().getStringExtra("toId");
			userName = getIntent().getStringExtra("userName");
			phone = getIntent().getStringExtra("phone");
			tvTitle.setText(userName);
			new GetFeedbackDetailsList(this).execute();
			break;
		case Constant.PARENT://查看我的反馈详情
			new GetSAInfo(this).execute(targetUserId);
			break;
		case Constant.STUDENT://查看我的反馈详情
			new GetSAInfo(this).execute(targetUserId);
			break;
		case Constant.CC://查看CC评论列表
			toId = getIntent().getStringExtra("toId");
			userName = getIntent().getStringExtra("userName");
			phone = getIntent().getStringExtra("phone");
			tvTitle.setText(userName);
			// The CC load bypasses the task classes. Its result comes back through onSuccess or
			// onFail with request code LOAD, and "0" is sent as the starting id.
			RequestUtils.request(WebServiceClient.getFeedbackDetailsByCCId(targetUserId, toId, "0",
					initPageIndex(), getPageSize()), LOAD, this);
			break;
		}
	}

	private void initView() {
		mListview = (PullToRefreshListView) findViewById(R.id.listview);
		tvTitle = (TextView) findViewById(R.id.title_tv);
		ivRight = (ImageView) findViewById(R.id.right_iv);
		btnSend = (Button) findViewById(R.id.send_btn);
		etContent = (EditText) findViewById(R.id.content_et);
		bottomView = findViewById(R.id.bottom);
		// CC, managers and teachers can only read, so the reply bar is hidden for them.
		if (user.getRole() == Constant.CC || LoginUtils.isManager(user.getRole()) || user.getRole() == Constant.TEACHER) {
			bottomView.setVisibility(View.GONE);
		}
		tvTitle.setText(userName);
		ivRight.setVisibility(View.VISIBLE);
		ivRight.setImageResource(R.drawable.ic_phone_selector);
		findViewById(R.id.back_iv).setOnClickListener(this);
		ivRight.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		adapter = new FeedbackDetailsAdapter(this);
		if (user.getRole() == Constant.PARENT) {
			adapter.setCurrentId(user.getUserId());
		}else {
			adapter.setCurrentId(targetUserId);
		}
		mListview.setAdapter(adapter);
		mListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListview.setOnRefreshListener(this);
		// stackFromBottom fills the list from its bottom edge. ALWAYS_SCROLL jumps to the last row
		// whenever the data changes.
		ViewGroup.LayoutParams params = mListview.getRefreshableView().getLayoutParams();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		mListview.getRefreshableView().setLayoutParams(params);
		mListview.getRefreshableView().setStackFromBottom(true);
		mListview.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
	}

	/**
	 * Handles the CC requests sent through RequestUtils with LOAD or LOAD_MORE.
	 */
	@Override
	public void onSuccess(int requestCode, ResultMessage msg) {
		super.onSuccess(requestCode, msg);
		mListview.onRefreshComplete();
		List<FeedbackObject> data = JsonParse.parseObject(msg,
				new TypeToken<List<FeedbackObject>>() {
				}.getType());
		// An empty page leaves the list and lastId unchanged. The refresh header has already been
		// closed above.
		if (data == null || data.size() == 0) {
			return;
		}
		// The page is reversed before display, and lastId is read from index 0. Example: a page
		// [m9, m8, m7] becomes [m7, m8, m9]. Prepended as older rows, setSelection(3) keeps the
		// previous top row in view, and lastId becomes m7's id.
		Collections.reverse(data);
		if (requestCode == LOAD) {
			adapter.setListData(data);
		}else {
			adapter.getListData().addAll(0, data);
			adapter.notifyDataSetChanged();
			mListview.getRefreshableView().setSelection(data.size());
		}
		lastId = adapter.getListData().get(0).getId();
	}
	
	@Override
	public void onFail(int requestCode, ResultMessage msg) {
		super.onFail(requestCode, msg);
		// The refresh header is closed on failure too, otherwise it would stay visible.
		mListview.onRefreshComplete();
	}

	public void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constant.REFRESH_FEEDBACK);
		receiver = new FeedbackBroadcastReceiver();
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;

		case R.id.right_iv:
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call
			// itself.
			Uri uri = Uri.parse("tel:" + phone);
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent);
			break;

		case R.id.send_btn:
			// Turns auto-scroll back on, since onRefresh disables it, so the new row scrolls into
			// view.
			mListview.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			String feedinfo = etContent.getText().toString();
			// Empty input does nothing. Otherwise the message is shown at once with the local
			// time, and FeedBackTask removes this same object if sending fails.
			if (!TextUtils.isEmpty(feedinfo)) {
				etContent.setText("");
				FeedbackObject sendFb = new FeedbackObject();
				sendFb.setSendId(user.getUserId());
				sendFb.setContent(feedinfo);
				sendFb.setFeedTime(Constant.df.format(new Date()));
				adapter.addData(sendFb);
				new FeedBackTask(sendFb).setContext(this).execute(feedinfo);
			}
			break;
		}
	}

	class FeedbackBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// 0 is the default when the extra is missing, so such broadcasts are ignored.
			final int notificationId = intent.getIntExtra("notificationId", 0);
			if (notificationId != 0) {
				try {
					PushMessage msg = DBHelper.getDBUtils(FeedbackDetailsActivity.this).findFirst(Selector.from(PushMessage.class).where("notificationId","=",notificationId));
					// feedId must be set before the task is built, since the task copies it on
					// construction.
					feedId = msg.getFeedId();
					// An SA only appends pushes whose sender matches the open conversation's toId.
					// Other roles append every push.
					if (targetRole == Constant.SA) {
						if (toId != null && toId.equals(msg.getFeedFromId())) {
							getFeedbackDetailsAddList(context, notificationId);
						}
					}else {
						getFeedbackDetailsAddList(context, notificationId);
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void getFeedbackDetailsAddList(Context context,int notificationId) {
		// This flag makes the GetPushFeedbackDetails made next append a single message instead of
		// loading the conversation header. It is cleared once the message is added.
		isNotification = true;
		new GetPushFeedbackDetails().setContext(this).execute();
		PushUtil.updatePushMessage(context, notificationId);
		removeNotification(notificationId);
	}


	private void removeNotification(final int notificationId) {
		// The notification is cleared 1000 ms later on the main thread through the activity's
		// handler.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				JPushInterface.clearNotificationById(
						FeedbackDetailsActivity.this,
						notificationId);
			}
		}, 1000);
	}

	//异步任务
	class GetPushFeedbackDetails extends BaseAsyncTask<Object, Object>{
		// Taken when the task is made, so a push arriving meanwhile changes neither.
		private final String id = feedId;
		private final boolean notification = isNotification;

		public GetPushFeedbackDetails(Context context) {
			super(context);
		}
		
		public GetPushFeedbackDetails() {
		}

		@Override
		protected ResultMessage onConnect(Object... params) {
			return WebServiceClient.getFeedbackDetails(id);
		}
		
		@Override
		protected void onSuccess(ResultMessage result) {
			FeedbackObject data = JsonParse.parseObject(result , FeedbackObject.class);
			if (data != null) {
				// With the notification flag, the single entry is appended to the list. Without
				// it, the entry supplies the partner's name, phone and id (its sendId). Pushes are
				// then marked read with the now-known toId, and the full list is loaded.
				if (notification) {
					if (targetRole != Constant.SA) {
						data.setSaPhoto(data.getPhoto());
						data.setPhoto("");
					}
					adapter.addData(data);
					isNotification = false;
				}else {
					userName = data.getName();
					phone = data.getMobile();
					tvTitle.setText(userName);
					toId = data.getSendId();
					updateNewMsg();
					new GetFeedbackDetailsList(FeedbackDetailsActivity.this).execute();
				}
			}
		}
	}

	class GetFeedbackDetailsList extends BaseAsyncTask<Object, Object>{

		public GetFeedbackDetailsList(Context context) {
			super(context);
		}
		
		 public GetFeedbackDetailsList() {
		 
			}
		
		@Override
		protected ResultMessage onConnect(Object... params) {
			ResultMessage msg = null;
			String feedbackId = "";
			// For a pull-up, lastId is sent so the request continues from the first shown entry.
			// Otherwise an empty id is sent.
			if (type == BaseAsyncTask.Type.PULL_UP) {
				feedbackId = lastId;
			}
			switch (targetRole) {
			case Constant.SA:
				msg =WebServiceClient.getFeedbackDetails(targetUserId,toId,feedbackId);
				break;
			case Constant.PARENT:
				// The parent query uses the logged-in parent's own id, not targetUserId.
				msg = WebServiceClient.getFamilyFeedbackList4SA(user.getUserId(), feedbackId);
				break;
			case Constant.STUDENT:
				msg = WebServiceClient.getStudentFeedbackList4SA(targetUserId, feedbackId);
				break;
			}
			
			// Roles without a case here, such as CC, leave msg null. CC loads through RequestUtils
			// instead.
			return msg;
		}
		
		@Override
		protected void onSuccess(ResultMessage result) {
			mListview.onRefreshComplete();
			List<FeedbackObject> data = JsonParse.parseObject(result , new TypeToken<List<FeedbackObject>>() {
			}.getType());
			if (data == null || data.size() == 0) {
				return;
			}
			// SA and parent pages are reversed before display, while student pages are shown in
			// server order.
			switch (targetRole) {
			case Constant.SA:
				Collections.reverse(data);
				break;
			case Constant.PARENT:
				Collections.reverse(data);
				break;
			}
			// A pull-up prepends entries and keeps the previous top row in view with
			// setSelection(data.size()). Any other load replaces the whole list.
			if (type == BaseAsyncTask.Type.PULL_UP) {
				adapter.getListData().addAll(0, data);
				adapter.notifyDataSetChanged();
				mListview.getRefreshableView().setSelection(data.size());
			}else {
				adapter.setListData(data);
			}
			lastId = adapter.getListData().get(0).getId();
		}
		
		@Override
		protected void onFail(ResultMessage msg) {
			super.onFail(msg);
			mListview.onRefreshComplete();
		}
	}
	
	class FeedBackTask extends BaseAsyncTask<String, Object>{

		private FeedbackObject fb;
		
		private String content;
		
		public FeedBackTask(FeedbackObject fb) {
			super();
			this.fb = fb;
		}

		@Override
		protected ResultMessage onConnect(String... params) {
			ResultMessage msg = null;
			// The text is kept for the broadcast in onSuccess.
			content = params[0];
			// The endpoint depends on the role. SA sends to toId, a parent sends with its own id
			// to toId, and a student's message goes by targetUserId alone.
			switch (targetRole) {
			case Constant.SA:
				msg = WebServiceClient.feedbackFromSAByType(targetUserId, toId,
						"", params[0], FeedbackType.UNKNOWN);
				break;
			case Constant.PARENT:
				msg = WebServiceClient.familySendFeedbackToSA(user.getUserId(), toId,
						 params[0]);
				break;
			case Constant.STUDENT:
				msg = WebServiceClient.sendStudentFeedbackToSA(targetUserId,
						 params[0]);
				break;
			}
		   return msg;
		}
		
		@Override
		protected void onSuccess(ResultMessage result) {
			ToastUtils.show(FeedbackDetailsActivity.this, "发送成功");
			super.onSuccess(result);
			// After an SA reply, a package-restricted REFRESH_SA_FULIST broadcast carries the
			// recipient id, the text, the name and the partner photo to receivers inside this app.
			if (targetRole == Constant.SA) {
				Intent intent = new Intent(Constant.REFRESH_SA_FULIST);
				intent.setPackage(getPackageName());
				intent.putExtra("userId", toId);
				intent.putExtra("content", content);
				intent.putExtra("studentName", userName);
				intent.putExtra("photo", adapter.getToUserPhoto());
				sendBroadcast(intent);
			}
		}

		@Override
		protected void onFail(ResultMessage msg) {
			super.onFail(msg);
			// Undoes the entry added in onClick.
			adapter.getListData().remove(fb);
			adapter.notifyDataSetChanged();
		}
	}
	
	class GetSAInfo extends BaseAsyncTask<String, Object>{

		public GetSAInfo(Context context) {
			super(context);
		}
		
		@Override
		protected ResultMessage onConnect(String... params) {
			// params[0] is targetUserId, which for a parent is the user held by the Parent object.
			return  WebServiceClient.getSaInfo4StudentId(params[0]);
		}
		
		@Override
		protected void onSuccess(ResultMessage result) {
			User saUser = JsonParse.parseObject(result, User.class);
			// A null result leaves toId unset and loads no list.
			if (saUser != null) {
				userName = saUser.getName();
				phone = saUser.getMobile();
				tvTitle.setText(userName);
				toId = saUser.getUserId();
				new GetFeedbackDetailsList(FeedbackDetailsActivity.this).execute();
			}
		}
	}

	//刷新回调函数
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// CC asks for the next page with lastId and LOAD_MORE. Other roles run
		// GetFeedbackDetailsList as a pull-up.
		if (targetRole == Constant.CC) {
			RequestUtils.request(WebServiceClient.getFeedbackDetailsByCCId(targetUserId, toId, lastId , 
					initPageIndex(), getPageSize()), LOAD_MORE, this);
		}else {
			new GetFeedbackDetailsList().setContext(this).setType(BaseAsyncTask.Type.PULL_UP).execute();
		}
		// Auto-scroll is disabled so prepended rows do not jump the view to the bottom.
		mListview.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
	}

}
