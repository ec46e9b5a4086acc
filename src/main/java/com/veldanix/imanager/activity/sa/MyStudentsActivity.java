/*
 * Shows the user's students in a pull-to-refresh expandable list, with every group opened after
 * each load. loadStudentList picks one of four endpoints from the user's role (SA or CC) and
 * whether a search text is set. The answer reaches onSuccess or onFail by request code: LOAD
 * replaces the data, LOAD_MORE appends it, and both end the refresh state and toggle the empty
 * hint.
 */
package com.veldanix.imanager.activity.sa;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.sa.StudentExpandableAdapter;
import com.veldanix.imanager.base.BaseAsyncActivity;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.sa.SAStudent;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshExpandableListView;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.view.SearchWithTextView;
import com.veldanix.imanager.webservice.RequestUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.List;

/**
 * 我的学员
 *
 */
public class MyStudentsActivity extends BaseAsyncActivity implements
		View.OnClickListener, SearchWithTextView.OnSearchListener,
		PullToRefreshBase.OnRefreshListener2<ExpandableListView> {

	private StudentExpandableAdapter adapter;
	private PullToRefreshExpandableListView elvStudents;
	private SearchWithTextView searchView;
	private TextView hint;
	/**
	 * Starts as null; TextUtils.isEmpty treats null and "" alike, so both use the unfiltered
	 * endpoints.
	 */
	private String mSearchText;

	private TextView tvTitle;

	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sa_my_students);
		// The user is read before the first load, since loadStudentList branches on its role.
		user = SharedPreferencesUtils.getInstance(this).getUser();
		initView();
		loadStudentList(LOAD, initPageIndex());
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.title_tv);
		elvStudents = (PullToRefreshExpandableListView) findViewById(R.id.students_lv);
		searchView = (SearchWithTextView) findViewById(R.id.searchView);
		hint = (TextView) findViewById(R.id.hint_tv);

		tvTitle.setText("我的学员");
		adapter = new StudentExpandableAdapter(this);
		elvStudents.getRefreshableView().setAdapter(adapter);
		findViewById(R.id.back_iv).setOnClickListener(this);
		searchView.setOnSearchListener(this);
		elvStudents.getRefreshableView().setOnGroupClickListener(
				new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
												View v, int groupPosition, long id) {
						// Returning true consumes the click, so tapping a group header never
						// collapses it and the groups stay expanded.
						return true;
					}
				});
		elvStudents.setMode(PullToRefreshBase.Mode.BOTH);
		elvStudents.setOnRefreshListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int requestCode, ResultMessage msg) {
		super.onSuccess(requestCode, msg);
		// Ends the pull-to-refresh indicator before the data is parsed and shown.
		elvStudents.onRefreshComplete();
		List<SAStudent> datas = JsonParse.parseObject(msg,
				new TypeToken<List<SAStudent>>() {
				}.getType());
		// LOAD (first page, search or pull-down) replaces the list; LOAD_MORE (pull-up) adds the
		// next page to it.
		if (requestCode == LOAD) {
			adapter.setListData(datas);
		} else {
			adapter.addListData(datas);
		}
		showNoData(!adapter.hasData());
		// 设置默认展开所有分组
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			elvStudents.getRefreshableView().expandGroup(i);
		}
	}

	@Override
	public void onFail(int requestCode, ResultMessage msg) {
		super.onFail(requestCode, msg);
		// A failed LOAD clears the list, while a failed LOAD_MORE keeps the rows already shown.
		if (requestCode == LOAD)
			adapter.setListData(null);
		elvStudents.onRefreshComplete();
		showNoData(!adapter.hasData());
	}

	/**
	 * 显示空布局
	 */
	public void showNoData(boolean isShow) {
		if (isShow) {
			hint.setVisibility(View.VISIBLE);
		} else {
			hint.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_iv:
				finish();
				break;
		}
	}

	@Override
	public void onSearch(String text) {
		// The text is kept for later pages, and the list restarts at the first page so the search
		// results replace the old rows.
		mSearchText = text;
		loadStudentList(LOAD, initPageIndex());
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		loadStudentList(LOAD, initPageIndex());
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		loadStudentList(LOAD_MORE, pageAddSelf());
	}

	/**
	 * A role other than SA or CC sends no request, so no callback arrives and the refresh
	 * indicator is not ended.
	 */
	public void loadStudentList(int code, int pageIndex) {
		if (user.getRole() == Constant.SA) {
			if (TextUtils.isEmpty(mSearchText)) {
				RequestUtils.request(
						WebServiceClient.getSAStudentlist(
								user.getUserId(), pageIndex,
								getPageSize()), code, this);
			} else {
				RequestUtils.request(WebServiceClient.searchSAStudentlist(
						user.getUserId(), mSearchText, pageIndex,
						getPageSize()), code, this);
			}
		} else if (user.getRole() == Constant.CC) {
			if (TextUtils.isEmpty(mSearchText)) {
				RequestUtils.request(
						WebServiceClient.getStudentListByCCId(
								user.getUserId(), pageIndex,
								getPageSize()), code, this);
			} else {
				RequestUtils.request(WebServiceClient
						.searchStudentListByCCId(user.getUserId(),
								mSearchText, pageIndex, getPageSize()), code,
						this);
			}
		}
	}


}
