/*
 * Lists recent courses with a row number, date, time span, teacher names, centre and course. Each
 * bind reads the CourseBean at that position into six TextViews that are looked up once per
 * inflated row.
 */
package com.veldanix.imanager.adapter.student;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.model.student.CourseBean;
import com.veldanix.imanager.util.DateUtils;

public class RecentCourseAdapter extends MyBaseAdapter<CourseBean> {

	public RecentCourseAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.main_rencent_course_item, null);
			holder = new Holder();
			holder.tvNum = (TextView) convertView.findViewById(R.id.rencent_item_num_tv);
			holder.tvTime = (TextView) convertView.findViewById(R.id.rencent_time_tv);
			holder.tvSection = (TextView) convertView.findViewById(R.id.rencent_section_tv);
			holder.tvTeacherName = (TextView) convertView.findViewById(R.id.rencent_teacherName_tv);
			holder.tvCenterName = (TextView) convertView.findViewById(R.id.rencent_center_tv);
			holder.tvCourseName = (TextView) convertView.findViewById(R.id.rencent_courseName_tv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		CourseBean bean = listData.get(position);
		// Numbering is 1-based from list position, so position 0 shows "1".
		holder.tvNum.setText((position+1) + "");
		holder.tvTime.setText(DateUtils.getOnlyDateToString(bean.getCourseDate()));
		holder.tvSection.setText(bean.getStartTimeAndEndTime());
		// The two teacher name fields are joined by two spaces.
		holder.tvTeacherName.setText(bean.getTeacherEName()+ "  " + bean.getTeacherCName());
		holder.tvCenterName.setText(bean.getCenterName());
		// Name and course number are joined with no separator, so number 3 appears directly after
		// the name.
		holder.tvCourseName.setText(bean.getCourseName()+bean.getCourseNum());
		return convertView;
	}

	class Holder {
		TextView tvNum;
		TextView tvTime;
		TextView tvSection;
		TextView tvTeacherName;
		TextView tvCenterName;
		TextView tvCourseName;
	}

}
