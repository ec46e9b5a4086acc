/*
 * Renders a coin history in which rows of the same day share one date header. The header shows
 * only when a row's date string differs from the previous row's, so same-day rows group only when
 * adjacent in listData. Type "1" rows show the remark with a plus-prefixed amount and hide the
 * course and teacher views. Every other type shows course, session time and teacher with a
 * minus-prefixed amount.
 */
package com.veldanix.imanager.adapter.student;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.model.student.StudentCoinDetails;
import com.veldanix.imanager.util.DateUtils;
import com.veldanix.imanager.util.StringUtils;

public class MyCoinsAdapter extends MyBaseAdapter<StudentCoinDetails> {

	/**
	 * Pixel sizes of normal_dp and middle_dp, read once and used as padding of the date text in
	 * the two row types.
	 */
	private int dp5;
	private int dp10;

	public MyCoinsAdapter(Context context) {
		super(context);
		dp5 = context.getResources().getDimensionPixelSize(
				R.dimen.normal_dp);
		dp10 = context.getResources().getDimensionPixelSize(
				R.dimen.middle_dp);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.teacher_student_reward_item, null);
			holder = new Holder();
			holder.tvDate = (TextView) convertView.findViewById(R.id.date_tv);
			holder._course = (TextView)convertView.findViewById(R.id._course);
			holder._date = (TextView)convertView.findViewById(R.id._date);
			holder.tvCourse = (TextView) convertView
					.findViewById(R.id.course_tv);
			holder.tvCoin = (TextView) convertView
					.findViewById(R.id.reward_count_tv);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.container);
			holder.tvName = (TextView) convertView.findViewById(R.id.name_tv);
			holder.tvTopDate = (TextView) convertView
					.findViewById(R.id.top_date_tv);
			holder._reward = (TextView) convertView
					.findViewById(R.id.reward_str_tv);
			
			convertView.setTag(holder);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		StudentCoinDetails scd = listData.get(position);
		String type = scd.getType();
		String date = DateUtils.getOnlyDateToString(scd.getDates());
		holder.tvTopDate.setText(date);
		// Example: dates A, A, B give a header and reward_firstitem_bg on rows 0 and 2, while row
		// 1 hides the header and uses reward_item_bg; position 0 always shows it.
		if (position > 0
				&& date.equals(DateUtils.getOnlyDateToString(listData.get(
						position - 1).getDates()))) {// 同一天
			holder.tvTopDate.setVisibility(View.GONE);
			holder.container
					.setBackgroundResource(R.drawable.reward_item_bg);
		} else {
			holder.tvTopDate.setVisibility(View.VISIBLE);
			holder.container
					.setBackgroundResource(R.drawable.reward_firstitem_bg);
		}
		if ("1".equals(type)) {
			setViewVisibility(holder, View.GONE);
			holder.tvDate.setText(scd.getRemark());
			holder.tvCoin.setText("+"
					+ StringUtils.stringToInt(scd.getSendCount()));
			// Both branches set visibility and padding because a recycled row may still carry the
			// other type's settings; here all four sides get dp10, the other branch only dp5 on
			// the left.
			holder.tvDate.setPadding(dp10, dp10, dp10, dp10);
		} else {
			setViewVisibility(holder, View.VISIBLE);
			holder.tvDate.setPadding(dp5, 0, 0, 0);
			String courseName = scd.getCoinDetails().getCourseName();
			holder.tvCourse.setText(courseName);
			// The line joins the session's send date and the start-end span from DateUtils,
			// separated by two spaces.
			holder.tvDate.setText(DateUtils.getOnlyDateToString(scd
					.getCoinDetails().getSendTime())
					+ "  "
					+ DateUtils.getStartTimeAndEndTime(scd.getCoinDetails()
							.getStartTime(), scd.getCoinDetails().getEndTime()));
			holder.tvCoin.setText("-"
					+ StringUtils.stringToInt(scd.getSendCount()));
			// The amount appears twice: tvCoin passes it through StringUtils.stringToInt, while
			// this line appends getSendCount unchanged.
			holder.tvName.setText(scd.getCoinDetails().getTeacherName()
					+ " , " + scd.getSendCount() + "M币");
		}
		return convertView;
	}

	/**
	 * Shows or hides together the five views that only course-linked rows fill: the course, date
	 * and reward caption views plus the course and teacher name texts.
	 */
	private void setViewVisibility(Holder holder, int visibility) {
		holder._course.setVisibility(visibility);
		holder.tvCourse.setVisibility(visibility);
		holder._date.setVisibility(visibility);
		holder._reward.setVisibility(visibility);
		holder.tvName.setVisibility(visibility);
	}

	class Holder {
		RelativeLayout container;
		TextView tvDate;
		TextView _course;
		TextView tvCourse;
		TextView _date;
		TextView tvCoin;
		TextView tvName; // 打赏人物
		TextView tvTopDate;
		TextView _reward;
	}

}
