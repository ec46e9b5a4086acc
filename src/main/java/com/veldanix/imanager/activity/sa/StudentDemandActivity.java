/*
 * Shows a paged, pull-to-refresh list of course demands fetched for the signed-in user's id and
 * the current search text. Each fetch goes through RequestUtils with either LOAD, whose rows
 * replace the adapter's data, or LOAD_MORE, whose rows are appended, and onSuccess routes the
 * parsed list by that code. The searchText field is shared state: the editor action sets it,
 * pull-down and pull-up reuse it, and the broadcast receiver clears it. The receiver registered at
 * the end of initView is released in onDestroy, so the two calls must stay paired.
 */
package com.veldanix.imanager.activity.sa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.sa.CourseDemandAdapter;
import com.veldanix.imanager.base.BaseListActivity;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.sa.CourseDemand;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.webservice.RequestUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.List;

/**
 * Paged list of course demands for the signed-in user, filtered by a free-text search; reloads
 * when the "com.veldanix.imanager.refresh_demand_list" broadcast arrives.
 */
public class StudentDemandActivity extends BaseListActivity  implements View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2
{
	private CourseDemandAdapter mAdapter;
	private EditText etSearch;
	private ImageView ivCreateDemand;
	private String mSaId;
	/**
	 * Starts empty, so the first load in initView sends no filter text.
	 */
	private String searchText="";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initView();
	}
	private void initView()
	{
		// The header's right icon serves as the create button; its click opens the details screen
		// without a demand id, which that screen treats as a new demand.
		ivCreateDemand=getRightView();
		addView(R.layout.search_with_text);
		setTitle("上课需求");
		ivCreateDemand.setVisibility(View.VISIBLE);
		ivCreateDemand.setImageResource(R.drawable.main_add_short_selector);
		etSearch=(EditText) findViewById(R.id.search_et);
		setSearchListener();
		ivCreateDemand.setOnClickListener(this);
		mAdapter=new CourseDemandAdapter(this);
		setAdapter(mAdapter);
		setOnItemClickListener(this);
		setOnRefreshListener(this);
		this.setMode(PullToRefreshBase.Mode.BOTH);
		setListViewDivider(new ColorDrawable(Color.parseColor("#d3d5d7")));
		setListViewDividerHeight((int)getResources().getDimension(R.dimen.dividerHeight));
		// Read once here and reused by every request in this activity.
		mSaId=SharedPreferencesUtils.getInstance(this).getUser().getUserId();
		// First page, requested the same way as pull-down, so the list starts from a fresh page
		// index and the result replaces the adapter's data.
		RequestUtils.request(WebServiceClient.getStudentCourseDemands(mSaId,searchText,initPageIndex(), getPageSize()), LOAD, this);
		registerReceiver(receiver, new IntentFilter(Constant.REFRESH_DEMAND_LIST));
	}
	
	private void setSearchListener()
	{
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event)
			{
				// Accepts the search or done IME actions, and a hardware Enter only on ACTION_DOWN
				// so one key press is not handled twice; event is null for IME actions, hence the
				// null check.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_DONE
						|| (event != null && KeyEvent.KEYCODE_ENTER == event
								.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN))
				{
					// Stored before requesting so pull-up paging keeps the same filter as the list
					// on screen.
					searchText=etSearch.getText().toString();
					RequestUtils.request(WebServiceClient.getStudentCourseDemands(mSaId,searchText,initPageIndex(), getPageSize()), LOAD, StudentDemandActivity.this);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				}
				// Returning true for every action consumes the editor's default handling, even for
				// actions the condition above does not match.
				return true;
			}
		});
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Releases the receiver registered in initView; without this the registration outlives the
		// activity.
		unregisterReceiver(receiver);
	}
	@Override
	public void onSuccess(int requestCode, ResultMessage msg)
	{
		super.onSuccess(requestCode, msg);
		// LOAD means a fresh first page and replaces the rows; LOAD_MORE from pull-up appends
		// them.
		List<CourseDemand> data = JsonParse.parseObject(msg, new TypeToken<List<CourseDemand>>(){}.getType()); 
		if (requestCode == LOAD) 
		{
			mAdapter.setListData(data);
		}else
		{
			mAdapter.addData(data);
		}
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.back_iv:
				finish();
				break;
			case R.id.right_iv:
				// No extras, so the details screen reads demandId as 0 and opens an empty form for
				// a new demand.
				Intent intent=new Intent(this,StudentDemandDetailsActivity.class);
				startActivity(intent);
				break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The pull-to-refresh list counts a header row at position 0, so tapping the first demand
		// gives position 1, which maps to adapter item 0.
		CourseDemand cd=mAdapter.getItem(position-1);
		Intent intent=new Intent(this,StudentDemandDetailsActivity.class);
		// The details screen fetches the demand when this id is positive, and in that case it
		// reads the student's id from the "user" extra, so both must be sent.
		intent.putExtra("demandId", cd.getId());
		intent.putExtra("user", cd.getStudentInfo());
		startActivity(intent);
	}
	
	BroadcastReceiver receiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Only the refresh action is handled; it is also the only action in the filter
			// registered in initView.
			if (Constant.REFRESH_DEMAND_LIST.equals(intent
					.getAction()))
			{
				// Reloads with an empty filter and clears the search with it, so the saved demand
				// shows and later paging uses the same filter as the list shown.
				searchText = "";
				etSearch.setText("");
				RequestUtils.request(WebServiceClient.getStudentCourseDemands(mSaId,"", initPageIndex(), getPageSize()),LOAD, StudentDemandActivity.this);
			}
		}

	};
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView)
	{
		// Restarts from the initial page with the current filter, and the result replaces the
		// rows.
		RequestUtils.request(WebServiceClient.getStudentCourseDemands(mSaId,searchText, initPageIndex(), getPageSize()),LOAD, this);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView)
	{
		// pageAddSelf moves to the next page, and LOAD_MORE makes onSuccess append that page's
		// rows.
		RequestUtils.request(WebServiceClient.getStudentCourseDemands(mSaId,searchText, pageAddSelf(), getPageSize()),LOAD_MORE, this);
	}
	
}
