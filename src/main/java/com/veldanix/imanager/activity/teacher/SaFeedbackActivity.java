/*
 * Lists feedback groups for the logged-in teacher, with a search box above the list and a toolbar
 * button that opens the screen for creating feedback. Loads go through RequestUtils with a request
 * code, and onSuccess or onFail uses that code to replace, append or clear the list. Tapping a row
 * opens the details screen with the two parties' ids arranged according to the row's direction
 * flag.
 */
package com.veldanix.imanager.activity.teacher;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.sa.CreateFeedbackActivity;
import com.veldanix.imanager.activity.sa.FeedbackDetailsActivity;
import com.veldanix.imanager.adapter.teacher.SaFUAdapter;
import com.veldanix.imanager.base.BaseListActivity;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.teacher.SAFeedbackGroup;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.view.SearchWithTextView;
import com.veldanix.imanager.webservice.RequestUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.List;

public class SaFeedbackActivity extends BaseListActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2,
		SearchWithTextView.OnSearchListener{

	private SaFUAdapter adapter;
	private User user;
	private ImageView ivCreateFeedback;
	private SearchWithTextView searchView;
	private boolean isSearch ;
	
	/**
	 * Starts empty, so the first load is unfiltered; every later load, pull-down and pull-up
	 * included, sends the last search text.
	 */
	private String searchText = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		user = SharedPreferencesUtils.getInstance(this).getUser();

		initView();
		
		loadData(LOAD, initPageIndex());
	}
	
	private void initView(){
		// The right toolbar view serves as the create button, and its clicks open
		// CreateFeedbackActivity.
		ivCreateFeedback = getRightView();
		searchView = new SearchWithTextView(this);
		addView(searchView);
		
		setTitle("SA反馈");
		ivCreateFeedback.setImageResource(R.drawable.main_add_short_selector);
		
		searchView.setOnSearchListener(this);
		
		ivCreateFeedback.setOnClickListener(this);
		
		adapter = new SaFUAdapter(this);
		setAdapter(adapter);
		setOnItemClickListener(this);
		setOnRefreshListener(this);
		setMode(PullToRefreshBase.Mode.BOTH);
		setListViewDivider(new ColorDrawable(Color.parseColor("#d3d5d7")));
		// getDimension returns pixels as a float, and the cast drops the fraction.
		setListViewDividerHeight((int) getResources().getDimension(R.dimen.dividerHeight));
	}
	
	/**
	 * One endpoint serves both search and plain listing, and searchText is sent even when empty;
	 * codeType returns as requestCode in onSuccess or onFail.
	 */
	private void loadData(int codeType,int pageIndex){
		RequestUtils.request(WebServiceClient.getTeacherSaFeedbackList(user.getUserId(),
				searchText, pageIndex, getPageSize()), codeType, this);
	}

	@Override
	public void onSuccess(int requestCode, ResultMessage msg) {
		super.onSuccess(requestCode, msg);
		List<SAFeedbackGroup> data = JsonParse.parseObject(msg, 
				new TypeToken<List<SAFeedbackGroup>>(){}.getType());
		// LOAD replaces the list; any other code, here LOAD_MORE, appends.
		if(requestCode == LOAD){
			adapter.setListData(data);
		}else{
			adapter.addData(data);
		}
		showNoData(!adapter.hasData());
	}
	
	@Override
	public void onFail(int requestCode, ResultMessage msg) {
		super.onFail(requestCode, msg);
		// A failed LOAD clears the list so earlier rows do not remain; a failed page load keeps
		// what is shown.
		if(requestCode == LOAD){
			adapter.setListData(null);
		}
		showNoData(!adapter.hasData());
	}

	@Override
	public void onSearch(String text) {
		searchText = text;
		// A new search reloads from the first page and replaces the list.
		loadData(LOAD, initPageIndex());
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.right_iv:
			Intent intent = new Intent(this, CreateFeedbackActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		// the list has one header row, so shift the position by one
		SAFeedbackGroup fb = adapter.getListData().get(position - 1);
		Intent intent = new Intent(this,FeedbackDetailsActivity.class);
		// isToSA sets the direction: when it is true, toId takes the sender id and userId and
		// userName take the receiver; when false they swap. So userId and userName always name the
		// same party and toId names the other, and appending "" turns each id into a string.
		intent.putExtra("toId", fb.isToSA() ? fb.getFromUserId() + "" : fb.getToUserId() + "");
		intent.putExtra("userId", fb.isToSA() ? fb.getToUserId() + "" : fb.getFromUserId() + "");
		intent.putExtra("userName", fb.isToSA() ? fb.getToName() : fb.getFromName());
		intent.putExtra("type", Constant.TEACHER);
		intent.putExtra("roles", Constant.SA);
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		loadData(LOAD, initPageIndex());
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Pull-up requests the page index returned by pageAddSelf with LOAD_MORE, so the results
		// are appended.
		loadData(LOAD_MORE, pageAddSelf());
	}

}
