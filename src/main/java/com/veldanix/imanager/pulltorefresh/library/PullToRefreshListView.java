package com.veldanix.imanager.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView with pull to refresh. The refresh hint is the list's one header row, so item positions
 * in click callbacks start at 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	/**
	 * Added as a non-selectable header, so the hint takes list position 0 and adapter item i
	 * appears at position i + 1.
	 */
	@Override
	protected void addHintView(View hintView) {
		// On Android before 4.4, header views can only be added before setAdapter is called.
		getRefreshableView().addHeaderView(hintView, null, false);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	/**
	 * Positions given to the listener count the hint header, so subtract 1 to index the adapter.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
