/*
 * A ListView whose header grows in height for pull-to-refresh and whose footer shows load-more
 * status. onTouchEvent grows the header while position 0 is visible; on release it either starts a
 * refresh or collapses the header. Loading more starts either from an upward move with the last
 * row visible, or from onScroll while the user is scrolling. updateFooter renders the footer from
 * the shared flags, and canLoadMore gates every load start. The listener clears the in-progress
 * flags through stopRefresh and stopLoadMore.
 */
package cn.renbevio.community.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 带下拉刷新头部和加载更多尾部的 ListView。
 * <p>
 * 列表在顶部时下拉，头部露出超过其高度后松手回调 onRefresh()，直到 stopRefresh()。
 * 可以加载更多时（默认可以；hideLoadMore(true)、setPullLoadEnable(false)、setNoMore() 之后不可以），
 * 滑到最后一行回调一次 onLoadMore()，直到 stopLoadMore()。
 */
public class ZListView extends ListView implements AbsListView.OnScrollListener {

	/** 刷新、加载更多的回调 */
	public interface ZListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 拉动时手指移动距离与头部露出高度之比 */
	private static final float OFFSET_RADIO = 1.8f;

	private ZListViewListener mListener;

	private LinearLayout mHeaderView; // 高度随拉动变化的容器
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint, mHeaderTime;
	private ProgressBar mHeaderProgress;
	private int mHeaderHeight;
	private boolean mPullRefreshing = false;

	private LinearLayout mFooterView;
	private LinearLayout mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private boolean mEnablePullLoad = true;
	private boolean mHideLoadMore = false;
	private boolean mNoMore = false;
	private boolean mPullLoading = false;

	/**
	 * -1 means there is no reference point yet. It is cleared again on up or cancel.
	 */
	private float mLastY = -1;
	/**
	 * Kept up to date by onScrollStateChanged, so onScroll can ignore scrolling that the user did
	 * not cause.
	 */
	private int mScrollState = SCROLL_STATE_IDLE;

	public ZListView(Context context) {
		super(context);
		init(context);
	}

	public ZListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ZListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = getResources().getDisplayMetrics().density;
		mHeaderHeight = (int) (60 * density);

