/*
 * Builds a row of five WheelViews for year, month, day, hour and minute, puts it at the top of the
 * given ViewGroup, and reads the chosen values back as text. showDateTimePicker must run before
 * getTime, because it creates the wheels and fixes startYear, the year of wheel item 0. Each wheel
 * shows numbers from a NumericAdapter. The day wheel's adapter is replaced whenever the year or
 * month changes, so its length follows that month.
 */
package com.veldanix.imanager.view.wheelview;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择：在给定的view(一个ViewGroup)最上方放年、月、日、时、分五个滚轮，初始为当前时间
 */
public class WheelMain {

	/**
	 * The year wheel covers the current year and the ten after it, 11 items in all.
	 */
	private static final int YEARS = 10;

	private View view;
	private WheelView wvYear, wvMonth, wvDay, wvHour, wvMinute;
	private int startYear;

	/**
	 * @param dialog 显示view的对话框
	 * @param view 放滚轮的布局
	 */
	public WheelMain(Dialog dialog, View view) {
		this.view = view;
	}

	/**
	 * @param v 显示所选时间的控件
	 */
	public void showDateTimePicker(View v) {
		Calendar now = Calendar.getInstance();
		startYear = now.get(Calendar.YEAR);
		LinearLayout row = new LinearLayout(view.getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		// Only the year wheel is not cyclic, so it stops at both ends; it starts at item 0, the
		// current year.
		wvYear = addWheel(row, startYear, startYear + YEARS, "%d年", false);
		wvMonth = addWheel(row, 1, 12, "%02d月", true);
		wvDay = addWheel(row, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d日", true);
		wvHour = addWheel(row, 0, 23, "%02d时", true);
		wvMinute = addWheel(row, 0, 59, "%02d分", true);
		// Calendar months are 0-based like the month wheel's items, while days are 1-based and
		// need -1.
		wvMonth.setCurrentItem(now.get(Calendar.MONTH));
		wvDay.setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);
		wvHour.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
		wvMinute.setCurrentItem(now.get(Calendar.MINUTE));

		// The days of the month follow the chosen year and month.
		OnWheelChangedListener dayUpdater = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				Calendar c = Calendar.getInstance();
				c.clear();
				// The new adapter keeps the day index if it still fits and otherwise clamps it:
				// item 30 (day 31) in a 30-day month becomes item 29, day 30.
				c.set(startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
				wvDay.setAdapter(new NumericAdapter(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d日"));
			}
		};
		wvYear.addChangingListener(dayUpdater);
		wvMonth.addChangingListener(dayUpdater);
		((ViewGroup) view).addView(row, 0, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private WheelView addWheel(LinearLayout row, int min, int max, String format, boolean cyclic) {
		WheelView wheel = new WheelView(view.getContext());
		wheel.setCyclic(cyclic);
		wheel.setAdapter(new NumericAdapter(min, max, format));
		row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	/**
	 * @return 所选时间，格式yyyy-MM-dd HH:mm
	 */
	public String getTime() {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Items convert straight to Calendar fields: year item 2 is startYear + 2, month item 0 is
		// January, day item 0 is day 1.
		c.set(startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(),
				wvDay.getCurrentItem() + 1, wvHour.getCurrentItem(), wvMinute.getCurrentItem());
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTime());
	}

	/**
	 * min到max的数字，按format显示
	 */
	private static class NumericAdapter implements WheelAdapter {
		private int min, max;
		private String format;

		NumericAdapter(int min, int max, String format) {
			this.min = min;
			this.max = max;
			this.format = format;
		}

		@Override
		public int getItemsCount() {
			return max - min + 1;
		}

		@Override
		public String getItem(int index) {
			return String.format(format, min + index);
		}

		@Override
		public int getMaximumLength() {
			return 0;
		}
	}
}
