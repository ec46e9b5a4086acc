/*
 * Supplies a two-page pager whose pages are pull-to-refresh lists, page 0 for pending feedback and
 * page 1 for given feedback. instantiateItem builds each list and its FeedbackAdapter and stores
 * both in fields. The host reaches them through the getters to load data. One shared refresh
 * listener is attached to both lists.
 */
package com.veldanix.imanager.adapter.teacher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshListView;

public class FeedbackPagerAdapter extends PagerAdapter{

	private Context context;
	
	PullToRefreshListView elvFeedback,elvFeedbacked;
	FeedbackAdapter feedbackAdapter,feedbackedAdapter;
	/**
	 * Must be set before pages are instantiated, because instantiateItem reads it when each list
	 * is built; a later call does not reach lists already made.
	 */
	private PullToRefreshBase.OnRefreshListener2 listener;
	
	public FeedbackPagerAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns null until the pager has instantiated page 0; the other getters are likewise null
	 * until their page exists.
	 */
	public PullToRefreshListView getFeedbackView(){
		return elvFeedback;
	}
	
	public PullToRefreshListView getFeedbackedView(){
		return elvFeedbacked;
	}
	
	public FeedbackAdapter getFeedbackAdapter() {
		return feedbackAdapter;
	}

	public FeedbackAdapter getFeedbackedAdapter() {
		return feedbackedAdapter;
	}
	
	public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener2 listener){
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// The page key is the list view itself, which instantiateItem returns.
		return view == obj;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	@SuppressLint("NewApi") @Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Each instantiation builds a new list and adapter and overwrites the stored reference, so
		// callers should fetch them again through the getters after a page is recreated.
		PullToRefreshListView listView = new PullToRefreshListView(context);
		listView.getRefreshableView().setOverScrollMode(View. OVER_SCROLL_NEVER);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		FeedbackAdapter adapter;
		if(position == 0){
			elvFeedback = listView;
			adapter = new FeedbackAdapter(context);
			feedbackAdapter = adapter;
		}else{
			elvFeedbacked = listView;
			adapter = new FeedbackAdapter(context);
			feedbackedAdapter = adapter;
			// The mode is set before setAdapter, so every row of this list is inflated in
			// feedbacked mode.
			feedbackedAdapter.setFeedbacked(true);
		}
		listView.setAdapter(adapter);
		listView.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
		listView.getRefreshableView().setDividerHeight(0);
		// The padding is in raw pixels, not dp.
		listView.setPadding(10, 10, 10, 10);
		container.addView(listView);
		listView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setOnRefreshListener(listener);
		return listView;
	}

}