		// 头部：容器高度从 0 开始，内容贴着容器底部
		mHeaderView = new LinearLayout(context);
		// Bottom gravity keeps the fixed-height content aligned to the container's bottom. As the
		// container grows, the content slides in from the top.
		mHeaderView.setGravity(Gravity.BOTTOM);
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 0));
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.HORIZONTAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderContent.addView(mHeaderProgress);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding((int) (10 * density), 0, 0, 0);
		mHeaderHint = newText(context, 14);
		mHeaderHint.setText("下拉刷新");
		mHeaderTime = newText(context, 12);
		mHeaderTime.setVisibility(View.GONE);
		texts.addView(mHeaderHint);
		texts.addView(mHeaderTime);
		mHeaderContent.addView(texts);
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));
		// Added as a non-selectable header, so list position 0 is this view.
		// getFirstVisiblePosition() == 0 therefore means the header is on screen.
		addHeaderView(mHeaderView, null, false);

		// 尾部：内容 GONE 时容器高度为 0
		mFooterView = new LinearLayout(context);
		mFooterContent = new LinearLayout(context);
		mFooterContent.setOrientation(LinearLayout.HORIZONTAL);
		mFooterContent.setGravity(Gravity.CENTER);
		int pad = (int) (12 * density);
		mFooterContent.setPadding(0, pad, 0, pad);
		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterProgress.setVisibility(View.GONE);
		mFooterContent.addView(mFooterProgress);
		mFooterHint = newText(context, 14);
		mFooterHint.setPadding((int) (10 * density), 0, 0, 0);
		mFooterContent.addView(mFooterHint);
		mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// The footer also counts in getCount, so the last position is the footer itself.
		addFooterView(mFooterView, null, false);
		updateFooter();

		// The list listens to its own scroll events. A later setOnScrollListener call would
		// replace this listener.
		super.setOnScrollListener(this);
	}

	private TextView newText(Context context, int sp) {
		TextView tv = new TextView(context);
		tv.setTextSize(sp);
		tv.setTextColor(Color.GRAY);
		return tv;
	}

	public void setZListViewListener(ZListViewListener listener) {
		mListener = listener;
	}

	/**
	 * 刷新完成，头部收起
	 */
	public void stopRefresh() {
		// Acts only while a refresh is running, so repeated calls do nothing.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderHint.setText("下拉刷新");
			mHeaderProgress.setVisibility(View.GONE);
			setHeaderVisibleHeight(0);
		}
	}

	/**
	 * 加载更多完成
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			updateFooter();
		}
	}

	/**
	 * 头部显示的最近刷新时间
	 * 
	 * @param time
	 */
	public void setRefreshTime(String time) {
		// The time line stays visible for all later refreshes.
		mHeaderTime.setText("最近更新：" + time);
		mHeaderTime.setVisibility(View.VISIBLE);
	}

	/**
	 * 是否可以加载更多；打开时清除"没有更多"并显示尾部
	 * 
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		// Enabling clears both the no-more flag and the hidden flag, fully reopening loading.
		// Disabling leaves both flags as they are.
		mEnablePullLoad = enable;
		if (enable) {
			mNoMore = false;
			mHideLoadMore = false;
		}
		updateFooter();
	}

	/**
	 * 已是最后一页：尾部显示"没有更多了"，不再加载更多
	 */
	public void setNoMore() {
		mNoMore = true;
		updateFooter();
	}

	/**
	 * 隐藏或显示加载更多的尾部；隐藏时不加载更多，重新显示时清除"没有更多"
	 * 
	 * @param hide
	 */
	public void hideLoadMore(boolean hide) {
		mHideLoadMore = hide;
		if (!hide) {
			mNoMore = false;
		}
		updateFooter();
	}

	private void updateFooter() {
		// Hiding the content collapses the footer to zero height. Otherwise the no-more text takes
		// priority over the loading text.
		if (mHideLoadMore || !mEnablePullLoad) {
			mFooterContent.setVisibility(View.GONE);
			return;
		}
		mFooterContent.setVisibility(View.VISIBLE);
		if (mNoMore) {
			mFooterHint.setText("没有更多了");
			mFooterProgress.setVisibility(View.GONE);
		} else if (mPullLoading) {
			mFooterHint.setText("正在加载...");
			mFooterProgress.setVisibility(View.VISIBLE);
		} else {
			mFooterHint.setText("上拉加载更多");
			mFooterProgress.setVisibility(View.GONE);
		}
	}

	private boolean canLoadMore() {
		// Both load triggers go through this check. mPullLoading stops a second onLoadMore until
		// stopLoadMore is called.
		return mEnablePullLoad && !mHideLoadMore && !mNoMore && !mPullLoading;
	}

	private void startLoadMore() {
		// The flag is set before the listener runs, so scroll or move events raised meanwhile
		// cannot start another load.
		mPullLoading = true;
		updateFooter();
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private boolean isLastRowVisible() {
		return getCount() > 0 && getLastVisiblePosition() >= getCount() - 1;
	}

	private int getHeaderVisibleHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		// Clamps at 0, for example when an upward move would shrink the header below nothing.
		if (height < 0) {
			height = 0;
		}
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
		lp.height = height;
		mHeaderView.setLayoutParams(lp);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Recorded before dispatch, so the reference exists even if the down event never
			// reaches onTouchEvent.
			mLastY = ev.getRawY();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no reference yet, the first event becomes the reference and gives a delta of 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The delta is measured from the previous event, so header growth accumulates move by
			// move.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Pulling continues while the header is partly shown even if the finger moves up,
			// which lets the header shrink back. No pull happens during a refresh.
			if (!mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉：头部跟着露出
				int height = (int) (getHeaderVisibleHeight() + deltaY / OFFSET_RADIO);
				// Example: a header at 40 px and a 36 px move give 40 + 20 = 60. Against a 120 px
				// threshold, the hint stays on the pull text.
				setHeaderVisibleHeight(height);
				mHeaderHint.setText(height > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
				// Keeps the list pinned at the header while the header grows, instead of letting
				// the list scroll.
				setSelection(0);
			} else if (deltaY < 0 && isLastRowVisible() && canLoadMore()) {
				// 在底部上拉（列表短于一屏时没有滚动，也能加载）
				startLoadMore();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// Release only matters while the header is in view. Above the threshold the header
			// locks at its full height and a refresh starts; otherwise it collapses.
			if (!mPullRefreshing && getFirstVisiblePosition() == 0) {
				if (getHeaderVisibleHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					mHeaderHint.setText("正在刷新...");
					mHeaderProgress.setVisibility(View.VISIBLE);
					setHeaderVisibleHeight(mHeaderHeight);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else if (getHeaderVisibleHeight() > 0) {
					setHeaderVisibleHeight(0);
				}
			}
			break;
		}
		// Every event is still passed to ListView, so normal scrolling keeps working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 只在用户滑动（拖动或惯性）时判断，布局刷新不触发加载
		if (mScrollState != SCROLL_STATE_IDLE && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount && canLoadMore()) {
			// startLoadMore sets mPullLoading, so later onScroll calls fail canLoadMore until
			// stopLoadMore.
			startLoadMore();
		}
	}
}
