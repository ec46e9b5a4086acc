/*
 * Shows a teacher's teaching statistics for a date range. It reads the teacher id, name and area
 * from the launching Intent, fills the header, and requests the data through RequestUtils with
 * this activity as the callback. The reply arrives in onSuccess, which parses it into the
 * teachData field and shows the four counts twice: as integers in the chart view and as strings in
 * the text views. The four category rows read that cached TeachData when tapped and open
 * ScoreStudentActivity with the matching student list. A search from the date view re-runs the
 * same request and replaces the cached data.
 */
package com.veldanix.imanager.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.base.BaseAsyncActivity;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.teacher.TeachData;
import com.veldanix.imanager.model.teacher.TeachDataDetails;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.view.SearchWithDateView;
import com.veldanix.imanager.view.TeachDataView;
import com.veldanix.imanager.webservice.RequestUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.io.Serializable;
import java.util.List;

/**
 * 老师教学资料页
 * 
 * 
 */
public class TeachDataActivity extends BaseAsyncActivity implements
		View.OnClickListener {

	private TeachDataView teachDataView;
	private SearchWithDateView searchView;
	private TextView tvTitle, tvName, tvCenter, tvAllStudent, tvHighStudent,
			tvImproveStudent, tvFailStudent;
	private LinearLayout llAllStudent, llHighStudent, llImproveStudent,
			llFailStudent;
	private ImageView ivSearch;
	/**
	 * Latest parsed reply. It stays null until the first reply arrives, and a later reply that
	 * fails to parse sets it back to null, after which the category rows ignore taps.
	 */
	private TeachData teachData;

	private String teacherId, teacherName, areaName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_teach_data);
		teacherId = getIntent().getStringExtra("teacherId");
		// The extra key "teahcerName" must match the launching activity's key exactly;
		// TeacherMainActivity puts it with this same spelling.
		teacherName = getIntent().getStringExtra("teahcerName");
		areaName = getIntent().getStringExtra("areaName");
		initView();

		// initView must run first because it stores the Intent's start and end dates in
		// searchView, so the first request uses those dates as read back from the view.
		loadData(searchView.getStartDate(), searchView.getEndDate());
	}

	private void initView() {
		String startDate = getIntent().getStringExtra("startDate");
		String endDate = getIntent().getStringExtra("endDate");
		teachDataView = (TeachDataView) findViewById(R.id.teach_data_view);
		searchView = (SearchWithDateView) findViewById(R.id.search_with_date);
		tvTitle = (TextView) findViewById(R.id.title_tv);
		llAllStudent = (LinearLayout) findViewById(R.id.all_student_layout);
		llHighStudent = (LinearLayout) findViewById(R.id.high_student_layout);
		llImproveStudent = (LinearLayout) findViewById(R.id.improve_student_layout);
		llFailStudent = (LinearLayout) findViewById(R.id.fail_student_layout);
		tvAllStudent = (TextView) findViewById(R.id.all_student_tv);
		tvHighStudent = (TextView) findViewById(R.id.high_student_tv);
		tvImproveStudent = (TextView) findViewById(R.id.improve_student_tv);
		tvFailStudent = (TextView) findViewById(R.id.fail_student_tv);
		tvName = (TextView) findViewById(R.id.name_tv);
		tvCenter = (TextView) findViewById(R.id.center_tv);
		ivSearch = (ImageView) findViewById(R.id.right_iv);
		searchView.setVisibility(View.VISIBLE);
		tvTitle.setText("教学数据明细");
		tvName.setText(teacherName);
		tvCenter.setText(areaName);
		ivSearch.setVisibility(View.GONE);
		ivSearch.setImageResource(R.drawable.ic_search);
		searchView.setStartDate(startDate);
		searchView.setEndDate(endDate);
		findViewById(R.id.back_iv).setOnClickListener(this);
		llAllStudent.setOnClickListener(this);
		llHighStudent.setOnClickListener(this);
		llImproveStudent.setOnClickListener(this);
		llFailStudent.setOnClickListener(this);
		ivSearch.setOnClickListener(this);
		// Each search replaces the whole result: the new reply overwrites teachData and every
		// count shown.
		searchView.setOnSearchListener(new SearchWithDateView.OnSearchListener() {

			@Override
			public void onSearch(String startDate, String endDate) {
				loadData(startDate, endDate);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.right_iv:
			showSearchView();
			break;
		case R.id.all_student_layout:
			// Taps made before a reply has parsed do nothing.
			if (teachData != null)
				startActivity("所有学员", teachData.getTotalList());
			break;
		case R.id.high_student_layout:
			if (teachData != null)
				startActivity("高分学员", teachData.getHighList());
			break;
		case R.id.improve_student_layout:
			if (teachData != null)
				startActivity("提分学员", teachData.getUpList());
			break;
		case R.id.fail_student_layout:
			if (teachData != null)
				startActivity("未达标学员", teachData.getLowList());
			break;
		}
	}

	private void showSearchView() {
		if (searchView.getVisibility() == View.VISIBLE) {
			searchView.setVisibility(View.GONE);
		} else {
			searchView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opens the student list for one category. A null or empty list returns early, so a category
	 * with no students opens no page.
	 */
	private void startActivity(String title, List<TeachDataDetails> data) {
		if (data == null || data.size() == 0)
			return;
		Intent intent = new Intent(this, ScoreStudentActivity.class);
		intent.putExtra("title", title);
		// The cast requires the list's runtime class to implement Serializable; otherwise a
		// ClassCastException is thrown here.
		intent.putExtra("data", (Serializable) data);
		startActivity(intent);
	}

	private void loadData(String startTime, String endTime) {
		RequestUtils.request(WebServiceClient
				.getTeachData(teacherId, startTime, endTime), this);
	}

	@Override
	public void onSuccess(int requestCode, ResultMessage msg) {
		super.onSuccess(requestCode, msg);
		teachData = JsonParse.parseObject(msg, TeachData.class);
		if (teachData != null) {
			// The chart needs ints, but the text views take the server strings unchanged. A value
			// such as "abc" therefore shows as text but counts as 0 in the chart.
			teachDataView.setData(stringToInt(teachData.getTotalStudent()),
					stringToInt(teachData.getHighStudentCount()),
					stringToInt(teachData.getUpStudentCount()),
					stringToInt(teachData.getLowStudentCount()));
			tvAllStudent.setText(teachData.getTotalStudent());
			tvHighStudent.setText(teachData.getHighStudentCount());
			tvImproveStudent.setText(teachData.getUpStudentCount());
			tvFailStudent.setText(teachData.getLowStudentCount());
			// Replaces the area name passed in the Intent with the server's value.
			tvCenter.setText(teachData.getAreaName());
		}
	}

	/**
	 * Converts a count string to an int, falling back to 0. For example, "12" gives 12, and null
	 * or "" skip parsing and give 0. For "1.5", parseInt throws, the exception is swallowed and
	 * the result is 0.
	 */
	private int stringToInt(String s) {
		int value = 0;
		if (!TextUtils.isEmpty(s)) {
			try {
				value = Integer.parseInt(s);
			} catch (Exception e) {
			}
		}
		return value;
	}

}
