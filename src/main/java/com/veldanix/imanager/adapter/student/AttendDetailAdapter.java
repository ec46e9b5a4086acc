/*
 * Turns each attendance record into a row showing course, date, class time and attendance type.
 * getView reuses recycled rows through a Holder kept in the row's tag and rewrites all four texts
 * on every call, so nothing from an earlier row survives. The week-day switch is shared:
 * isShowWeek stores it and asks the list to redraw, and getView reads it for each row.
 */
package com.veldanix.imanager.adapter.student;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.student.Attend;
import com.veldanix.imanager.util.DataConvert;
import com.veldanix.imanager.util.DateUtils;

import java.util.Date;

/**
 * 考勤明细列表适配器：课程、日期(可带星期)、上课时间和考勤类型
 */
public class AttendDetailAdapter extends MyBaseAdapter<Attend> {

	private boolean isShowWeek;
	/**
	 * One converter serves every row, both to parse the date text and to name the week day.
	 */
	private DataConvert convert = new DataConvert();

	public AttendDetailAdapter(Context context) {
		super(context);
	}

	/**
	 * 日期后是否显示星期几
	 */
	public void isShowWeek(boolean isShowWeek) {
		this.isShowWeek = isShowWeek;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.attend_detail_item, null);
			holder = new Holder();
			holder.tvCourse = (TextView) convertView.findViewById(R.id.course_name_tv);
			holder.tvDate = (TextView) convertView.findViewById(R.id.date_tv);
			holder.tvTime = (TextView) convertView.findViewById(R.id.time_tv);
			holder.tvAttend = (TextView) convertView.findViewById(R.id.attend_tv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Attend attend = listData.get(position);
		holder.tvCourse.setText(attend.getCourseName());
		String date = DateUtils.getOnlyDateToString(attend.getCourseDate());
		// The date text is parsed again only to learn its week day; if that parse yields null, the
		// row shows the bare date even with the switch on.
		Date day = convert.StrToDate(date, "yyyy-MM-dd");
		if (isShowWeek && day != null) {
			// Date.getDay gives 0 for Sunday up to 6 for Saturday, and weekToStr turns that number
			// into text.
			date = date + " " + convert.weekToStr(day.getDay());
		}
		holder.tvDate.setText(date);
		holder.tvTime.setText(attend.getStartAndEndTime());
		holder.tvAttend.setText(Constant.attendMap.get(attend.getAttendence()));
		return convertView;
	}

	class Holder {
		TextView tvCourse;
		TextView tvDate;
		TextView tvTime;
		TextView tvAttend;
	}
}
