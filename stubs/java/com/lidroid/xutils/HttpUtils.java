// Stand-in for the xUtils HttpUtils (com.lidroid.xutils), written for this app: downloads a URL to
// a file over HttpURLConnection on a background thread, calling back on the main looper.
package com.lidroid.xutils;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	private final Handler main = new Handler(Looper.getMainLooper());

	/**
	 * Calls onStart, then onLoading after each chunk written, then onSuccess with the file, or
	 * onFailure on a network error, a non-2xx status or a file that cannot be written.
	 */
	public void download(final String url, final String target, final RequestCallBack<File> callBack) {
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final File file = new File(target);
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					try {
						int code = conn.getResponseCode();
						if (code < 200 || code >= 300) {
							throw new IOException("HTTP " + code + " from " + url);
						}
						final long total = conn.getContentLength();
						if (file.getParentFile() != null) {
							file.getParentFile().mkdirs();
						}
						InputStream in = conn.getInputStream();
						OutputStream out = new FileOutputStream(file);
						try {
							byte[] buf = new byte[8192];
							long current = 0;
							int n;
							while ((n = in.read(buf)) != -1) {
								out.write(buf, 0, n);
								current += n;
								final long done = current;
								main.post(new Runnable() {
									@Override
									public void run() {
										callBack.onLoading(total, done, false);
									}
								});
							}
						} finally {
							out.close();
							in.close();
						}
					} finally {
						conn.disconnect();
					}
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<File>(file));
						}
					});
				} catch (final IOException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
						}
					});
				}
			}
		});
	}
}
