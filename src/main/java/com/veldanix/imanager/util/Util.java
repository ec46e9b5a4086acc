/*
 * Wraps a single private SharedPreferences file: the two-argument constructor opens the file named
 * by keyValue, and the one-argument constructor opens "headIcon". Saves use commit, so each write
 * finishes before the method returns.
 */
package com.veldanix.imanager.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Util {
	private Context mContext;
	private SharedPreferences mSharedPreferences;

	public Util() {
		super();
	}

	public Util(Context context, String keyValue) {
		this.mContext = context;
		this.mSharedPreferences = context.getSharedPreferences(keyValue,
				Context.MODE_PRIVATE);
	}

	public Util(Context context) {
		this.mContext = context;
		this.mSharedPreferences = context.getSharedPreferences("headIcon",
				Context.MODE_PRIVATE);
	}

	public void saveString(String name, String value) {
		mSharedPreferences.edit().putString(name, value).commit();
	}

	public void saveBool(String name, boolean value) {
		mSharedPreferences.edit().putBoolean(name, value).commit();
	}

	public boolean getRemOrLogin(String name, boolean defaultValue) {
		return mSharedPreferences.getBoolean(name, defaultValue);
	}

	/**
	 * Only the first vararg is used as the default; with none given, a missing key returns "".
	 */
	public String getString(String name, String... defaultValue) {
		if (defaultValue.length > 0) {
			return mSharedPreferences.getString(name, defaultValue[0]);
		}
		return mSharedPreferences.getString(name, "");
	}
}
