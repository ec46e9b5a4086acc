/*
 * Handles the two JPush notification broadcasts. On NOTIFICATION_RECEIVED it turns the extras into
 * a PushMessage through PushUtil.parseMessage and, if that gives one, sends refresh broadcasts. On
 * NOTIFICATION_OPENED it finds the stored message with the same notification id in the local
 * database and lets PushUtil.jumpActivity open the screen for it. The notification id is the only
 * link between the two events, and any other action is ignored.
 */
package com.veldanix.imanager.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.constants.ImanagerEnum;
import com.veldanix.imanager.model.PushMessage;
import com.veldanix.imanager.util.DBHelper;

/**
 * 接收JPush的广播：收到通知时存入消息表并通知各界面刷新，点开通知时跳转到对应界面
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Read before the branch because both cases need it; Bundle.getInt yields 0 when the extra
		// is absent.
		int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			PushMessage msg = PushUtil.parseMessage(context, bundle.getString(JPushInterface.EXTRA_EXTRA),
					bundle.getString(JPushInterface.EXTRA_ALERT), notificationId,
					bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
			// A null result sends no broadcast at all.
			if (msg == null) {
				return;
			}
			context.sendBroadcast(new Intent(Constant.REFRESH_MESSAGE_COUNT));
			context.sendBroadcast(new Intent(Constant.REFRESH_MESSAGE));
			String type = msg.getPushType();
			// Feedback types also get a feedback refresh and coin gifts a coin refresh, both
			// carrying the notification id; other types stop after the two general refreshes.
			if (ImanagerEnum.JpushType.SaFeedBack.toString().equals(type)
					|| ImanagerEnum.JpushType.StuFeedBackToSa.toString().equals(type)
					|| ImanagerEnum.JpushType.familyFeedbackToSA.toString().equals(type)) {
				context.sendBroadcast(new Intent(Constant.REFRESH_FEEDBACK).putExtra(Constant.NOTFICATION_ID, notificationId));
			} else if (ImanagerEnum.JpushType.StuSendMb.toString().equals(type)) {
				context.sendBroadcast(new Intent(Constant.COIN_CHANGE).putExtra(Constant.NOTFICATION_ID, notificationId));
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			try {
				PushMessage msg = DBHelper.getDBUtils(context).findFirst(
						Selector.from(PushMessage.class).where("notificationId", "=", notificationId));
				// Without a matching row nothing opens; a database error is printed and swallowed.
				if (msg != null) {
					PushUtil.jumpActivity(context, msg);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
}
