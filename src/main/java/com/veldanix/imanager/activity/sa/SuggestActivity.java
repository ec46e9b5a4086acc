/*
 * Two-page tabbed screen of parent suggestions; each page is a SuggestFragment whose arguments
 * hold status 1 or 2. The radio buttons, the pager and the search box are kept in step. Clicking a
 * button moves the pager; selecting a page checks its button and reloads that page with the last
 * search text. A search reloads only the current page. mCurrentSuggestFragment and
 * mCurrentSearchText are the state these callbacks share.
 */
package com.veldanix.imanager.activity.sa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.BaseFragmentPageAdapter;
import com.veldanix.imanager.base.BaseFragmentActivity;
import com.veldanix.imanager.fragment.SuggestFragment;
import com.veldanix.imanager.view.SearchWithTextView;
import com.veldanix.imanager.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class SuggestActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, SearchWithTextView.OnSearchListener, View.OnClickListener
{
	private TitleView mtitleView;
	private ViewPager mViewPager;
	private BaseFragmentPageAdapter mPagerAdapter;
	private SearchWithTextView mSearchView;
	private RadioButton replyRb,replyedRb;
	
	private SuggestFragment mCurrentSuggestFragment;
	/**
	 * Kept across page switches so a newly selected page loads with the same filter as the last
	 * search.
	 */
	private String mCurrentSearchText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sa_suggest_ac);
		initView();
	}

	private void initView()
	{
		mtitleView = (TitleView) findViewById(R.id.titleView);
		mViewPager=(ViewPager) findViewById(R.id.viewpager);
		mSearchView=(SearchWithTextView) findViewById(R.id.searchView);
		replyRb=(RadioButton) findViewById(R.id.reply_rb);
		replyedRb=(RadioButton) findViewById(R.id.replyed_rb);
		mtitleView.setTitle("家长建议");
		mtitleView.hiddenRightView();
		mPagerAdapter = new BaseFragmentPageAdapter(getSupportFragmentManager());
		List<Fragment> fragments= createFragments();
		mPagerAdapter.setData(fragments);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(this);
		mSearchView.setOnSearchListener(this);
		replyRb.setOnClickListener(this);
		replyedRb.setOnClickListener(this);
		// Page 0 is already current, so this does not trigger onPageSelected; the first load is
		// therefore posted below, which runs it on a later pass of the UI loop after onCreate
		// returns.
		mViewPager.setCurrentItem(0);
		mViewPager.post(new Runnable()
		{
			@Override
			public void run()
			{
				mCurrentSuggestFragment = (SuggestFragment) mPagerAdapter
						.getItem(0);
				mCurrentSuggestFragment.loadData("");
			}
		});
	}

	private List<Fragment> createFragments()
	{
		List<Fragment> fragments = new ArrayList<Fragment>();
		// Page 0 gets status 1 and page 1 gets status 2; onClick and onPageSelected map reply_rb
		// to page 0 and replyed_rb to page 1.
		SuggestFragment fragment = createSuggestFragment(1);
		fragments.add(fragment);
		fragment = createSuggestFragment(2);
		fragments.add(fragment);
		return fragments;
	}

	private SuggestFragment createSuggestFragment(int status)
	{
		SuggestFragment fragment = new SuggestFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("status", status);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels)
	{

	}

	@Override
	public void onPageSelected(int position)
	{
		// Each selection reloads the page with the current filter, so a page shows the latest
		// search even if it was made on the other page.
		mCurrentSuggestFragment = (SuggestFragment) mPagerAdapter
				.getItem(position);
		mCurrentSuggestFragment.loadData(mCurrentSearchText);
		// With only two pages, any position other than 0 is page 1.
		if(position==0)
		{
			replyRb.setChecked(true);
		}else
		{
			replyedRb.setChecked(true);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{

	}

	@Override
	public void onSearch(String text)
	{
		mCurrentSearchText = text;
		// Only the visible page reloads now; the other page picks up the text through
		// onPageSelected when it is shown.
		mCurrentSuggestFragment.loadData(mCurrentSearchText);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.reply_rb:
				mViewPager.setCurrentItem(0);
				break;
			case R.id.replyed_rb:
				mViewPager.setCurrentItem(1);
				break;
		}
	}
}
