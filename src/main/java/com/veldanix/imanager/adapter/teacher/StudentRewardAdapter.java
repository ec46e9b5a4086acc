/*
 * Binds CourseReward rows into a timeline where a date header built from sendTime appears only on
 * the first row of each day. getView reuses a tagged Holder, fills in the course, the coin gain
 * and the start date with its time range, then compares the row's sendTime with the previous row's
 * through DateUtils.isOneDay to choose header visibility and background. Same-day rewards must sit
 * next to each other in listData for this grouping to hold.
 */
package com.veldanix.imanager.adapter.teacher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.model.teacher.CourseReward;
import com.veldanix.imanager.util.DateUtils;

public class StudentRewardAdapter extends MyBaseAdapter<CourseReward> {

	public StudentRewardAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.teacher_student_reward_item, null);
			holder = new Holder();
			holder.tvDate = (TextView) convertView.findViewById(R.id.date_tv);
			holder.tvCourse = (TextView) convertView
					.findViewById(R.id.course_tv);
			holder.tvCoin = (TextView) convertView
					.findViewById(R.id.reward_count_tv);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
			holder.topDate = (TextView) convertView.findViewById(R.id.top_date_tv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		CourseReward cr = listData.get(position);
		holder.tvCourse.setText(cr.getCourseName());
		// Coins get a leading plus sign, so 5 shows as +5.
		holder.tvCoin.setText("+" + cr.getRewardCoin());
		holder.tvDate.setText(DateUtils.getDateToString(cr.getStartTime(),
				"yyyy-MM-dd")
				+ " " + cr.getStartAndEndTime());
		holder.topDate.setText(DateUtils.getOnlyDateToString(cr.getSendTime()));
		// Row 0 always opens a group; a later row hides its header and uses the plain background
		// when it shares a day with the row above. For example, sends on days D, D, E give header,
		// no header, header. Both branches set visibility because recycled views keep their
		// earlier state.
		if(position>0) {
			CourseReward preCr = listData.get(position-1);
			if(DateUtils.isOneDay(cr.getSendTime(), preCr.getSendTime())) {
				holder.topDate.setVisibility(View.GONE);
				holder.container.setBackgroundResource(R.drawable.reward_item_bg);
			} else {
				holder.topDate.setVisibility(View.VISIBLE);
				holder.container.setBackgroundResource(R.drawable.reward_firstitem_bg);
			}
		} else {
			holder.topDate.setVisibility(View.VISIBLE);
			holder.container.setBackgroundResource(R.drawable.reward_firstitem_bg);
		}
		return convertView;
	}

	class Holder {
		TextView tvDate;
		TextView tvCourse;
		TextView tvCoin;
		RelativeLayout container;
		TextView topDate;
	}
}
