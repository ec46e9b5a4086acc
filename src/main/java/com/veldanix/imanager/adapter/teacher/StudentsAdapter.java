/*
 * Lists StudentForTeacher rows one course per item, each with its own coin count, its progress as
 * finished over total hours, and three tap targets. getView reuses a tagged Holder and attaches
 * new MyClick listeners on every bind, so recycled views act on the current row. No state is
 * cached: the teacher id is read from SharedPreferencesUtils at click time.
 */
package com.veldanix.imanager.adapter.teacher;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.student.PersonInfoActivity;
import com.veldanix.imanager.activity.teacher.FeedbackListActivity;
import com.veldanix.imanager.activity.teacher.StudentRewardDetailsActivity;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.model.teacher.StudentForTeacher;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.util.StringUtils;
import com.veldanix.imanager.view.CircularImage;

public class StudentsAdapter extends
		MyBaseAdapter<StudentForTeacher> {

	public StudentsAdapter(Context context) {
		super(context);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		StudentForTeacher st = listData.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.teacher_students_listitem, parent, false);
			holder = new Holder();
			holder.headImg = (CircularImage) convertView
					.findViewById(R.id.head_img);
			holder.tvCourse = (TextView) convertView
					.findViewById(R.id.course_tv);
			holder.tvName = (TextView) convertView.findViewById(R.id.name_tv);
			holder.tvProgress = (TextView) convertView
					.findViewById(R.id.progress_tv);
			holder.tvRewardedCoin = (TextView) convertView
					.findViewById(R.id.rewarded_coin_tv);
			holder.llFeedback = (LinearLayout) convertView
					.findViewById(R.id.feedback_ll);
			holder.llReward = (LinearLayout) convertView
					.findViewById(R.id.reward_ll);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.llReward.setOnClickListener(new MyClick(st, ClickType.REWARD));
		holder.headImg.setOnClickListener(new MyClick(st, ClickType.HEADIMG));
		holder.llFeedback.setOnClickListener(new MyClick(st,
				ClickType.FEEDBACK));
		holder.tvName.setText(st.getName());
		// The coin count string is parsed with StringUtils.stringToInt and put into the
		// rewared_str format, so that resource needs one integer placeholder.
		holder.tvRewardedCoin.setText(String.format(
				context.getString(R.string.rewared_str),
				StringUtils.stringToInt(st.getmCoinCount())));
		holder.tvCourse.setText(st.getCourseName());
		// Progress reads as finished/total, for example 4/10.
		holder.tvProgress.setText(st.getFinishCourseHours() + "/"
				+ st.getTotalCourseHours());
		holder.headImg.setImageUrl(st.getPhoto());
		return convertView;
	}

	class Holder {
		CircularImage headImg;
		TextView tvName;
		TextView tvRewardedCoin;
		TextView tvCourse;
		TextView tvProgress;
		TextView tvRecord;
		LinearLayout llReward;
		LinearLayout llFeedback;
	}

	/**
	 * Holds the row and the kind of destination; onClick builds the Intent for that kind and
	 * starts it from the adapter's context.
	 */
	class MyClick implements android.view.View.OnClickListener {
		private StudentForTeacher stu;
		private ClickType type;

		public MyClick(StudentForTeacher stu, ClickType type) {
			this.stu = stu;
			this.type = type;
		}

		@Override
		public void onClick(View v) {

			Intent intent = new Intent();
			switch (type) {
			case REWARD:
				intent.setClass(context, StudentRewardDetailsActivity.class);
				// Both reward details and feedback get the logged-in user's id as teacherId, not
				// the row's course teacher id.
				intent.putExtra("teacherId", SharedPreferencesUtils
						.getInstance(context).getUser().getUserId());
				intent.putExtra("studentId", stu.getUserId());
				intent.putExtra("courseName", stu.getCourseName());
				intent.putExtra("studentName", stu.getName());
				intent.putExtra("photo", stu.getPhoto());
				// The row itself travels as an extra, so StudentForTeacher must be Serializable or
				// Parcelable.
				intent.putExtra("student", stu);
				break;
			case FEEDBACK:
				intent.setClass(context, FeedbackListActivity.class);
				intent.putExtra("teacherId", SharedPreferencesUtils
						.getInstance(context).getUser().getUserId());
				intent.putExtra("studentId", stu.getUserId());
				intent.putExtra("courseName", stu.getCourseName());
				intent.putExtra("studentName", stu.getName());
				intent.putExtra("photo", stu.getPhoto());
				intent.putExtra("courseId", stu.getCourseId());
				break;
			case HEADIMG:
				intent.setClass(context, PersonInfoActivity.class);
				intent.putExtra("userId", stu.getUserId());
				break;
			default:
				break;
			}
			context.startActivity(intent);
		}
	}

	private enum ClickType {
		REWARD, FEEDBACK, HEADIMG
	}
}
