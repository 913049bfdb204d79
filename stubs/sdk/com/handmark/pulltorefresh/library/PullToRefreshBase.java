package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for handmark's PullToRefresh library (not served by any registry): a vertical layout of
 * a start indicator, the refreshable view and an end indicator, the indicators held just outside
 * its bounds by negative padding. A touch drag down while the refreshable view is at its start (or
 * up while at its end), where the mode allows it, scrolls the layout by half the drag; let go with
 * an indicator fully in view, it refreshes: it stays scrolled to show that indicator (scrollY
 * negative from the start, positive from the end) and calls the OnRefreshListener, until
 * onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		PULL_FROM_START(true, false), PULL_FROM_END(false, true), BOTH(true, true);

		final boolean start;
		final boolean end;

		Mode(boolean start, boolean end) {
			this.start = start;
			this.end = end;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The layout scrolls by the drag divided by this. */
	private static final float FRICTION = 2f;

	private final T refreshableView;
	private final TextView startIndicator;
	private final TextView endIndicator;
	private final int indicatorHeight;
	private final int touchSlop;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	private boolean scrollingWhileRefreshingEnabled;
	private boolean refreshing;
	private float downY;
	/** 1 while pulled from the start, -1 from the end, 0 otherwise. */
	private int pull;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		indicatorHeight = Math.round(60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshableView = createRefreshableView(context, attrs);
		startIndicator = new TextView(context);
		endIndicator = new TextView(context);
		startIndicator.setGravity(Gravity.CENTER);
		endIndicator.setGravity(Gravity.CENTER);
		addView(startIndicator, LayoutParams.MATCH_PARENT, indicatorHeight);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(endIndicator, LayoutParams.MATCH_PARENT, indicatorHeight);
		setPadding(0, -indicatorHeight, 0, -indicatorHeight);
		showState();
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public final void setScrollingWhileRefreshingEnabled(boolean enabled) {
		scrollingWhileRefreshingEnabled = enabled;
	}

	/** Refreshes as if pulled from the start (from the end in PULL_FROM_END). */
	public final void setRefreshing() {
		if (!refreshing) {
			refresh(mode.start);
		}
	}

	public final void onRefreshComplete() {
		refreshing = false;
		scrollTo(0, 0);
		showState();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return !scrollingWhileRefreshingEnabled;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pull = 0;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			startPull(ev.getY() - downY);
		}
		return pull != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return true;
		}
		float dy = ev.getY() - downY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pull == 0) {
				startPull(dy);
			}
			pullTo(dy);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pull != 0) {
				pullTo(dy);
				if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(getScrollY()) >= indicatorHeight) {
					refresh(pull > 0);
				} else {
					scrollTo(0, 0);
					showState();
				}
				pull = 0;
			}
			break;
		}
		return true;
	}

	private void startPull(float dy) {
		if (dy > touchSlop && mode.start && isReadyForPullStart()) {
			pull = 1;
		} else if (dy < -touchSlop && mode.end && isReadyForPullEnd()) {
			pull = -1;
		}
	}

	private void pullTo(float dy) {
		if (pull != 0) {
			scrollTo(0, -pull * Math.round(Math.max(0, pull * dy) / FRICTION));
			showState();
		}
	}

	private void refresh(boolean fromStart) {
		refreshing = true;
		scrollTo(0, fromStart ? -indicatorHeight : indicatorHeight);
		showState();
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
	}

	private void showState() {
		boolean past = Math.abs(getScrollY()) >= indicatorHeight;
		startIndicator.setText(refreshing ? "正在刷新..." : past ? "松开刷新" : "下拉刷新");
		endIndicator.setText(refreshing ? "正在加载..." : past ? "松开加载更多" : "上拉加载更多");
	}
}
