/*
 * An AdapterView that places full-width headers on top and then drops each adapter item into
 * whichever column is currently shortest. Any change to the adapter, its data or the headers sets
 * mPopulate and requests a layout; onLayout then rebuilds every child through populate and
 * positions everything in content coordinates. Scrolling moves the view's scrollY, dragged by
 * touch and flung by an OverScroller that computeScroll steps. A tap that is not a drag becomes an
 * item click. Positions count the headers first, and getCount, getItemAtPosition and clickItemAt
 * all use this.
 */
package com.belrevik.trendydistrict.xx;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import com.belrevik.trendydistrict.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertically scrolling grid of columns: the header views span the width, then each item goes
 * under the shortest column. Positions count the headers first. Attrs: column_count (or
 * column_count_portrait / column_count_landscape), item_margin, grid_padding*.
 */
public class StaggeredGridView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private final List<View> mHeaders = new ArrayList<View>();
	private final List<View> mItems = new ArrayList<View>();
	/**
	 * Set whenever children must be rebuilt; onLayout clears it and calls populate.
	 */
	private boolean mPopulate;
	private int mColumnCount;
	private int mItemMargin;
	private int mPadLeft, mPadRight, mPadTop, mPadBottom;
	/**
	 * The bottom of the laid-out content, paddings included; it sets the scroll limit and the
	 * scrollbar range.
	 */
	private int mContentHeight;

	private final OverScroller mScroller;
	private VelocityTracker mVelocity;
	private final int mTouchSlop;
	private float mDownY, mLastY;
	private boolean mDragging;

	/**
	 * Any data change, and any invalidation, rebuilds all children on the next layout.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mPopulate = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public StaggeredGridView(Context context) {
		this(context, null);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StaggeredGridView);
		mColumnCount = a.getInt(R.styleable.StaggeredGridView_column_count, 2);
		boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// The orientation-specific attribute overrides column_count when it is set; with
		// column_count 3 and no landscape value, landscape keeps 3. The floor of 1 keeps the
		// column width division valid.
		mColumnCount = Math.max(1, a.getInt(landscape ? R.styleable.StaggeredGridView_column_count_landscape
				: R.styleable.StaggeredGridView_column_count_portrait, mColumnCount));
		mItemMargin = a.getDimensionPixelSize(R.styleable.StaggeredGridView_item_margin, 0);
		mPadLeft = a.getDimensionPixelSize(R.styleable.StaggeredGridView_grid_paddingLeft, 0);
		mPadRight = a.getDimensionPixelSize(R.styleable.StaggeredGridView_grid_paddingRight, 0);
		mPadTop = a.getDimensionPixelSize(R.styleable.StaggeredGridView_grid_paddingTop, 0);
		mPadBottom = a.getDimensionPixelSize(R.styleable.StaggeredGridView_grid_paddingBottom, 0);
		a.recycle();
		mScroller = new OverScroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setVerticalScrollBarEnabled(true);
		setWillNotDraw(false);
	}

	public void addHeaderView(View v) {
		mHeaders.add(v);
		mPopulate = true;
		requestLayout();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		// Views from the old adapter are dropped so the new adapter is never handed them as
		// convert views.
		mItems.clear();
		scrollTo(0, 0);
		mPopulate = true;
		requestLayout();
	}

	@Override
	public int getCount() {
		return mHeaders.size() + (mAdapter == null ? 0 : mAdapter.getCount());
	}

	@Override
	public Object getItemAtPosition(int position) {
		int index = position - mHeaders.size();
		return index < 0 || mAdapter == null ? null : mAdapter.getItem(index);
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * Adds the headers and one view per item as children. A header still in another grid (one
	 * header may be given to two grids shown in turn) is taken from it.
	 */
	private void populate() {
		// Every pass rebuilds the children from scratch, headers first and then items in adapter
		// order.
		removeAllViewsInLayout();
		for (View header : mHeaders) {
			ViewParent parent = header.getParent();
			if (parent instanceof StaggeredGridView) {
				((StaggeredGridView) parent).removeViewInLayout(header);
			}
			addChild(header);
		}
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		List<View> old = new ArrayList<View>(mItems);
		mItems.clear();
		for (int i = 0; i < count; i++) {
			// The view at the same index from the last pass is offered for reuse as the convert
			// view.
			View child = mAdapter.getView(i, i < old.size() ? old.get(i) : null, this);
			mItems.add(child);
			addChild(child);
		}
	}

	private void addChild(View child) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Adds the child without requesting another layout, which matters because populate runs
		// inside onLayout.
		addViewInLayout(child, -1, lp, true);
	}

	/**
	 * A fixed height is measured exactly; MATCH_PARENT and WRAP_CONTENT are negative, so those
	 * children measure unbounded and take their natural height.
	 */
	private static int heightSpec(View child) {
		int h = child.getLayoutParams().height;
		return h >= 0 ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// A header that another grid has taken forces a rebuild here, which takes it back.
		for (View header : mHeaders) {
			if (header.getParent() != this) {
				mPopulate = true;
			}
		}
		if (mPopulate) {
			mPopulate = false;
			populate();
		}
		int width = r - l - mPadLeft - mPadRight;
		int y = mPadTop;
		for (View header : mHeaders) {
			header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec(header));
			header.layout(mPadLeft, y, mPadLeft + width, y + header.getMeasuredHeight());
			y += header.getMeasuredHeight();
		}
		// With a width of 720, a margin of 10 and 2 columns, each column is (720 - 10) / 2 = 355
		// px.
		int colWidth = (width - (mColumnCount - 1) * mItemMargin) / mColumnCount;
		int[] tops = new int[mColumnCount];
		for (int c = 0; c < mColumnCount; c++) {
			tops[c] = y;
		}
		for (View child : mItems) {
			int col = 0;
			// Strict less-than sends ties to the leftmost column, so with equal columns the first
			// two items go to columns 0 and 1.
			for (int c = 1; c < mColumnCount; c++) {
				if (tops[c] < tops[col]) {
					col = c;
				}
			}
			child.measure(MeasureSpec.makeMeasureSpec(colWidth, MeasureSpec.EXACTLY), heightSpec(child));
			int left = mPadLeft + col * (colWidth + mItemMargin);
			child.layout(left, tops[col], left + colWidth, tops[col] + child.getMeasuredHeight());
			// Each item adds a margin below itself, so every column ends with one trailing margin
			// inside the content height.
			tops[col] += child.getMeasuredHeight() + mItemMargin;
		}
		int bottom = y;
		for (int top : tops) {
			bottom = Math.max(bottom, top);
		}
		mContentHeight = bottom + mPadBottom;
		// Clamps the scroll when the content has become shorter than the current offset allows.
		scrollTo(0, Math.min(getScrollY(), maxScroll()));
	}

	private int maxScroll() {
		return Math.max(0, mContentHeight - getHeight());
	}

	@Override
	protected int computeVerticalScrollRange() {
		return mContentHeight;
	}

	@Override
	public void computeScroll() {
		// Moves one fling step and schedules the next frame until the scroller finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(0, mScroller.getCurrY());
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepts the gesture from the children only after it moves past the touch slop, so
		// taps still reach them.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = mLastY = ev.getY();
			mDragging = false;
			mScroller.forceFinished(true);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
			mDragging = true;
			mLastY = ev.getY();
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocity == null) {
			mVelocity = VelocityTracker.obtain();
		}
		mVelocity.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = ev.getY();
			mDragging = false;
			mScroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				// Scrolls by the finger's movement since the last event, clamped to the range 0 to
				// maxScroll.
				int y = (int) (getScrollY() + mLastY - ev.getY());
				scrollTo(0, Math.max(0, Math.min(y, maxScroll())));
			}
			mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mVelocity.computeCurrentVelocity(1000);
				// The velocity is negated because a finger moving down must scroll the content
				// toward the top.
				mScroller.fling(0, getScrollY(), 0, (int) -mVelocity.getYVelocity(), 0, 0, 0, maxScroll());
				postInvalidateOnAnimation();
			} else {
				// Adding scrollY turns the touch point into content coordinates, which is where
				// the children are laid out.
				clickItemAt(ev.getX(), ev.getY() + getScrollY());
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			// Both up and cancel arrive here, and each releases the velocity tracker.
			mDragging = false;
			mVelocity.recycle();
			mVelocity = null;
			break;
		}
		return true;
	}

	/**
	 * A tap on an item (not on a header) is an item click, at the item's position counting the
	 * headers.
	 */
	private void clickItemAt(float x, float y) {
		for (int i = 0; i < mItems.size(); i++) {
			View child = mItems.get(i);
			// Only items are tested, so a tap on a header does nothing.
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				// The position counts the headers, while the item id comes from the adapter index;
				// with 1 header, the item at index 0 is position 1.
				performItemClick(child, mHeaders.size() + i, mAdapter.getItemId(i));
				return;
			}
		}
	}
}
