/*
 * Shows a countdown list of exams still to come, with its behaviour chosen by the role of the user
 * stored in shared preferences. Teachers and parents fetch from the server with pull-to-refresh,
 * and teachers can also page upward. Students read the local database first and can add or edit
 * exams in ExamAddActivity. GetStudentExam picks the web service call by role, drops past exams,
 * then replaces or appends to the adapter's list. For students it also saves the result locally,
 * which later loadData calls read back.
 */
package com.veldanix.imanager.activity.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.student.ExamAddActivity;
import com.veldanix.imanager.adapter.teacher.StudentExamCountAdapter;
import com.veldanix.imanager.base.BaseAsyncTask;
import com.veldanix.imanager.base.BaseListActivity;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.parent.Parent;
import com.veldanix.imanager.model.teacher.StudentExam;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.util.DBHelper;
import com.veldanix.imanager.util.DateUtils;
import com.veldanix.imanager.util.DisplayUtils;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.Iterator;
import java.util.List;

public class StudentExamCountActivity extends BaseListActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener{
	
	private StudentExamCountAdapter adapter;
	private User user;
	/**
	 * Request code for adding an exam; editing an exam uses request code 0, so onActivityResult
	 * can tell the two apart.
	 */
	private static int ADD_CODE = 100;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initView, which switches on this user's role.
		user = SharedPreferencesUtils.getInstance(this).getUser();
		initView();
	}
	/**
	 * Tries the local cache first, sorted by exam time, and falls back to the server when no exam
	 * still to come is stored for this student.
	 */
	private void loadData(){
		DbUtils dbutils = DBHelper.getDBUtils(this);
		List<StudentExam> data;
		try {
			data = dbutils.findAll(Selector.from(StudentExam.class)
					.where("studentId", "=", user.getUserId()).orderBy("examDateTime"));
			// Pruning runs before the empty check, so a cache that holds only past exams counts as
			// empty and triggers a server fetch.
			removeBeforCurrentDateItem(data);
			if (data == null || data.size() == 0) {
				new GetStudentExam(this).execute();
			} else {
				adapter.setListData(data);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	private void initView(){
		adapter = new StudentExamCountAdapter(this);
		setAdapter(adapter);
		setTitle("学生倒计时");
		setListMargin(DisplayUtils.dip2px(this, 10.0F), 0, DisplayUtils.dip2px(this, 10.0F),0);
		// A role other than these three gets no fetch and no refresh listener.
		switch (user.getRole()) {
		case Constant.TEACHER:
			setMode(PullToRefreshBase.Mode.BOTH);
			new GetStudentExam(this).execute();
			// Teachers use this activity's two-way listener, so they can pull up for further
			// pages; parents and students get the pull-down-only listener.
			setOnRefreshListener(this);
			break;
		case Constant.PARENT:
			setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			new GetStudentExam(this).execute();
			setOnRefreshListener(listener);
			break;
		case Constant.STUDENT:
			ImageView ivRight = getRightView();
			ivRight.setVisibility(View.VISIBLE);
			ivRight.setImageResource(R.drawable.main_add_short_selector);
			ivRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(StudentExamCountActivity.this,ExamAddActivity.class);
					startActivityForResult(intent, ADD_CODE);
				}
			});
			// Only students can tap a row, which opens the exam for editing.
			setOnItemClickListener(this);
			setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			loadData();
			setOnRefreshListener(listener);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is ignored, so even a cancelled add refetches and a cancelled edit reloads
		// the cache.
		if (requestCode == ADD_CODE) {
			new GetStudentExam(this).execute();
		} else {
			loadData();
		}
	}
	PullToRefreshBase.OnRefreshListener<ListView> listener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			new GetStudentExam(StudentExamCountActivity.this).execute();
		}
	};
	
	/**
	 * 移除当前日期之前的Item
	 */
	private void removeBeforCurrentDateItem(List<StudentExam> data) {
		if (data != null) {
			Iterator<StudentExam> it = data.iterator();
			while (it.hasNext()) {
				StudentExam exam = it.next();
				// An exam is dropped if its time is before now, parsed with this pattern, or if
				// both its day and hour counts are zero.
				if (DateUtils.isBeforCurrentDate(exam.getExamDateTime(), "yyyy-MM-dd HH:mm") || (exam.getExamDaysNum() == 0 && exam.getExamHoursNum() == 0)) {
					it.remove();
				}
			}
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		new GetStudentExam(StudentExamCountActivity.this).execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The PULL_UP type makes onSuccess append this page instead of replacing the list.
		new GetStudentExam(this).setType(BaseAsyncTask.Type.PULL_UP).execute();
	}
	
	class GetStudentExam extends BaseAsyncTask<Object, Object>{

		public GetStudentExam(Context context) {
			super(context);
		}

		@Override
		protected ResultMessage onConnect(Object... params) {
			ResultMessage msg = null;
			switch (user.getRole()) {
			case Constant.TEACHER:
				msg = WebServiceClient.getTeacherExam(user.getUserId(), pageIndex,pageSize);
				break;
			case Constant.PARENT:
				Parent parent = (Parent) user;
				// For a parent, the id comes from the user held by the Parent object, not from the
				// parent's own account.
				msg = WebServiceClient.getStudentExamCountList(parent.getUser().getUserId(), pageIndex, pageSize);
				break;
			case Constant.STUDENT:
				msg = WebServiceClient.getStudentExamCountList(user.getUserId(), pageIndex, pageSize);
				break;
			}
			return msg;
		}
		
		@Override
		protected void onSuccess(ResultMessage result) {
			List<StudentExam> data = JsonParse.parseObject(result, new TypeToken<List<StudentExam>>(){}.getType());
			// Past exams are dropped before the adapter gets the list; the pruned list is also what
			// gets saved.
			removeBeforCurrentDateItem(data);
			// Only a pull-up appends; first loads and pull-downs replace the whole list.
			if (type == BaseAsyncTask.Type.PULL_UP) {
				adapter.addData(data);
			} else {
				adapter.setListData(data);
			}
			showNoData(!adapter.hasData());
			onRefreshComplete();
			//保存到本地数据库（学生）
			if (data != null && user.getRole() == Constant.STUDENT) {
				try {
					// Saves the pruned list under the student's role only, so the next loadData
					// finds these rows in the cache.
					DBHelper.getDBUtils(StudentExamCountActivity.this).saveOrUpdateAll(data);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
		
		@Override
		protected void onFail(ResultMessage msg) {
			super.onFail(msg);
			onRefreshComplete();
			// On failure the current rows stay, and the no-data view shows only if the adapter is
			// empty.
			showNoData(!adapter.hasData());
		}
	} 
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The adapter index is the list position minus one.
			StudentExam exam = adapter.getItem(position-1);
			Intent i =new Intent(this,ExamAddActivity.class);
			i.putExtra("examcount", exam);
			// Request code 0 sends the return through the loadData branch of onActivityResult,
			// reloading from the local cache.
			startActivityForResult(i, 0);
	}
}
