/*
 * Draws five items of a WheelAdapter around a selected centre item and lets a vertical drag move
 * that selection one item at a time. currentItem is the only selection state. setCurrentItem wraps
 * it in cyclic mode or clamps it otherwise, and notifies the listeners only when the value really
 * changes. During a drag, offset holds the movement not yet turned into a step, so the text
 * follows the finger and snaps back when the touch ends.
 */
package com.veldanix.imanager.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：显示adapter的5项，中间一项为当前项；上下拖动逐项切换
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int itemHeight;
	private float lastY;
	/** 拖动中未满一项的偏移 */
	private float offset;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = 16 * context.getResources().getDisplayMetrics().scaledDensity;
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		// Each row is twice the text size high; measuring, drawing and drag steps all use this
		// height.
		itemHeight = (int) (textSize * 2);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// A new adapter keeps the selection if it still fits, clamps it to the last item
		// otherwise, and fires no listeners.
		currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 循环滚动
	 */
	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			// The double modulo keeps negative indexes positive: with 12 items, -1 becomes 11 and
			// 12 becomes 0.
			index = (index % count + count) % count;
		} else {
			index = Math.max(0, Math.min(index, count - 1));
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The default size is two rows wide and five rows high, used where the parent leaves the
		// size open.
		setMeasuredDimension(resolveSize(itemHeight * 2, widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// Half of descent plus ascent is negative, so subtracting it moves the baseline down and
		// centres the text on its row.
		float textOffset = (paint.descent() + paint.ascent()) / 2;
		// i runs from -2 to 2; a wheel that is not cyclic skips rows past either end, leaving
		// blanks at the top or bottom.
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			int index = currentItem + i;
			if (cyclic && count > 0) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(adapter.getItem(index), getWidth() / 2f,
					centerY + i * itemHeight + offset - textOffset, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps parent views from intercepting the drag once it starts here.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// Dragging down by half an item shows the previous one, up the next one.
			while (offset > itemHeight / 2f && (cyclic || currentItem > 0)) {
				// Each step moves the selection by one and removes one row height from the offset:
				// with 32 px rows, a 50 px drag steps back once, leaves 18 px (still over 16),
				// steps again and leaves -14 px.
				setCurrentItem(currentItem - 1);
				offset -= itemHeight;
			}
			while (offset < -itemHeight / 2f
					&& (cyclic || currentItem < adapter.getItemsCount() - 1)) {
				setCurrentItem(currentItem + 1);
				offset += itemHeight;
			}
			// At an end of a wheel that is not cyclic, the loops stop, so the offset is clamped to
			// half a row and the text cannot be dragged further.
			offset = Math.max(-itemHeight / 2f, Math.min(offset, itemHeight / 2f));
			invalidate();
			break;
		default:
			// Up, cancel and any other action drop the leftover offset, so the selected item snaps
			// back to the centre.
			offset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
