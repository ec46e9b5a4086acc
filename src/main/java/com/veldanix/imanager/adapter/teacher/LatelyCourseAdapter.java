/*
 * Shows recent courses as numbered rows with center, course name plus number, date, teacher name
 * and time slot, recycling rows through a Holder kept in the view tag.
 */
package com.veldanix.imanager.adapter.teacher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.model.teacher.StudentCourseTab;
import com.veldanix.imanager.util.DateUtils;

public class LatelyCourseAdapter extends MyBaseAdapter<StudentCourseTab>{

	
	class Holder{
		TextView tvPosition,tvCourse,tvName,tvDate,tvTime,tvCenter;
	}
	
	public LatelyCourseAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StudentCourseTab sct = listData.get(position);
		Holder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.main_rencent_course_item, null);
			holder = new Holder();
			holder.tvCenter = (TextView) convertView.findViewById(R.id.rencent_center_tv);
			holder.tvCourse = (TextView) convertView.findViewById(R.id.rencent_courseName_tv);
			holder.tvDate= (TextView) convertView.findViewById(R.id.rencent_time_tv);
			holder.tvName= (TextView) convertView.findViewById(R.id.rencent_teacherName_tv);
			holder.tvPosition= (TextView) convertView.findViewById(R.id.rencent_item_num_tv);
			holder.tvTime= (TextView) convertView.findViewById(R.id.rencent_section_tv);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// The number is the one-based position, so the first row shows "1".
		holder.tvPosition.setText((position + 1) + "");
		holder.tvCenter.setText(sct.getAreaName());
		// The course name and number are joined with no separator.
		holder.tvCourse.setText(sct.getCourseName() + sct.getCourseNum());
		// Only the date part of the start time is shown here; the time of day comes from
		// getStartAndEndTime on the time view.
		holder.tvDate.setText(DateUtils.getDateToString(sct.getStartTime(), "yyyy-MM-dd"));
		holder.tvName.setText(sct.getName());
		holder.tvTime.setText(sct.getStartAndEndTime());
		return convertView;
	}

}
