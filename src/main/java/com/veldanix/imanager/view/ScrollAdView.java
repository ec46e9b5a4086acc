/*
 * Stacks a ViewPager of ad images under a title strip and can page through the ads on a timer. One
 * Handler runnable drives the timer and reposts itself each period. startScroll, onPause, onResume
 * and onDestroy start and stop it, and the scrolling flag remembers across a pause whether it
 * should run. setData swaps the list and the adapter rebuilds every page, while page changes keep
 * the title in step.
 */
package com.veldanix.imanager.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.veldanix.imanager.model.ADS;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告栏：每页一张广告图片，底部显示标题；startScroll后每隔scrollPeriod毫秒翻到下一页
 */
public class ScrollAdView extends FrameLayout {

	private ViewPager mViewPager;
	private TextView tvTitle;
	private List<ADS> adsList = new ArrayList<ADS>();
	private BitmapUtils bitmapUtils;

	private Handler mHandler = new Handler();
	private int scrollPeriod = 4000;
	/**
	 * Set by startScroll and cleared only by onDestroy, so onPause stops the timer without
	 * forgetting it.
	 */
	private boolean scrolling;

	private Runnable scrollTask = new Runnable() {

		@Override
		public void run() {
			if (adsList.size() > 1) {
				// Wraps from the last page to the first: with 3 ads, page 2 moves to (2 + 1) % 3 =
				// 0.
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % adsList.size());
			}
			// Reposted even with one ad or none, so paging starts by itself once setData supplies
			// more.
			mHandler.postDelayed(this, scrollPeriod);
		}
	};

	public ScrollAdView(Context context) {
		this(context, null);
	}

	public ScrollAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bitmapUtils = new BitmapUtils(context);
		mViewPager = new ViewPager(context);
		mViewPager.setAdapter(new AdAdapter());
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				showTitle(position);
			}
		});
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		tvTitle = new TextView(context);
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setBackgroundColor(0x80000000);
		tvTitle.setPadding(10, 5, 10, 5);
		addView(tvTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM));
	}

	public void setScrollPeriod(int scrollPeriod) {
		this.scrollPeriod = scrollPeriod;
	}

	public void setData(List<ADS> adsList) {
		// The given list is kept by reference, not copied.
		this.adsList = adsList == null ? new ArrayList<ADS>() : adsList;
		mViewPager.getAdapter().notifyDataSetChanged();
		showTitle(mViewPager.getCurrentItem());
	}

	public void startScroll() {
		scrolling = true;
		// Removing first keeps a repeated call from running two chains at once.
		mHandler.removeCallbacks(scrollTask);
		mHandler.postDelayed(scrollTask, scrollPeriod);
	}

	public void onResume() {
		if (scrolling) {
			startScroll();
		}
	}

	public void onPause() {
		mHandler.removeCallbacks(scrollTask);
	}

	public void onDestroy() {
		scrolling = false;
		mHandler.removeCallbacks(scrollTask);
	}

	private void showTitle(int position) {
		// An empty list hides the title, since position 0 is then out of range.
		if (position < adsList.size()) {
			tvTitle.setText(adsList.get(position).getTitle());
			tvTitle.setVisibility(View.VISIBLE);
		} else {
			tvTitle.setVisibility(View.GONE);
		}
	}

	private class AdAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return adsList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
			// so a new list always shows.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			String url = adsList.get(position).getImageUrl();
			// An empty URL leaves the page blank.
			if (!TextUtils.isEmpty(url)) {
				bitmapUtils.display(image, url);
			}
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
