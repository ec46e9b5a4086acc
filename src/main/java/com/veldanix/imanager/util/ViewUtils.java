/*
 * Holds three separate list and view helpers: building an area-list row with its Holder attached,
 * debouncing clicks through one shared timestamp, and showing the first num labels with separators
 * between them.
 */
package com.veldanix.imanager.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veldanix.imanager.R;

public class ViewUtils {
	public static class Holder {
		public TextView tvName, tvTeacherNum, tvCourseNum, tvAverageNum;
	}

	/**
	 * The Holder is stored as the view's tag so an adapter can reuse the row through getTag
	 * instead of looking up its four TextViews again.
	 */
	public static View initConVertView(Context context) {
		View convertView = LayoutInflater.from(context).inflate(R.layout.area_item, null);
		Holder holder = new Holder();
		holder.tvName = (TextView) convertView.findViewById(R.id.area_item_name_tv);
		holder.tvTeacherNum = (TextView) convertView.findViewById(R.id.area_item_teacher_num_tv);
		holder.tvCourseNum = (TextView) convertView.findViewById(R.id.area_item_course_num_tv);
		holder.tvAverageNum = (TextView) convertView.findViewById(R.id.area_item_avecourse_num_tv);
		convertView.setTag(holder);
		return convertView;
	}

	private static long lastClickTime;

	/**
	 * A click within 500 ms of the last accepted one returns true and leaves the timestamp alone.
	 * With clicks at 0, 300 and 600 ms, the one at 300 is rejected and the one at 600 is accepted,
	 * because it is measured from 0. A clock that steps backwards gives timeD <= 0, which counts
	 * as a normal click.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * Separator i sits between label i and label i+1, so only num-1 separators show. For example,
	 * num=3 with five labels and four separators shows labels 0–2 and separators 0–1.
	 */
	public static void setLineView(TextView[] text, View[] v, int num) {
		for (int i = 0; i < text.length; i++) {
			if (i < num)
				text[i].setVisibility(View.VISIBLE);
			else
				text[i].setVisibility(View.GONE);
			if (i < v.length && i < num - 1)
				v[i].setVisibility(View.VISIBLE);
			else if (i < v.length)
				v[i].setVisibility(View.GONE);
		}
	}
}
