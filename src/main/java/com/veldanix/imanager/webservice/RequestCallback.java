package com.veldanix.imanager.webservice;

import android.content.Context;

import com.veldanix.imanager.model.ResultMessage;

/**
 * onStart always runs on the caller's thread. onSuccess and onFail arrive on the main looper,
 * except the offline onFail, which runs immediately.
 */
public interface RequestCallback {
	/**
	 * 获取Context
	 * @return Context
	 */
	public Context getContext();

	/**
	 * 请求开始
	 * @param requestCode 请求code
	 */
	public void onStart(int requestCode);

	/**
	 * 请求成功
	 * @param requestCode 请求code
	 * @param message 返回数据
	 */
	public void onSuccess(int requestCode, ResultMessage message);

	/**
	 * 请求失败
	 * @param requestCode 请求code
	 * @param message 返回数据
	 */
	public void onFail(int requestCode, ResultMessage message);

	/**
	 * 文件上传回调
	 * @param current 已上传数量
	 * @param total 总数
	 */
	public void onLoading(int requestCode, int current, int total);
}
