/*
 * Renders stored push messages as a list of title, formatted date and content. getView inflates a
 * row once, keeps its three text views in a Holder on the tag, and on every call fills them from
 * the message at that position.
 */
package com.veldanix.imanager.adapter.student;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.model.PushMessage;
import com.veldanix.imanager.util.DateUtils;

/**
 * 系统消息列表适配器
 */
public class SystemInfoAdapter extends MyBaseAdapter<PushMessage> {

	public SystemInfoAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.system_info_item, null);
			holder = new Holder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.name_tv);
			holder.tvDate = (TextView) convertView.findViewById(R.id.date_tv);
			holder.tvContent = (TextView) convertView.findViewById(R.id.content_tv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		PushMessage msg = listData.get(position);
		holder.tvTitle.setText(msg.getTitle());
		// The message keeps its date as a Date, so it is turned into text here rather than shown
		// raw.
		holder.tvDate.setText(DateUtils.dateToString(msg.getDate()));
		holder.tvContent.setText(msg.getContent());
		return convertView;
	}

	class Holder {
		TextView tvTitle;
		TextView tvDate;
		TextView tvContent;
	}
}
