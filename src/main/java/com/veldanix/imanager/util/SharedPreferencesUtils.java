/*
 * Wraps the private preferences file imanager for login state. Simple values are stored directly;
 * User and UserContainer go through saveObject and readObject, which Java-serialize them and keep
 * the bytes as a Base64 string. Each getInstance call makes a new wrapper, but all of them read
 * and write the same file.
 */
package com.veldanix.imanager.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.veldanix.imanager.MainApplication;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.UserContainer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 保存登录用户、角色和自动登录信息。对象以Java序列化后Base64的形式保存，取出时仍是保存时的子类。
 */
public class SharedPreferencesUtils {

	private static final String PREFS_NAME = "imanager";
	private static final String KEY_USER = "user";
	private static final String KEY_USER_CONTAINER = "userContainer";
	/**
	 * A prefix: the role is stored per user under role_ followed by the user id.
	 */
	private static final String KEY_ROLE = "role_";
	private static final String KEY_AUTO_LOGIN = "isAutoLogin";
	private static final String KEY_USER_NAME = "userName";
	private static final String KEY_PWD = "pwd";
	private static final String KEY_THIRD_USER_ID = "thirdUserId";

	private SharedPreferences sp;

	private SharedPreferencesUtils(Context context) {
		sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * context可为null(如Fragment创建时)，此时使用Application
	 */
	public static SharedPreferencesUtils getInstance(Context context) {
		// The application context is used in both branches.
		return new SharedPreferencesUtils(context == null ? MainApplication.application : context.getApplicationContext());
	}

	public void saveUser(User user) {
		saveObject(KEY_USER, user);
	}

	public User getUser() {
		return (User) readObject(KEY_USER);
	}

	public void saveUserContainer(UserContainer userContainer) {
		saveObject(KEY_USER_CONTAINER, userContainer);
	}

	public UserContainer getUserContainer() {
		return (UserContainer) readObject(KEY_USER_CONTAINER);
	}

	public void saveUserRole(String userId, String role) {
		// commit writes synchronously on the calling thread; its boolean result is ignored here.
		sp.edit().putString(KEY_ROLE + userId, role).commit();
	}

	public String getUserRole(String userId) {
		// Empty string when no role was saved for that id; the other string getters use the same
		// default.
		return sp.getString(KEY_ROLE + userId, "");
	}

	public void setIsAutoLogin(boolean isAutoLogin) {
		sp.edit().putBoolean(KEY_AUTO_LOGIN, isAutoLogin).commit();
	}

	public boolean isAutoLogin() {
		return sp.getBoolean(KEY_AUTO_LOGIN, false);
	}

	public void saveUserNameAndPwd(String userName, String pwd) {
		sp.edit().putString(KEY_USER_NAME, userName).putString(KEY_PWD, pwd).commit();
	}

	public String getUserName() {
		return sp.getString(KEY_USER_NAME, "");
	}

	public String getPwd() {
		return sp.getString(KEY_PWD, "");
	}

	public void saveThirdUserId(String thirdUserId) {
		sp.edit().putString(KEY_THIRD_USER_ID, thirdUserId).commit();
	}

	public String getThirdUserId() {
		return sp.getString(KEY_THIRD_USER_ID, "");
	}

	/**
	 * obj为null时删除该项
	 */
	private void saveObject(String key, Serializable obj) {
		if (obj == null) {
			// Removing the key means a later readObject finds no string and returns null.
			sp.edit().remove(key).commit();
			return;
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			// Closing flushes the object stream into bos before the bytes are taken.
			oos.close();
			// The DEFAULT flag must match the decode in readObject.
			sp.edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).commit();
		} catch (Exception e) {
			// On failure any earlier value for the key stays in place.
			e.printStackTrace();
		}
	}

	private Object readObject(String key) {
		String str = sp.getString(key, null);
		if (str == null) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
			Object obj = ois.readObject();
			ois.close();
			return obj;
		} catch (Exception e) {
			// A corrupt string, or data that no longer deserializes into the current class, also
			// yields null.
			e.printStackTrace();
			return null;
		}
	}
}
