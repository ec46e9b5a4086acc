/*
 * List adapter for students with course progress and end dates. Each row shows photo, name, total
 * courses, finished hours, and the contract and course end times, with its views cached in a
 * Holder on the row's tag.
 */
package com.veldanix.imanager.adapter.sa;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.model.sa.StudentFinish;
import com.veldanix.imanager.view.CircularImage;

/**
 * 学员转结列表
 */
public class StudentJumpFinishAdapter extends MyBaseAdapter<StudentFinish> {

	public StudentJumpFinishAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sa_student_finish_listitem, parent, false);
			holder = new Holder();
			holder.headImg = (CircularImage) convertView.findViewById(R.id.head_img);
			holder.tvName = (TextView) convertView.findViewById(R.id.name_tv);
			holder.tvCourse = (TextView) convertView.findViewById(R.id.course_tv);
			holder.tvProgress = (TextView) convertView.findViewById(R.id.progress_tv);
			// The contract end date goes into time_tv and the course end date into date_tv;
			// getView adds a label before each.
			holder.tvContractEnd = (TextView) convertView.findViewById(R.id.time_tv);
			holder.tvCourseEnd = (TextView) convertView.findViewById(R.id.date_tv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		StudentFinish sf = listData.get(position);
		// All six views are rewritten on every call, so a recycled row never keeps another
		// student's data.
		holder.headImg.setImageUrl(sf.getPhoto());
		holder.tvName.setText(sf.getName());
		holder.tvCourse.setText(sf.getTotalCourses());
		holder.tvProgress.setText(sf.getFinishedHours());
		holder.tvContractEnd.setText("合同结束:" + sf.getContractEndTime());
		holder.tvCourseEnd.setText("课程结束:" + sf.getCourseEndTime());
		return convertView;
	}

	class Holder {
		CircularImage headImg;
		TextView tvName;
		TextView tvCourse;
		TextView tvProgress;
		TextView tvContractEnd;
		TextView tvCourseEnd;
	}
}
