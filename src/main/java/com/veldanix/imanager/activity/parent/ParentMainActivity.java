/*
 * Builds the parent's home screen from the Parent stored in SharedPreferencesUtils: it shows the
 * photo and name and wires every menu row to one shared click listener that opens a related
 * screen, passing childId where that screen takes it. onCreate loads the user and creates the
 * loading dialog, then initView binds the views and starts GetRecentCourseTask. The task shows the
 * dialog, fetches courses for childId off the UI thread, and fills the list adapter. Tapping the
 * photo opens a picture popup, and the resulting camera, gallery and crop steps come back through
 * onActivityResult, where the cropped image is encoded and uploaded. A static field exposes the
 * live instance to other code.
 */
package com.veldanix.imanager.activity.parent;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.CourseDetailsActivity;
import com.veldanix.imanager.activity.CourseTabActivity;
import com.veldanix.imanager.activity.SystemInfoActivity;
import com.veldanix.imanager.activity.sa.FeedbackDetailsActivity;
import com.veldanix.imanager.activity.student.MyEndCourseActivity;
import com.veldanix.imanager.activity.student.MyExamScoreActivity;
import com.veldanix.imanager.activity.student.MyTeacherActivity;
import com.veldanix.imanager.activity.student.PersonInfoActivity;
import com.veldanix.imanager.activity.student.StudentAttendActivity;
import com.veldanix.imanager.activity.teacher.StudentExamCountActivity;
import com.veldanix.imanager.adapter.student.RecentCourseAdapter;
import com.veldanix.imanager.base.BaseMainActivity;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.dialog.LoadingDialog;
import com.veldanix.imanager.model.parent.Parent;
import com.veldanix.imanager.model.student.CourseBean;
import com.veldanix.imanager.task.UploadImageTask;
import com.veldanix.imanager.util.ImageUtils;
import com.veldanix.imanager.util.ListViewUtils;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.util.ToastUtils;
import com.veldanix.imanager.util.Util;
import com.veldanix.imanager.util.ViewUtils;
import com.veldanix.imanager.view.CircularImage;
import com.veldanix.imanager.view.SelectPicPopupWindow;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.List;

public class ParentMainActivity extends BaseMainActivity {
	private LoadingDialog dialog;
	private CircularImage userPhoto;
	private TextView tvName;
	private TextView tvMsgNum;
	private TextView tvCourseTable;
	private RelativeLayout rlTeacher;
	private RelativeLayout rlSAFeedback;
	private RelativeLayout rlAttend;
	private RelativeLayout rlEndCourse;
	private RelativeLayout rlResult;
	private RelativeLayout rlSuggestion;
	private RelativeLayout rlSystem;
	private RelativeLayout rlExamCount;
	private TextView tvChildInfo;
	private SelectPicPopupWindow menuWindow;
	private Util util;
	private ListView lvRecentCourse;
	private RecentCourseAdapter adapter;
	private String childId; // 这是子女的ID
	public boolean timeFlag = true;
	public List<String> urls;

