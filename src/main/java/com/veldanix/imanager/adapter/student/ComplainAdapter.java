/*
 * Shows each complaint as a row with its formatted time, its text and a status label. Rows are
 * recycled through a Holder kept in the view tag, so every field is written again on each call.
 */
package com.veldanix.imanager.adapter.student;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.model.student.ComplainBean;
import com.veldanix.imanager.util.DateUtils;

/**
 * 投诉列表适配器
 */
public class ComplainAdapter extends MyBaseAdapter<ComplainBean> {

	public ComplainAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.complain_item, null);
			holder = new Holder();
			holder.tvTime = (TextView) convertView.findViewById(R.id.complaint_item_time);
			holder.tvContent = (TextView) convertView.findViewById(R.id.complaint_item_content);
			holder.tvState = (TextView) convertView.findViewById(R.id.complaint_item_state);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ComplainBean bean = listData.get(position);
		holder.tvTime.setText(DateUtils.dateToString(bean.getTime()));
		holder.tvContent.setText(bean.getContent());
		// 状态: 1 未处理, 2 待处理, 3 已处理, 4 已关闭
		String state = bean.getState();
		// The state is compared as text, so a null or unknown code falls through to the last
		// branch.
		if ("1".equals(state)) {
			holder.tvState.setText("未处理");
		} else if ("2".equals(state)) {
			holder.tvState.setText("待处理");
		} else if ("3".equals(state)) {
			holder.tvState.setText("已处理");
		} else if ("4".equals(state)) {
			holder.tvState.setText("已关闭");
		} else {
			// Clearing the label matters for recycled rows, which would otherwise keep the status
			// of the item shown in them before.
			holder.tvState.setText("");
		}
		return convertView;
	}

	class Holder {
		TextView tvTime;
		TextView tvContent;
		TextView tvState;
	}
}
