/*
 * Shows one student's scores as grid cells. Cell 0 is the total labelled "总分" and each later cell
 * is one subject from the score list. getCount adds one cell for the total. It returns 0 when the
 * StudentScore or its list is null, so getView only runs with data.
 */
package com.veldanix.imanager.adapter.student;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.model.student.Score;
import com.veldanix.imanager.model.student.StudentScore;
import com.veldanix.imanager.util.StringUtils;

public class ScoreGridAdapter extends BaseAdapter {

	private Context context;
	private StudentScore studentScore;

	public ScoreGridAdapter(Context context, StudentScore studentScore) {
		this.context = context;
		this.studentScore = studentScore;
	}

	@Override
	public int getCount() {
		if (studentScore == null || studentScore.getScorelist() == null) {
			return 0;
		}
		// Example: three subjects give four cells, and position 2 shows getScorelist().get(1).
		return studentScore.getScorelist().size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.student_score_girditem, parent, false);
			holder = new Holder();
			holder.tvScore = (TextView) convertView
					.findViewById(R.id.score_tv);
			holder.tvExamName = (TextView) convertView
					.findViewById(R.id.examName_tv);
			holder.divider = convertView.findViewById(R.id.divider);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if(position == 0){
			holder.tvScore.setText(StringUtils.getStringOrZero(StringUtils.stringOrEmpty(studentScore.getTotalScore())));
			holder.tvExamName.setText("总分");
		}else{
			Score score = studentScore.getScorelist().get(position-1);
			// The two StringUtils helpers are applied in the opposite order to the total above.
			holder.tvScore.setText(StringUtils.stringOrEmpty(StringUtils.getStringOrZero(score.getExamScore())));
			holder.tvExamName.setText(score.getSubjectName());
		}
		// The last cell's divider is made invisible rather than gone, so it still keeps its space
		// in the layout.
		if (position == getCount() - 1) {// 最后一个
			holder.divider.setVisibility(View.INVISIBLE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class Holder {
		TextView tvScore;
		TextView tvExamName;
		View divider;
	}

}
