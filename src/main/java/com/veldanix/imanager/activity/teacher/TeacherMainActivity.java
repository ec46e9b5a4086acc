/*
 * Teacher home screen. It shows the stored teacher's photo, name and coin total, lists recent
 * courses, and opens the other teacher pages from its rows. Its state comes from the Teacher
 * cached in SharedPreferences, and the overridden base-class methods onCoinChange and
 * onHeadimgChange re-read it before updating their view. The inner GetLatelyCourse task fetches
 * the recent-course list, both on start and from onRefreshLatelyCourseTab. Its onSuccess fills the
 * adapter, resizes the list and scrolls the page to the top. onClick builds one Intent per tap and
 * adds the teacher's id, name or area where the target page reads them.
 */
package com.veldanix.imanager.activity.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.CourseDetailsActivity;
import com.veldanix.imanager.activity.CourseTabActivity;
import com.veldanix.imanager.activity.SystemInfoActivity;
import com.veldanix.imanager.adapter.teacher.LatelyCourseAdapter;
import com.veldanix.imanager.base.BaseAsyncTask;
import com.veldanix.imanager.base.BaseMainActivity;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.teacher.StudentCourseTab;
import com.veldanix.imanager.model.teacher.Teacher;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.ListViewUtils;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.util.ViewUtils;
import com.veldanix.imanager.view.CircularImage;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.Collections;
import java.util.List;

/**
 * 老师--首页
 * 
 * 
 */
