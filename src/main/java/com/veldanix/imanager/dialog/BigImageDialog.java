/*
 * Opens a full-screen dialog whose only content is an image view filling it; a tap on the image
 * closes the dialog, and BitmapUtils loads the given address into the view.
 */
package com.veldanix.imanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

/**
 * 全屏显示一张图片(网络地址或本地路径)，点击关闭
 */
public class BigImageDialog extends Dialog {

	public BigImageDialog(Context context, String url) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ImageView image = new ImageView(context);
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		new BitmapUtils(context).display(image, url);
	}
}
