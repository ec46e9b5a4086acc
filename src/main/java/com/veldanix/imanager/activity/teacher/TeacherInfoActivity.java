/*
 * Shows a teacher's profile and, when the signed-in user is that teacher, lets them replace their
 * head photo. onCreate reads the stored user, wires the views, sends the profile request if an id
 * came in the Intent, and registers a broadcast receiver that refreshes the photo; onDestroy
 * unregisters it. The server reply lands in onSuccess, which parses a Teacher and fills the name,
 * area, centers, job type, coin total and course list. Tapping the photo opens a picture-selection
 * popup, and onActivityResult handles the pick, crop and upload steps using static URIs held in
 * ImageUtils.
 */
package com.veldanix.imanager.activity.teacher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.teacher.TeachInfoAdapter;
import com.veldanix.imanager.base.BaseAsyncActivity;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.teacher.School;
import com.veldanix.imanager.model.teacher.Teacher;
import com.veldanix.imanager.task.UploadImageTask;
import com.veldanix.imanager.util.ImageUtils;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.ListViewUtils;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.util.ToastUtils;
import com.veldanix.imanager.view.CircularImage;
import com.veldanix.imanager.view.SelectPicPopupWindow;
import com.veldanix.imanager.webservice.RequestUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

/**
 * 老师个人信息页
 * 
 * 
 */
