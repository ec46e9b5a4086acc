/*
 * Binds each student record of a teaching-data group to a row with photo, name, subject and score.
 * getView takes the record, then either inflates a row and caches its four views in a Holder or
 * recovers that Holder from a recycled row's tag. It finally writes all four values, so no content
 * from a recycled row remains.
 */
package com.veldanix.imanager.adapter.teacher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.model.teacher.TeachDataDetails;
import com.veldanix.imanager.view.CircularImage;

/**
 * Students of one teaching-data group: photo, name, subject and exam score.
 */
public class ScoreAdapter extends MyBaseAdapter<TeachDataDetails> {

	public ScoreAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TeachDataDetails details = listData.get(position);
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.teacher_score_student_item, null);
			holder = new Holder();
			holder.headImg = (CircularImage) convertView.findViewById(R.id.head_img);
			holder.tvName = (TextView) convertView.findViewById(R.id.name_tv);
			holder.tvSubject = (TextView) convertView.findViewById(R.id.course_tv);
			holder.tvScore = (TextView) convertView.findViewById(R.id.score_tv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.headImg.setImageUrl(details.getPhoto());
		holder.tvName.setText(details.getStuName());
		holder.tvSubject.setText(details.getSubjectName());
		// The score is passed to the view as the record returns it, without any formatting.
		holder.tvScore.setText(details.getScore());
		return convertView;
	}

	class Holder {
		CircularImage headImg;
		TextView tvName;
		TextView tvSubject;
		TextView tvScore;
	}
}
