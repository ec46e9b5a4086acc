/*
 * Exam result adapter. Each row shows the course name and exam time, then a strip of cells: one
 * for the total score, then one per subject. The strip is rebuilt on every getView, with addScore
 * inflating each cell.
 */
package com.veldanix.imanager.adapter.student;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.model.student.ExamResultBean;
import com.veldanix.imanager.model.student.SubjectBean;

import java.util.List;

/**
 * 考试成绩列表适配器：课程名、考试时间，总分及各科成绩一行排开。
 * 列表即传入的集合，调用方改动集合后通知刷新即可。
 */
public class AchievementAdapter extends MyBaseAdapter<ExamResultBean> {

	public AchievementAdapter(Context context, List<ExamResultBean> list) {
		super(context);
		setListData(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// The row is inflated without a parent, so the root layout params from the XML are not
			// applied to it.
			convertView = inflater.inflate(R.layout.student_score_item, null);
			holder = new Holder();
			holder.tvCourseName = (TextView) convertView.findViewById(R.id.category_tv);
			holder.tvExamTime = (TextView) convertView.findViewById(R.id.examTime_tv);
			holder.contain = (LinearLayout) convertView.findViewById(R.id.contain);
			// The type label of the shared row layout is hidden once, when the row is created, and
			// recycled rows keep it hidden.
			convertView.findViewById(R.id.type_tv).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ExamResultBean bean = listData.get(position);
		holder.tvCourseName.setText(bean.getCourseName());
		holder.tvExamTime.setText(bean.getExamTime());
		// A recycled row still holds the previous exam's cells, so they are cleared before the new
		// ones are added.
		holder.contain.removeAllViews();
		addScore(holder.contain, "总分", bean.getScore());
		List<SubjectBean> subjects = bean.getSubjectList();
		// With no subject list, only the total cell is shown.
		if (subjects != null) {
			for (SubjectBean subject : subjects) {
				addScore(holder.contain, subject.getName(), subject.getGrade());
			}
		}
		return convertView;
	}

	private void addScore(LinearLayout contain, String name, String score) {
		View view = inflater.inflate(R.layout.student_score_girditem, contain, false);
		((TextView) view.findViewById(R.id.examName_tv)).setText(name);
		((TextView) view.findViewById(R.id.score_tv)).setText(score);
		contain.addView(view);
	}

	class Holder {
		TextView tvCourseName;
		TextView tvExamTime;
		LinearLayout contain;
	}
}
