/*
 * Shows a fixed list of attendance records passed in by the launching screen, and opens course
 * details for a tapped record. initView reads the list, title and week flag from the intent, hands
 * them to the adapter and turns pull-to-refresh off.
 */
package com.veldanix.imanager.activity.student;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.CourseDetailsActivity;
import com.veldanix.imanager.adapter.student.AttendDetailAdapter;
import com.veldanix.imanager.base.BaseListActivity;
import com.veldanix.imanager.model.student.Attend;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * 课程子列表：出勤详情
 * 
 */
public class AttendDetailActivity extends BaseListActivity implements AdapterView.OnItemClickListener {
	private AttendDetailAdapter adapter;
	private List<Attend> list;
	int type ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView();
	}

	private void initView(){
		// The list arrives as a serialized "AttendDetail" extra; if the caller left it out, list
		// is null.
		this.list = (List<Attend>) getIntent().getSerializableExtra("AttendDetail");
		String title =  getIntent().getStringExtra("title");
		boolean isShowWeek = getIntent().getBooleanExtra("isShowWeek", false);
		
		setTitle(title);
		adapter = new AttendDetailAdapter(this);
		setAdapter(adapter);
		adapter.isShowWeek(isShowWeek);
		adapter.setListData(this.list);
		setOnItemClickListener(this);
		// Pull-to-refresh is disabled because the data comes only from the intent and nothing here
		// reloads it.
		setMode(PullToRefreshBase.Mode.DISABLED);
		int dimen = getResources().getDimensionPixelSize(R.dimen.normal_dp);
		setListMargin(dimen, 0, dimen, 0);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long id) {
		Intent intent = new Intent(this, CourseDetailsActivity.class);
		// The click position is lowered by one before the adapter lookup, so a click at position 1
		// reads item 0; that record's arrange-course id goes to CourseDetailsActivity as
		// "arrangeId".
		intent.putExtra("arrangeId", adapter.getItem(position-1).getArrangeCourseId());
		startActivity(intent);
	}
}
