/*
 * Extends a ListView with a pull-down refresh header and a load-more footer. onTouchEvent resizes
 * the header while the list sits at its top and, on release, either starts a refresh or collapses
 * the header. Both onRefresh and onLoadMore go to the IXListViewListener. The caller then ends the
 * refresh with stopRefresh and the load with stopLoadMore, because mPullRefreshing and
 * mPullLoading block any new trigger until those calls clear them. The view registers itself as
 * its own scroll listener and forwards scroll events to any listener the caller sets.
 */
package com.belrevik.trendydistrict.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrevik.trendydistrict.R;

/**
 * A ListView with a pull-to-refresh header (its one own header, at position 0) and a load-more
 * footer. Pulling down at the top and releasing past the header's height fires onRefresh;
 * clicking the footer or scrolling to the end fires onLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	// 拖动阻尼：手指移动 1.8 像素，头部露出 1 像素
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * -1 means no gesture is being tracked; onTouchEvent seeds it again from the next event's raw
	 * Y.
	 */
	private float mLastY = -1;
	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;

	private View mHeaderContent;
	private TextView mRefreshText;
	private ImageView mRefreshCircle;
	/**
	 * The header's full layout height, read before the header is collapsed; it is the 100% mark
	 * for a pull and the height held during a refresh.
	 */
	private int mHeaderViewHeight;
	// 下拉的百分比（0-100）；松手时为 100 才刷新
	private int mRefreshHeight;
	private boolean mPullRefreshing;

	private View mFooterView;
	private View mFooterContent;
	private View mFooterProgress;
	private TextView mLoadMoreText;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	/**
	 * Keeps setAdapter from adding the footer a second time when it is called again.
	 */
	private boolean mIsFooterReady;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Calls super because the override below only stores outside listeners; this view stays
		// the real listener and forwards every event.
		super.setOnScrollListener(this);
		View header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mRefreshText = (TextView) header.findViewById(R.id.circle_refresh);
		mRefreshCircle = (ImageView) header.findViewById(R.id.xlistview_header_progress);
		// Must be read before setHeaderHeight(0), or the 100% mark would be 0.
		mHeaderViewHeight = mHeaderContent.getLayoutParams().height;
		setHeaderHeight(0);
		addHeaderView(header);

		mFooterView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progress);
		mLoadMoreText = (TextView) mFooterView.findViewById(R.id.load_more);
		// The footer stays hidden until setPullLoadEnable(true).
		mFooterContent.setVisibility(View.GONE);
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 脚部只加一次，放在最后
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	public TextView getRefreshText() {
		return mRefreshText;
	}

	public TextView getLoadMoreText() {
		return mLoadMoreText;
	}

	/**
	 * How far the header is pulled, in percent of its height, up to 100; 100 while a released pull
	 * refreshes.
	 */
	public int getRefreshHeight() {
		return mRefreshHeight;
	}

	/**
	 * Does nothing unless a refresh is running; otherwise it stops the spinning circle, restores
	 * the hint and collapses the header.
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mRefreshCircle.clearAnimation();
			mRefreshText.setText(R.string.circle_refresh);
			mRefreshHeight = 0;
			setHeaderHeight(0);
		}
	}

	/**
	 * Hides the footer's progress; the footer text stays as the caller set it.
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterProgress.setVisibility(View.GONE);
		}
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		lp.height = height;
		mHeaderContent.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		// A negative delta shrinks the header, which never goes below 0.
		int height = Math.max(0, (int) (mHeaderContent.getLayoutParams().height + delta));
		setHeaderHeight(height);
		// With a full height of 120, a header at 90 gives 90*100/120 = 75; at 130 it gives 108,
		// capped to 100, which shows the ready hint.
		mRefreshHeight = Math.min(100, height * 100 / mHeaderViewHeight);
		mRefreshText.setText(mRefreshHeight == 100 ? R.string.xlistview_header_hint_ready
				: R.string.circle_refresh);
		// Keeps the list pinned to its top while the header grows.
		setSelection(0);
	}

	private void startLoadMore() {
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			mFooterProgress.setVisibility(View.VISIBLE);
			if (mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds the position when a move arrives without a down event reaching this view first.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// 在顶部下拉，或头部已露出时，移动的是头部
			if (!mPullRefreshing && getFirstVisiblePosition() == 0
					&& (mHeaderContent.getLayoutParams().height > 0 || deltaY > 0)) {
				// Example: a 36 px finger move changes the header by 20 px.
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				// Consuming the move stops the list from scrolling while the header is being
				// dragged.
				return true;
			}
			break;
		default:
			// 松手：拉满则刷新，否则头部收起
			mLastY = -1;
			// Only a visible header reacts; during a refresh the header stays at full height until
			// stopRefresh.
			if (!mPullRefreshing && mHeaderContent.getLayoutParams().height > 0) {
				if (mRefreshHeight == 100) {
					mPullRefreshing = true;
					setHeaderHeight(mHeaderViewHeight);
					mRefreshText.setText(R.string.circle_onrefresh);
					mRefreshCircle.startAnimation(AnimationUtils.loadAnimation(getContext(),
							R.anim.refreshcircleanim));
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					mRefreshHeight = 0;
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑动到底部后自动加载
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
