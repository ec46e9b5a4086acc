/*
 * Week pager that builds a DemandTimeFragment for each page. Each fragment gets a "date" argument
 * holding midnight on the Monday of that page's week.
 */
package com.veldanix.imanager.adapter.sa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.veldanix.imanager.adapter.CustomFragmentStatePagerAdapter;
import com.veldanix.imanager.fragment.DemandTimeFragment;

import java.util.Calendar;

/**
 * 选择上课时间的周翻页适配器，第1073741823页为本周
 */
public class SelectDemandTimeFragmentAdapter extends CustomFragmentStatePagerAdapter {

	public SelectDemandTimeFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// 回到本周星期一（星期日算作一周的最后一天）
		int currentDay = calendar.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK counts Sunday as 1 and Monday as 2. Wednesday (4) therefore moves back 2 - 4
		// = -2 days, while Sunday moves back 6 days to the Monday before it.
		if (currentDay == Calendar.SUNDAY) {
			calendar.add(Calendar.DAY_OF_MONTH, -6);
		} else {
			calendar.add(Calendar.DAY_OF_MONTH, Calendar.MONDAY - currentDay);
		}
		// Each page away from Integer.MAX_VALUE / 2 shifts the date by one week: page 1073741824
		// gives next Monday and page 1073741822 the previous one.
		calendar.add(Calendar.DAY_OF_MONTH, 7 * (position - Integer.MAX_VALUE / 2));
		DemandTimeFragment f = new DemandTimeFragment();
		Bundle b = new Bundle();
		b.putSerializable("date", calendar.getTime());
		f.setArguments(b);
		return f;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}
}
