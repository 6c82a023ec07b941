/*
 * Wraps one content child in a vertical layout, with a header above it and a footer below it. Both
 * are pushed out of view by negative margins and revealed by scrolling the whole layout.
 * onInterceptTouchEvent takes a gesture away from the child once startPull finds the content at an
 * edge; onTouchEvent continues it through pull and ends it with release. release either snaps
 * back, or parks the header or footer and calls the listener. mPullState holds the direction of
 * the current gesture only, while the header and footer states last across gestures. A REFRESHING
 * state blocks new pulls until the matching complete method resets it.
 */
package cn.renbevio.community.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 LinearLayout（竖直）。
 * <p>
 * 布局里放一个内容子 View（ScrollView、ListView 或普通 View），高度 match_parent。
 * 头部加在最上面、尾部加在最下面，都用负的外边距藏在可见区外；拉动时整体 scrollTo 露出头部或尾部。
 * 内容在顶部时下拉超过头部高度后松手回调 onRefresh()，内容在底部且可加载更多时上拉超过尾部高度后松手回调
 * onLoadMore()；刷新/加载中不再响应拉动，直到调用 onHeaderRefreshComplete() / onFooterRefreshComplete()。
 */
public class PullLinearLayout extends LinearLayout {

	/** 刷新、加载更多的回调 */
	public interface OnRefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int STATE_PULL = 0; // 拉动中，距离不够
	private static final int STATE_RELEASE = 1; // 松开即刷新
	private static final int STATE_REFRESHING = 2; // 刷新中

	/**
	 * Direction of the gesture in progress. It is reset on every ACTION_DOWN and at the end of
	 * release.
	 */
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	/** 拉动距离与手指移动距离之比 */
	private static final float RATIO = 0.5f;

	private OnRefreshListener mListener;
	private boolean mRefreshEnable = true;
	private boolean mLoadMoreEnable = true;

	private LinearLayout mHeaderView, mFooterView;
	private TextView mHeaderHint, mHeaderTime, mFooterHint;
	private ProgressBar mHeaderProgress, mFooterProgress;
	private int mHeaderHeight, mFooterHeight;
	/**
	 * Only release sets REFRESHING, and only the complete methods set it back to STATE_PULL.
	 */
	private int mHeaderState = STATE_PULL;
	private int mFooterState = STATE_PULL;

	private int mPullState = PULL_NONE;
	/**
	 * Raw screen Y of the last ACTION_DOWN. Every move is measured from this point, not from the
	 * previous move.
	 */
	private int mDownY;
	private int mTouchSlop;

	public PullLinearLayout(Context context) {
		this(context, null);
	}

	public PullLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		float density = getResources().getDisplayMetrics().density;
		// At density 2 the header is 120 px and the footer 100 px. These heights are also the
		// pulled distances needed to arm a refresh or a load.
		mHeaderHeight = (int) (60 * density);
		mFooterHeight = (int) (50 * density);

		mHeaderView = new LinearLayout(getContext());
		mHeaderView.setOrientation(HORIZONTAL);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderProgress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderView.addView(mHeaderProgress);
		LinearLayout texts = new LinearLayout(getContext());
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding((int) (10 * density), 0, 0, 0);
		mHeaderHint = newText(14);
		mHeaderTime = newText(12);
		mHeaderTime.setVisibility(View.GONE);
		texts.addView(mHeaderHint);
		texts.addView(mHeaderTime);
		mHeaderView.addView(texts);
		LayoutParams hp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		// A top margin of minus its own height puts the header just above the visible area, so the
		// content starts at the top. scrollTo(0, -mHeaderHeight) then shows the header fully.
		hp.topMargin = -mHeaderHeight;
		addView(mHeaderView, 0, hp);

