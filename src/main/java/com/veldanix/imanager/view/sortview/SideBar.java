/*
 * Draws the letters A to Z and "#" in equal-height rows down a strip and turns a finger position
 * into one of those letters. Each change of touched letter goes to the listener and is shown in
 * the optional dialog TextView; lifting or cancelling the touch hides that TextView. setChoose
 * lets a list highlight a letter from outside, and the highlighted row is drawn in red.
 */
package com.veldanix.imanager.view.sortview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧A-Z索引条：触摸到的字母回调给监听，并在setTextView给的TextView中显示
 */
public class SideBar extends View {

	/**
	 * The order here is the row order, and it matches the "#"-last order of PinyinComparator.
	 */
	public static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	/**
	 * Index of the highlighted row, or -1 when none is highlighted.
	 */
	private int choose = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView mTextDialog;
	private OnTouchingLetterChangedListener listener;

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setTextView(TextView textDialog) {
		mTextDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * 高亮letter
	 */
	public void setChoose(String letter) {
		choose = -1;
		for (int i = 0; i < letters.length; i++) {
			if (letters[i].equals(letter)) {
				choose = i;
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each of the 27 letters gets getHeight()/27 pixels; the baseline is the row's bottom
		// minus the descent, so the glyph stays inside its row.
		float singleHeight = (float) getHeight() / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.RED : Color.GRAY);
			canvas.drawText(letters[i], getWidth() / 2f, singleHeight * (i + 1) - paint.descent(), paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			return true;
		}
		// Y maps linearly to a row: with a height of 540 px, y = 100 gives 100/540*27 = 5, the
		// letter F. A touch below the bottom gives 27 or more and is ignored, and staying in the
		// same row fires nothing again.
		int index = (int) (event.getY() / getHeight() * letters.length);
		if (index != choose && index >= 0 && index < letters.length) {
			if (listener != null) {
				listener.onTouchingLetterChanged(letters[index]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(letters[index]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
			choose = index;
			invalidate();
		}
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
