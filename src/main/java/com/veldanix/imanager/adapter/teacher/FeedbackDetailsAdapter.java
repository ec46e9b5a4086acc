/*
 * Shows a teacher's feedback history, one row per feedback with course, homework, feedback text
 * and lesson date and time. Rows are grouped by the day of their feed time, so a date header and
 * the first-item background appear only where the day changes from the previous row.
 */
package com.veldanix.imanager.adapter.teacher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.model.teacher.Feedback;
import com.veldanix.imanager.util.DateUtils;

public class FeedbackDetailsAdapter extends MyBaseAdapter<Feedback>{
	
	public FeedbackDetailsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.teacher_feedback_details_listitem, null);
			holder = new Holder();
			holder.tvDate = (TextView) convertView.findViewById(R.id.date_tv);
			holder.tvCourse = (TextView) convertView.findViewById(R.id.course_tv);
			holder.tvHomework = (TextView) convertView.findViewById(R.id.homework_tv);
			holder.tvFeedback = (TextView) convertView.findViewById(R.id.feedback_tv);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
			holder.topDate = (TextView) convertView.findViewById(R.id.top_date_tv);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		Feedback fb = listData.get(position);
		
		holder.tvCourse.setText(fb.getCourseName());
		holder.tvHomework.setText(fb.getHomeWork());
		holder.tvFeedback.setText(fb.getFeedBack());
		// The lesson's start date is followed by a space and the start-and-end time text.
		holder.tvDate.setText(DateUtils.getDateToString(fb.getStartTime(), "yyyy-MM-dd") + " " + fb.getStartAndEndTime());
		// The header text is set on every row even when it is hidden below, so a recycled row
		// always carries its own date.
		holder.topDate.setText(DateUtils.getOnlyDateToString(fb.getFeedTime()));

		// The list must be ordered so rows of one day are adjacent. For three rows on one day
		// followed by a row on the next, rows 0 and 3 show the header and first-item background.
		if(position > 0 && DateUtils.isOneDay(fb.getFeedTime(), listData.get(position - 1).getFeedTime())){
			holder.topDate.setVisibility(View.GONE);
			holder.container.setBackgroundResource(R.drawable.reward_item_bg);
		}else {
			holder.topDate.setVisibility(View.VISIBLE);
			holder.container.setBackgroundResource(R.drawable.reward_firstitem_bg);
		}
		
		return convertView;
	}
	
	class Holder{
		TextView tvDate,tvCourse,tvHomework,tvFeedback,topDate;
		RelativeLayout container;
	}
}