public class TeacherMainActivity extends BaseMainActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private RelativeLayout rlFeedback, rlMyStudents, rlSystemMsg, rlTeachData,
			rlCourseStatistics, rlExamCount, rlRankingList;
	// 最近课程
	private ListView lvRecentCourse;
	private LatelyCourseAdapter adapter;
	private TextView tvCourseTab, tvTotalCoin, tvName;

	private CircularImage userPhoto;
	/**
	 * Cached copy of the stored user. Each cast that fills it requires the stored user to be a
	 * Teacher; otherwise a ClassCastException is thrown.
	 */
	private Teacher teacher;
	private ScrollView mScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_main);
		teacher = (Teacher) SharedPreferencesUtils.getInstance(this).getUser();
		initView();

	}

	@Override
	protected void onCoinChange() {
		teacher = (Teacher) SharedPreferencesUtils.getInstance(this).getUser();
		// A null or empty coin total shows as "0" after the R.string.mcoin prefix.
		String s = TextUtils.isEmpty(teacher.getTotalCoin()) ? "0" : teacher
				.getTotalCoin();
		tvTotalCoin.setText(getString(R.string.mcoin) + s);
	}

	@Override
	protected void onHeadimgChange() {
		teacher = (Teacher) SharedPreferencesUtils.getInstance(this).getUser();
		userPhoto.setImageUrl(teacher.getPhoto());
	}

	@Override
	protected void onRefreshLatelyCourseTab() {
		// A refresh uses the no-argument constructor plus setContext, while the first load in
		// initView passes the context to the constructor.
		new GetLatelyCourse().setContext(this).execute();
	}

	private void initView() {
		// Base-class setup runs before the views below are looked up.
		initMainActivity();
		userPhoto = (CircularImage) findViewById(R.id.student_head_iv);
		lvRecentCourse = (ListView) findViewById(R.id.main_recent_course_lv);
		mScrollView = (ScrollView) findViewById(R.id.scrollView);
		rlFeedback = (RelativeLayout) findViewById(R.id.my_feedback_rl);
		rlMyStudents = (RelativeLayout) findViewById(R.id.main_my_student_rl);
		tvTotalCoin = (TextView) findViewById(R.id.main_my_coin_tv);
		rlTeachData = (RelativeLayout) findViewById(R.id.teach_data_rl);
		rlCourseStatistics = (RelativeLayout) findViewById(R.id.course_statistics_rl);
		rlExamCount = (RelativeLayout) findViewById(R.id.main_exam_count_rl);
		rlSystemMsg = (RelativeLayout) findViewById(R.id.main_notification_rl);
		rlRankingList = (RelativeLayout) findViewById(R.id.coin_ranking_rl);
		tvCourseTab = (TextView) findViewById(R.id.student_main_course_tv);
		tvName = (TextView) findViewById(R.id.name_tv);
		userPhoto.setOnClickListener(this);
		tvTotalCoin.setOnClickListener(this);
		rlFeedback.setOnClickListener(this);
		rlMyStudents.setOnClickListener(this);
		rlTeachData.setOnClickListener(this);
		rlCourseStatistics.setOnClickListener(this);
		rlExamCount.setOnClickListener(this);
		rlSystemMsg.setOnClickListener(this);
		tvCourseTab.setOnClickListener(this);
		rlRankingList.setOnClickListener(this);
		findViewById(R.id.main_sa_feedback_rl).setOnClickListener(this);
		userPhoto.setImageUrl(teacher.getPhoto());
		tvName.setText(teacher.getName());
		// Reuses the coin method to fill the coin text for the first time; this also re-reads the
		// stored teacher.
		onCoinChange();
		// The adapter must exist before GetLatelyCourse starts, because the task's onSuccess
		// writes into it.
		adapter = new LatelyCourseAdapter(this);
		lvRecentCourse.setAdapter(adapter);
		lvRecentCourse.setOnItemClickListener(this);
		new GetLatelyCourse(this).execute();
	}

	private void scrollToTop() {
		mScrollView.post(new Runnable() {

			@Override
			public void run() {
				mScrollView.scrollTo(0, 0);

			}
		});
	}

	@Override
	public void onClick(View v) {
		// When ViewUtils.isFastDoubleClick returns true, the tap is dropped and no page opens.
		if (ViewUtils.isFastDoubleClick())
			return;
		Intent intent = new Intent();
		switch (v.getId()) {

		case R.id.main_my_student_rl:
			intent.setClass(this, MyStudents2Activity.class);
			startActivity(intent);
			break;
		case R.id.main_notification_rl:
			intent.setClass(this, SystemInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.student_head_iv:
			intent.setClass(this, TeacherInfoActivity.class);
			intent.putExtra("teacherId", teacher.getUserId());
			startActivity(intent);
			break;
		case R.id.main_my_coin_tv:
			intent.setClass(this, MyCoinDetailsActivity.class);
			startActivity(intent);
			break;
		case R.id.main_sa_feedback_rl:
			intent.setClass(this, SaFeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.main_exam_count_rl:
			intent.setClass(this, StudentExamCountActivity.class);
			startActivity(intent);
			break;
		case R.id.student_main_course_tv:
			intent.setClass(this, CourseTabActivity.class);
			startActivity(intent);
			break;
		case R.id.my_feedback_rl:
			intent.setClass(this, MyFeedbackActivity.class);
			intent.putExtra("userId", teacher.getUserId());
			startActivity(intent);
			break;
		case R.id.teach_data_rl:
			// The keys must match those TeachDataActivity reads, including the "teahcerName"
			// spelling. No dates are passed here, so that page's "startDate" and "endDate" extras
			// arrive as null.
			intent.setClass(this, TeachDataActivity.class);
			intent.putExtra("teacherId", teacher.getUserId());
			intent.putExtra("teahcerName", teacher.getName());
			intent.putExtra("areaName", teacher.getAreaName());
			startActivity(intent);
			break;
		case R.id.course_statistics_rl:
			intent.setClass(this, CourseStatisticsActivity.class);
			intent.putExtra("teacherId", teacher.getUserId());
			startActivity(intent);
			break;
		case R.id.coin_ranking_rl:
			intent.setClass(this, CoinRankingListActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, CourseDetailsActivity.class);
		// Passes the tapped row's arrange course id under the key "arrangeId".
		intent.putExtra("arrangeId", adapter.getItem(position)
				.getArrangeCourseId());
		startActivity(intent);
	}

	/**
	 * Fetches the recent courses for the id of the cached teacher at the moment the task connects.
	 */
	class GetLatelyCourse extends BaseAsyncTask<Object, Object> {

		public GetLatelyCourse(Context context) {
			super(context);
		}

		public GetLatelyCourse() {
		}

		@Override
		protected ResultMessage onConnect(Object... params) {
			return WebServiceClient.getTeacherLatelyCourse(teacher.getUserId());
		}

		@Override
		protected void onSuccess(ResultMessage result) {
			// A reply that fails to parse gives null and leaves the shown list as it was.
			List<StudentCourseTab> data = JsonParse.parseObject(result,
					new TypeToken<List<StudentCourseTab>>() {
					}.getType());
			if (data != null) {
				// Reverses the server order before display: a reply of [a, b, c] is listed as c,
				// b, a.
				Collections.reverse(data);
				adapter.setListData(data);
				// Resizing lets the whole list show inside the ScrollView; scrollToTop then posts
				// a scroll back to the top after layout.
				ListViewUtils.setListViewHeightBasedOnChildren(lvRecentCourse);
				scrollToTop();
			}
		}

	}
}
