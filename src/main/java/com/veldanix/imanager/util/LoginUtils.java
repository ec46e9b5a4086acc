/*
 * Finishes a login once the server has answered: it parses the result into a user container, picks
 * which of its users (one per role) to open, and then records that choice. parLoginData drives the
 * flow, passing through gotoMainActivity to jumpActivity, which saves the role and user, sets the
 * push alias and crash-report user id, and starts the role's main screen. thirdLogin runs the
 * third-party login call on a BaseAsyncTask and sends its result into parLoginData or back to the
 * login screen. findRoles turns role codes into Role objects for a menu or for the login screen.
 */
package com.veldanix.imanager.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.ChooseRoleActivity;
import com.veldanix.imanager.activity.LoginActivity;
import com.veldanix.imanager.activity.cc.CCMainActivity;
import com.veldanix.imanager.activity.manager.ManagerMainActivity;
import com.veldanix.imanager.activity.parent.ParentMainActivity;
import com.veldanix.imanager.activity.sa.SAMainActivity;
import com.veldanix.imanager.activity.student.StudentMainActivty;
import com.veldanix.imanager.activity.teacher.TeacherMainActivity;
import com.veldanix.imanager.base.BaseAsyncTask;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.Role;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.UserContainer;
import com.veldanix.imanager.push.PushUtil;
import com.veldanix.imanager.webservice.WebServiceClient;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LoginUtils {
	/**
	 * These pick the icon set in initRolesMap; any value other than MENU_SELECT gets the login
	 * icons.
	 */
	public static final int MENU_SELECT = 0;
	public static final int LOGIN_SELECT = 1;

	/**
	 * A null user does nothing. The role is stored as a string under the user id, which is the key
	 * parLoginData reads on the next login to skip role choice.
	 */
	public static void jumpActivity(Context mContext, User user) {
		if (user != null) {
			SharedPreferencesUtils.getInstance(mContext).saveUserRole(user.getUserId(), user.getRole() + "");
			SharedPreferencesUtils.getInstance(mContext).setIsAutoLogin(true);

			// mAliasCallback only logs the result, so a failed alias does not stop the jump.
			JPushInterface.setAlias(mContext, user.getJpushId(), mAliasCallback);
			PushUtil.setIsPush(mContext, user.getUserId());

			CrashReport.setUserId(user.getUserId());
			Intent intent = new Intent();
			switch (user.getRole()) {
			// Manager and area manager fall through to the same main screen.
			case Constant.MANAGER:
			case Constant.AREA_MANAGER:
				intent.setClass(mContext, ManagerMainActivity.class);
				break;
			case Constant.TEACHER:
				intent.setClass(mContext, TeacherMainActivity.class);
				break;
			case Constant.SA:
				intent.setClass(mContext, SAMainActivity.class);
				break;
			case Constant.PARENT:
				intent.setClass(mContext, ParentMainActivity.class);
				break;
			case Constant.STUDENT:
				intent.setClass(mContext, StudentMainActivty.class);
				break;
			case Constant.CC:
				intent.setClass(mContext, CCMainActivity.class);
				break;
			}
			// The user is saved before the screen starts, so the new activity can read it from
			// preferences.
			SharedPreferencesUtils.getInstance(mContext).saveUser(user);
			mContext.startActivity(intent);
		}
	}

	/**
	 * setCodes passes both SUCCESS and UNBINDER, and onSuccess branches on exactly those two: an
	 * unbound account returns to the login screen, and a success is parsed, after which the
	 * third-party id is saved.
	 */
	public static void thirdLogin(Context mContext, final String thirdUserId) {
		new BaseAsyncTask<Object, Object>(mContext) {

			@Override
			protected ResultMessage onConnect(Object[] params) {
				return WebServiceClient.thirdLogin(thirdUserId);
			}

			@Override
			protected void onSuccess(ResultMessage result) {
				if (Constant.UNBINDER.equals(result.getCode())) {
					LoginUtils.gotoLoginActivity(context);
				} else if (Constant.SUCCESS.equals(result.getCode())) {
					LoginUtils.parLoginData(context, result);
					SharedPreferencesUtils.getInstance(context).saveThirdUserId(thirdUserId);
				}
			}
		}.setCodes(Constant.SUCCESS, Constant.UNBINDER).execute();
	}

	/**
	 * Output keeps the order of codeRoles and skips unknown codes; a repeated code adds the same
	 * Role object twice. For example {unknown, ROLE_TEACHER} gives a one-element list, and an
	 * empty array gives an empty list.
	 */
	public static List<Role> findRoles(String[] codeRoles, int type) {
		List<Role> roles = new ArrayList<Role>();

		Map<String, Role> rolesMap = initRolesMap(type);
		for (String strRole : codeRoles) {
			if (rolesMap.containsKey(strRole)) {
				roles.add(rolesMap.get(strRole));
			}
		}
		return roles;
	}

	private static Map<String, Role> initRolesMap(int type) {
		// The five arrays are parallel and read by one index, so an entry added to one must be
		// added to every array in the same position.
		int[] intRoles = new int[] { Constant.MANAGER, Constant.AREA_MANAGER, Constant.TEACHER, Constant.CC, Constant.SA };
		String[] roles = new String[] { Constant.ROLE_MANAGER, Constant.ROLE_AREA_MANAGER, Constant.ROLE_TEACHER, Constant.ROLE_CC, Constant.ROLE_SA };
		// Display names for the five roles, in the same order as intRoles.
		String[] names = new String[] { "管理员", "区域管理员", "老师", "CC", "SA" };
		int[] drawableIds = null;
		if (type == MENU_SELECT) {
			// Manager and area manager share one icon in both sets.
			drawableIds = new int[] { R.drawable.role_menu_manager_selector, R.drawable.role_menu_manager_selector,
					R.drawable.role_menu_lt_selsector, R.drawable.role_menu_cc_selector,
					R.drawable.role_menu_sa_selector };
		} else {
			drawableIds = new int[] { R.drawable.login_manager_selector, R.drawable.login_manager_selector,
					R.drawable.login_teacher_selector, R.drawable.login_cc_selector, R.drawable.login_sa_selector };
		}
		Map<String, Role> rolesMap = new HashMap<String, Role>();
		for (int i = 0; i < intRoles.length; i++) {
			Role role = new Role(intRoles[i], roles[i], drawableIds[i], names[i]);
			// The key is the Role's alias, which is what findRoles matches against the incoming
			// codes.
			rolesMap.put(role.getAlias(), role);
		}
		return rolesMap;
	}

	/**
	 * The role saved for the first user's id wins; with none saved, or one this login no longer
	 * holds, one server role goes straight to its main screen and several open ChooseRoleActivity
	 * with the raw data. The calling activity is finished and the container saved.
	 */
	public static void parLoginData(final Context context, ResultMessage result) {
		UserContainer userContainer = JsonParse.parseObject(result, UserContainer.class);
		// An empty or unparsable container shows a toast and goes to the login screen without
		// finishing the caller or saving anything.
		if (userContainer == null || userContainer.getUsers() == null || userContainer.getUsers().size() == 0) {
			ToastUtils.show(context, "登录异常");
			gotoLoginActivity(context);
			return;
		}
		// The first user's id is the key for the remembered role, matching what jumpActivity
		// writes.
		String role = SharedPreferencesUtils.getInstance(context).getUserRole(userContainer.getUsers().get(0).getUserId());
		if (userContainer.getUser(role) == null) {
			String[] roles = userContainer.getRoles();
			if (roles == null || roles.length == 0) {
				ToastUtils.show(context, "登录异常");
				gotoLoginActivity(context);
				return;
			} else if (roles.length == 1) {
				gotoMainActivity(context, userContainer.getUsers().get(0));
				SharedPreferencesUtils.getInstance(context).saveUserRole(userContainer.getUsers().get(0).getUserId(),
						roles[0]);
			} else {
				Intent intent = new Intent(context, ChooseRoleActivity.class);
				intent.putExtra("roles", roles);
				// The raw JSON goes along as a string so ChooseRoleActivity can rebuild the
				// container once a role is picked.
				intent.putExtra("data", result.getData().toString());
				context.startActivity(intent);
			}
		} else {
			gotoMainActivity(context, userContainer.getUser(role));
		}
		// Only an Activity context is finished; an application context just launches the next
		// screen.
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
		// Reached on all three successful paths, including the multi-role one, so the container is
		// stored even before a role is chosen.
		SharedPreferencesUtils.getInstance(context).saveUserContainer(userContainer);
	}

	/**
	 * A null user, such as when getUser finds no match, gets the same error toast and login
	 * fallback as a failed parse.
	 */
	public static void gotoMainActivity(Context context, User user) {
		if (user == null) {
			ToastUtils.show(context, "登录异常");
			gotoLoginActivity(context);
		} else {
			jumpActivity(context, user);
		}
	}

	public static void gotoLoginActivity(Context context) {
		// Starting LoginActivity from itself is skipped, so a failure there does not stack a
		// second login screen.
		if (!(context instanceof LoginActivity)) {
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
		}
	}

	public static boolean isManager(int role) {
		return role == Constant.MANAGER || role == Constant.AREA_MANAGER;
	}

	private static final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			// Code 0 logs success and 6002 gets its own retry message; every other code logs its
			// number.
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				LogUtils.e(logs);
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				LogUtils.e(logs);
				break;
			default:
				logs = "Failed with errorCode = " + code;
				LogUtils.e(logs);
			}
		}
	};

}
