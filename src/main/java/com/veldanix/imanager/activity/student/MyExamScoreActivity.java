/*
 * Lists a student's exam scores in a list without pull-to-refresh. The current user comes from
 * shared preferences and only chooses the title and the fallback id. The student id is taken from
 * the intent or, when that is empty, from the user's role. One request is sent through
 * RequestUtils with this activity as the callback. Success parses the reply into StudentScore rows
 * for the adapter, and both success and failure end by toggling the no-data view.
 */
package com.veldanix.imanager.activity.student;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.student.StudentScoreAdapter;
import com.veldanix.imanager.base.BaseListActivity;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.parent.Parent;
import com.veldanix.imanager.model.student.StudentScore;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.webservice.RequestUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.List;

public class MyExamScoreActivity extends BaseListActivity {

	private StudentScoreAdapter adapter;
	
	private User user;
	
	private String userId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		user = SharedPreferencesUtils.getInstance(this).getUser();
		
		userId = getIntent().getStringExtra("userId");
		initView();
		
		loadData();
	}
	
	private void initView() {
		// 107: 学员, 106: 家长
		if (user.getRole() == Constant.STUDENT) {
			setTitle("我的成绩");
		} else if (user.getRole() == Constant.PARENT) {
			setTitle("孩子成绩");
		} else {
			setTitle("学员成绩");
		}
		adapter = new StudentScoreAdapter(this);
		setAdapter(adapter);
		// Refresh is disabled, so loadData runs only once, from onCreate.
		setMode(PullToRefreshBase.Mode.DISABLED);
		int margin = getResources().getDimensionPixelSize(R.dimen.normal_dp);
		setListMargin(margin, 0, margin, 0);
		setListViewDividerHeight(0);
		ViewGroup.LayoutParams params = getListView().getLayoutParams();
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		getListView().setLayoutParams(params);
	}
	
	private void loadData() {
		// For a parent the id comes from the user held inside the Parent object, and for a student
		// it is their own id. Any other role leaves userId empty and the request is still sent.
		if (TextUtils.isEmpty(userId)) {
			switch (user.getRole()) {
			case Constant.PARENT:
				Parent p = (Parent) user;
				userId = p.getUser().getUserId();
				break;
			case Constant.STUDENT:
				userId = user.getUserId();
				break;
			}
		}
		RequestUtils.request(WebServiceClient.getStudentScoreList(userId), this);
	}
	
	@Override
	public void onSuccess(int requestCode, ResultMessage msg) {
		super.onSuccess(requestCode, msg);
		// A null parse result leaves the adapter unchanged.
		List<StudentScore> data = JsonParse.parseObject(msg, new TypeToken<List<StudentScore>>(){}.getType());
		if (data != null) {
			adapter.setListData(data);
		}
		showEmptyMsg();
	}
	
	@Override
	public void onFail(int requestCode, ResultMessage msg) {
		super.onFail(requestCode, msg);
		showEmptyMsg();
	}
	
	/**
	 * Decides from what the adapter holds, not from whether the request succeeded.
	 */
	private void showEmptyMsg() {
		if (adapter.isEmpty()) {
			showNoData(true);
		} else {
			showNoData(false);
		}
	}
}
