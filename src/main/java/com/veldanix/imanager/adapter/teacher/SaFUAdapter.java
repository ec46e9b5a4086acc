/*
 * Binds one feedback thread per list row. The item at the position is fetched first, then a new
 * row is inflated with its views cached in a Holder, or a recycled row gives back its Holder from
 * the tag, and the photo, names, time and text are all written on each call.
 */
package com.veldanix.imanager.adapter.teacher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.model.teacher.SAFeedbackGroup;
import com.veldanix.imanager.view.CircularImage;

/**
 * SA feedback threads shown to a teacher: sender photo, "sender → receiver", latest text and time.
 */
public class SaFUAdapter extends MyBaseAdapter<SAFeedbackGroup> {

	public SaFUAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SAFeedbackGroup fb = listData.get(position);
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.teacher_sa_feedback_item, null);
			holder = new Holder();
			holder.headImg = (CircularImage) convertView.findViewById(R.id.head_img);
			holder.tvName = (TextView) convertView.findViewById(R.id.name_tv);
			holder.tvTime = (TextView) convertView.findViewById(R.id.time_tv);
			holder.tvContent = (TextView) convertView.findViewById(R.id.content_tv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The sender's photo address is set on every bind, just like the texts below.
		holder.headImg.setImageUrl(fb.getFromPhoto());
		// Sender and receiver names share one line, separated by an arrow.
		holder.tvName.setText(fb.getFromName() + " → " + fb.getToName());
		// The feedback time is shown exactly as received, with no date formatting.
		holder.tvTime.setText(fb.getFeedTime());
		holder.tvContent.setText(fb.getFeedInfo());
		return convertView;
	}

	class Holder {
		CircularImage headImg;
		TextView tvName;
		TextView tvTime;
		TextView tvContent;
	}
}
