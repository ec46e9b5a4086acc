/*
 * Renders each Useful entry as a single-line TextView built in code, with no layout file.
 */
package com.veldanix.imanager.adapter.teacher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.model.teacher.Useful;
import com.veldanix.imanager.util.DisplayUtils;

public class UsefulAdapter extends MyBaseAdapter<Useful> {

	public UsefulAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		if (convertView == null) {
			tv = new TextView(context);

			convertView = tv;
			// Styling is applied only when a view is created; recycled views keep it and have only
			// their text replaced. The 10dp padding is converted to pixels for the device density
			// before it is set.
			tv.setTextSize(15);
			tv.setTextColor(context.getResources().getColor(R.color.black));
			int paddingSize = DisplayUtils.dip2px(context, 10);
			tv.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
			tv.setSingleLine();
		} else {
			tv = (TextView) convertView;
		}
		Useful useful = listData.get(position);
		tv.setText(useful.getContent());
		return convertView;
	}

}
