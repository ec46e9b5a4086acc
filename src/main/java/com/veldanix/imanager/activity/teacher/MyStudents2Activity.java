/*
 * Lists the logged-in teacher's students in a pull-to-refresh list with a search box above it.
 * Loads go through RequestUtils, and their results come back to onSuccess and onFail with a
 * request code. The user is read from shared preferences and supplies the id for every request.
 * Search text stays stored once set and picks the search endpoint for all later loads until it is
 * empty again.
 */
package com.veldanix.imanager.activity.teacher;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.teacher.Students2Adapter;
import com.veldanix.imanager.base.BaseListActivity;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.teacher.StudentForTeacher;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.view.SearchWithTextView;
import com.veldanix.imanager.webservice.RequestUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.List;

public class MyStudents2Activity extends BaseListActivity implements 
		PullToRefreshBase.OnRefreshListener2,SearchWithTextView.OnSearchListener,View.OnClickListener{

	private Students2Adapter mAdapter;
	private String teacherId;

	private String mSearchText = "";
	private SearchWithTextView searchView;

	private User user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		user = SharedPreferencesUtils.getInstance(this).getUser();

		initView();

		loadStudentData(LOAD, getPageIndex());
	}

	/**
	 * Null or empty search text picks the plain student list, and any other text picks the search
	 * endpoint with the same page arguments. requestCode comes back in onSuccess or onFail and
	 * decides whether the list is replaced or extended.
	 */
	private void loadStudentData(int requestCode, int pageIndex) {
		if (TextUtils.isEmpty(mSearchText)) {
			RequestUtils.request(
					WebServiceClient.getStusByTeacherId(user.getUserId(),
							pageIndex, getPageSize()), requestCode, this);
		} else {
			RequestUtils.request(WebServiceClient
					.getStusByTeacherIdAndSearchText(user.getUserId(),
							mSearchText, pageIndex, getPageSize()),
					requestCode, this);
		}
	}

	private void initView() {
        setTitle("我的学员");
		
		searchView = new SearchWithTextView(this);
		searchView.setOnSearchListener(this);
		addView(searchView);
		
		mAdapter = new Students2Adapter(this);
		setAdapter(mAdapter);
		
		setListViewDivider(new ColorDrawable(Color.TRANSPARENT));
		setMode(PullToRefreshBase.Mode.BOTH);
		setListMargin(10, 0, 10, 0);
		setBackgroudColor(Color.parseColor("#f0f2f5"));
		
		setOnRefreshListener(this);
	}
	
	@Override
	public void onSuccess(int requestCode, ResultMessage msg) {
		super.onSuccess(requestCode, msg);
		List<StudentForTeacher> data = JsonParse.parseObject(msg,
				new TypeToken<List<StudentForTeacher>>() {}.getType());
		// LOAD_MORE appends the next page and LOAD replaces the list; afterwards the no-data view
		// shows if the adapter holds nothing.
		if (requestCode == LOAD_MORE) {
			mAdapter.addData(data);
		} else {
			mAdapter.setListData(data);
		}
		showNoData(!mAdapter.hasData());
	}

	@Override
	public void onFail(int requestCode, ResultMessage msg) {
		super.onFail(requestCode, msg);
		// Only a failed first-page load clears the list; a failed LOAD_MORE keeps the pages
		// already shown.
		if (requestCode == LOAD) {
			mAdapter.setListData(null);
		}
		showNoData(!mAdapter.hasData());
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down reloads from the first page, and the stored search text still applies.
		loadStudentData(LOAD, initPageIndex());
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Pull-up requests the page index returned by pageAddSelf with LOAD_MORE, so the rows are
		// appended.
		loadStudentData(LOAD_MORE, pageAddSelf());
	}

	@Override
	public void onSearch(String text) {
		// The stored text also filters the pull loads that follow; the list then restarts at the
		// first page and scrolls to the top.
		mSearchText = text;
		loadStudentData(LOAD, initPageIndex());
		getListView().setSelection(0);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// 搜索显示按钮
		case R.id.right_iv:
			if(searchView.getVisibility() == View.GONE){
				searchView.setVisibility(View.VISIBLE);
			}else{
				searchView.setVisibility(View.GONE);
			}
			break;
		}
	}
}
