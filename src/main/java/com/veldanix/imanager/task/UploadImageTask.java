/*
 * Uploads a file for the stored user and, when the server answers with a non-empty URL, records it
 * as the user's photo, saves the user, broadcasts the change and shows a toast.
 */
package com.veldanix.imanager.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.veldanix.imanager.base.BaseAsyncTask;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.util.ToastUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

/**
 * 上传头像异步任务
 *
 */
public class UploadImageTask extends BaseAsyncTask<String, Object> {

	private User user;
	
	public UploadImageTask(Context context) {
		super(context);
		// The user is read once here, so onConnect and onSuccess both act on this snapshot.
		user = SharedPreferencesUtils.getInstance(context).getUser();
	}

	@Override
	protected ResultMessage onConnect(String... params) {
		return WebServiceClient.uploadImage(user.getUserId(), params[0]);
	}

	@Override
	protected void onSuccess(ResultMessage result) {

		String imageUrl = JsonParse.parseObject(result, String.class);
		// An empty or unparsable answer leaves the stored user untouched and shows nothing.
		if(!TextUtils.isEmpty(imageUrl)){
			Log.e("CMAD", "photo path :" + imageUrl);
			user.setPhoto(imageUrl);
			SharedPreferencesUtils.getInstance(context).saveUser(user);
			Intent it = new Intent(Constant.CHANGE_HEADIMGE);
			context.sendBroadcast(it);
			ToastUtils.show(context, "上传头像成功");
		}
		
	}
}
