/*
 * Shows the reward records between one teacher and one student, identified by the ids passed in
 * the intent and loaded page by page from the server. One fetch runs at creation, and after that
 * only pulling up from the end of the list loads more, appending each page. The header shows the
 * student's name, course and photo. Tapping the photo opens the teacher's info for students and
 * parents, or the student's info for teachers, and the right-hand icon opens the coin rules
 * screen.
 */
package com.veldanix.imanager.activity.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.student.MyCoinsRuleActivity;
import com.veldanix.imanager.activity.student.PersonInfoActivity;
import com.veldanix.imanager.adapter.teacher.StudentRewardAdapter;
import com.veldanix.imanager.base.BaseActivity;
import com.veldanix.imanager.base.BaseAsyncTask;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.teacher.CourseReward;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshListView;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.view.CircularImage;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.List;

public class StudentRewardDetailsActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	
	private PullToRefreshListView mListView;
	private TextView tvTitle, tvName, tvCourse;
	private ImageView ivRight;
	private StudentRewardAdapter adapter;
	private String teacherId, stuId, courseName, stuName, stuImg;
	private User user;
	private View divider;
	private CircularImage headImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_student_reward);
		user = SharedPreferencesUtils.getInstance(this).getUser();
		teacherId = getIntent().getStringExtra("teacherId");
		stuId = getIntent().getStringExtra("studentId");
		stuName = getIntent().getStringExtra("studentName");
		courseName = getIntent().getStringExtra("courseName");
		stuImg = getIntent().getStringExtra("photo");
		initView();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.title_tv);
		ivRight = (ImageView) findViewById(R.id.right_iv);
		mListView = (PullToRefreshListView) findViewById(R.id.reward_listview);
		tvName = (TextView) findViewById(R.id.name_tv);
		tvCourse = (TextView) findViewById(R.id.course_tv);
		divider = findViewById(R.id.divider);
		headImg = (CircularImage) findViewById(R.id.head_img);
		
		ivRight.setVisibility(View.VISIBLE);

		findViewById(R.id.back_iv).setOnClickListener(this);
		ivRight.setOnClickListener(this);
		headImg.setOnClickListener(this);

		tvTitle.setText("打赏记录");
		tvName.setText(stuName);
		tvCourse.setText(courseName);
		headImg.setImageUrl(stuImg);
		adapter = new StudentRewardAdapter(this);
		mListView.setAdapter(adapter);
		mListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Only pull-up is enabled, so onPullDownToRefresh below is never reached.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mListView.setOnRefreshListener(this);
		new GetStudentReward(this).execute();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.right_iv:
			intent = new Intent(this, MyCoinsRuleActivity.class);
			startActivity(intent);
			break;
		case R.id.head_img:
			// A role other than these three opens nothing.
			if (user.getRole() == Constant.STUDENT
					|| user.getRole() == Constant.PARENT) {
				intent = new Intent(this, TeacherInfoActivity.class);
				intent.putExtra("teacherId", teacherId);
				startActivity(intent);
			}
			else if (user.getRole() == Constant.TEACHER) {
				intent = new Intent(this, PersonInfoActivity.class);
				intent.putExtra("userId", stuId);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Uses the no-argument constructor and supplies the context through setContext instead of
		// the constructor.
		new GetStudentReward().setContext(this).setType(BaseAsyncTask.Type.PULL_UP).execute();
	}

	class GetStudentReward extends BaseAsyncTask<Object, Object> {

		public GetStudentReward(Context context) {
			super(context);
		}

		public GetStudentReward() {
		}

		@Override
		protected ResultMessage onConnect(Object... params) {
			return WebServiceClient.getTeacherStudentReward(teacherId, stuId,
					pageIndex, pageSize);
		}

		@Override
		protected void onSuccess(ResultMessage result) {
			super.onSuccess(result);
			// The refresh spinner is stopped before parsing, so it ends even when the page is
			// empty.
			mListView.onRefreshComplete();
			List<CourseReward> data = JsonParse.parseObject(result,
					new TypeToken<List<CourseReward>>() {
					}.getType());
			if (type == BaseAsyncTask.Type.PULL_UP) {
				// A pull-up page is appended to the rows already shown.
				adapter.addData(data);
			} else {
				adapter.setListData(data);
				if (data != null && data.size() > 0) {
					// The course label from the intent is replaced with the course name of the
					// first record in the first page.
					tvCourse.setText(data.get(0).getCourseName());
				}
			}
		}

		@Override
		protected void onFail(ResultMessage msg) {
			super.onFail(msg);
			// On failure the spinner stops and the rows already shown stay as they are.
			mListView.onRefreshComplete();
		}
	}
}
