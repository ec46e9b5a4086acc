/*
 * Shows a paged, searchable list of feedback conversations, fetched from one of two web service
 * calls chosen by the stored user's role (Constant.SA or Constant.CC). loadData sends a request
 * through RequestUtils with a LOAD or LOAD_MORE code, and the answer comes back to onSuccess or
 * onFail: LOAD replaces the adapter's rows and LOAD_MORE appends them. searchText is shared by
 * every load. A receiver registered in onCreate and unregistered in onDestroy listens for
 * Constant.REFRESH_SA_FULIST and either moves or inserts a row at the top, or reloads the first
 * page.
 */
package com.veldanix.imanager.activity.sa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.sa.MyFUAdapter;
import com.veldanix.imanager.base.BaseAsyncActivity;
import com.veldanix.imanager.base.BaseListActivity;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.sa.FeedbackObject;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.util.DateUtils;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.view.SearchWithTextView;
import com.veldanix.imanager.webservice.RequestUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.Date;
import java.util.List;

public class MyFUActivity extends BaseListActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2, SearchWithTextView.OnSearchListener {

	private MyFUAdapter adapter;
	private SearchWithTextView searchView;
	private ImageView ivCreateFeedback;
	private User user;
	private boolean isSearch;
	/**
	 * Starts as an empty string rather than null, so the first load sends an empty filter.
	 */
	private String searchText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The user must be read before initView and loadData, because both branch on its role.
		user = SharedPreferencesUtils.getInstance(this).getUser();
		initView();
		loadData(LOAD, initPageIndex());
		registerReceiver();
	}

	private void initView() {
		ivCreateFeedback = getRightView();
		searchView = new SearchWithTextView(this);
		addView(searchView);
		// Only the SA role makes the create button visible here; any other role leaves its
		// visibility unchanged and gets the other title.
		if (user.getRole() == Constant.SA) {
			ivCreateFeedback.setVisibility(View.VISIBLE);
			setTitle("我的反馈");
		} else {
			setTitle("SA反馈");
		}
		ivCreateFeedback.setImageResource(R.drawable.main_add_short_selector);
		searchView.setOnSearchListener(this);
		ivCreateFeedback.setOnClickListener(this);
		adapter = new MyFUAdapter(this);
		setAdapter(adapter);
		setOnItemClickListener(this);
		setOnRefreshListener(this);
		setMode(PullToRefreshBase.Mode.BOTH);
		setListViewDivider(new ColorDrawable(Color.parseColor("#d3d5d7")));
		setListViewDividerHeight((int) getResources().getDimension(
				R.dimen.dividerHeight));
	}

	/**
	 * A role that is neither SA nor CC sends no request, so the list stays empty and no callback
	 * arrives.
	 */
	private void loadData(int code, int pageIndex) {
		if (user.getRole() == Constant.SA) {
			RequestUtils.request(WebServiceClient.getSAFeedbackList(user.getUserId(),
					searchText, pageIndex, getPageSize()), code, this);
		} else if (user.getRole() == Constant.CC) {
			RequestUtils.request(WebServiceClient.getFeedbackListByCCId(
					user.getUserId(), searchText, pageIndex,
					getPageSize()), code, this);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int requestCode, ResultMessage msg) {
		super.onSuccess(requestCode, msg);
		List<FeedbackObject> data = JsonParse
				.parseObject(
						msg, new TypeToken<List<FeedbackObject>>() {
						}.getType());
		// LOAD (first page, search or pull-down) replaces the whole list; LOAD_MORE (pull-up)
		// appends the next page to the rows already shown.
		if (requestCode == LOAD) {
			adapter.setListData(data);
		} else {
			adapter.addData(data);
		}
		showNoData(!adapter.hasData());
	}

	@Override
	public void onFail(int requestCode, ResultMessage msg) {
		super.onFail(requestCode, msg);
		// A failed LOAD clears the list, but a failed LOAD_MORE keeps the rows already loaded.
		if (requestCode == LOAD) {
			adapter.setListData(null);
		}
		showNoData(!adapter.hasData());
	}

	private BroadcastReceiver receiver;

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constant.REFRESH_SA_FULIST);
		receiver = new FUBroadcastReceiver();
		registerReceiver(receiver, filter);
	}

	@Override
	public void onSearch(String text) {
		// The new text is kept for later pages, and the load restarts from the first page with
		// LOAD so the filtered results replace the old rows.
		searchText = text;
		loadData(LOAD, initPageIndex());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_iv: // 创建反馈
			Intent intent = new Intent(this, CreateFeedbackActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts one from the list position before indexing the adapter data, so position 1
		// maps to the first feedback item.
		FeedbackObject fb = adapter.getListData().get(position - 1);
		Intent intent = new Intent(this, FeedbackDetailsActivity.class);
		String toId;
		// toId is the other party of the conversation: if the current user sent it, the accepter;
		// otherwise the sender.
		if (user.getUserId().equals(fb.getSendId())) {
			toId = fb.getAcceptId();
		} else {
			toId = fb.getSendId();
		}
		if (user.getRole() == Constant.SA) {
			intent.putExtra("toId", toId);
		} else if (user.getRole() == Constant.CC) {
			intent.putExtra("toId", fb.getUserId());
			intent.putExtra("userId",fb.getUserId().equals(fb.getSendId())?fb.getAcceptId(): fb.getSendId());
		}
		intent.putExtra("userName", fb.getName());
		intent.putExtra("phone", fb.getMobile());
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		loadData(LOAD, initPageIndex());
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		loadData(LOAD_MORE, pageAddSelf());
	}

	class FUBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The userId extra is matched against each row's userId; TextUtils.isEmpty treats a
			// missing extra (null) the same as an empty one and falls back to a full reload.
			String toId = intent.getStringExtra("userId");
			String content = intent.getStringExtra("content");
			String userName = intent.getStringExtra("studentName");
			String photo = intent.getStringExtra("photo");
			if (!TextUtils.isEmpty(toId)) {
				FeedbackObject f = null;
				// Updates the first matching row's date and content in place, then moves it to the
				// top, so a conversation appears only once.
				for (FeedbackObject fbo : adapter.getListData()) {
					if (toId.equals(fbo.getUserId())) {
						fbo.setFeedTime(DateUtils.getDateToString(new Date(),
								"yyyy.MM.dd"));
						fbo.setContent(content);
						f = fbo;
						break;
					}
				}
				if (f != null) {
					adapter.getListData().remove(f);
					adapter.getListData().add(0, f);
					adapter.notifyDataSetChanged();
				} else {
					FeedbackObject fbo = new FeedbackObject();
					fbo.setSendId(toId);
					fbo.setUserId(toId);
					fbo.setPhoto(photo);
					fbo.setName(userName);
					fbo.setContent(content);
					fbo.setFeedTime(DateUtils.dateToString(new Date()));
					adapter.getListData().add(0, fbo);
					adapter.notifyDataSetChanged();
				}
			} else {
				loadData(BaseAsyncActivity.LOAD, initPageIndex());
			}
		}

	}

}
