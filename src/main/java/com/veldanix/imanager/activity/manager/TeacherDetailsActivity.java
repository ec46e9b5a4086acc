/*
 * Titles a tabbed screen with the teacher name from the "teahcerName" extra and gives the base
 * class a pager adapter built for the "userId" extra.
 */
package com.veldanix.imanager.activity.manager;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;

import com.veldanix.imanager.adapter.manager.TeacherDetailsPagerAdapter;

public class TeacherDetailsActivity extends BaseTabActivity {

	private String teaName;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {

		teaName = getIntent().getStringExtra("teahcerName");
		setTitle(teaName);
	}

	public String getTeacherName() {
		return teaName;
	}

	@Override
	public PagerAdapter getAdapter() {
		// Read here rather than in initView, so userId is set whenever the base class asks for the
		// adapter.
		userId = getIntent().getStringExtra("userId");
		return new TeacherDetailsPagerAdapter(
				getSupportFragmentManager(), userId);
	}
}
