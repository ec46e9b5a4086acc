/*
 * Home screen for the SA user. It shows the user's name and photo, a list of recent feedback
 * grouped by date, and rows that open other screens. The recent list is fetched by the
 * GetLatelyList task in onCreate. A receiver for Constant.REFRESH_SA_FULIST, registered in
 * initView and unregistered in onDestroy, keeps the list current by editing today's group in place
 * or by fetching again. Tapping the photo opens a picture picker; onActivityResult then passes the
 * chosen image through cropping and uploads the cropped result.
 */
package com.veldanix.imanager.activity.sa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.SystemInfoActivity;
import com.veldanix.imanager.adapter.sa.LatelyFuAdapter;
import com.veldanix.imanager.base.BaseAsyncTask;
import com.veldanix.imanager.base.BaseMainActivity;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.sa.LatelyFeedback;
import com.veldanix.imanager.task.UploadImageTask;
import com.veldanix.imanager.util.DateUtils;
import com.veldanix.imanager.util.ImageUtils;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.ListViewUtils;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.util.ToastUtils;
import com.veldanix.imanager.util.ViewUtils;
import com.veldanix.imanager.view.CircularImage;
import com.veldanix.imanager.view.SelectPicPopupWindow;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SAMainActivity extends BaseMainActivity implements
		View.OnClickListener {

	private CircularImage headImg;
	private ListView lvLatelyFU;
	private ScrollView mScrollView;
	private TextView tvName;

	private RelativeLayout rlMyStudents;
	private RelativeLayout rlSystemMsg;
	private RelativeLayout rlMyFu;

	private RelativeLayout rlJumpFinish,rlCourseDemand,rlParentSuggest;
	private TextView tvMsgNum;

	private LatelyFuAdapter adapter;
	private SelectPicPopupWindow menuWindow;

	/**
	 * Replaced by onHeadimgChange, so it always reflects the last user read from shared
	 * preferences.
	 */
	private User sa;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sa_main);
		// The user must be loaded before initView, which reads its name and photo, and before
		// GetLatelyList, which sends its id.
		sa = SharedPreferencesUtils.getInstance(this).getUser();
		initView();
		new GetLatelyList(this).execute();
	}

	private void initView() {
		initMainActivity();

		headImg = (CircularImage) findViewById(R.id.head_img);
		lvLatelyFU = (ListView) findViewById(R.id.sa_fu_lv);
		mScrollView = (ScrollView) findViewById(R.id.scrollview);
		tvName = (TextView) findViewById(R.id.name_tv);

		rlMyStudents = (RelativeLayout) findViewById(R.id.main_my_student_rl);
		rlSystemMsg = (RelativeLayout) findViewById(R.id.main_notification_rl);
		rlMyFu = (RelativeLayout) findViewById(R.id.my_fu_rl);

		rlJumpFinish = (RelativeLayout) findViewById(R.id.student_zhuanjie_rl);
		tvMsgNum = (TextView) findViewById(R.id.main_new_num_tv);
		rlCourseDemand = (RelativeLayout) findViewById(R.id.course_demand_rl);
		rlParentSuggest = (RelativeLayout) findViewById(R.id.parent_suggest_rl);

		rlJumpFinish.setOnClickListener(this);
		rlMyStudents.setOnClickListener(this);
		rlSystemMsg.setOnClickListener(this);

		headImg.setOnClickListener(this);

		rlMyFu.setOnClickListener(this);

		rlCourseDemand.setOnClickListener(this);
		rlParentSuggest.setOnClickListener(this);

		// Runs later on the UI thread, after initView returns, and resets the scroll position to
		// the top.
		mScrollView.post(new Runnable() {
			public void run() {
				mScrollView.scrollTo(0, 0);
			}
		});
		tvName.setText(sa.getName());
		headImg.setImageUrl(sa.getPhoto());
		setMstNumTextView(tvMsgNum);

		adapter = new LatelyFuAdapter(this);
		lvLatelyFU.setAdapter(adapter);
		// Called again after each data change, both in the receiver and in GetLatelyList, so the
		// list's height follows its current rows.
		ListViewUtils.setListViewHeightBasedOnChildren(lvLatelyFU);
		IntentFilter filter = new IntentFilter(Constant.REFRESH_SA_FULIST);
		// receiver is a field with an initializer, so it is already built when it is registered
		// here.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * The userId extra names the student who received feedback; a missing or empty extra fetches
	 * the whole list again instead of editing it.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String toId = intent.getStringExtra("userId");
			String content = intent.getStringExtra("content");
			String userName = intent.getStringExtra("studentName");
			String photo = intent.getStringExtra("photo");
			if (!TextUtils.isEmpty(toId)) {
				LatelyFeedback f = null;
				User fuUser = null;
				// Looks only for the group whose date string equals today's; within it, a known
				// user moves to the front and an unknown user is inserted first.
				for (LatelyFeedback lf : adapter.getListData()) {
					if (lf.getDate().equals(
							DateUtils.getOnlyDateToString(new Date()))) {
						for (User u : lf.getUsers()) {
							if (u.getUserId().equals(toId)) {
								fuUser = u;
								break;
							}
						}
						if (fuUser == null) {
							User user = new User();
							user.setUserId(toId);
							user.setPhoto(photo);
							user.setName(userName);
							lf.getUsers().add(0, user);
						} else {
							lf.getUsers().remove(fuUser);
							lf.getUsers().add(0, fuUser);
						}
						f = lf;
						break;
					}
				}
				// With no group for today, a new group holding just this user is put at the top of
				// the list.
				if (f == null) {
					User user = new User();
					user.setUserId(toId);
					user.setPhoto(photo);
					user.setName(userName);
					List<User> users = new ArrayList<User>();
					users.add(user);
					LatelyFeedback lf = new LatelyFeedback();
					lf.setDate(DateUtils.getOnlyDateToString(new Date()));
					lf.setUsers(users);
					adapter.getListData().add(0, lf);
				}
				adapter.notifyDataSetChanged();
				ListViewUtils.setListViewHeightBasedOnChildren(lvLatelyFU);
			} else {
				// Uses the no-argument constructor and supplies the context through setContext
				// before running.
				new GetLatelyList().setContext(SAMainActivity.this).execute();
			}
		}
	};

	@Override
	protected void onHeadimgChange() {
		// The stored user is read again because the photo URL has changed, and the header image is
		// refreshed from it.
		sa = SharedPreferencesUtils.getInstance(this).getUser();
		headImg.setImageUrl(sa.getPhoto());
	}

	@Override
	public void onClick(View v) {
		// Clicks that ViewUtils.isFastDoubleClick reports as a fast repeat are ignored, so one tap
		// does not open a screen twice.
		if (!ViewUtils.isFastDoubleClick()) {
			Intent intent = new Intent();
			switch (v.getId()) {
				case R.id.head_img:
					menuWindow = new SelectPicPopupWindow(this);
					menuWindow.show();
					break;
				case R.id.main_my_student_rl:
					intent.setClass(this, MyStudentsActivity.class);
					startActivity(intent);
					break;
				case R.id.my_fu_rl:
					intent.setClass(this, MyFUActivity.class);
					startActivity(intent);
					break;
				case R.id.student_zhuanjie_rl:
					intent.setClass(this, StudentJumpFinishActivity.class);
					startActivity(intent);
					break;
				case R.id.parent_suggest_rl:
					intent.setClass(this,SuggestActivity.class);
					startActivity(intent);
					break;
				case R.id.course_demand_rl:
					intent.setClass(this,StudentDemandActivity.class);
					startActivity(intent);
					break;
				case R.id.main_notification_rl:
					intent.setClass(this, SystemInfoActivity.class);
					startActivity(intent);
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result skips every step, so nothing is cropped or uploaded.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
				// 如果是直接从相册获取
				case 5002:
					if (data != null && data.getData() != null) {
						ImageUtils.cropImage(this, data.getData(), data);
					}
					break;
				// 如果是调用相机拍照时
				case 5001:
					if (ImageUtils.imageUriFromCamera != null) {
						ImageUtils.cropImage(this, ImageUtils.imageUriFromCamera, data);
					}
					break;
				// 取得裁剪后的图片
				case 5003:
					if (ImageUtils.cropImageUri != null) {
						String bitmapstr = ImageUtils.bitmapToString(ImageUtils
								.getAbsoluteImagePath(this,
										ImageUtils.cropImageUri));
						// If the cropped file cannot be turned into a string, a toast is shown and
						// the method returns before the upload and before the preview changes.
						if (bitmapstr == null) {
							ToastUtils.show(this, "图片加载失败");
							return;
						}
						new UploadImageTask(this).execute(bitmapstr);
						// The cropped image is shown locally right after the upload task starts;
						// the view does not wait for the upload to finish.
						headImg.setImageURI(ImageUtils.cropImageUri);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Fetches recent feedback for the current user's id and replaces the adapter's data with the
	 * parsed list.
	 */
	class GetLatelyList extends BaseAsyncTask<Object, Object> {

		public GetLatelyList(Context context) {
			super(context);
		}

		public GetLatelyList() {
			super();
		}

		@Override
		protected ResultMessage onConnect(Object... params) {
			return WebServiceClient.getLatelyFeedback(sa.getUserId());
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onSuccess(ResultMessage result) {
			List<LatelyFeedback> data = JsonParse
					.parseObject(
							result, new TypeToken<List<LatelyFeedback>>() {
							}.getType());
			adapter.setListData(data);
			ListViewUtils.setListViewHeightBasedOnChildren(lvLatelyFU);
		}
	}
}