		mFooterView = new LinearLayout(getContext());
		mFooterView.setOrientation(HORIZONTAL);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterProgress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
		mFooterProgress.setVisibility(View.GONE);
		mFooterView.addView(mFooterProgress);
		mFooterHint = newText(14);
		mFooterHint.setPadding((int) (10 * density), 0, 0, 0);
		mFooterView.addView(mFooterHint);
		// Sets the first hint texts. The footer view itself is only attached later, in
		// onFinishInflate.
		setHeaderState(STATE_PULL);
		setFooterState(STATE_PULL);
	}

	private TextView newText(int sp) {
		TextView tv = new TextView(getContext());
		tv.setTextSize(sp);
		tv.setTextColor(Color.GRAY);
		return tv;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 尾部放在布局里的子 View 之后，负的下边距使它不占位置
		LayoutParams fp = new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight);
		fp.bottomMargin = -mFooterHeight;
		addView(mFooterView, fp);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * 是否可以下拉刷新
	 */
	public void setRefresh(boolean enable) {
		mRefreshEnable = enable;
	}

	/**
	 * 是否可以上拉加载更多
	 */
	public void setLoadMore(boolean enable) {
		mLoadMoreEnable = enable;
	}

	/**
	 * 刷新完成，头部收起
	 */
	public void onHeaderRefreshComplete() {
		// Only a parked header is scrolled back. In any other state the scroll position is left
		// alone, but the hint is still reset.
		if (mHeaderState == STATE_REFRESHING) {
			scrollTo(0, 0);
		}
		setHeaderState(STATE_PULL);
	}

	/**
	 * 刷新完成，头部显示最近更新时间
	 * 
	 * @param lastUpdated
	 */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		// Passing null hides the time line instead of showing an empty label.
		if (lastUpdated != null) {
			mHeaderTime.setText("最近更新：" + lastUpdated);
			mHeaderTime.setVisibility(View.VISIBLE);
		} else {
			mHeaderTime.setVisibility(View.GONE);
		}
		onHeaderRefreshComplete();
	}

	/**
	 * 加载更多完成，尾部收起
	 */
	public void onFooterRefreshComplete() {
		if (mFooterState == STATE_REFRESHING) {
			scrollTo(0, 0);
		}
		setFooterState(STATE_PULL);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = y;
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// startPull both decides and records mPullState. Returning true takes the rest of the
			// gesture from the child, which then receives ACTION_CANCEL.
			if (startPull(y - mDownY)) {
				// 这次移动不会再交给 onTouchEvent，在这里先拉动
				pull(y - mDownY);
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 子 View 没有处理按下事件时由这里接收后续事件
			mDownY = y;
			mPullState = PULL_NONE;
			// Returning true here is what makes the following moves and the up event arrive.
			return true;
		case MotionEvent.ACTION_MOVE:
			// If the intercept already started a pull, mPullState is set and moves go straight to
			// pull. Otherwise each move re-checks, so a drag that first stays inside the slop can
			// still start a pull later.
			if (mPullState != PULL_NONE || startPull(y - mDownY)) {
				pull(y - mDownY);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cancel is handled like up, so the layout always ends parked or snapped back.
			release();
			return true;
		}
		return super.onTouchEvent(e);
	}

	/**
	 * 判断这次移动是否开始下拉或上拉
	 * 
	 * @param dy 相对按下位置的移动距离，向下为正
	 */
	private boolean startPull(int dy) {
		// No new pull starts while either end is refreshing, so the parked header or footer is not
		// moved.
		if (mHeaderState == STATE_REFRESHING || mFooterState == STATE_REFRESHING) {
			return false;
		}
		if (Math.abs(dy) <= mTouchSlop) {
			return false;
		}
		// Pulling down needs refresh enabled and the content at its top. Pulling up needs
		// load-more enabled and the content at its bottom. For example, with a 16 px slop, dy = 20
		// at the top starts PULL_DOWN.
		if (dy > 0 && mRefreshEnable && isContentTop()) {
			mPullState = PULL_DOWN;
			return true;
		}
		if (dy < 0 && mLoadMoreEnable && isContentBottom()) {
			mPullState = PULL_UP;
			return true;
		}
		return false;
	}

	private void pull(int dy) {
		if (mPullState == PULL_DOWN) {
			// The offset is half the finger travel and is never negative. Moving back past the
			// down point clamps it to 0 instead of revealing the footer. For example, dy = 300
			// gives an offset of 150, which arms STATE_RELEASE for a 120 px header.
			int offset = (int) (Math.max(dy, 0) * RATIO);
			scrollTo(0, -offset);
			setHeaderState(offset >= mHeaderHeight ? STATE_RELEASE : STATE_PULL);
		} else if (mPullState == PULL_UP) {
			int offset = (int) (Math.max(-dy, 0) * RATIO);
			scrollTo(0, offset);
			setFooterState(offset >= mFooterHeight ? STATE_RELEASE : STATE_PULL);
		}
	}

	private void release() {
		if (mPullState == PULL_DOWN) {
			// The state reached on the last move decides the outcome. The header is parked at
			// exactly its own height, not at the pulled distance.
			if (mHeaderState == STATE_RELEASE) {
				scrollTo(0, -mHeaderHeight);
				setHeaderState(STATE_REFRESHING);
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else {
				scrollTo(0, 0);
			}
		} else if (mPullState == PULL_UP) {
			if (mFooterState == STATE_RELEASE) {
				scrollTo(0, mFooterHeight);
				setFooterState(STATE_REFRESHING);
				if (mListener != null) {
					mListener.onLoadMore();
				}
			} else {
				scrollTo(0, 0);
			}
		}
		mPullState = PULL_NONE;
	}

	/**
	 * Sets the state and its hint and progress visibility together. It is the only place
	 * mHeaderState is assigned.
	 */
	private void setHeaderState(int state) {
		mHeaderState = state;
		switch (state) {
		case STATE_PULL:
			mHeaderHint.setText("下拉刷新");
			mHeaderProgress.setVisibility(View.GONE);
			break;
		case STATE_RELEASE:
			mHeaderHint.setText("松开立即刷新");
			mHeaderProgress.setVisibility(View.GONE);
			break;
		case STATE_REFRESHING:
			mHeaderHint.setText("正在刷新...");
			mHeaderProgress.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void setFooterState(int state) {
		mFooterState = state;
		switch (state) {
		case STATE_PULL:
			mFooterHint.setText("上拉加载更多");
			mFooterProgress.setVisibility(View.GONE);
			break;
		case STATE_RELEASE:
			mFooterHint.setText("松开加载更多");
			mFooterProgress.setVisibility(View.GONE);
			break;
		case STATE_REFRESHING:
			mFooterHint.setText("正在加载...");
			mFooterProgress.setVisibility(View.VISIBLE);
			break;
		}
	}

	/** 布局里的内容 View：头部之后的第一个子 View */
	private View getContentView() {
		// Returns the first child that is neither the header nor the footer. With no such child,
		// both edge checks return true, so pulls are allowed.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mHeaderView && child != mFooterView) {
				return child;
			}
		}
		return null;
	}

	private boolean isContentTop() {
		View content = getContentView();
		if (content == null) {
			return true;
		}
		// For adapter views the check uses the first visible position and compares the first
		// child's top with the top padding. An adapter view with no children counts as being at
		// the top.
		if (content instanceof AdapterView) {
			AdapterView<?> av = (AdapterView<?>) content;
			if (av.getChildCount() == 0) {
				return true;
			}
			return av.getFirstVisiblePosition() == 0
					&& av.getChildAt(0).getTop() >= av.getPaddingTop();
		}
		// Other views are at the top when they cannot scroll further up (direction -1).
		return !content.canScrollVertically(-1);
	}

	private boolean isContentBottom() {
		View content = getContentView();
		if (content == null) {
			return true;
		}
		if (content instanceof AdapterView) {
			AdapterView<?> av = (AdapterView<?>) content;
			if (av.getChildCount() == 0) {
				return true;
			}
			View last = av.getChildAt(av.getChildCount() - 1);
			// At the bottom when the last adapter position is visible and its view ends within the
			// bottom padding.
			return av.getLastVisiblePosition() == av.getCount() - 1
					&& last.getBottom() <= av.getHeight() - av.getPaddingBottom();
		}
		return !content.canScrollVertically(1);
	}
}
