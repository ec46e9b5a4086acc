/*
 * Shows an expandable list of StudentWaitFeedBack groups whose group row uses the first record's
 * name and photo, and whose child rows show only the course. It inflates the same two row layouts
 * as FeedbackExpandableAdapter. When a child row is first inflated, it hides the date, time and
 * school fields and relabels the button. Tapping a child row opens CourseDetailsActivity with a
 * type value of 1 and the record's arranged-course id, instead of the whole record.
 */
package com.veldanix.imanager.adapter.teacher;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.CourseDetailsActivity;
import com.veldanix.imanager.adapter.MyBaseExpandableAdapter;
import com.veldanix.imanager.model.teacher.StudentWaitFeedBack;
import com.veldanix.imanager.view.CircularImage;

import java.util.List;

public class FeedbackedExpandableAdapter extends MyBaseExpandableAdapter<List<StudentWaitFeedBack>> {

	public FeedbackedExpandableAdapter(Context context) {
		super(context);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null group list is treated as zero children.
		return listData.get(groupPosition) != null ? listData.get(groupPosition).size() : 0;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
		View convertView, ViewGroup parent) {
		GroupHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.teacher_feedback_listitem, parent, false);
			holder = new GroupHolder();
			holder.headimg = (CircularImage)convertView.findViewById(R.id.head_img);
			holder.name = (TextView)convertView.findViewById(R.id.name_tv);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder)convertView.getTag();
		}

		// Header data comes from the first record, so each group list must be non-empty or this
		// get throws.
		StudentWaitFeedBack sf = listData.get(groupPosition).get(0);
		holder.name.setText(sf.getName());
		holder.headimg.setImageUrl(sf.getPhoto());
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
		boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.teacher_feedback_second_listitem, parent, false);
			holder = new ChildHolder();
			holder.btnFeedback = (Button)convertView.findViewById(R.id.feedback_btn);
			holder.center = (TextView)convertView.findViewById(R.id.center_tv);
			holder.course = (TextView)convertView.findViewById(R.id.course_tv);
			holder.date = (TextView)convertView.findViewById(R.id.date_tv);
			holder.time = (TextView)convertView.findViewById(R.id.time_tv);
			holder.divider = convertView.findViewById(R.id.divider);
			convertView.setTag(holder);
			
			// These fields are hidden only in the inflate branch. Recycled rows were built by this
			// same branch, so they stay hidden without repeating the calls on every bind.
			holder.date.setVisibility(View.GONE);
			holder.time.setVisibility(View.GONE);
			holder.center.setVisibility(View.GONE);
			holder.btnFeedback.setText("反馈详情");
		} else {
			holder = (ChildHolder)convertView.getTag();
		}

		StudentWaitFeedBack c = listData.get(groupPosition).get(childPosition);
		// Only the course text changes per bind; the name and number are joined with no separator.
		holder.course.setText(c.getCourseName()+c.getCourseNum());
		// The listener is rebound on every call so a recycled row opens the record it currently
		// shows.
		convertView.setOnClickListener(new FeedbackBtnClickListener(c));
		
		// Both branches set the background and the divider because a recycled row keeps the state
		// it had last.
		if (isLastChild) {
			convertView.setBackgroundResource(R.drawable.group_bottom);
			holder.divider.setVisibility(View.GONE);
		} else {
			convertView.setBackgroundResource(R.drawable.group_center);
			holder.divider.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	class GroupHolder {
		TextView name;
		CircularImage headimg;
	}
	
	class ChildHolder {
		TextView course;
		TextView center;
		TextView date;
		TextView time;
		View divider;
		Button btnFeedback;
	}
	
	class FeedbackBtnClickListener implements View.OnClickListener{
		
		private StudentWaitFeedBack c;

		public FeedbackBtnClickListener(StudentWaitFeedBack c) {
			this.c = c;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, CourseDetailsActivity.class);
			// Sends a type value and the arrangement id, unlike FeedbackExpandableAdapter, which
			// sends the whole record as "studentInfo".
			intent.putExtra("type", 1);
			intent.putExtra("arrangeId", c.getArrangeCourseId());
			context.startActivity(intent);
		}
		
	}
	
}
