/*
 * Lists students awaiting feedback or, in feedbacked mode, students who have received it, merging
 * consecutive rows for one student into a single card. Each row shows name, photo and course, plus
 * school, date and time only in pending mode. The head section appears on a student's first row,
 * and the background and divider mark middle versus last rows. A click opens CourseDetailsActivity
 * for the row's arrangement id.
 */
package com.veldanix.imanager.adapter.teacher;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.CourseDetailsActivity;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.model.teacher.StudentWaitFeedBack;
import com.veldanix.imanager.util.ViewUtils;
import com.veldanix.imanager.view.CircularImage;

public class FeedbackAdapter extends MyBaseAdapter<StudentWaitFeedBack>{
	
	/**
	 * Selects the mode, and it must be set before the first row is inflated, because the date,
	 * time and center views are hidden only when a row is created.
	 */
	private boolean isFeedbacked;

	public FeedbackAdapter(Context context) {
		super(context);
	}

	public void setFeedbacked(boolean isFeedbacked) {
		this.isFeedbacked = isFeedbacked;
	}

	
	private class Holder{
		TextView name,center,course,date,time;
		CircularImage headimg;
		LinearLayout contentLayout;
		RelativeLayout headLayout;
		View divider;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.teacher_feedback_item, null);
			holder = new Holder();
			holder.headLayout = (RelativeLayout) convertView.findViewById(R.id.head);
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content);
			holder.headimg = (CircularImage) convertView.findViewById(R.id.head_img);
			holder.name = (TextView) convertView.findViewById(R.id.name_tv);
			holder.center = (TextView) convertView.findViewById(R.id.center_tv);
			holder.course = (TextView) convertView.findViewById(R.id.course_tv);
			holder.date = (TextView) convertView.findViewById(R.id.date_tv);
			holder.time = (TextView) convertView.findViewById(R.id.time_tv);
			holder.divider = convertView.findViewById(R.id.divider);
			// Hidden once at creation; rows made in pending mode never hide these views later, so
			// the mode must not change after rows exist.
			if(isFeedbacked){
				holder.date.setVisibility(View.GONE);
				holder.time.setVisibility(View.GONE);
				holder.center.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		}
		else{
			holder = (Holder) convertView.getTag();
		}
	
		StudentWaitFeedBack sf = listData.get(position);
		holder.name.setText(sf.getName());
		holder.headimg.setImageUrl(sf.getPhoto());
		holder.course.setText(sf.getCourseName() + sf.getCourseNum());
		
		if(!isFeedbacked){
			holder.center.setText(sf.getSchoolName());
			// Keeps the text before the first space, so "A B" shows "A". A value with no space
			// makes indexOf return -1, and substring then throws.
			holder.date.setText(sf.getDate().substring(0,sf.getDate().indexOf(" ")));
			holder.time.setText(sf.getTime());
		}
		
		convertView.setOnClickListener(new FeedbackBtnClickListener(sf));
		
		// The head shows when the student id differs from the previous row. For ids 7, 7, 9, rows
		// 0 and 2 show it and row 1 hides it, so the data must be grouped by student for cards to
		// merge.
		if(position == 0 || !sf.getStudentId().equals(listData.get(position - 1).getStudentId())){
			holder.headLayout.setVisibility(View.VISIBLE);
		}else{
			holder.headLayout.setVisibility(View.GONE);
		}
		
		// With ids 7, 7, 9, row 0 gets the center background with a divider. Row 1 gets the bottom
		// background with no divider because the next id differs, and row 2 gets it because it is
		// last.
		if(position == getCount() - 1 || !sf.getStudentId().equals(listData.get(position + 1).getStudentId())){
			holder.contentLayout.setBackgroundResource(R.drawable.group_bottom);
			holder.divider.setVisibility(View.GONE);
		}else{
			holder.contentLayout.setBackgroundResource(R.drawable.group_center);
			holder.divider.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
		
	
	//短时间内多次点击只执行一次的防护方法
	class FeedbackBtnClickListener implements View.OnClickListener{
		private StudentWaitFeedBack sf;

		public FeedbackBtnClickListener(StudentWaitFeedBack sf) {
			this.sf = sf;
		}
		@Override
		public void onClick(View v) {
			if(!ViewUtils.isFastDoubleClick()){
				// Both modes start the same screen, passing only the arrangement id.
				if(isFeedbacked){
					Intent intent = new Intent(context, CourseDetailsActivity.class);
					intent.putExtra("arrangeId", sf.getArrangeCourseId());
					context.startActivity(intent);
				}else{
					Intent intent = new Intent(context, CourseDetailsActivity.class);
					intent.putExtra("arrangeId", sf.getArrangeCourseId());
					context.startActivity(intent);
				}
			}
		}
	}

}
