/*
 * Lists the logged-in teacher's students, with a search box that a toolbar icon shows and hides,
 * and uses an inner async task for each load. The task sends the teacher id, an optional search
 * text taken from its execute arguments and its own paging fields, then replaces or appends the
 * list depending on the task type. Creation and pull-down load with no filter, while search and
 * pull-up pass the search text.
 */
package com.veldanix.imanager.activity.teacher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.teacher.StudentsAdapter;
import com.veldanix.imanager.base.BaseAsyncTask;
import com.veldanix.imanager.base.BaseListActivity;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.teacher.StudentForTeacher;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.util.DisplayUtils;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.view.SearchWithTextView;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.List;

public class MyStudentsActivity extends BaseListActivity implements 
		PullToRefreshBase.OnRefreshListener2,SearchWithTextView.OnSearchListener,View.OnClickListener{

	private StudentsAdapter adapter;
	private String teacherId;

	private SearchWithTextView searchView;
	private String searchText;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		user = SharedPreferencesUtils.getInstance(this).getUser();
		initView();

		new GetStudentList(this).execute();
	}

	private void initView() {
        setTitle("我的学员");
		
		searchView = new SearchWithTextView(this);
		// The box starts hidden; the right toolbar icon set up below toggles it in onClick.
		searchView.setVisibility(View.GONE);
		searchView.setOnSearchListener(this);
		addView(searchView);
		
		ImageView ivSearch = getRightView();
		ivSearch.setVisibility(View.VISIBLE);
		ivSearch.setOnClickListener(this);
		ivSearch.setImageResource(R.drawable.ic_search);
		
		adapter = new StudentsAdapter(this);
		setAdapter(adapter);
		
		setListViewDivider(new ColorDrawable(Color.TRANSPARENT));
		// The divider is transparent, so its height only spaces the rows apart.
		setListViewDividerHeight(DisplayUtils.dip2px(this, 5));
		setMode(PullToRefreshBase.Mode.BOTH);
		setListMargin(10, 0, 10, 0);
		setBackgroudColor(Color.parseColor("#f0f2f5"));
		
		setOnRefreshListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		searchText = null;
		new GetStudentList(this).execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Pull-up appends the next page using the stored search text; after a pull-down that text
		// is null, so the following pages are unfiltered too.
		new GetStudentList(this).setType(
				BaseAsyncTask.Type.PULL_UP).execute(searchText);
	}

	@Override
	public void onSearch(String text) {
		// The search text is kept for the page loads that follow; a pull-down drops it and
		// brings the full list back.
		searchText = text;
		// The task runs without the PULL_UP type, so its results replace the list; the box hides
		// once the search is sent.
		new GetStudentList(this).execute(text);
		searchView.setVisibility(View.GONE);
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

	class GetStudentList extends BaseAsyncTask<String, Object> {

		public GetStudentList(Context context) {
			super(context);
		}

		@Override
		protected ResultMessage onConnect(String... params) {
			// With no arguments, as in onCreate and pull-down, the search text stays null;
			// otherwise the first argument is used as it is, so a null stored text also means no
			// filter.
			String searchText = null;
			if (params != null && params.length > 0) {
				searchText = params[0];
			}
			return WebServiceClient.getMyStudent4Teacher(
					user.getUserId(), searchText, pageIndex, pageSize);
		}

		@Override
		protected void onSuccess(ResultMessage result) {
			List<StudentForTeacher> data = JsonParse.parseObject(result,
					new TypeToken<List<StudentForTeacher>>() {}.getType());
			// PULL_UP appends; the first load, a pull-down and a search replace the whole list.
			if (type == BaseAsyncTask.Type.PULL_UP) {
				adapter.addData(data);
			} else {
				adapter.setListData(data);
			}
			showNoData(!adapter.hasData());
			onRefreshComplete();
		}

		@Override
		protected void onFail(ResultMessage msg) {
			super.onFail(msg);
			// On failure the pull is ended and the no-data view reflects whatever the adapter
			// still holds.
			onRefreshComplete();
			showNoData(!adapter.hasData());
		}
	}
}
