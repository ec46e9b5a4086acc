package com.veldanix.imanager.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A view T with pull to refresh: a downward drag while T is at its top is a pull down
 * ({@link #pullDown()}), an upward drag while T is at its end, or a scroll that stops on the last
 * row, is a pull up ({@link #pullUp()}). The Mode decides which of them refresh; the refresh lasts
 * until {@link #onRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		/** 不能刷新 */
		DISABLED,
		/** 只能下拉刷新 */
		PULL_FROM_START,
		/** 只能上拉加载 */
		PULL_FROM_END,
		/** 下拉刷新和上拉加载 */
		BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private T mRefreshableView;
	private TextView mHintView;
	/**
	 * By default only pull down refreshes; pull up stays off until setMode allows it.
	 */
	private Mode mMode = Mode.PULL_FROM_START;
	/**
	 * True from a started pullDown or pullUp until onRefreshComplete, and it blocks both pulls
	 * meanwhile.
	 */
	private boolean mRefreshing;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	/** 拉动多远才算一次下拉或上拉 */
	private int mPullDistance;
	private float mDownY;
	private boolean mStartReady, mEndReady;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 60 dp in pixels, e.g. density 2.0 gives 120 px; the hint padding is a quarter of that,
		// 30 px.
		mPullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);

		mHintView = new TextView(context);
		mHintView.setGravity(Gravity.CENTER);
		int padding = mPullDistance / 4;
		mHintView.setPadding(0, padding, 0, padding);
		mHintView.setVisibility(View.GONE);
		// The hint sits in a frame, so a hidden hint takes no height even as a list header.
		FrameLayout hintFrame = new FrameLayout(context);
		hintFrame.addView(mHintView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Created before any child is added. Subclass fields are not set yet while it runs.
		mRefreshableView = createRefreshableView(context, attrs);
		// Added first, so by default the hint sits above the view. An override of addHintView may
		// place it elsewhere, since the view already exists by then.
		addHintView(hintFrame);
		addView(mRefreshableView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// This replaces any scroll listener set earlier. A listener set later replaces this one
		// and ends the pull up on stopping at the last row.
		if (mRefreshableView instanceof AbsListView) {
			((AbsListView) mRefreshableView).setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// A list longer than the screen that stops on its last row.
					if (scrollState == SCROLL_STATE_IDLE && isAtEnd() && !isAtStart()) {
						pullUp();
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
				}
			});
		}
	}

	/**
	 * Called from the constructor, before this class has added any child.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * Places the refresh hint; here above the refreshable view.
	 */
	protected void addHintView(View hintView) {
		addView(hintView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public Mode getMode() {
		return mMode;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		// Only one kind of listener is kept; setting one clears the other.
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	/**
	 * 下拉刷新：Mode为BOTH或PULL_FROM_START且不在刷新中时，调用onRefresh或onPullDownToRefresh
	 * 
	 * @return 是否开始了刷新
	 */
	public boolean pullDown() {
		// Returns false without calling anything while a refresh runs or the mode refuses.
		// onRefreshComplete must run before the next refresh can start.
		if (mRefreshing || (mMode != Mode.BOTH && mMode != Mode.PULL_FROM_START)) {
			return false;
		}
		// Set before the callback, so a listener that calls onRefreshComplete right away leaves
		// the state and hint cleared.
		mRefreshing = true;
		showHint("正在刷新...");
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			mOnRefreshListener2.onPullDownToRefresh(this);
		}
		return true;
	}

	/**
	 * 上拉加载：Mode为BOTH或PULL_FROM_END且不在刷新中时，调用onRefresh或onPullUpToRefresh
	 * 
	 * @return 是否开始了加载
	 */
	public boolean pullUp() {
		if (mRefreshing || (mMode != Mode.BOTH && mMode != Mode.PULL_FROM_END)) {
			return false;
		}
		// Unlike pullDown, no hint is shown while loading more.
		mRefreshing = true;
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			mOnRefreshListener2.onPullUpToRefresh(this);
		}
		return true;
	}

	/**
	 * 刷新结束
	 */
	public void onRefreshComplete() {
		// When no refresh is running, this only hides the hint.
		mRefreshing = false;
		mHintView.setVisibility(View.GONE);
	}

	private boolean isAtStart() {
		// canScrollVertically(-1) false means the top. A view shorter than its area is at both the
		// top and the end.
		return !mRefreshableView.canScrollVertically(-1);
	}

	private boolean isAtEnd() {
		return !mRefreshableView.canScrollVertically(1);
	}

	private void showHint(String text) {
		mHintView.setText(text);
		mHintView.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The child gets every event first. This method only watches and always returns the
		// child's result.
		boolean handled = super.dispatchTouchEvent(ev);
		// Computed for every action. On ACTION_DOWN it uses the old mDownY, but down and up are
		// read only on MOVE and UP.
		float dy = ev.getY() - mDownY;
		// A pull counts only when the view was already at that edge as the finger went down.
		boolean down = mStartReady && dy > mPullDistance;
		// With a 120 px threshold, a 130 px drag counts as a pull and a 100 px drag does not.
		boolean up = mEndReady && dy < -mPullDistance;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			// The edge states are taken once, at the first touch, and are not updated while the
			// finger moves.
			mStartReady = isAtStart();
			mEndReady = isAtEnd();
			break;
		case MotionEvent.ACTION_MOVE:
			// The hint follows only a downward drag; dragging up shows no hint.
			if (!mRefreshing && mStartReady && dy > 0
					&& (mMode == Mode.BOTH || mMode == Mode.PULL_FROM_START)) {
				showHint(down ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
			// Pull down is tried before pull up.
			if (down) {
				pullDown();
			} else if (up) {
				pullUp();
			}
			// A drag that was no pull, or a pull the mode refused, hides the hint here. A started
			// refresh keeps it until onRefreshComplete.
			if (!mRefreshing) {
				mHintView.setVisibility(View.GONE);
			}
			break;
		// A cancelled gesture never starts a refresh.
		case MotionEvent.ACTION_CANCEL:
			if (!mRefreshing) {
				mHintView.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
		return handled;
	}
}
