/*
 * Lists course days, where each item is a list of courses sharing one date. getView takes the date
 * from the group's first course and shows it with a weekday name from the week_en array. It then
 * fills a container with one child row per course, reusing child views the container already
 * holds. Tapping a child row opens CourseDetailsActivity in teacher mode for that course's
 * arrangement id.
 */
package com.veldanix.imanager.adapter.teacher;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.CourseDetailsActivity;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.teacher.CourseWithStatistics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CourseStatisticsAdapter extends MyBaseAdapter<List<CourseWithStatistics>>{

	/**
	 * Parses the course date strings; df2 re-renders the same day with slashes instead of dashes.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat df2 = new SimpleDateFormat("yyyy/MM/dd");
	/**
	 * Weekday names are indexed by Calendar.DAY_OF_WEEK minus one, so the array needs seven
	 * entries starting with Sunday.
	 */
	private String[] days;
	
	public CourseStatisticsAdapter(Context context) {
		super(context);
		days = context.getResources().getStringArray(R.array.week_en);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		List<CourseWithStatistics> list = listData.get(position);
		GroupHolder groupHolder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.teacher_course_satistics_item, null);
			groupHolder = new GroupHolder();
			groupHolder.tvDayOfWeek = (TextView) convertView.findViewById(R.id.day_of_week_tv);
			groupHolder.tvDate = (TextView) convertView.findViewById(R.id.date_tv);
			groupHolder.container = (LinearLayout) convertView.findViewById(R.id.container);
			convertView.setTag(groupHolder);
		}else{
			groupHolder = (GroupHolder) convertView.getTag();
		}
		
		Calendar calendar = Calendar.getInstance();
		try {
			// Each group must hold at least one course, since its first course's date stands for
			// the whole group. If parsing fails the calendar keeps the current time, and the
			// header then shows today.
			calendar.setTime(df.parse(list.get(0).getCourseDate()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a Monday gives 2 and reads
		// days[1].
		int dayOfWeek = calendar.get(calendar.DAY_OF_WEEK);
		
		groupHolder.tvDate.setText(df2.format(calendar.getTime()));
		groupHolder.tvDayOfWeek.setText(days[dayOfWeek - 1]);
		
		// Hides every existing child first, because a recycled group may hold more child rows than
		// this group needs. The loop below makes only the first list.size() children visible
		// again.
		for(int i = 0;i < groupHolder.container.getChildCount();i++){
			groupHolder.container.getChildAt(i).setVisibility(View.GONE);
		}
		
		for(int i=0;i<list.size();i++){
			View childView = groupHolder.container.getChildAt(i);
			CourseWithStatistics cs = list.get(i);
			ChildHoler childHoler;
			// getChildAt returns null past the last child, so a child row is inflated and appended
			// only when the container has fewer rows than the list.
			if(childView == null){
				childView = inflater.inflate(R.layout.teacher_course_statistics_right_item, null);
				groupHolder.container.addView(childView);
				childHoler = new ChildHoler();
				childHoler.btnDelails = (Button) childView.findViewById(R.id.detail_btn);
				childHoler.tvCenter = (TextView) childView.findViewById(R.id.center_tv);
				childHoler.tvCourse = (TextView) childView.findViewById(R.id.course_tv);
				childHoler.tvNmae = (TextView) childView.findViewById(R.id.name_tv);
				childHoler.tvTime = (TextView) childView.findViewById(R.id.time_tv);
				childHoler.divider = childView.findViewById(R.id.divider);
				childView.setTag(childHoler);
			}else{
				childHoler = (ChildHoler) childView.getTag();
			}

			childView.setVisibility(View.VISIBLE);
			childHoler.tvCenter.setText(cs.getAreaName());
			// The course name and number are joined with no separator.
			childHoler.tvCourse.setText(cs.getCourseName() + cs.getCourseNum());
			childHoler.tvNmae.setText(cs.getName());
			childHoler.tvTime.setText(cs.getStartAndEndTime());
			childView.setOnClickListener(new DelailsClick(cs));
			// The last course hides its divider with INVISIBLE, which keeps the row height the
			// same as the others.
			if(i == list.size() - 1){
				childHoler.divider.setVisibility(View.INVISIBLE);
			}else{
				childHoler.divider.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}
	
	/**
	 * Captures the course it was built for, so each bind installs a listener for the current data
	 * rather than for whatever the recycled row last showed.
	 */
	class DelailsClick implements View.OnClickListener{

		private CourseWithStatistics cs;
		
		public DelailsClick(CourseWithStatistics cs) {
			this.cs = cs;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, CourseDetailsActivity.class);
			intent.putExtra("type", Constant.TEACHER);
			intent.putExtra("arrangeId", cs.getArrangeCourseId());
			context.startActivity(intent);
		}
	}
	
	class GroupHolder{
		TextView tvDayOfWeek,tvDate;
		LinearLayout container;
	}
	
	class ChildHoler{
		TextView tvTime,tvNmae,tvCenter,tvCourse; 
		Button btnDelails;
		View divider;
	}
}
