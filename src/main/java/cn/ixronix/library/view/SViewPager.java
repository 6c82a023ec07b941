/*
 * A ViewPager whose swiping can be switched off and which reports the direction of each swipe. The
 * built-in listener reads the drag direction from pixel offsets while a finger drags. When
 * settling starts, it hands the left and right flags to ChangeViewCallback and clears them.
 */
package cn.ixronix.library.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 带左右滑动监听的viewpager
 */
public class SViewPager extends ViewPager {
	private boolean left = false;// 是否左滑标记
	private boolean right = false;// 是否有右滑标记
	private boolean isScrolling = false;// 是否在滚动中
	private int lastValue = -1;// 最后一次坐标位置

	private boolean isCanScroll = true; // 是否能够滑动

	private ChangeViewCallback changeViewCallback = null;// 回调初始化

	public interface ChangeViewCallback {
		/**
		 * 回调
		 * 
		 * @param left
		 *            是否左滑
		 * @param right
		 *            是否右滑
		 */
		public abstract void changeView(boolean left, boolean right);

		/**
		 * 获取当前索引
		 * 
		 * @param index
		 *            索引
		 */
		public abstract void getCurrentPageIndex(int index);
	}

	public SViewPager(Context context) {
		super(context);
		init();
	}

	public SViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// This replaces any earlier page change listener. A caller that later sets its own
		// listener the same way stops the direction tracking and both callbacks.
		this.setOnPageChangeListener(listener);
	}

	public void setCanScroll(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When disabled, the pager neither handles nor intercepts touches, so touch paging stops.
		if (!isCanScroll) {
			return false;
		} else {
			return super.onTouchEvent(ev);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isCanScroll) {
			return false;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	public boolean getMoveRight() {
		return right;
	}

	public boolean getMoveLeft() {
		return left;
	}

	/**
	 * 初始化回调
	 * 
	 * @param callback
	 */
	public void setChangeViewCallback(ChangeViewCallback callback) {
		this.changeViewCallback = callback;
	}

	public OnPageChangeListener listener = new OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
			// State 1 is dragging and state 2 is settling. Flags are therefore recorded only
			// during a finger drag and reported once, when the pager starts settling.
			if (arg0 == 1) {
				isScrolling = true;
			} else {
				isScrolling = false;
			}

			if (arg0 == 2) {
				if (changeViewCallback != null) {
					changeViewCallback.changeView(left, right);
				}
				left = right = false;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			if (isScrolling) {
				// arg2 is the offset in pixels: going from 120 to 90 sets right, and going from 90
				// to 120 sets left. lastValue is also updated outside a drag, so the first drag
				// sample compares against a recent offset.
				if (lastValue > arg2) {
					// 递减，向右侧滑动
					right = true;
					left = false;
				} else if (lastValue < arg2) {
					// 递增，向左滑动
					right = false;
					left = true;
				} else if (lastValue == arg2) {
					left = right = false;
				}
			}
			lastValue = arg2;
		}

		@Override
		public void onPageSelected(int arg0) {
			if (changeViewCallback != null) {
				changeViewCallback.getCurrentPageIndex(arg0);
			}
		}
	};
}
