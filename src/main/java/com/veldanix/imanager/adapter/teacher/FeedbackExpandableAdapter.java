/*
 * Backs an expandable list where each group is a list of StudentWaitFeedBack records. The group
 * row shows the name and photo of the group's first record, and each child row shows one record's
 * school, course, date and time. Rows are recycled through holder objects stored as the view tag,
 * so views are looked up only when a layout is inflated. Tapping a child row opens
 * CourseDetailsActivity with that child's record under the extra "studentInfo". All data is read
 * from the inherited listData, indexed by group position.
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
import com.veldanix.imanager.model.teacher.StudentFeedbacked;
import com.veldanix.imanager.model.teacher.StudentWaitFeedBack;
import com.veldanix.imanager.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class FeedbackExpandableAdapter extends MyBaseExpandableAdapter<List<StudentWaitFeedBack>> {
	
	private List<List<StudentWaitFeedBack>> feedbackData = new ArrayList<List<StudentWaitFeedBack>>();
	private List<StudentFeedbacked> feedbackedData = new ArrayList<StudentFeedbacked>();
	private boolean isFeedbacked;

	public FeedbackExpandableAdapter(Context context) {
		super(context);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null inner list counts as a group with zero children instead of throwing.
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

		// Name and photo come from the first record, so every group list must hold at least one
		// entry. An empty list would throw here even though getChildrenCount reports zero for it.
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
			
		} else {
			holder = (ChildHolder)convertView.getTag();
		}

		
		StudentWaitFeedBack sf = listData.get(groupPosition).get(childPosition);
		holder.center.setText(sf.getSchoolName());
		// Course name and number are joined with no separator.
		holder.course.setText(sf.getCourseName()+sf.getCourseNum());
		// Keeps only the text before the first space of the date string. A date with no space
		// makes indexOf return -1, and substring then throws.
		holder.date.setText(sf.getDate().substring(0, sf.getDate().indexOf(" ")));
		holder.time.setText(sf.getTime());
		// A new listener is attached on every bind so that a recycled row opens the record it now
		// shows, not the one it was first inflated for. The listener covers the whole row, not
		// just the button.
		convertView.setOnClickListener(new FeedbackBtnClickListener(sf));
		
		// The last child gets the bottom background and no divider, which closes the group's
		// block. Other children get the middle background and a visible divider. Both branches set
		// both properties because a recycled row keeps whatever state it had last.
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
		
		private StudentWaitFeedBack sf;

		public FeedbackBtnClickListener(StudentWaitFeedBack sf) {
			this.sf = sf;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, CourseDetailsActivity.class);
			// The whole record goes in as an extra, so StudentWaitFeedBack must be Serializable or
			// Parcelable for this putExtra overload to compile.
			intent.putExtra("studentInfo", sf);
			context.startActivity(intent);
		}
		
	}
	
}
