/*
 * Shows the student home screen. It loads the stored student from SharedPreferencesUtils and fills
 * in the head image, name and coin count, and a shared click listener opens a separate screen for
 * each tile. Recent courses come from GetRecentCourseTask, which calls the web service off the
 * main thread and then fills the list adapter. That task runs once at creation when a network is
 * available, and again whenever the base class calls onRefreshLatelyCourseTab. The coin and photo
 * hooks re-read the stored user before updating, so they show whatever was saved last.
 */
package com.veldanix.imanager.activity.student;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.CourseDetailsActivity;
import com.veldanix.imanager.activity.CourseTabActivity;
import com.veldanix.imanager.activity.SystemInfoActivity;
import com.veldanix.imanager.activity.sa.FeedbackDetailsActivity;
import com.veldanix.imanager.activity.teacher.StudentExamCountActivity;
import com.veldanix.imanager.adapter.student.RecentCourseAdapter;
import com.veldanix.imanager.base.BaseMainActivity;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.student.CourseBean;
import com.veldanix.imanager.model.student.StudentBean;
import com.veldanix.imanager.network.NetworkConnectivity;
import com.veldanix.imanager.util.ListViewUtils;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.util.ViewUtils;
import com.veldanix.imanager.view.CircularImage;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.Collections;
import java.util.List;

public class StudentMainActivty extends BaseMainActivity{

