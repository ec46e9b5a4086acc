/*
 * Lists a student's teachers, each row showing photo, names, course, coins given and course
 * progress. The coins area, the feedback area and the photo are clickable. One MyClickListener per
 * bind serves all three: it resolves the teacher from its stored position and branches on the
 * clicked view's id. It then opens StudentRewardDetailsActivity, FeedbackListActivity or
 * TeacherInfoActivity. The userId given to the constructor travels as the "studentId" extra.
 */
package com.veldanix.imanager.adapter.student;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.teacher.FeedbackListActivity;
import com.veldanix.imanager.activity.teacher.StudentRewardDetailsActivity;
import com.veldanix.imanager.activity.teacher.TeacherInfoActivity;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.model.student.TeacherBean;
import com.veldanix.imanager.util.StringUtils;
import com.veldanix.imanager.view.CircularImage;

public class MyTeacherAdapter extends MyBaseAdapter<TeacherBean> {

	private String userId;
	private int roleType;
	private int index;

	public MyTeacherAdapter(Context context, String userId, int roleType) {
		super(context);
		this.userId = userId;
		this.roleType = roleType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			index = position;
			convertView = inflater.inflate(R.layout.my_teacher_item, null);
			holder = new Holder();
			holder.image = (CircularImage) convertView
					.findViewById(R.id.teacher_item_head_iv);
			holder.tvName = (TextView) convertView.findViewById(R.id.teacher_item_name_tv);
			holder.tvCourseName = (TextView) convertView
					.findViewById(R.id.teacher_courseName_tv);
			holder.tvNum = (TextView) convertView
					.findViewById(R.id.teacher_coins_num_tv);
			holder.tvFeedback = (TextView) convertView
					.findViewById(R.id.teacher_item_feedback_tv);
			holder.tvProgress = (TextView) convertView
					.findViewById(R.id.teacher_progress_tv);
			holder.rlCoins = (RelativeLayout) convertView.findViewById(R.id.teacher_coins_num_rl);
			holder.rlFeedback = (RelativeLayout) convertView.findViewById(R.id.teacher_item_feedback_rl);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		TeacherBean bean = listData.get(position);
		holder.image.setImageUrl(bean.getIcon());
		holder.tvName.setText(bean.geteName() + "  " + bean.getcName());
		holder.tvCourseName.setText("课程: " + bean.getCourseName());
		holder.tvNum.setText("打赏: " + StringUtils.stringToInt(bean.getNum()) + "M币");
		// Shows the bean's left and total course counts, for example "进度: 3/10".
		holder.tvProgress.setText("进度: " + bean.getLeftCourseNum() + "/" + bean.getTotalCourseNum());
		// A new listener on every bind gives a recycled row its current position, not the one it
		// was first inflated for.
		MyClickListener linstener = new MyClickListener(position);
		holder.rlFeedback.setOnClickListener(linstener);
		holder.rlCoins.setOnClickListener(linstener);
		holder.image.setOnClickListener(linstener);
		return convertView;
	}

	class Holder {
		CircularImage image;
		TextView tvName;
		TextView tvCourseName;
		TextView tvNum;
		TextView tvFeedback;
		TextView tvProgress;
		RelativeLayout rlCoins;
		RelativeLayout rlFeedback;
	}
	
	class MyClickListener implements View.OnClickListener {
		private int position;
		public MyClickListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// Every branch sends tea.getId() as "teacherId". The coins and feedback screens also
			// get the course name, the teacher's two names as "studentName" and the photo. The
			// feedback screen adds "courseId".
			TeacherBean tea = listData.get(position);
			switch (v.getId()) {
			case R.id.teacher_coins_num_rl:
					Intent coins = new Intent(context, StudentRewardDetailsActivity.class);
					coins.putExtra("teacherId", tea.getId());
					coins.putExtra("studentId", userId);
					coins.putExtra("courseName", tea.getCourseName());
					coins.putExtra("studentName", tea.geteName() + " " + tea.getcName());
					coins.putExtra("photo", tea.getIcon());
					context.startActivity(coins);
				break;
			case R.id.teacher_item_feedback_rl:
				Intent intent = new Intent(context,
						FeedbackListActivity.class);
				intent.putExtra("teacherId", tea.getId());
				intent.putExtra("studentId", userId);
				intent.putExtra("courseName", tea.getCourseName());
				intent.putExtra("studentName",
						tea.geteName() + " " + tea.getcName());
				intent.putExtra("photo", tea.getIcon());
				intent.putExtra("courseId", tea.getCourseId());
				context.startActivity(intent);
				break;
			// Clicks from any view other than these three ids do nothing.
			case R.id.teacher_item_head_iv:
				Intent teaIntent = new Intent(context,
						TeacherInfoActivity.class);
				teaIntent.putExtra("teacherId", tea.getId());
				context.startActivity(teaIntent);
				break;
			}
		}
	}
}
