/*
 * Shows short toasts, either from a plain string or from the message of a ResultMessage.
 */
package com.veldanix.imanager.util;

import android.content.Context;
import android.widget.Toast;

import com.veldanix.imanager.model.ResultMessage;

public class ToastUtils {

	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示请求结果的提示信息
	 */
	public static void showMsg(Context context, ResultMessage msg) {
		// msg must not be null; its text goes straight to the toast.
		show(context, msg.getMessage());
	}
}
