/*
 * Asks the server for the latest app version and compares its version code with the installed one.
 * When the server's is newer, it either shows an upgrade dialog, which cannot be dismissed when
 * the update is forced, or only broadcasts the new version for others to handle. Choosing to
 * upgrade downloads the package with progress shown in a notification. It then checks that the
 * package carries the installed app's package name and signatures, opens the installer and ends
 * the app's process.
 */
package com.veldanix.imanager.task;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.veldanix.imanager.R;
import com.veldanix.imanager.base.BaseAsyncTask;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.AppVersion;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.StringUtils;
import com.veldanix.imanager.util.ToastUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.io.File;
import java.util.Arrays;

/**
 * 版本更新异步任务
 *
 */
public class VersionUpdateTask extends BaseAsyncTask<Boolean, Object> {

	private AppVersion app;
	/** 是否提示更新 */
	private boolean isUpdate;
	/** 是否显示提示消息 */
	private boolean isShowToast;

	public VersionUpdateTask(Context context) {
		super(context);
	}

	public VersionUpdateTask() {

	}

	@Override
	protected ResultMessage onConnect(Boolean... params) {
		// params[0] picks dialog versus broadcast; params[1] is optional, and isShowToast stays
		// false when it is absent, which also silences failures and the up-to-date toast.
		isUpdate = params[0];
		if (params.length > 1) {
			isShowToast = params[1];
		}
		return WebServiceClient.getAppVersoin();
	}

	@Override
	protected void onSuccess(ResultMessage result) {
		app = JsonParse.parseObject(result, AppVersion.class);
		if (app != null) {
			// Example: a server code "12" against an installed 11 counts as newer; getAppCode
			// returns 0 when the package lookup fails, so any positive server code then wins.
			if (StringUtils.stringToInt(app.getVersionCode()) > getAppCode()) {
				if (isUpdate) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("版本升级").setMessage("检测到有新版本，是否升级？").setPositiveButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							update(context, app);
						}
					});
					// "0" marks an optional update with a No button; any other value gives a
					// dialog that cannot be dismissed by back or outside taps, leaving Yes as the
					// only way out.
					if (app.getIsForcedUpdate().equals("0")) {
						builder.setNegativeButton("否", null);
						builder.create().show();
					} else {
						AlertDialog dialog = builder.create();
						dialog.setCanceledOnTouchOutside(false);
						dialog.setCancelable(false);
						dialog.show();
					}
				} else {
					Intent it = new Intent(Constant.APP_UPDATE);
					it.putExtra("hasNewVersion", true);
					it.putExtra("appversion", app);
					context.sendBroadcast(it);
				}
			} else {
				if (isShowToast) {
					ToastUtils.show(context, "已是最新版本");
				}

			}
		}
	}
	
	@Override
	protected void onFail(ResultMessage msg) {
		// Failures are reported only when the caller asked for messages, so background checks stay
		// quiet.
		if(isShowToast){
			super.onFail(msg);
		}
	}

	/**
	 * 得到手机app的版本
	 */
	public int getAppCode() {
		int versionCode = 0;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public void update(final Context context, AppVersion app) {

		HttpUtils http = new HttpUtils();
		final String appName = context.getString(R.string.app_name);
		// Example: app name "Foo" and version name "2.1" give <external storage>/Foo/Foo2.1.apk.
		final String savePath = Environment.getExternalStorageDirectory().toString() + File.separator + appName + File.separator + appName + app.getVersionName() + "." + "apk";

		http.download(app.getFilePath(), savePath, new RequestCallBack<File>() {

			// Notification state is shared by the callbacks; every update reuses id 101, so each
			// call replaces the same notification.
			private Notification updateNotification;
			private NotificationManager updateNotificationManager;
			private android.app.Notification.Builder builder;

			@Override
			public void onStart() {
				updateNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				builder = new Notification.Builder(context);
				builder.setSmallIcon(R.drawable.ic_notification).setContentTitle("正在更新" + appName).setContentText("0%").setAutoCancel(true);
				builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
				updateNotification = builder.getNotification();
				updateNotificationManager.notify(101, updateNotification);

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Integer percent: 500 of 2000 bytes gives 500*100/2000 = 25%.
				builder.setContentText(current * 100 / total + "%");
				updateNotification = builder.getNotification();
				updateNotificationManager.notify(101, updateNotification);
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// A file whose package name or signatures differ from the installed app is deleted
				// and reported as a failed download instead of being installed.
				if (!isSignedAsInstalled(context, savePath)) {
					new File(savePath).delete();
					builder.setContentText("下载失败");
					updateNotification = builder.getNotification();
					updateNotificationManager.notify(101, updateNotification);
					return;
				}
				updateNotificationManager.cancel(101);
				Uri uri = Uri.fromFile(new File(savePath));
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);/* 在Android程序中启动一个Activity need */
				context.startActivity(intent);
				// Ends this app's process right after handing the package to the installer.
				android.os.Process.killProcess(android.os.Process.myPid());

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				builder.setContentText("下载失败");
				updateNotification = builder.getNotification();
				updateNotificationManager.notify(101, updateNotification);
			}

		});

	}

	private static boolean isSignedAsInstalled(Context context, String apkPath) {
		PackageManager pm = context.getPackageManager();
		// Returns false when the archive cannot be read, has no signatures or names another
		// package; otherwise the signature arrays must match element by element, in order.
		PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
