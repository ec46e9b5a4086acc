/*
 * Lists coin rewards a teacher has given, each row with course, reward amount, lesson date and
 * time, and the student's name with the amount. Rows are grouped like a timeline by the day of
 * their send time, with a date header and first-item background where the day changes.
 */
package com.veldanix.imanager.adapter.teacher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.model.teacher.CoinDetails;
import com.veldanix.imanager.util.DateUtils;

public class MyCoinAdapter extends MyBaseAdapter<CoinDetails> {
	public MyCoinAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.teacher_student_reward_item, null);
			holder = new Holder();
			holder.tvDate = (TextView) convertView.findViewById(R.id.date_tv);
			holder.tvCourse = (TextView) convertView.findViewById(R.id.course_tv);
			holder.tvCoin = (TextView) convertView.findViewById(R.id.reward_count_tv);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
			holder.tvName = (TextView) convertView.findViewById(R.id.name_tv);
			holder.tvTopDate = (TextView) convertView.findViewById(R.id.top_date_tv);
			// The reward label and the name view are made visible once when a row is created.
			// Nothing here hides them later, so recycled rows keep them shown.
			convertView.findViewById(R.id.reward_str_tv).setVisibility(View.VISIBLE);
			holder.tvName.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		CoinDetails cdi = listData.get(position);
		
		holder.tvCourse.setText(cdi.getCourseName());
		// The amount is prefixed with a plus, so a reward of 5 shows "+5".
		holder.tvCoin.setText("+" + cdi.getRewardCoin());
		holder.tvDate.setText(DateUtils.getDateToString(cdi.getStartTime(), "yyyy-MM-dd") + " " + cdi.getStartAndEndTime());
		// Name, a comma, then the amount with the coin suffix, so student S with 5 coins reads
		// "S,5M币".
		holder.tvName.setText(cdi.getStuName() + "," + cdi.getRewardCoin()+ "M币");
		holder.tvTopDate.setText(DateUtils.getOnlyDateToString(cdi.getSendTime()));

		// The list must be ordered so rows sent on one day are adjacent. For two rows on one day
		// followed by one on the next, rows 0 and 2 show the date header.
		if(position > 0 && DateUtils.isOneDay(cdi.getSendTime(), listData.get(position - 1).getSendTime())){
			holder.container.setBackgroundResource(R.drawable.reward_item_bg);
			holder.tvTopDate.setVisibility(View.GONE);
		}else {
			holder.container.setBackgroundResource(R.drawable.reward_firstitem_bg);
			holder.tvTopDate.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	class Holder{
		TextView tvDate,tvCourse,tvCoin,tvName,tvTopDate;
		RelativeLayout container;
	}
}
