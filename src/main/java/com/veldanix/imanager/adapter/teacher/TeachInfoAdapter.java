/*
 * Shows each Course as a numbered row, with the label taken from the list position rather than
 * from any course field.
 */
package com.veldanix.imanager.adapter.teacher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.model.Course;

public class TeachInfoAdapter extends MyBaseAdapter<Course> {

	public TeachInfoAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Course course = listData.get(position);
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.teach_inf_listitem,
					null);
			holder = new Holder();
			holder.courseNum = (TextView) convertView
					.findViewById(R.id.course_num_tv);
			holder.course = (TextView) convertView.findViewById(R.id.course_tv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The label counts from 1 after a full-width space, so position 0 shows 1 and position 2
		// shows 3.
		holder.courseNum.setText("　 课程" + (position + 1));
		holder.course.setText(course.getCourseName());
		return convertView;
	}

	class Holder {
		TextView courseNum;
		TextView course;
	}
}
