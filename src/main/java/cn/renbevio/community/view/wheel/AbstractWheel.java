/*
 * A vertical picker that draws adapter item views around a current index, marking the middle row
 * with dividers and fading the edges. The item views live in a LinearLayout that is never attached
 * to the window; buildItems rebuilds it when mItemsDirty is set, and it is measured on demand. The
 * first child's height fixes the row height. Drags and flings feed pixel deltas to doScroll, which
 * keeps mCurrentItem as the row nearest the centre and mScrollingOffset as the remainder,
 * notifying change listeners. startScrolling and finishScrolling bracket a gesture for scroll
 * listeners, and a tap selects the row under the finger.
 */
package cn.renbevio.community.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * 竖直滚轮：显示 WheelViewAdapter 的项目，中间一行是当前项。
 * 拖动、惯性滑动或点击某一项改变当前项。类名沿用 AbstractWheel，但它是可直接在布局里使用的具体类。
 */
public class AbstractWheel extends View {

	/** 默认可见项目数 */
	private static final int DEF_VISIBLE_ITEMS = 5;

	private WheelViewAdapter mViewAdapter;
	private int mCurrentItem = 0;
	private int mVisibleItems = DEF_VISIBLE_ITEMS;

	/** 内容相对当前项的偏移，向下为正，保持在半个项目高度以内 */
	private int mScrollingOffset;
	/**
	 * True between startScrolling and finishScrolling, which keeps the started and finished
	 * notifications paired.
	 */
	private boolean mIsScrollingPerformed;

	/** 当前项附近的项目视图，只用来测量和绘制，不挂在窗口上 */
	private LinearLayout mItemsLayout;
	/**
	 * Adapter index of the first child in mItemsLayout. onDraw shifts the drawing by its distance
	 * from the current item.
	 */
	private int mFirstItem;
	/**
	 * Set whenever the data, the visible count or the current item changes. measureItems rebuilds
	 * the views only when it is set.
	 */
	private boolean mItemsDirty = true;
	/**
	 * 0 means unknown. invalidateItems resets it, and measureItems fills it from the first
	 * measured child.
	 */
	private int mItemHeight;

	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();

	// 触摸与惯性
	private float mDownY, mLastTouchY;
	private boolean mDragging;
	private VelocityTracker mVelocityTracker;
	private Scroller mScroller;
	/**
	 * Last Scroller Y seen by the fling runnable. Flings start at 0, so each frame applies only
	 * the difference.
	 */
	private int mLastScrollY;
	private int mTouchSlop, mMinFling, mMaxFling;

