/*
 * Lists one teacher's lesson feedback for one student in one course. onCreate takes the ids, names
 * and photo from the intent; initView fills the header and starts GetFeedbackDetails for the first
 * page. Pulling up starts a new task marked PULL_UP, whose results are appended, while other loads
 * replace the list. Tapping the photo opens either the teacher's or the student's profile,
 * depending on the cached user's role.
 */
package com.veldanix.imanager.activity.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.student.PersonInfoActivity;
import com.veldanix.imanager.adapter.teacher.FeedbackDetailsAdapter;
import com.veldanix.imanager.base.BaseActivity;
import com.veldanix.imanager.base.BaseAsyncTask;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.teacher.Feedback;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshListView;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.view.CircularImage;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.List;

public class FeedbackListActivity extends BaseActivity implements
		android.view.View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private TextView tvTitle, tvName, tvCourse;
	private PullToRefreshListView mListView;
	private CircularImage headImg;
	private FeedbackDetailsAdapter adapter;
	private String teacherId, stuId, courseId, stuName, stuImg, courseName;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_student_reward);
		// The cached user is read only in onClick to choose which profile screen to open.
		user = SharedPreferencesUtils.getInstance(this).getUser();
		teacherId = getIntent().getStringExtra("teacherId");
		stuId = getIntent().getStringExtra("studentId");
		stuName = getIntent().getStringExtra("studentName");
		courseName = getIntent().getStringExtra("courseName");
		stuImg = getIntent().getStringExtra("photo");
		courseId = getIntent().getStringExtra("courseId");
		initView();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.title_tv);
		mListView = (PullToRefreshListView) findViewById(R.id.reward_listview);
		tvName = (TextView) findViewById(R.id.name_tv);
		tvCourse = (TextView) findViewById(R.id.course_tv);
		headImg = (CircularImage) findViewById(R.id.head_img);
		findViewById(R.id.back_iv).setOnClickListener(this);
		headImg.setOnClickListener(this);
		tvTitle.setText("上课反馈");
		tvName.setText(stuName);
		tvCourse.setText(courseName);
		headImg.setImageUrl(stuImg);
		adapter = new FeedbackDetailsAdapter(this);
		mListView.setAdapter(adapter);
		mListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		mListView.setOnRefreshListener(this);
		// Only pulling from the end is enabled, matching the empty onPullDownToRefresh.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// The first load uses the default type, so its onSuccess replaces the list rather than
		// appending.
		new GetFeedbackDetails(this).execute();
	}

	/**
	 * 获取教师反馈记录 getTeacherFeedbackDetails
	 */
	class GetFeedbackDetails extends BaseAsyncTask<Object, Object> {

		public GetFeedbackDetails(Context context) {
			super(context);
		}
		
		public GetFeedbackDetails() {
		}

		@Override
		protected ResultMessage onConnect(Object... params) {
			// pageIndex and pageSize are not declared here; they come from BaseAsyncTask.
			return WebServiceClient.getTeacherFeedbackDetails(teacherId, stuId,
					courseId, pageIndex, pageSize);
		}

		@Override
		protected void onSuccess(ResultMessage result) {
			// Called before parsing so the refresh indicator stops whatever the response holds.
			mListView.onRefreshComplete();
			List<Feedback> data = JsonParse.parseObject(result,
					new TypeToken<List<Feedback>>() {
					}.getType());
			// Only a PULL_UP task appends; any other type replaces the adapter's data.
			if (type == BaseAsyncTask.Type.PULL_UP) {
				adapter.addData(data);
			} else {
				adapter.setListData(data);
			}
		}
		
		@Override
		protected void onFail(ResultMessage msg){
			// Also stops the refresh indicator on failure, so a failed pull-up does not leave it
			// spinning.
			super.onFail(msg);
			mListView.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.head_img:
			// 跳转用户基本信息
			if (user.getRole() == Constant.STUDENT || user.getRole() == Constant.PARENT) {
				Intent teaIntent = new Intent(this, TeacherInfoActivity.class);
				teaIntent.putExtra("teacherId", teacherId);
				startActivity(teaIntent);
			} else if (user.getRole() == Constant.TEACHER) {
				Intent stuIntent = new Intent(this, PersonInfoActivity.class);
				stuIntent.putExtra("userId", stuId);
				startActivity(stuIntent);
			}
			break;
		case R.id.back_iv:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Left empty because the list mode is PULL_FROM_END.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Builds a fresh task for each pull-up and marks it PULL_UP so onSuccess appends the page.
		new GetFeedbackDetails().setContext(this)
				.setType(BaseAsyncTask.Type.PULL_UP).execute();
	}

}
