package com.veldanix.imanager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: a Context for worker threads, the activity in front (for popups) and the list of
 * open activities, so that all of them can be closed at once.
 */
public class MainApplication extends Application {

	/**
	 * Set in onCreate, so it is non-null from then on. Code without an Activity of its own takes
	 * its Context from here.
	 */
	public static MainApplication application;

	private List<Activity> activities = new ArrayList<Activity>();
	private Activity currentActivity;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		// 推送、第三方登录和崩溃上报
		JPushInterface.init(this);
		ShareSDK.initSDK(this);
		CrashReport.initCrashReport(this, "imanager", false);
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Clears the front activity only when that same activity is removed, so popups never target
	 * one that has left the list.
	 */
	public void removeActivity(Activity activity) {
		activities.remove(activity);
		if (currentActivity == activity) {
			currentActivity = null;
		}
	}

	/**
	 * 关闭除context以外的所有界面
	 */
	public void finishOtherActivity(Context context) {
		// Loops over a copy, so a removeActivity call made while an activity finishes does not
		// change the list being iterated.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			// Compared by reference. If context is not one of the listed activities, every
			// activity is finished.
			if (activity != context) {
				activity.finish();
			}
		}
	}

	/**
	 * 关闭所有界面
	 */
	public void exit() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}
}
