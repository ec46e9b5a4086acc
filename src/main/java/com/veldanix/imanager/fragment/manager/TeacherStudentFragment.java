/*
 * Lists one teacher's students page by page, with pull-to-refresh at both ends and a search box.
 * Every fetch goes through loadStudentData, which picks the plain or the search endpoint from
 * mSearchText and tags the request LOAD or LOAD_MORE. onSuccess replaces the adapter's rows for
 * LOAD and appends them for LOAD_MORE. Pull-down and a new search restart at initPageIndex(),
 * while pull-up asks for the next page.
 */
package com.veldanix.imanager.fragment.manager;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.veldanix.imanager.adapter.teacher.Students2Adapter;
import com.veldanix.imanager.fragment.BaseListFragment;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.teacher.StudentForTeacher;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.view.SearchWithTextView;
import com.veldanix.imanager.webservice.RequestUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.List;

/**
 * 老师的学生列表界面
 */
public class TeacherStudentFragment extends BaseListFragment implements
		SearchWithTextView.OnSearchListener, PullToRefreshBase.OnRefreshListener2 {

	private String userId;
	private SearchWithTextView searchView;
	private Students2Adapter mAdapter;
	/**
	 * Empty means unfiltered; the text set by onSearch stays in force, so later pull-up pages
	 * continue the same search.
	 */
	private String mSearchText = "";

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		userId = getArguments().getString("userId");
		initView();
		loadStudentData(LOAD, getPageIndex());
	}

	private void loadStudentData(int code, int pageIndex) {
		// TextUtils.isEmpty treats null and "" alike, so both use the unfiltered endpoint.
		if (TextUtils.isEmpty(mSearchText)) {
			RequestUtils.request(WebServiceClient.getStusByTeacherId(userId,pageIndex, getPageSize()), code, this);
		} else {
			RequestUtils.request(WebServiceClient.getStusByTeacherIdAndSearchText(userId,
							mSearchText, pageIndex, getPageSize()), code, this);
		}
	}

	private void initView() {
		// 添加搜索框
		searchView = new SearchWithTextView(getContext());
		searchView.setVisibility(View.VISIBLE);
		searchView.setOnSearchListener(this);
		addView(searchView);

		mAdapter = new Students2Adapter(getContext());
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
		// The anonymous TypeToken subclass keeps the generic element type, so Gson can build a
		// list of StudentForTeacher.
		List<StudentForTeacher> data = JsonParse.parseObject(msg,
				new TypeToken<List<StudentForTeacher>>() {
				}.getType());
		// Example: a LOAD of page one gives 10 rows, and a LOAD_MORE of page two adds 10 more for
		// 20 in total.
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
		// Only a failed first load clears the list; a failed LOAD_MORE keeps the rows already
		// shown.
		if (requestCode == LOAD) {
			mAdapter.setListData(null);
		}
		showNoData(!mAdapter.hasData());
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		loadStudentData(LOAD, initPageIndex());
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The page index is advanced before the request; BaseFragment.onFail steps it back when
		// the request fails.
		loadStudentData(LOAD_MORE, pageAddSelf());
	}

	@Override
	public void onSearch(String text) {
		mSearchText = text;
		// A search starts again from the first page and replaces the rows; setSelection(0) puts
		// the list back at its top.
		loadStudentData(LOAD, initPageIndex());
		getListView().setSelection(0);
	}

}
