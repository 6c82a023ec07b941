/*
 * Small working replacement, written for this project, for me.maxwin.view.XListView (an open
 * pull-to-refresh ListView widget); not its code. A plain ListView with a header that a pull at
 * the top stretches (let go far enough and IXListViewListener.onRefresh is called, until
 * stopRefresh) and a "load more" footer: when the end of the list comes into view, or the footer
 * is tapped, with load-more enabled and the footer shown, onLoadMore is called once, and not again
 * until stopLoadMore.
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Each move while the list is at its first row changes the header's height by the finger's travel
 * divided by 1.8, so 90 px of drag opens 45 px. When the finger lifts, the header height changes
 * in a single step: it stays at the refresh height while a refresh runs, and otherwise drops to
 * zero. The library's XListView instead scrolls the header back with an animation.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final String HINT_PULL = "下拉刷新";
	private static final String HINT_RELEASE = "松开刷新数据";
	private static final String HINT_REFRESHING = "正在刷新...";
	private static final String HINT_MORE = "查看更多";
	private static final String HINT_LOADING = "正在加载...";
	/** 手指移动距离与头部拉开高度之比 */
	private static final float OFFSET_RATIO = 1.8f;

	private IXListViewListener mListener;
	private TextView mHeaderHint;
	private TextView mFooterHint;
	private int mRefreshHeight; // 拉开超过这个高度松手就刷新
	private int mHeaderHeight;
	private float mLastY = -1;
	private boolean mPullRefreshing;
	private boolean mPullLoadEnable;
	private boolean mFooterShown = true;
	private boolean mPullLoading;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		mRefreshHeight = (int) (60 * density);
		int padding = (int) (12 * density);

		LinearLayout header = new LinearLayout(context);
		mHeaderHint = new TextView(context);
		mHeaderHint.setGravity(Gravity.CENTER);
		mHeaderHint.setText(HINT_PULL);
		header.addView(mHeaderHint, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		mFooterHint = new TextView(context);
		mFooterHint.setGravity(Gravity.CENTER);
		mFooterHint.setPadding(padding, padding, padding, padding);
		mFooterHint.setText(HINT_MORE);
		mFooterHint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(mFooterHint, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
		updateFooter();

		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/** 开启或关闭加载更多 */
	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		updateFooter();
	}

	public void hidFooterView() {
		mFooterShown = false;
		updateFooter();
	}

	public void showFooterView() {
		mFooterShown = true;
		updateFooter();
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderHint.setText(HINT_PULL);
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterHint.setText(HINT_MORE);
		}
	}

	private void updateFooter() {
		mFooterHint.setVisibility(mPullLoadEnable && mFooterShown ? View.VISIBLE : View.GONE);
	}

	private void startLoadMore() {
		if (!mPullLoadEnable || !mFooterShown || mPullLoading || mListener == null) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setText(HINT_LOADING);
		// 可能在布局过程中到达底部，放到布局之后再通知
		post(new Runnable() {
			@Override
			public void run() {
				mListener.onLoadMore();
			}
		});
	}

	private void setHeaderHeight(int height) {
		mHeaderHeight = Math.max(height, 0);
		ViewGroup.LayoutParams lp = mHeaderHint.getLayoutParams();
		lp.height = mHeaderHeight;
		mHeaderHint.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// 按下事件可能被子 View 收走
				if (mLastY == -1) {
					mLastY = ev.getRawY();
				}
				float dy = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				if (getFirstVisiblePosition() == 0 && (dy > 0 || mHeaderHeight > 0)) {
					setHeaderHeight((int) (mHeaderHeight + dy / OFFSET_RATIO));
					if (!mPullRefreshing) {
						mHeaderHint.setText(mHeaderHeight > mRefreshHeight ? HINT_RELEASE : HINT_PULL);
					}
					setSelection(0);
				}
				break;
			default:
				mLastY = -1;
				if (getFirstVisiblePosition() == 0 && mHeaderHeight > 0) {
					if (!mPullRefreshing && mHeaderHeight > mRefreshHeight) {
						mPullRefreshing = true;
						mHeaderHint.setText(HINT_REFRESHING);
						if (mListener != null) {
							mListener.onRefresh();
						}
					}
					// 刷新中停在刷新高度，否则收起
					setHeaderHeight(mPullRefreshing ? mRefreshHeight : 0);
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// 有数据并且最后一行（底部）已经露出
		if (totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
	}
}
