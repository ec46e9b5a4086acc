/*
 * List adapter for feedback entries. Each row shows a person's photo, name, the feedback content
 * and its time, with the row's views cached in a Holder set as the row's tag.
 */
package com.veldanix.imanager.adapter.sa;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.model.sa.FeedbackObject;
import com.veldanix.imanager.view.CircularImage;

/**
 * 反馈会话列表：每个学员一行，显示最近一条反馈
 */
public class MyFUAdapter extends MyBaseAdapter<FeedbackObject> {

	public MyFUAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row is inflated with the list as parent but not attached, so its layout params fit
		// the list; recycled rows reuse their Holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sa_my_fu_listitem, parent, false);
			holder = new Holder();
			holder.headImg = (CircularImage) convertView.findViewById(R.id.head_img);
			holder.tvName = (TextView) convertView.findViewById(R.id.name_tv);
			holder.tvContent = (TextView) convertView.findViewById(R.id.content_tv);
			holder.tvTime = (TextView) convertView.findViewById(R.id.time_tv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		FeedbackObject fb = listData.get(position);
		// Every field is set on each call, because a recycled row still shows the previous entry's
		// values.
		holder.headImg.setImageUrl(fb.getPhoto());
		holder.tvName.setText(fb.getName());
		holder.tvContent.setText(fb.getContent());
		holder.tvTime.setText(fb.getFeedTime());
		return convertView;
	}

	class Holder {
		CircularImage headImg;
		TextView tvName;
		TextView tvContent;
		TextView tvTime;
	}
}
