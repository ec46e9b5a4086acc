/*
 * Lists a teacher's students with one row per student course, grouping consecutive rows of the
 * same student under a single header that shows the student's summed reward coins.
 * notifyDataSetChanged rebuilds stuRewardMap from listData after notifying, and getView reads that
 * map, so it must have been built before rows are drawn. Each row gets three MyClick listeners,
 * which open reward details, the course feedback list or the student's profile. Grouping only
 * compares neighbouring rows, so listData must keep each student's rows adjacent.
 */
package com.veldanix.imanager.adapter.teacher;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.student.PersonInfoActivity;
import com.veldanix.imanager.activity.teacher.FeedbackListActivity;
import com.veldanix.imanager.activity.teacher.StudentRewardDetailsActivity;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.teacher.StudentForTeacher;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.util.StringUtils;
import com.veldanix.imanager.view.CircularImage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Students2Adapter extends MyBaseAdapter<StudentForTeacher> {
	/**
	 * Logged-in teacher, read once; it filters the coin totals and is sent as teacherId for reward
	 * details.
	 */
	private User tea;
	/**
	 * Maps a student userId to total coins over the rows whose course teacher is the logged-in
	 * teacher; it stays null until the first notifyDataSetChanged.
	 */
	private Map<String, Integer> stuRewardMap;

	public Students2Adapter(Context context) {
		super(context);
		this.tea = SharedPreferencesUtils.getInstance(context).getUser();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		initStudentReward();
	}

	private void initStudentReward() {
		// A new map on each call keeps totals from piling onto the previous data. Example: two
		// rows for student S taught by this teacher, with coin counts 3 and 5, give S mapped to 8;
		// a row for S taught by another teacher adds nothing.
		stuRewardMap = new HashMap<String, Integer>();
		List<StudentForTeacher> stus = getListData();
		for (StudentForTeacher stu : stus) {
			if (stu.getCourseTeacherId().equals(tea.getUserId())) {
				int coins = 0;
				Integer c = stuRewardMap.get(stu.getUserId());
				if(c!=null) {
					coins = c;
				}
				stuRewardMap.put(stu.getUserId(),
						coins
								+ StringUtils.stringToInt(stu
										.getmCoinCount()));
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		StudentForTeacher st = listData.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.teacher_student_item,
					parent, false);
			holder = new Holder();
			holder.topLayout = (RelativeLayout) convertView
					.findViewById(R.id.top_layout);
			holder.courseLayout = (RelativeLayout) convertView
					.findViewById(R.id.course_layout);
			holder.headImg = (CircularImage) convertView
					.findViewById(R.id.head_img);
			holder.tvCourse = (TextView) convertView
					.findViewById(R.id.course_tv);
			holder.tvName = (TextView) convertView.findViewById(R.id.name_tv);
			holder.tvProgress = (TextView) convertView
					.findViewById(R.id.progress_tv);
			holder.tvRewardedCoin = (TextView) convertView
					.findViewById(R.id.mb_num_tv);
			holder.courseDivider = convertView.findViewById(R.id.divider);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.headImg.setOnClickListener(new MyClick(st, ClickType.HEADIMG));
		holder.tvName.setText(st.getName());

		Integer c = stuRewardMap.get(st.getUserId());
		// Students with no entry, such as those taught only by other teachers, show 0.
		if(c==null) {
			holder.tvRewardedCoin.setText("0");
		} else {
			holder.tvRewardedCoin.setText(c + "");
		}
		
		holder.tvCourse.setText(st.getCourseName());
		holder.tvProgress.setText(st.getFinishCourseHours() + "/"
				+ st.getTotalCourseHours());
		holder.headImg.setImageUrl(st.getPhoto());
		holder.courseLayout.setOnClickListener(new MyClick(st,
				ClickType.FEEDBACK));
		holder.tvRewardedCoin.setOnClickListener(new MyClick(st,
				ClickType.REWARD));
		
		// The student header shows only on the first row of a run of equal userIds.
		if(position!=0&&listData.get(position-1).getUserId().equals(st.getUserId())) {
			holder.topLayout.setVisibility(View.GONE);
		} else {
			holder.topLayout.setVisibility(View.VISIBLE);
		}
		
		// A row followed by the same student gets the middle background and a visible divider, and
		// the last row of a run gets the bottom background. Example: students A, A, B give center,
		// bottom, bottom, with headers on rows 0 and 2.
		if(position!=getCount()-1&&listData.get(position+1).getUserId().equals(st.getUserId())) {
			holder.courseLayout.setBackgroundResource(R.drawable.group_center);
			holder.courseDivider.setVisibility(View.VISIBLE);
		} else {
			holder.courseLayout.setBackgroundResource(R.drawable.group_bottom);
			holder.courseDivider.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	class Holder {
		CircularImage headImg;
		TextView tvName;
		TextView tvRewardedCoin;
		TextView tvCourse;
		TextView tvProgress;
		RelativeLayout topLayout;
		RelativeLayout courseLayout;
		View courseDivider;
	}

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
				// Reward details get the logged-in teacher's id, while feedback below gets the
				// row's course teacher id. The whole row is also passed as the student extra, so
				// StudentForTeacher must be Serializable or Parcelable.
				intent.setClass(context, StudentRewardDetailsActivity.class);
				intent.putExtra("teacherId", tea.getUserId());
				intent.putExtra("studentId", stu.getUserId());
				intent.putExtra("courseName", stu.getCourseName());
				intent.putExtra("studentName", stu.getName());
				intent.putExtra("photo", stu.getPhoto());
				intent.putExtra("student", stu);
				break;
			case FEEDBACK:
				intent.setClass(context, FeedbackListActivity.class);
				intent.putExtra("teacherId", stu.getCourseTeacherId());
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
