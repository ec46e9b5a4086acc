// Stand-in for the design library's TabLayout (android.support.design.widget), which no registry
// here serves: a horizontal row of tab TextViews, one per page of a ViewPager's adapter, titled
// with getPageTitle. Tapping a tab shows its page; the selected tab shows as selected, in dark
// text, the others in grey. The r7 ViewPager takes a single page listener, which the app's own
// screens set, so the selected tab follows the pager's page at each draw of the window (a swipe
// or page change redraws) instead.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabLayout extends LinearLayout {
	private ViewPager viewPager;
	private int selected = -1;

	public TabLayout(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public TabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/** Builds one tab per page of the pager's adapter and keeps the selection in step with it. */
	public void setupWithViewPager(final ViewPager pager) {
		// A null pager throws here, unlike the design library, which accepts null; tabs are also
		// not rebuilt when the adapter's data changes.
		if (viewPager == null) {
			getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					if (viewPager.getCurrentItem() != selected) {
						select(viewPager.getCurrentItem());
					}
					return true;
				}
			});
		}
		viewPager = pager;
		removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int page = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 24, 0, 24);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(page);
					select(page);
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		select(pager.getCurrentItem());
	}

	/** Selects the tab at position; the offset of a scroll in between is not shown. */
	public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText) {
		select(position);
	}

	private void select(int position) {
		selected = position;
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? Color.BLACK : Color.GRAY);
		}
	}
}
