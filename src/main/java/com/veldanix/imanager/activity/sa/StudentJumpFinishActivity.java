/*
 * Shows a paged list of StudentFinish records for the signed-in user, with the fetch endpoint
 * chosen by the user's role. loadData is the single request path: onCreate and pull-down use LOAD
 * from the initial page index, and pull-up uses LOAD_MORE with pageAddSelf. onSuccess replaces or
 * appends rows to match, and both success and failure set the empty view from the adapter's
 * contents. Tapping a row opens that person's profile by user id.
 */
package com.veldanix.imanager.activity.sa;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.veldanix.imanager.activity.student.PersonInfoActivity;
import com.veldanix.imanager.adapter.sa.StudentJumpFinishAdapter;
import com.veldanix.imanager.base.BaseListActivity;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.sa.StudentFinish;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.util.DisplayUtils;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.webservice.RequestUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.List;

public class StudentJumpFinishActivity extends BaseListActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2
{
	private User user;
	private StudentJumpFinishAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		user = SharedPreferencesUtils.getInstance(this).getUser();
		setListViewDivider(new ColorDrawable(Color.parseColor("#d6d6d6")));
		// A 1dp divider converted to pixels for the current screen density.
		setListViewDividerHeight(DisplayUtils.dip2px(this, 1));
		adapter = new StudentJumpFinishAdapter(this);
		setAdapter(adapter);
		setTitle("学员转结");
		setMode(PullToRefreshBase.Mode.BOTH);
		setOnItemClickListener(this);
		setOnRefreshListener(this);
		loadData(LOAD, initPageIndex());
	}

	private void loadData(int requestCode, int pageIndex)
	{
		// Only SA and CC roles send a request; any other role sends none, so no callback runs and
		// showNoData is not reached from this class.
		if (user.getRole() == Constant.SA)
		{
			RequestUtils.request(WebServiceClient.getSAStudentFinishlist(
					user.getUserId(), pageIndex, getPageSize()), requestCode, this);
		} else if (user.getRole() == Constant.CC)
		{
			RequestUtils.request(WebServiceClient.getCCStudentFinishlist(
					user.getUserId(), pageIndex, getPageSize()), requestCode, this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		Intent intent = new Intent(this, PersonInfoActivity.class);
		// Subtracts 1 for the pull-to-refresh header row at position 0, so position 1 is the first
		// record.
		intent.putExtra("userId", adapter.getListData().get(position - 1)
				.getUserId());
		startActivity(intent);
	}

	@Override
	public void onSuccess(int requestCode, ResultMessage msg)
	{
		super.onSuccess(requestCode, msg);
		List<StudentFinish> data = JsonParse.parseObject(msg,
				new TypeToken<List<StudentFinish>>()
				{
				}.getType());
		if (requestCode == LOAD)
		{
			adapter.setListData(data);
		} else
		{
			adapter.addData(data);
		}
		// Run after every reply, so the empty view appears only when the adapter holds no rows
		// after this update.
		showNoData(!adapter.hasData());
	}

	@Override
	public void onFail(int requestCode, ResultMessage msg)
	{
		super.onFail(requestCode, msg);
		// A failed page leaves the loaded rows in place; the empty view shows only if nothing has
		// been loaded.
		showNoData(!adapter.hasData());
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView)
	{
		loadData(LOAD, initPageIndex());
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView)
	{
		loadData(LOAD_MORE, pageAddSelf());
	}

}