	private Paint mDividerPaint;
	private GradientDrawable mTopShadow, mBottomShadow;

	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateItems();
		}

		@Override
		public void onInvalidated() {
			invalidateItems();
		}
	};

	public AbstractWheel(Context context) {
		this(context, null);
	}

	public AbstractWheel(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledTouchSlop();
		mMinFling = vc.getScaledMinimumFlingVelocity();
		mMaxFling = vc.getScaledMaximumFlingVelocity();
		mScroller = new Scroller(context);
		mItemsLayout = new LinearLayout(context);
		mItemsLayout.setOrientation(LinearLayout.VERTICAL);
		mDividerPaint = new Paint();
		mDividerPaint.setColor(0xFFCCCCCC);
		mDividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		// The shadows fade from mostly opaque white at the outer edges to transparent toward the
		// middle row.
		int[] colors = new int[] { 0xEEFFFFFF, 0x00FFFFFF };
		mTopShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		mBottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
	}

	// ---------------- 数据与当前项 ----------------

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (mViewAdapter != null) {
			// Unregisters from the old adapter, so its data changes no longer reach this wheel.
			mViewAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mViewAdapter = viewAdapter;
		if (mViewAdapter != null) {
			mViewAdapter.registerDataSetObserver(mDataObserver);
		}
		// 新数据较少时当前项落到最后一项
		int count = getItemsCount();
		if (count > 0 && mCurrentItem >= count) {
			mCurrentItem = count - 1;
		}
		mScrollingOffset = 0;
		invalidateItems();
	}

	public WheelViewAdapter getViewAdapter() {
		return mViewAdapter;
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * 设置当前项；超出范围的索引不改变当前项
	 * 
	 * @param index
	 */
	public void setCurrentItem(int index) {
		// Does nothing when there is no adapter, because the count is then 0.
		if (index < 0 || index >= getItemsCount()) {
			return;
		}
		mScrollingOffset = 0;
		// changeCurrentItem runs only on a real change, so listeners never see old equal to new.
		if (index != mCurrentItem) {
			changeCurrentItem(index);
		}
		invalidate();
	}

	public int getVisibleItems() {
		return mVisibleItems;
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		invalidateItems();
	}

	private int getItemsCount() {
		return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
	}

	private void changeCurrentItem(int index) {
		int old = mCurrentItem;
		mCurrentItem = index;
		// The window of views is centred on the current item, so it must be rebuilt.
		mItemsDirty = true;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private void invalidateItems() {
		// 数据变少时当前项落到最后一项
		int count = getItemsCount();
		if (count > 0 && mCurrentItem >= count) {
			mCurrentItem = count - 1;
			mScrollingOffset = 0;
		}
		mItemsDirty = true;
		// The row height is read again from the new views, since a new adapter may produce a
		// different height.
		mItemHeight = 0;
		requestLayout();
		invalidate();
	}

	// ---------------- 监听 ----------------

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	// ---------------- 项目视图 ----------------

	/** 重新取当前项上下各 visibleItems/2+1 项的视图，旧视图作为 convertView 复用 */
	private void buildItems() {
		int count = getItemsCount();
		View[] old = new View[mItemsLayout.getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = mItemsLayout.getChildAt(i);
		}
		mItemsLayout.removeAllViews();
		// With 5 visible items, half is 3. Current item 10 builds items 7 to 13; current item 1
		// builds 0 to 4 after clamping.
		int half = mVisibleItems / 2 + 1;
		mFirstItem = Math.max(0, mCurrentItem - half);
		int last = Math.min(count - 1, mCurrentItem + half);
		int k = 0;
		for (int i = mFirstItem; i <= last; i++) {
			// Old views are offered as convertView in order, whatever adapter index they showed
			// before.
			View convert = k < old.length ? old[k++] : null;
			View view = mViewAdapter.getItem(i, convert, mItemsLayout);
			mItemsLayout.addView(view);
		}
		mItemsDirty = false;
	}

	private void measureItems(int widthSpec) {
		if (mItemsDirty) {
			buildItems();
		}
		// An unspecified height lets each item take its natural height.
		mItemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		if (mItemHeight == 0 && mItemsLayout.getChildCount() > 0) {
			// Only the first child sets the row height, and every row is drawn with it.
			mItemHeight = mItemsLayout.getChildAt(0).getMeasuredHeight();
		}
	}

	private int getItemHeight() {
		if (mItemHeight > 0) {
			return mItemHeight;
		}
		// Fallback before any item has been measured: the inner height divided by the visible
		// count, and at least 1, so later divisions by the row height never divide by zero.
		int h = (getHeight() - getPaddingTop() - getPaddingBottom()) / mVisibleItems;
		return h > 0 ? h : 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int paddingH = getPaddingLeft() + getPaddingRight();
		int paddingV = getPaddingTop() + getPaddingBottom();
		int itemsWidthSpec;
		if (widthMode == MeasureSpec.UNSPECIFIED) {
			itemsWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		} else {
			itemsWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(widthSize - paddingH, 0),
					widthMode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
		}
		int width = paddingH;
		int height = paddingV;
		if (getItemsCount() > 0) {
			measureItems(itemsWidthSpec);
			width += mItemsLayout.getMeasuredWidth();
			// The desired height is the visible rows times the row height plus padding. Five 40 px
			// rows with 10 px padding on each side give 220.
			height += mItemHeight * mVisibleItems;
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (getItemsCount() == 0 || width <= 0 || height <= 0) {
			return;
		}
		// Measures again at exactly the inner width, then lays the items out at the origin.
		// Because the layout is never attached, this is the only layout it gets.
		measureItems(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
		mItemsLayout.layout(0, 0, width, mItemsLayout.getMeasuredHeight());
		int itemHeight = getItemHeight();
		// 当前项的上边
		int centerTop = getPaddingTop() + height / 2 - itemHeight / 2;
		// Top of the first child. Example: inner height 200, row height 40 and no top padding give
		// centerTop 80. With first item 7, current item 10 and offset 12, the top is 80 - 120 + 12
		// = -28.
		int top = centerTop + (mFirstItem - mCurrentItem) * itemHeight + mScrollingOffset;

		canvas.save();
		// The clip hides any rows that would be drawn into the padding.
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		canvas.translate(getPaddingLeft(), top);
		mItemsLayout.draw(canvas);
		canvas.restore();

		// 上下渐隐，中间一行上下两条分隔线
		mTopShadow.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), centerTop);
		mTopShadow.draw(canvas);
		mBottomShadow.setBounds(getPaddingLeft(), centerTop + itemHeight, getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		mBottomShadow.draw(canvas);
		canvas.drawLine(getPaddingLeft(), centerTop, getWidth() - getPaddingRight(), centerTop, mDividerPaint);
		canvas.drawLine(getPaddingLeft(), centerTop + itemHeight, getWidth() - getPaddingRight(),
				centerTop + itemHeight, mDividerPaint);
	}

	// ---------------- 滚动 ----------------

	/**
	 * 内容移动 delta 像素（向下为正）；当前项始终是离中间最近的一项，两端不能再拉出去
	 */
	private void doScroll(int delta) {
		int itemHeight = getItemHeight();
		int count = getItemsCount();
		mScrollingOffset += delta;
		// Rounds the accumulated offset to whole rows. With 40 px rows and an offset of 25, this
		// is 1 row, so the current item moves up by one and the offset becomes -15, within half a
		// row.
		int items = Math.round((float) mScrollingOffset / itemHeight);
		int pos = mCurrentItem - items;
		if (pos < 0) {
			pos = 0;
		} else if (pos > count - 1) {
			pos = count - 1;
		}
		mScrollingOffset -= (mCurrentItem - pos) * itemHeight;
		// At either end, any offset that would pull the content past the first or last item is
		// dropped, so the wheel stops hard there.
		if ((pos == 0 && mScrollingOffset > 0) || (pos == count - 1 && mScrollingOffset < 0)) {
			mScrollingOffset = 0;
		}
		if (pos != mCurrentItem) {
			changeCurrentItem(pos);
		}
		invalidate();
	}

	private void startScrolling() {
		// Fires once per gesture. Later calls in the same gesture do nothing.
		if (!mIsScrollingPerformed) {
			mIsScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	/** 停在当前项上并通知滚动结束 */
	private void finishScrolling() {
		// Snaps to the current row by zeroing the offset, without animation.
		mScrollingOffset = 0;
		invalidate();
		if (mIsScrollingPerformed) {
			mIsScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	private Runnable mFlingRunnable = new Runnable() {
		@Override
		public void run() {
			// Each frame applies the Scroller's change since the previous frame and reposts after
			// about 16 ms.
			if (mScroller.computeScrollOffset()) {
				int y = mScroller.getCurrY();
				int delta = y - mLastScrollY;
				mLastScrollY = y;
				int before = mCurrentItem;
				if (delta != 0) {
					doScroll(delta);
				}
				// 到了一端就停下
				boolean atEnd = mScrollingOffset == 0 && before == mCurrentItem
						&& ((delta > 0 && mCurrentItem == 0) || (delta < 0 && mCurrentItem == getItemsCount() - 1));
				// An end is reached when a step moving toward index 0 or the last index left the
				// offset at 0 without changing the item. The fling then stops instead of pushing
				// against the clamp.
				if (atEnd) {
					mScroller.forceFinished(true);
					finishScrolling();
				} else {
					postDelayed(this, 16);
				}
			} else {
				finishScrolling();
			}
		}
	};

	private void stopFling() {
		// Stops both the Scroller and any frame already queued.
		mScroller.forceFinished(true);
		removeCallbacks(mFlingRunnable);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While disabled or empty, events are consumed without doing anything.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stopFling();
			mDownY = y;
			mLastTouchY = y;
			mDragging = false;
			if (getParent() != null) {
				// Stops parent views from taking vertical drags away from the wheel.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
				mDragging = true;
				// Resetting the reference at the slop crossing keeps the first scroll step from
				// jumping by the slop distance.
				mLastTouchY = y;
				startScrolling();
			}
			if (mDragging) {
				int delta = (int) (y - mLastTouchY);
				if (delta != 0) {
					// Advancing only by the integer delta carries the fractional remainder into
					// the next move.
					mLastTouchY += delta;
					doScroll(delta);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				// Velocity in pixels per second, capped at the platform maximum fling speed.
				mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
				int velocity = (int) mVelocityTracker.getYVelocity();
				if (Math.abs(velocity) > mMinFling) {
					mLastScrollY = 0;
					// The fling range is effectively unbounded. doScroll and the runnable handle
					// the ends.
					mScroller.fling(0, 0, 0, velocity, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
					post(mFlingRunnable);
				} else {
					finishScrolling();
				}
			} else if (mIsScrollingPerformed) {
				// 按下停住了惯性滑动
				finishScrolling();
			} else {
				// A press that never crossed the slop and stopped no fling counts as a tap.
				onTap(y);
			}
			releaseTracker();
			break;
		case MotionEvent.ACTION_CANCEL:
			finishScrolling();
			releaseTracker();
			break;
		}
		return true;
	}

	private void releaseTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/** 点击某一项：通知点击监听，并把它设为当前项 */
	private void onTap(float y) {
		int itemHeight = getItemHeight();
		int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
		// Maps the tap to a row relative to the centre. With the centre at 100, 40 px rows, a tap
		// at 185 and no offset, round(2.125) = 2 rows below the current item.
		int index = mCurrentItem + Math.round((y - centerY - mScrollingOffset) / itemHeight);
		if (index < 0 || index >= getItemsCount()) {
			return;
		}
		for (OnWheelClickedListener listener : clickingListeners) {
			listener.onItemClicked(this, index);
		}
		// Jumps without animation, but wraps the jump in start and finish so scroll listeners
		// still get a paired notification.
		if (index != mCurrentItem) {
			startScrolling();
			setCurrentItem(index);
			finishScrolling();
		}
	}
}
