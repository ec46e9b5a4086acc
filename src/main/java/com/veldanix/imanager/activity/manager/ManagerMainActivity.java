/*
 * Manager home screen: a menu of text entries that each open a statistics or search screen.
 * onCreate clears the area-list cache and starts AreaTask before wiring the menu. onClick fills
 * one Intent for the tapped entry and starts it; three entries share SearchActivity and tell it
 * apart with a "type" extra holding a resource id.
 */
package com.veldanix.imanager.activity.manager;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.veldanix.imanager.R;
import com.veldanix.imanager.base.BaseMainActivity;
import com.veldanix.imanager.model.CityBean;
import com.veldanix.imanager.util.CacheUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.List;

/** 
 *@description: 经理首页
 */
public class ManagerMainActivity extends BaseMainActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_main);
		// Clearing comes first so the fresh area request is started on an empty cache.
		CacheUtils.clearAreaListCache();
		new AreaTask().execute();
		initView();
	}

	private void initView() {
		initTitle();
		findViewById(R.id.student_info_tv).setOnClickListener(this);
		findViewById(R.id.teacher_info_tv).setOnClickListener(this);
		findViewById(R.id.course_statistics_tv).setOnClickListener(this);
		findViewById(R.id.mcoin_statistic_tv).setOnClickListener(this);
		findViewById(R.id.user_feedback_tv).setOnClickListener(this);
		findViewById(R.id.sa_info_tv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Built without a target; each case sets the class, and ids with no case return before
		// startActivity.
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.student_info_tv:
			//学生资料
			intent.setClass(this, StudentStatisticActivity.class);
			break;
		case R.id.teacher_info_tv:
			//教师资料
			intent.setClass(this, TeacherStatisticActivity.class);
			break;
		case R.id.course_statistics_tv:
			//课消统计
			intent.setClass(this, SearchActivity.class);
			// The extra is an int resource id, which is what separates the three entries that open
			// SearchActivity.
			intent.putExtra("type", R.id.courseStatictics);
			break;
		case R.id.mcoin_statistic_tv:
			//馍币统计
			intent.setClass(this, SearchActivity.class);
			intent.putExtra("type", R.id.mCoinStatictics);
			break;
		case R.id.user_feedback_tv:
			//投诉反馈
			intent.putExtra("type", R.id.userFeedback);
			intent.setClass(this, SearchActivity.class);
			break;
		default:
			//没有目标页面，不启动空的Intent
			return;
		}
		startActivity(intent);
	}
	
	/**
	 * Calls WebServiceClient.getAreaList on a background thread so the web-service call does not
	 * block onCreate.
	 */
	private class AreaTask extends AsyncTask<Void, Void, List<CityBean>>{

		@Override
		protected List<CityBean> doInBackground(Void... params) {
			return WebServiceClient.getAreaList();
		}
		
	}
}
