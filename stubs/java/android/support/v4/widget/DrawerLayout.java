// Stand-in for the support library's DrawerLayout (android.support.v4.widget), which the
// support-v4 r7 jar lacks. A FrameLayout: its first child fills it; a child whose layout_gravity
// is left/start (or right/end) is a drawer, drawn over the content, hidden (GONE) until
// openDrawer(gravity) shows it and closeDrawer(gravity) hides it again. There is no swipe
// gesture; LOCK_MODE_LOCKED_CLOSED closes the drawers and keeps openDrawer from showing them.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
	public static final int LOCK_MODE_LOCKED_CLOSED = 1;

	private int lockMode;

	public DrawerLayout(Context context) {
		super(context);
	}

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		closeDrawers();
	}

	public void openDrawer(int gravity) {
		View drawer = findDrawer(gravity);
		// Unlike the support library, which throws when no drawer has that gravity and opens
		// locked drawers from code, this does neither.
		if (drawer != null && lockMode != LOCK_MODE_LOCKED_CLOSED) {
			drawer.setVisibility(View.VISIBLE);
		}
	}

	public void closeDrawer(int gravity) {
		View drawer = findDrawer(gravity);
		if (drawer != null) {
			drawer.setVisibility(View.GONE);
		}
	}

	public boolean isDrawerOpen(int gravity) {
		View drawer = findDrawer(gravity);
		return drawer != null && drawer.getVisibility() == View.VISIBLE;
	}

	public void setDrawerLockMode(int lockMode) {
		this.lockMode = lockMode;
		if (lockMode == LOCK_MODE_LOCKED_CLOSED) {
			closeDrawers();
		}
	}

	private void closeDrawers() {
		for (int i = 1; i < getChildCount(); i++) {
			if (side(getChildAt(i)) != 0) {
				getChildAt(i).setVisibility(View.GONE);
			}
		}
	}

	private View findDrawer(int gravity) {
		int wanted = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (side(child) == wanted) {
				return child;
			}
		}
		return null;
	}

	/** Gravity.LEFT or Gravity.RIGHT for a drawer, else 0. */
	private int side(View child) {
		int g = Gravity.getAbsoluteGravity(((LayoutParams) child.getLayoutParams()).gravity, getLayoutDirection())
				& Gravity.HORIZONTAL_GRAVITY_MASK;
		return g == Gravity.LEFT || g == Gravity.RIGHT ? g : 0;
	}
}
