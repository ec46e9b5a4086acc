/*
 * List adapter for course demands. Each row shows the student's Chinese name, the priority's
 * description, the demand text and the creation time, with its views cached in a Holder on the
 * row's tag.
 */
package com.veldanix.imanager.adapter.sa;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.constants.ImanagerEnum;
import com.veldanix.imanager.model.sa.CourseDemand;

/**
 * 上课需求列表
 */
public class CourseDemandAdapter extends MyBaseAdapter<CourseDemand> {

	public CourseDemandAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A row is inflated only when no recycled view is passed in; a recycled row brings its
		// Holder back through getTag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sa_course_demand_listitem, parent, false);
			holder = new Holder();
			holder.tvName = (TextView) convertView.findViewById(R.id.name_tv);
			holder.tvPriority = (TextView) convertView.findViewById(R.id.priority_tv);
			holder.tvContent = (TextView) convertView.findViewById(R.id.content_tv);
			holder.tvTime = (TextView) convertView.findViewById(R.id.time_tv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		CourseDemand cd = listData.get(position);
		holder.tvName.setText(cd.getStudentInfo().getCnName());
		// The priority code is looked up through DemandPriority.value, and its description is
		// shown after the label.
		holder.tvPriority.setText("优先级:" + ImanagerEnum.DemandPriority.value(cd.getPriority()).getDes());
		holder.tvContent.setText(cd.getDemandDesc());
		holder.tvTime.setText(cd.getCreatTime());
		return convertView;
	}

	class Holder {
		TextView tvName;
		TextView tvPriority;
		TextView tvContent;
		TextView tvTime;
	}
}
