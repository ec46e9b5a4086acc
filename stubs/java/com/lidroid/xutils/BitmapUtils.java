// Stand-in for the xUtils BitmapUtils (com.lidroid.xutils), written for this app: shows an image
// from an http(s) URL or a local file path in an ImageView. The image is loaded and decoded on a
// background thread and set on the main thread, unless the view was given another uri meanwhile
// (list rows reuse their views). An image that cannot be loaded leaves the view as it is.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
	private final Handler main = new Handler(Looper.getMainLooper());
	/** The last uri asked for each view; touched on the main thread only. */
	private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();

	public BitmapUtils(Context context) {
	}

	public void display(final ImageView view, final String uri) {
		wanted.put(view, uri);
		// Unlike xUtils, nothing is cached in memory or on disk: each call loads the image again.
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null && uri.equals(wanted.get(view))) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap load(String uri) {
		if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
			return BitmapFactory.decodeFile(uri);
		}
		try {
			InputStream in = new URL(uri).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
