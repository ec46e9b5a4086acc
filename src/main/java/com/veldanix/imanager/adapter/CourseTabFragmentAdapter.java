/*
 * Supplies an effectively endless pager of week views centred on a reference date. Each page index
 * is turned into the Monday of a week: the middle index Integer.MAX_VALUE / 2 maps to the week
 * containing the date given by setDate (or today), and each step away moves seven days. A fragment
 * already held by getFragment is returned as is. Otherwise a new WeekFragment gets that Monday as
 * its "date" argument along with the current course click listener, so setDate and
 * setOnCourseClickListener affect only pages built after they are called.
 */
package com.veldanix.imanager.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.fragment.WeekFragment;
import com.veldanix.imanager.view.WeekView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 课程表fragment适配器
 */
public class CourseTabFragmentAdapter extends
		CustomFragmentStatePagerAdapter {
	private String mDateStr;
	private WeekView.OnCourseClickListener listener;

	public CourseTabFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setOnCourseClickListener(WeekView.OnCourseClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 要设置的日期
	 * 
	 * @param mDateStr
	 */
	public void setDate(String mDateStr) {
		this.mDateStr = mDateStr;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public Fragment getItem(int position) {
		return getWeekFragment(position);
	}

	@Override
	public int getCount() {
		// The huge count lets the pager scroll both ways from the middle index without reaching an
		// end.
		return Integer.MAX_VALUE;
	}

	private Fragment getWeekFragment(int position) {
		WeekFragment f = (WeekFragment) getFragment(position);
		if (null != f) {
			return f;
		}

		SimpleDateFormat df = Constant.df;
		Date date = new Date();
		// An empty or unparseable date string falls back to the current time.
		if (!TextUtils.isEmpty(mDateStr)) {
			try {
				date = df.parse(mDateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		try {
			// Formatting and reparsing with df drops any fields its pattern does not hold.
			date = df.parse(df.format(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 将Date对象转换成Calendar对象，从而获取相应的年月日
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		int currentDay = calendar.get(Calendar.DAY_OF_WEEK);
		// Sunday is DAY_OF_WEEK 1, so the general formula would move it forward one day to the
		// next Monday; stepping back 6 days keeps it in the week that ends on it.
		if (currentDay == Calendar.SUNDAY) {
			calendar.add(Calendar.DAY_OF_MONTH, -6);
		} else {
			/*
			 * Calendar中星期日是1，星期一是2（Calendar.MONDAY == 2）。
			 * (-currentDay + Calendar.MONDAY)表示当前日期到本周星期一相差的天数（负数），
			 * 用calendar.add(Calendar.DAY_OF_MONTH, x)回退到本周星期一。
			 */
			calendar.add(Calendar.DAY_OF_MONTH, -currentDay + Calendar.MONDAY);
		}
		/*
		 * position == Integer.MAX_VALUE / 2 表示当前周，
		 * position - Integer.MAX_VALUE / 2 表示相对当前周正负多少个星期，
		 * 每个星期7天。
		 */
		calendar.add(Calendar.DAY_OF_MONTH, 7 * (position - Integer.MAX_VALUE / 2));
		f = new WeekFragment();

		Bundle b = new Bundle();
		b.putSerializable("date", calendar.getTime());
		f.setArguments(b);
		calendar.add(Calendar.DAY_OF_MONTH, 7);
		f.setOnCourseClickListener(listener);
		return f;
	}
}
