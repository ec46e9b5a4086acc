/*
 * Shows the replies to a complaint, each row holding the reply time, its text and a label naming
 * who replied. Recycled rows reuse the Holder kept in their tag, and every text is rewritten on
 * each call.
 */
package com.veldanix.imanager.adapter.student;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.model.student.RelpyBean;
import com.veldanix.imanager.util.DateUtils;

/**
 * 投诉回复列表适配器
 */
public class ReplyAdapter extends MyBaseAdapter<RelpyBean> {

	public ReplyAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.complain_reply_item, null);
			holder = new Holder();
			holder.tvTime = (TextView) convertView.findViewById(R.id.date_tv);
			holder.tvContent = (TextView) convertView.findViewById(R.id.content_tv);
			holder.tvReplyObject = (TextView) convertView.findViewById(R.id.reply_tv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		RelpyBean bean = listData.get(position);
		holder.tvTime.setText(DateUtils.dateToString(bean.getReplyTime()));
		holder.tvContent.setText(bean.getReplyContent());
		// The replier's name is followed by the reply marker and a colon, so the label reads as a
		// lead-in to the reply text.
		holder.tvReplyObject.setText(bean.getName() + "回复:");
		return convertView;
	}

	class Holder {
		TextView tvTime;
		TextView tvContent;
		TextView tvReplyObject;
	}
}
