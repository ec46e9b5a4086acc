/*
 * Runs webservice requests on a shared pool of worker threads and hands each outcome back to a
 * RequestCallback on the main thread. Every request calls onStart on the caller's thread. It then
 * either fails at once with a network-exception message when PushUtil.isConnected returns false,
 * or queues the work on the pool. The pool thread posts a HandResultMsgRunnable to the main
 * looper. That runnable picks onSuccess or onFail from the result code. upload first swaps the
 * "content" parameter's file paths for encoded images before sending.
 */
package com.veldanix.imanager.webservice;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.push.PushUtil;
import com.veldanix.imanager.util.FileUtils;
import com.veldanix.imanager.util.ImageUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestUtils {
	private static final int MAX_THREAD_SIZE = 5; //最大线程
	/**
	 * Static and shared by all callers, so at most five requests run at once and the rest wait in
	 * the pool's queue.
	 */
	private static ExecutorService mFixedThreadPool = Executors
			.newFixedThreadPool(MAX_THREAD_SIZE);

	public static void request(final WebServiceRequestor requestor,
			final int requestCode, final RequestCallback callback) {
		// Called before the connectivity check, so an offline call still gets onStart followed by
		// onFail, both synchronously on the caller's thread.
		callback.onStart(requestCode);
		if (PushUtil.isConnected(callback.getContext())) {
			mFixedThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					ResultMessage result = requestor.requstForMessage();
					// The handler is bound to the main looper, so callbacks run on the UI thread
					// whichever pool thread produced the result.
					Handler mHandler=new Handler(Looper.getMainLooper()); 
					mHandler.post(new HandResultMsgRunnable(requestCode,result,callback)); 
					
				}
			});
		} else
		{
			ResultMessage result = new ResultMessage(Constant.NET_EXCEPTION, Constant.NET_EXCEPTION_MSG);
			callback.onFail(requestCode, result);
		}
	}

	public static void request(final WebServiceRequestor requestor,
			final RequestCallback callback) {
		// Uses request code 0 for callers that do not need to tell requests apart.
		request(requestor, 0, callback);
	}

	public static void upload(final WebServiceRequestor requestor, final int requestCode,
			final RequestCallback callback) {
		callback.onStart(requestCode);
		if (PushUtil.isConnected(callback.getContext())) {
			mFixedThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					//处理上传的本地图片，非本地文件路径被跳过
					String filePaths[]=requestor.getData().get("content").toString().split(",");
					// The "content" parameter must already hold a comma-separated list of paths,
					// because toString is called on it directly on the pool thread.
					StringBuffer resultString=new StringBuffer();
					String fileContent;
					for(int i=0;i<filePaths.length;i++)
					{
						if(FileUtils.isLocalFile(filePaths[i]))
						{
							//图片上传
							fileContent=ImageUtils.bitmaptoString(ImageUtils.compressImage(ImageUtils.getBitmapByPath(filePaths[i])));
							// A comma goes only between entries, so the rebuilt list has exactly
							// one item per local file.
							if(resultString.length()>0)resultString.append(",");
							resultString.append(fileContent);
						}
					}
					ResultMessage result;
					if (TextUtils.isEmpty(resultString.toString()))
					{
						// With no local files nothing is sent, and the null result becomes a
						// DATA_EXCEPTION failure in HandResultMsgRunnable.
						result=null;
					}
					else
					{
						//添加文件参数
						requestor.addParams("content", resultString.toString());
						// The "content" entry has just been overwritten in the map, so the request
						// carries the encoded images instead of the paths.
						result = requestor.requstForMessage();
					}
					Handler mHandler=new Handler(Looper.getMainLooper()); 
					mHandler.post(new HandResultMsgRunnable(requestCode,result,callback));
				}
			});
		} else {
			ResultMessage result = new ResultMessage(Constant.NET_EXCEPTION, Constant.NET_EXCEPTION_MSG);
			callback.onFail(requestCode, result);
		}
	}
	
	/**
	 * 结果处理
	 */
	static class HandResultMsgRunnable implements Runnable
	{
		
		 private int requestCode;
		 private ResultMessage msg;
		 private RequestCallback callback;
		 
		 
		 public HandResultMsgRunnable(int requestCode,ResultMessage msg,RequestCallback callback)
		 {
			 this.requestCode = requestCode;
			 this.msg=msg;
			 this.callback=callback;
		 }
	 
		 @Override
		 public void run() {
			 
			// Only the upload path can pass null here, because requstForMessage always returns a
			// message.
			if (msg == null) {
				msg = new ResultMessage(Constant.DATA_EXCEPTION, Constant.DATA_EXCEPTION_MSG);
				callback.onFail(requestCode,msg);
			} else if (Constant.SUCCESS.equals(msg.getCode())) {
				callback.onSuccess(requestCode,msg);
			} else {
				callback.onFail(requestCode,msg);
			}
		 }
	}

}