	/**
	 * Replaced in onCreate and onHeadimgChange by the stored user; the cast there throws
	 * ClassCastException if the stored user is not a Parent.
	 */
	private Parent parentBean = new Parent();
	/**
	 * Static handle to the most recently created instance, set in onCreate and cleared in
	 * onDestroy, so it does not outlive the activity it points to.
	 */
	public static ParentMainActivity mainActivty; // 定义主activity，通过它实现持有他的引用，直接调用它的方法。

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parent_main);
		mainActivty = this;

		parentBean = (Parent) SharedPreferencesUtils.getInstance(this)
				.getUser();
		// childId is passed to the course table, teacher, end-course and child-info screens and to
		// the recent-course request.
		childId = parentBean.getUser().getUserId();
		util = new Util(this);
		// The dialog must exist before initView, because initView starts GetRecentCourseTask,
		// whose onPreExecute calls dialog.isShowing.
		dialog = new LoadingDialog(mainActivty);
		initView();
	}

	/**
	 * 头像加载
	 */
	@Override
	protected void onHeadimgChange() {
		// Re-reads the stored user instead of using parentBean, so a photo URL saved after
		// onCreate is picked up.
		parentBean = (Parent) SharedPreferencesUtils.getInstance(this)
				.getUser();
		userPhoto.setImageUrl(parentBean.getPhoto());
	}

	private void initView() {
		super.initMainActivity();
		userPhoto = (CircularImage) findViewById(R.id.parent_head_iv);
		tvName = (TextView) findViewById(R.id.parent_name_tv);
		tvChildInfo = (TextView) findViewById(R.id.parent_child_tv);
		tvCourseTable = (TextView) findViewById(R.id.parent_main_course_tv);
		lvRecentCourse = (ListView) findViewById(R.id.parent_main_recent_course_lv);
		rlExamCount = (RelativeLayout) findViewById(R.id.parent_main_exam_count_rl);
		rlTeacher = (RelativeLayout) findViewById(R.id.parent_main_my_teacher_rl);
		rlSAFeedback = (RelativeLayout) findViewById(R.id.parent_main_sa_feedback_rl);
		rlAttend = (RelativeLayout) findViewById(R.id.parent_main_my_attend_rl);
		rlEndCourse = (RelativeLayout) findViewById(R.id.parent_main_end_course_rl);
		rlResult = (RelativeLayout) findViewById(R.id.parent_main_my_result_rl);
		rlSuggestion = (RelativeLayout) findViewById(R.id.parent_main_suggestion_rl);
		rlSystem = (RelativeLayout) findViewById(R.id.parent_main_notification_rl);

		tvMsgNum = (TextView) findViewById(R.id.main_new_num_tv);

		tvChildInfo.setOnClickListener(onClickListener);
		tvCourseTable.setOnClickListener(onClickListener);
		userPhoto.setOnClickListener(onClickListener);
		rlTeacher.setOnClickListener(onClickListener);
		rlSAFeedback.setOnClickListener(onClickListener);
		rlAttend.setOnClickListener(onClickListener);
		rlEndCourse.setOnClickListener(onClickListener);
		rlResult.setOnClickListener(onClickListener);
		rlSuggestion.setOnClickListener(onClickListener);
		rlExamCount.setOnClickListener(onClickListener);
		rlSystem.setOnClickListener(onClickListener);

		userPhoto.setImageUrl(parentBean.getPhoto());
		String cname = parentBean.getCnName();
		String ename = parentBean.getEnName();
		// English name first, then Chinese, joined by a space; a null part is printed as the text
		// "null" by string concatenation.
		tvName.setText(ename + " " + cname);

		setMstNumTextView(tvMsgNum);

		adapter = new RecentCourseAdapter(this);
		lvRecentCourse.setAdapter(adapter);
		lvRecentCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ParentMainActivity.this,
						CourseDetailsActivity.class);
				// The tapped row's course id goes to the details screen under the key "arrangeId".
				intent.putExtra("arrangeId",
						adapter.getItem(position).getId());
				startActivity(intent);
			}
		});

		// Started last, after the adapter is set, because onPostExecute writes into that adapter.
		new GetRecentCourseTask().execute();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, not just the first, so focus returns to the photo each time the
		// screen becomes visible.
		init();
	}

	private void init() {
		userPhoto.setFocusable(true);
		userPhoto.setFocusableInTouchMode(true);
		userPhoto.requestFocus();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The handle is cleared only if it still points here, so destroying an older instance does
		// not wipe the handle of a newer one.
		if (mainActivty == this)
			mainActivty = null;
		// Dismissing a showing dialog here keeps its window from outliving the activity if the
		// recent-course task has not finished yet.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A second tap that comes too soon after the last one is ignored, so one touch cannot
			// open a screen twice.
			if (ViewUtils.isFastDoubleClick()) {
				return;
			}
			// Only some targets get childId: course table, teacher and child info under "userId",
			// and end course under "studentId"; the rest get no id.
			switch (v.getId()) {
			case R.id.parent_main_course_tv:
				Intent course = new Intent(ParentMainActivity.this,
						CourseTabActivity.class);
				course.putExtra("userId", childId);
				startActivity(course);
				break;
			case R.id.parent_main_my_teacher_rl:
				Intent teacher = new Intent(ParentMainActivity.this,
						MyTeacherActivity.class);
				teacher.putExtra("type", Constant.PARENT);
				teacher.putExtra("userId", childId);
				startActivity(teacher);
				break;
			case R.id.parent_main_my_result_rl:
				Intent result = new Intent(ParentMainActivity.this,
						MyExamScoreActivity.class);
				startActivity(result);
				break;
			case R.id.parent_main_suggestion_rl:
				Intent suggestion = new Intent(ParentMainActivity.this,
						MySuggesstion2Activity.class);
				startActivity(suggestion);
				break;
			case R.id.parent_main_sa_feedback_rl:
				Intent feedback = new Intent(ParentMainActivity.this,
						FeedbackDetailsActivity.class);
				feedback.putExtra("type", Constant.PARENT);
				startActivity(feedback);
				break;
			case R.id.parent_main_my_attend_rl:
				Intent attend = new Intent(ParentMainActivity.this,
						StudentAttendActivity.class);
				startActivity(attend);
				break;
			case R.id.parent_main_end_course_rl:
				Intent endCourse = new Intent(ParentMainActivity.this,
						MyEndCourseActivity.class);
				endCourse.putExtra("studentId", childId);
				startActivity(endCourse);
				break;
			case R.id.parent_main_notification_rl:
				Intent notification = new Intent(ParentMainActivity.this,
						SystemInfoActivity.class);
				startActivity(notification);
				break;
			case R.id.parent_main_exam_count_rl:
				Intent exam = new Intent(ParentMainActivity.this,
						StudentExamCountActivity.class);
				startActivity(exam);
				break;
			case R.id.parent_child_tv:
				Intent childInfo = new Intent(ParentMainActivity.this,
						PersonInfoActivity.class);
				childInfo.putExtra("userId", childId);
				startActivity(childInfo);
				break;
			case R.id.parent_head_iv:
				menuWindow = new SelectPicPopupWindow(ParentMainActivity.this);
				// The navigation bar is hidden before the picture popup is shown.
				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
				menuWindow.show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result except RESULT_CANCELED is handled, including RESULT_OK and any custom code.
		if (resultCode != RESULT_CANCELED) {
			// 5001 and 5002 both pass an image to ImageUtils.cropImage; 5003 reads the cropped
			// image from ImageUtils.cropImageUri.
			switch (requestCode) {
			case 5001:
				// 如果我们自定义了存放图片的路径，则数据可通过Uri获得而不是bimtmap
				if (ImageUtils.imageUriFromCamera != null) {
					ImageUtils.cropImage(this,
							ImageUtils.imageUriFromCamera, null);
				}
				break;
			case 5002:
				// A gallery pick with no data or no Uri is ignored, and nothing is cropped.
				if (data != null && data.getData() != null) {
					ImageUtils.cropImage(this, data.getData(),
							data);
				}
				break;
			case 5003:
				Uri cropImageUri = ImageUtils.cropImageUri;
				if (cropImageUri != null) {
					// The crop Uri is saved under "headUrl" before encoding, so it stays stored
					// even if the encoding below fails.
					util.saveString("headUrl", cropImageUri.toString());

					String bitmapstr = ImageUtils.bitmapToString(ImageUtils.getAbsoluteImagePath(
							this, cropImageUri));
					// A null string means the image could not be read or encoded; the user gets a
					// toast and no upload starts.
					if (bitmapstr == null) {
						ToastUtils.show(this, "图片加载失败");
						return;
					}
					new UploadImageTask(this).execute(bitmapstr);
					
				}
				break;
			}
		}
	}

	/**
	 * 获取最近的课程
	 *
	 */
	private class GetRecentCourseTask extends
			AsyncTask<Void, Void, List<CourseBean>> {
		/**
		 * The loading dialog is shown only if it is not already up, so a second run does not show
		 * it twice.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!dialog.isShowing())
				dialog.show();
		}

		@Override
		protected List<CourseBean> doInBackground(Void... params) {
			// Runs on a background thread; the arguments are childId and 4.
			return WebServiceClient.getRecentCourseList(childId, 4);
		}

		@Override
		protected void onPostExecute(List<CourseBean> result) {
			super.onPostExecute(result);
			// Runs on the UI thread; the dialog is dismissed before the list is filled.
			dialog.dismiss();
			adapter.setListData(result);
			// The list is resized to fit its rows after new data arrives.
			ListViewUtils.setListViewHeightBasedOnChildren(lvRecentCourse);
		}
	}
}