public class TeacherInfoActivity extends BaseAsyncActivity implements
		View.OnClickListener {

	private ListView lvTeachCourse;
	/**
	 * Signed-in user read from SharedPreferences. Its id decides whether the photo can be edited,
	 * and its role decides which sections are hidden.
	 */
	private User user;
	private TeachInfoAdapter adapter;
	private TextView tvTitle, tvName, tvArea, tvCenter, tvMyCoin, tvJobCategory,
			tvHintTeachInfo;
	private ScrollView scrollView;
	private CircularImage headImg;
	private String teacherId;
	private Teacher teacher;

	private SelectPicPopupWindow menuWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_info);
		user = SharedPreferencesUtils.getInstance(this).getUser();
		initView();

		registerChangeHeadImgReceiver();
	}

	private void initView() {
		lvTeachCourse = (ListView) findViewById(R.id.teachInfo_lv);
		tvTitle = (TextView) findViewById(R.id.title_tv);
		headImg = (CircularImage) findViewById(R.id.head_img);
		tvName = (TextView) findViewById(R.id.name_tv);
		tvArea = (TextView) findViewById(R.id.area_tv);
		tvJobCategory = (TextView) findViewById(R.id.job_category_tv);
		tvCenter = (TextView) findViewById(R.id.center_tv);
		tvMyCoin = (TextView) findViewById(R.id.my_coin_tv);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		tvHintTeachInfo = (TextView) findViewById(R.id.teachInfo_tv);
		tvTitle.setText("个人信息");
		headImg.setImageResource(R.drawable.head_default);
		findViewById(R.id.back_iv).setOnClickListener(this);
		
		teacherId = getIntent().getStringExtra("teacherId");
		// With no teacherId, no request is sent and the page keeps the default head image and
		// empty fields.
		if (!TextUtils.isEmpty(teacherId))
			loadData();
		// Only a teacher viewing their own profile gets a clickable photo; for anyone else, taps
		// on it do nothing.
		if (user.getUserId().equals(teacherId))
			headImg.setOnClickListener(this);
		// Students and parents never see the course list or its heading.
		if (user.getRole() == Constant.STUDENT
				|| user.getRole() == Constant.PARENT) {
			tvHintTeachInfo.setVisibility(View.GONE);
			lvTeachCourse.setVisibility(View.GONE);

		}
	}

	private void loadData() {
		RequestUtils.request(WebServiceClient.getTeacherInfo(teacherId), this);
	}

	@Override
	public void onSuccess(int requestCode, ResultMessage msg) {
		super.onSuccess(requestCode, msg);
		teacher = JsonParse.parseObject(msg, Teacher.class);
		initTeacherInfo();
	}

	private void initTeacherInfo() {
		// A new adapter is created on every reply, so a repeated request replaces the course rows
		// rather than adding to them.
		adapter = new TeachInfoAdapter(this);
		lvTeachCourse.setAdapter(adapter);
		headImg.setImageUrl(teacher.getPhoto());
		tvName.setText(teacher.getEnName() + "  " + teacher.getCnName());
		tvArea.setText(teacher.getAreaName());
		StringBuffer centerbuff = new StringBuffer();
		String center = "";
		// Joins the center names with "/" and then drops the trailing one. For example, schools
		// "A" and "B" build "A/B/", which ends as "A/B"; with no schools the buffer stays empty
		// and center stays "".
		for (School c : teacher.getSchools()) {
			centerbuff.append(c.getName());
			centerbuff.append("/");
		}

		if (centerbuff.length() > 0) {
			center = centerbuff.substring(0, centerbuff.length() - 1);
		}
		// Any value other than Constant.FULL_TIME, including null, is shown as part-time.
		if (Constant.FULL_TIME.equals(teacher.getIsPartTime())) {
			tvJobCategory.setText("全职");
		} else {
			tvJobCategory.setText("兼职");
		}
		// Only students lose the job-category row and its label here; parents still see them.
		if (user.getRole() == Constant.STUDENT) {
			findViewById(R.id._job_category_tv).setVisibility(View.GONE);
			tvJobCategory.setVisibility(View.GONE);
		}
		tvCenter.setText(center);
		tvMyCoin.setText(teacher.getTotalCoin());
		adapter.setListData(teacher.getCourses());
		// Sizes the ListView to fit all its rows, so the whole list shows inside the ScrollView.
		ListViewUtils.setListViewHeightBasedOnChildren(lvTeachCourse);
		// Posted so the scroll to the top runs after the resized list has been laid out.
		lvTeachCourse.post(new Runnable() {

			@Override
			public void run() {
				scrollView.scrollTo(0, 0);// 默认滑到顶部

			}
		});
	}

	/**
	 * The receiver is registered in onCreate and unregistered in onDestroy. The photo is re-read
	 * from the stored user on each broadcast, not taken from the Intent.
	 */
	public void registerChangeHeadImgReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constant.CHANGE_HEADIMGE);
		receiver = new ChangeHeadImgReceiver();
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result is ignored for every request code.
		if (resultCode == RESULT_CANCELED)
			return;

		switch (requestCode) {
		// Crops the photo at ImageUtils.imageUriFromCamera, a static URI shared through
		// ImageUtils; nothing happens if it is null.
		case 5001:
			if (ImageUtils.imageUriFromCamera != null)
				ImageUtils.cropImage(this, ImageUtils.imageUriFromCamera, data);
			break;
		// Crops the image whose URI comes back in the result Intent; a missing Intent or URI skips
		// the crop.
		case 5002:
			if (data != null && data.getData() != null)
				ImageUtils.cropImage(this, data.getData(), data);
			break;
		case 5003:
			// Reads the cropped file through ImageUtils.cropImageUri, encodes it to a string and
			// uploads it. If encoding gives null, a toast is shown and no upload starts.
			if (ImageUtils.cropImageUri != null) {			

				String bitmapstr = ImageUtils.bitmapToString(ImageUtils
						.getAbsoluteImagePath(this, ImageUtils.cropImageUri));
				if (bitmapstr == null) {
					ToastUtils.show(this, "图片加载失败");
					return;
				}
				new UploadImageTask(this).execute(bitmapstr);
				// Shows the local cropped image right away, without waiting for the upload to
				// finish.
				headImg.setImageURI(ImageUtils.cropImageUri);
			}
			break;
		}
	}

	private ChangeHeadImgReceiver receiver;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	class ChangeHeadImgReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String imageUrl = SharedPreferencesUtils.getInstance(context)
					.getUser().getPhoto();
			headImg.setImageUrl(imageUrl);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img:
			// A new popup is built on each tap and stored in menuWindow.
			menuWindow = new SelectPicPopupWindow(this);
			menuWindow.show();
			break;
		case R.id.back_iv:
			finish();
			break;
		}
	}

}
