/*
 * Lists the roles named in the "roles" extra, as filtered by LoginUtils.findRoles. A tap logs in
 * as the chosen role: the "data" extra is parsed with Gson into a UserContainer, the user for the
 * role's alias is taken from it, and LoginUtils.jumpActivity opens that user's screen.
 */
package com.veldanix.imanager.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.RoleAdapter;
import com.veldanix.imanager.base.BaseActivity;
import com.veldanix.imanager.model.Role;
import com.veldanix.imanager.model.UserContainer;
import com.veldanix.imanager.util.LoginUtils;

/**
 * 多角色账号登录后选择角色，extras "roles"为角色代码，"data"为登录返回的UserContainer
 */
public class ChooseRoleActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private RoleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_role);
		ListView listView = (ListView) findViewById(R.id.role_listview);
		adapter = new RoleAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		adapter.setListData(LoginUtils.findRoles(getIntent().getStringArrayExtra("roles"), LoginUtils.LOGIN_SELECT));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Role role = adapter.getItem(position);
		UserContainer userContainer = new Gson().fromJson(getIntent().getStringExtra("data"), UserContainer.class);
		LoginUtils.jumpActivity(this, userContainer.getUser(role.getAlias()));
		// Closing the chooser keeps the back key from returning to it once a role is picked.
		finish();
	}
}
