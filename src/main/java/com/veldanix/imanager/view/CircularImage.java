/*
 * Draws its image clipped to the largest circle that fits the view, then a white ring on top when
 * a border size is set. setImageUrl shows the default head first and then lets one BitmapUtils
 * shared by all instances load the real image.
 */
package com.veldanix.imanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.veldanix.imanager.R;

/**
 * 圆形头像，可带白色边框；setImageUrl在后台加载网络或本地图片
 */
public class CircularImage extends ImageView {

	/**
	 * Static and created lazily from the application context, so all instances share one loader.
	 */
	private static BitmapUtils bitmapUtils;

	private Path mPath = new Path();
	private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mBorderSize;

	public CircularImage(Context context) {
		this(context, null);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
		// clipPath needs software drawing on older devices.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(Color.WHITE);
	}

	/**
	 * 边框宽度(px)
	 */
	public void setBorderSize(int borderSize) {
		mBorderSize = borderSize;
		mBorderPaint.setStrokeWidth(borderSize);
		invalidate();
	}

	/**
	 * 显示网络(http/https)或本地路径的图片；加载完成前和加载失败时显示默认头像
	 */
	public void setImageUrl(String url) {
		setImageResource(R.drawable.head_default);
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(getContext().getApplicationContext());
		}
		// An empty url is still handed on, so that a recycled view drops the image it was loading.
		bitmapUtils.display(this, TextUtils.isEmpty(url) ? "" : url);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Radius is half the shorter side: a 100 x 80 view gets a circle of radius 40 centred at
		// (50, 40).
		float radius = Math.min(cx, cy);
		mPath.reset();
		mPath.addCircle(cx, cy, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
		// Drawn after restore so the ring is not clipped; a stroke is centred on its path, so
		// pulling the radius in by half the width keeps the ring inside: border 4 on radius 40
		// paints from 36 to 40.
		if (mBorderSize > 0) {
			canvas.drawCircle(cx, cy, radius - mBorderSize / 2f, mBorderPaint);
		}
	}
}
