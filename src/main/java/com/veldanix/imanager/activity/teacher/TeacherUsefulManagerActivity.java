/*
 * Shows the current teacher's stored phrases in a list and opens UsefulDetailsActivity to add one
 * from the title-bar button or edit one by tapping a row. The list is rebuilt from
 * DBHelper.readUseful each time the screen resumes, so changes made on the details screen appear
 * on return. A row tap passes that row's database id; the add button passes no id.
 */
package com.veldanix.imanager.activity.teacher;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.teacher.UsefulAdapter;
import com.veldanix.imanager.base.BaseListActivity;
import com.veldanix.imanager.model.teacher.Useful;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.util.DBHelper;

import java.util.List;

/**
 * 老师常用语管理界面
 *
 */
public class TeacherUsefulManagerActivity extends BaseListActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private List<Useful> mData;
	private UsefulAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setTitle(getString(R.string.set_teacher_useful));
		TextView rightTv = (TextView) findViewById(R.id.right_tv);
		rightTv.setVisibility(View.VISIBLE);
		rightTv.setText(getString(R.string.add));
		rightTv.setOnClickListener(this);
		// 设置Divider
		setListViewDivider(new ColorDrawable(getResources().getColor(
				R.color.manager_border_color)));
		setListViewDividerHeight(1);
		// 设置刷新模式为禁用（不能刷新和加载）
		this.setMode(PullToRefreshBase.Mode.DISABLED);
		setOnItemClickListener(this);
		readData4DB();
	}

	/**
	 * 查看数据库中所有的常用语
	 */
	private void readData4DB() {
		mData = DBHelper.readUseful(this);
		// When readUseful returns null no adapter is set, so whatever list was shown before stays
		// in place.
		if (mData != null) {
			mAdapter = new UsefulAdapter(this);
			mAdapter.setListData(mData);
			setAdapter(mAdapter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding here is what refreshes the list after returning from the details screen; on
		// first launch it runs a second time, after the read in initView.
		readData4DB();
	}

	@Override
	public void onClick(View v) {
		toDetails(-1);
	}

	/**
	 * 跳转至常用语详情界面(添加或修改)
	 * 
	 * @param usefulId
	 *            添加时为 -1，修改时为相应的主键
	 */
	private void toDetails(int usefulId) {
		Intent intent = new Intent(this, UsefulDetailsActivity.class);
		// 修改则传递数据库中ID
		if (usefulId >= 0) {
			intent.putExtra("usefulId", usefulId);
		}
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are taken as one past the data index, so position 1 maps to mData.get(0).
		int usefulId = mData.get(position - 1).getId();
		toDetails(usefulId);
	}
}
