/*
 * Adapter for the role list, where each row's root view is a TextView that shows the role name
 * with the role's drawable on its left.
 */
package com.veldanix.imanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.model.Role;

/**
 * 角色列表适配器，每行显示角色图标和名称
 */
public class RoleAdapter extends MyBaseAdapter<Role> {

	public RoleAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.role_item, parent, false);
		}
		Role role = listData.get(position);
		TextView tvRole = (TextView) convertView;
		tvRole.setText(role.getName());
		// The three zeros leave the top, right and bottom drawables empty.
		tvRole.setCompoundDrawablesWithIntrinsicBounds(role.getDrawable(), 0, 0, 0);
		return convertView;
	}
}
