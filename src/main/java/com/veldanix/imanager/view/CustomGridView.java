/*
 * A grid container that makes one child per adapter item and lays them out as square cells in
 * mColumn columns. setAdapter and each data change run addViewByAdapter, which reuses or replaces
 * children by index and hides surplus ones, then requestLayout. onMeasure derives one cell size
 * from the width and sizes the height to the rows needed. onLayout places children row by row with
 * the divider gaps between them.
 */
package com.veldanix.imanager.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 自定义gridview
 *
 */
public class CustomGridView extends ViewGroup {
	private static final int DEFAULT_COLUMN = 3;
	private static final int DEFAULT_DIVIDER = 10;

	private int mColumn = DEFAULT_COLUMN;
	private int mRow;
	private int mHorizontalDivider = DEFAULT_DIVIDER;
	private int mVerticalDivider = DEFAULT_DIVIDER;
	private BaseAdapter mAdapter;

	public CustomGridView(Context context) {
		super(context);
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mAdapter != null) {
			int specWidth = MeasureSpec.getSize(widthMeasureSpec);
			// Cells are square, sized from the width. Example: width 340, padding 10 each side,
			// divider 10, three columns gives (340 - 20 - 20) / 3 = 100; seven items give mRow 3
			// and height 3 * 100 + 2 * 10 + 20 = 340.
			int childSize = (specWidth - getPaddingLeft() - getPaddingRight()
					- mHorizontalDivider * (mColumn - 1))
					/ mColumn;
			mRow = mAdapter.getCount() % mColumn == 0 ? mAdapter.getCount()
					/ mColumn : mAdapter.getCount() / mColumn + 1;
			// With an empty adapter mRow is 0, so this gives the padding alone.
			int specHeight = mRow * childSize + Math.max(mRow - 1, 0) * mVerticalDivider
					+ getPaddingBottom() + getPaddingTop();
			// The same size is used for width and height, carrying the parent's width mode.
			int childMeasureSpec = MeasureSpec.makeMeasureSpec(childSize,
					MeasureSpec.getMode(widthMeasureSpec));
			for (int i = 0; i < mAdapter.getCount(); i++) {
				// Children exist at these indexes because addViewByAdapter has created one per
				// item.
				View childView = getChildAt(i);
				childView.measure(childMeasureSpec, childMeasureSpec);
			}
			setMeasuredDimension(specWidth, specHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean change, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			// Index i fills left to right: column i % mColumn, row i / mColumn. Children hidden as
			// surplus still get a slot beyond the last item.
			int index = i % mColumn;
			int row = i / mColumn;
			View childView = getChildAt(i);
			int cl = getPaddingLeft() + childView.getMeasuredWidth() * index
					+ mHorizontalDivider * index;
			int ct = getPaddingTop() + childView.getMeasuredHeight() * row
					+ mVerticalDivider * row;
			int cr = cl + childView.getMeasuredWidth();
			int cb = ct + childView.getMeasuredHeight();
			childView.layout(cl, ct, cr, cb);
		}
	}

	public void setColumn(int column) {
		mColumn = column;
		requestLayout();
	}

	public void setHorizontalDivider(int size) {
		// No requestLayout here, so a new divider takes effect on the next layout pass.
		mHorizontalDivider = size;
	}

	public void setVerticalDivider(int size) {
		mVerticalDivider = size;
	}

	public void setDivider(int size) {
		setHorizontalDivider(size);
		setVerticalDivider(size);
	}

	public void setAdapter(BaseAdapter adapter) {
		if (adapter == null)
			return;
		// The observer leaves the old adapter (or this one, set again) before it is registered.
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(dataSetObserver);
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(dataSetObserver);
		addViewByAdapter(adapter);
		requestLayout();
	}

	private DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			addViewByAdapter(mAdapter);
			requestLayout();
		}
	};

	/**
	 * Surplus children are hidden rather than removed, so they can be passed back to the adapter
	 * as convertView when the count grows.
	 */
	private void addViewByAdapter(BaseAdapter adapter) {
		int i = 0;
		for (; i < adapter.getCount(); i++) {
			// The existing child at i is passed as convertView. A view other than that child takes
			// its place at that index.
			View v = getChildAt(i);
			View itemView = adapter.getView(i, v, this);
			if (itemView != v) {
				if (v != null)
					removeViewAt(i);
				addView(itemView, i);
			}
			itemView.setVisibility(View.VISIBLE);
		}
		// INVISIBLE keeps these views in the layout; only VISIBLE is restored above for children
		// back in use.
		if (getChildCount() > adapter.getCount()) {
			for (i = adapter.getCount(); i < getChildCount(); i++) {
				getChildAt(i).setVisibility(View.INVISIBLE);
			}
		}
	}

	public BaseAdapter getAdapter() {
		return mAdapter;
	}
}
