/*
 * Lists finished classes, one row each with the class date, its time range and the course name.
 * The Holder stored in the row's tag lets a recycled row skip the view lookups, and all three
 * texts are set every time so nothing from the previous item is left behind.
 */
package com.veldanix.imanager.adapter.student;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.model.student.EndCourse;
import com.veldanix.imanager.util.DateUtils;

/**
 * 已结束课程列表适配器：上课日期、时间段和课程名
 */
public class EndCourseAdapter extends MyBaseAdapter<EndCourse> {

	public EndCourseAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.left_course_item, null);
			holder = new Holder();
			holder.tvTime = (TextView) convertView.findViewById(R.id.left_course_time_tv);
			holder.tvSection = (TextView) convertView.findViewById(R.id.left_course_section_tv);
			holder.tvName = (TextView) convertView.findViewById(R.id.left_course_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		EndCourse course = listData.get(position);
		// Only the date part of the course date is shown here; the hours appear in the next field
		// as a start-end range.
		holder.tvTime.setText(DateUtils.getOnlyDateToString(course.getCourseDate()));
		holder.tvSection.setText(course.getStartAndEndTime());
		holder.tvName.setText(course.getCourseName());
		return convertView;
	}

	class Holder {
		TextView tvTime;
		TextView tvSection;
		TextView tvName;
	}
}