	/**
	 * Set to the newest instance in onCreate; initView uses it as the Context for the network
	 * check and the toast.
	 */
	public static StudentMainActivty mainActivty;
	private CircularImage userPhoto;
	private TextView tvCoin,tvCourseTable,tvUserName,tvMsgNum;
	private ListView lvRecentCourse;
	private RecentCourseAdapter adapter;
	private RelativeLayout rlTeacher,rlAttend,rlSAFeedback,rlEndCourse,rlResult,rlComplaint,rlSystem,rlExamCount;
	private StudentBean studentBean;
	private NetworkConnectivity connectivity;
	public List<String> urls;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_main);
		mainActivty = this;
		connectivity = new NetworkConnectivity();

		// Must be read before initView, which uses studentBean for the photo, name and coins; the
		// cast assumes the stored user is a student.
		studentBean = (StudentBean) SharedPreferencesUtils.getInstance(this).getUser();
		initView();
	}

	@Override
	protected void onCoinChange() {
		// Reloaded rather than reused so the coin text matches the latest saved user; an empty or
		// null coin value shows as 0, e.g. "" gives "M币: 0".
		studentBean = (StudentBean) SharedPreferencesUtils.getInstance(this).getUser();
		String mCoins = studentBean.getLeftCoins();
		tvCoin.setText("M币: " + (TextUtils.isEmpty(mCoins) ? "0" : mCoins));
	}

	@Override
	protected void onHeadimgChange() {
		studentBean = (StudentBean) SharedPreferencesUtils.getInstance(this).getUser();
		userPhoto.setImageUrl(studentBean.getPhoto());
	}

	@Override
	protected void onRefreshLatelyCourseTab() {
		// Unlike the first load in initView, this fetch runs without a network check.
		new GetRecentCourseTask().execute();
	}

	private void initView(){
		initMainActivity();
		userPhoto = (CircularImage)findViewById(R.id.student_head_iv);
		tvCoin = (TextView)findViewById(R.id.main_my_coin_tv);
		tvCourseTable = (TextView)findViewById(R.id.student_main_course_tv);
		lvRecentCourse = (ListView)findViewById(R.id.main_recent_course_lv);
		tvUserName = (TextView)findViewById(R.id.student_userName_tv);
		rlExamCount = (RelativeLayout)findViewById(R.id.main_exam_count_rl);
		rlTeacher = (RelativeLayout)findViewById(R.id.main_my_teacher_rl);
		rlSAFeedback = (RelativeLayout)findViewById(R.id.main_sa_feedback_rl);
		rlAttend = (RelativeLayout)findViewById(R.id.main_my_attend_rl);
		rlEndCourse = (RelativeLayout)findViewById(R.id.main_end_course_rl);
		rlResult = (RelativeLayout)findViewById(R.id.main_my_result_rl);
		rlComplaint = (RelativeLayout)findViewById(R.id.main_tousu_rl);
		rlSystem = (RelativeLayout)findViewById(R.id.main_notification_rl);
		tvMsgNum = (TextView)findViewById(R.id.main_new_num_tv);

		tvCoin.setOnClickListener(onClickListener);
		tvCourseTable.setOnClickListener(onClickListener);
		userPhoto.setOnClickListener(onClickListener);
		rlTeacher.setOnClickListener(onClickListener);
		rlSAFeedback.setOnClickListener(onClickListener);
		rlAttend.setOnClickListener(onClickListener);
		rlEndCourse.setOnClickListener(onClickListener);
		rlResult.setOnClickListener(onClickListener);
		rlComplaint.setOnClickListener(onClickListener);
		rlExamCount.setOnClickListener(onClickListener);
		rlSystem.setOnClickListener(onClickListener);

		userPhoto.setImageUrl(studentBean.getPhoto());
		String cname = studentBean.getCnName();
		String ename = studentBean.getEnName();
		// English name first, then Chinese name, joined by one space.
		tvUserName.setText(ename +" "+ cname);

		String mCoins = studentBean.getLeftCoins();
		setMstNumTextView(tvMsgNum);
		if(TextUtils.isEmpty(mCoins)){
			tvCoin.setText("M币: 0");
		}else{
			tvCoin.setText("M币: " + mCoins);
		}

		adapter = new RecentCourseAdapter(this);
		lvRecentCourse.setAdapter(adapter);
		lvRecentCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(StudentMainActivty.this, CourseDetailsActivity.class);
				// The course id is passed under the key arrangeId, which the details screen reads.
				intent.putExtra("arrangeId",adapter.getItem(position).getId());
				startActivity(intent);
			}
		});

		// The recent list is fetched only when a network is available; otherwise it stays empty
		// and a long toast reports that the network is unavailable.
		if(connectivity.isNetworkAvailable(mainActivty)){
			new GetRecentCourseTask().execute();
		}else{
			Toast.makeText(mainActivty, "网络不可用！", Toast.LENGTH_LONG).show();
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Taps that ViewUtils flags as a fast repeat are ignored, so a double tap does not
			// open the same screen twice.
			if (!ViewUtils.isFastDoubleClick()) {
				Intent intent = null;

				// Each case opens one screen. Only the photo, coin, teacher and end-course targets
				// pass the user id, under userId or studentId as each screen expects.
				switch (v.getId()) {
					case R.id.student_head_iv:
						intent = new Intent(StudentMainActivty.this, PersonInfoActivity.class);
						intent.putExtra("userId", studentBean.getUserId());
						startActivity(intent);
						break;
					case R.id.main_my_coin_tv:
						intent = new Intent(StudentMainActivty.this, MyCoinsActivity.class);
						intent.putExtra("type", Constant.STUDENT);
						intent.putExtra("userId", studentBean.getUserId());
						startActivity(intent);
						break;
					case R.id.main_my_teacher_rl:
						intent = new Intent(StudentMainActivty.this, MyTeacherActivity.class);
						intent.putExtra("type", Constant.STUDENT);
						intent.putExtra("userId", studentBean.getUserId());
						startActivity(intent);
						break;
					case R.id.main_sa_feedback_rl:
						intent = new Intent(StudentMainActivty.this, FeedbackDetailsActivity.class);
						intent.putExtra("type", Constant.STUDENT);
						startActivity(intent);
						break;
					case R.id.main_my_attend_rl:
						intent = new Intent(StudentMainActivty.this, StudentAttendActivity.class);
						startActivity(intent);
						break;
					case R.id.main_end_course_rl:
						intent = new Intent(StudentMainActivty.this, MyEndCourseActivity.class);
						intent.putExtra("studentId", studentBean.getUserId());
						startActivity(intent);
						break;
					case R.id.main_my_result_rl:
						intent = new Intent(StudentMainActivty.this, MyExamScoreActivity.class);
						startActivity(intent);
						break;
					case R.id.main_tousu_rl:
						intent = new Intent(StudentMainActivty.this, MyComplainActivity.class);
						startActivity(intent);
						break;
					case R.id.main_exam_count_rl:
						intent = new Intent(StudentMainActivty.this, StudentExamCountActivity.class);
						startActivity(intent);
						break;
					case R.id.student_main_course_tv:
						intent = new Intent(StudentMainActivty.this, CourseTabActivity.class);
						startActivity(intent);
						break;
					case R.id.main_notification_rl:
						intent = new Intent(StudentMainActivty.this, SystemInfoActivity.class);
						startActivity(intent);
						break;
					default:
						break;
				}
			}
		}
	};
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, not only at creation, so focus returns to the head image each time
		// the user comes back from a screen opened here.
		init();
	}
	
	private void init(){
		userPhoto.setFocusable(true);
		userPhoto.setFocusableInTouchMode(true);		
		userPhoto.requestFocus();
	}
	
	/**
	 * doInBackground runs off the main thread and onPostExecute runs on it, so adapter and view
	 * updates happen only in onPostExecute.
	 */
	private class GetRecentCourseTask extends AsyncTask<Void, Void, List<CourseBean>>{

    @Override
    protected void onPreExecute() {
    	super.onPreExecute();
    }
		
		@Override
		protected List<CourseBean> doInBackground(Void... params) {	
			// Requests up to four recent courses for the current student.
			return WebServiceClient.getRecentCourseList(studentBean.getUserId(), 4);
		}

		@Override
		protected void onPostExecute(List<CourseBean> result) {
			super.onPostExecute(result);
			// Reversing shows the courses in the opposite order of the response, e.g. A,B,C,D
			// shows as D,C,B,A. The ListView height is then recomputed from its children after the
			// new data is set.
			Collections.reverse(result);
			adapter.setListData(result);
			ListViewUtils.setListViewHeightBasedOnChildren(lvRecentCourse);
		}
	}

}
