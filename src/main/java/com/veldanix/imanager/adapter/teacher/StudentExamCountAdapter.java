/*
 * Binds each StudentExam row of the teacher exam-count list into a recycled item view and, for
 * viewers other than students and parents, makes the head image open that student's profile. The
 * logged-in User is read once from SharedPreferencesUtils in the constructor, so every row of one
 * adapter takes the same role branch in getView. getView caches the child views in a Holder kept
 * as the row's tag, rebinds all text on each call, and attaches a fresh HeadOnClick that carries
 * the row's student id.
 */
package com.veldanix.imanager.adapter.teacher;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.student.PersonInfoActivity;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.teacher.StudentExam;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.view.CircularImage;

public class StudentExamCountAdapter extends
		MyBaseAdapter<StudentExam> {
	/**
	 * Logged-in user, fixed for the adapter's lifetime; getView chooses its role branch from it.
	 */
	private User user;

	public StudentExamCountAdapter(Context context) {
		super(context);
		user = SharedPreferencesUtils.getInstance(context).getUser();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StudentExam se = listData.get(position);
		Holder holder;
		if (convertView == null) {
			// Only a newly inflated row pays for the findViewById lookups; recycled rows get their
			// Holder back from the tag.
			convertView = inflater.inflate(
					R.layout.teacher_exam_count_item, null);
			holder = new Holder();
			holder.headImg = (CircularImage) convertView
					.findViewById(R.id.head_img);
			holder.tvAddress = (TextView) convertView
					.findViewById(R.id.address_tv);
			holder.tvCourse = (TextView) convertView
					.findViewById(R.id.course_tv);
			holder.tvDate = (TextView) convertView.findViewById(R.id.date_tv);
			holder.tvDays = (TextView) convertView
					.findViewById(R.id.day_num_tv);
			holder.tvName = (TextView) convertView.findViewById(R.id.name_tv);
			holder.tvUnit = (TextView) convertView.findViewById(R.id.unit_tv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tvName.setText(se.getCnName());
		holder.tvAddress.setText(se.getExamAddress());
		holder.tvCourse.setText(se.getCourseName());
		holder.tvDate.setText(se.getDate(context));
		String unit;
		long count;
		// A zero day count falls back to hours: days 0 and hours 3 show 3 with the hour unit,
		// while days 2 show 2 with the day unit whatever the hours are.
		if (se.getExamDaysNum() == 0) {
			unit = "时";
			count = se.getExamHoursNum();
		} else {
			unit = "天";
			count = se.getExamDaysNum();
		}
		holder.tvUnit.setText(unit);
		holder.tvDays.setText(count + "");
		
		// roles 107 and 106 see no student head image or name
		if (user.getRole() == Constant.STUDENT
				|| user.getRole() == Constant.PARENT) {
			holder.headImg.setImageUrl(user.getPhoto());
			holder.headImg.setVisibility(View.INVISIBLE);
			// The image keeps its place in the layout but is shrunk to 1 pixel wide and made
			// invisible, and the name is blanked, so these viewers see only the exam details.
			LayoutParams params = holder.headImg.getLayoutParams();
			params.width = 1;
			holder.headImg.setLayoutParams(params);
			holder.tvName.setText("");
		} else {
			holder.headImg.setImageUrl(se.getPhoto());
			holder.headImg.setOnClickListener(new HeadOnClick(se
					.getStudentId()));
		}
		
		return convertView;
	}

	class Holder {
		CircularImage headImg;
		TextView tvName;
		TextView tvUnit;
		TextView tvDays;
		TextView tvCourse;
		TextView tvDate;
		TextView tvAddress;
	}

	/**
	 * Opens PersonInfoActivity for the student id captured when the row was bound, passing it as
	 * the userId extra.
	 */
	class HeadOnClick implements android.view.View.OnClickListener {

		String stuId;

		public HeadOnClick(String stuId) {
			this.stuId = stuId;
		}

		@Override
		public void onClick(View v) {
			Intent childInfo = new Intent(context, PersonInfoActivity.class);
			childInfo.putExtra("userId", stuId);
			context.startActivity(childInfo);
		}

	}
}
