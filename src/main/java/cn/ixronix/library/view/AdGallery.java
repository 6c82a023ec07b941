/*
 * Turns a Gallery into a carousel that moves one item every five seconds and one item per fling.
 * Each constructor starts a Timer whose background task only posts a message. mHandler then moves
 * the selection on the UI thread by passing a D-pad key to onKeyDown. Touch interception takes
 * clearly horizontal drags for the gallery and leaves other gestures to child views. destroy,
 * NoScroll or StopScroll end the timer thread.
 */
package cn.ixronix.library.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自动横向滚动控件
 */
public class AdGallery extends Gallery {
	// 定时时间，控制轮番的速度
	private final int ScrollTime = 5000;

	// 是否主动滚动定时器
	private boolean IsScroll = true;

	private static final int timerAnimation = 1;

	// 定时器
	private final Timer timer;

	// 定时任务
	private final TimerTask task;

	// 触碰点 x，y的起始坐标记录
	private float gTouchStartX;
	private float gTouchStartY;

	/**
	 * The Handler is built on the thread that creates the view. Messages posted from the timer
	 * thread are therefore handled on the UI thread, where the selection may be changed.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case timerAnimation:
				// 当前在第几个控件
				final int positon = getSelectedItemPosition();
				// 最后一个控件（数控件从0开始的）
				final int count = getCount() - 1;

				// 已到最后一个控件时向左翻
				if (positon >= count) {
					// A left step here means the next tick finds count - 1 and steps right again.
					// With three items the selection runs 0, 1, 2, 1, 2, 1 and so on.
					onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
				} else {
					// 不然加1，显示下一个
					onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
				}
				break;
			}
		};
	};

	/**
	 * 轮番开始
	 * 
	 * @param context
	 */
	public AdGallery(Context context) {
		super(context);
		// 以下是定时设置
		timer = new Timer();
		task = new TimerTask() {

			@Override
			public void run() {
				mHandler.sendEmptyMessage(timerAnimation);
			}
		};
		// The first tick comes after 5000 ms and then every 5000 ms after that. A cancelled Timer
		// takes no new tasks, and the field is final, so once cancelled, scrolling cannot restart
		// on this instance.
		timer.schedule(task, ScrollTime, ScrollTime);
	}

	/**
	 * 轮番开始
	 * 
	 * @param context
	 * @param attrs
	 */
	public AdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 以下是定时设置
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(timerAnimation);
			}
		};
		timer.schedule(task, ScrollTime, ScrollTime);
	}

	/**
	 * 轮番开始
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public AdGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 以下是定时设置
		timer = new Timer();
		task = new TimerTask() {

			@Override
			public void run() {
				mHandler.sendEmptyMessage(timerAnimation);
			}
		};
		timer.schedule(task, ScrollTime, ScrollTime);
	}

	/**
	 * 关闭滚动
	 */
	public void NoScroll() {
		timer.cancel();
	}

	/**
	 * 停止滚动，关闭 {@link #timer}
	 */
	public void StopScroll() {
		timer.cancel();
		IsScroll = false;
	}

	/**
	 * 是否为左滚动
	 * 
	 * @param e1
	 * @param e2
	 * @return
	 */
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	/**
	 * 触屏事件，{@link Gallery}
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int kevent;
		if (isScrollingLeft(e1, e2)) { // 向右滑动，显示上一个
			kevent = KeyEvent.KEYCODE_DPAD_LEFT;
		} else { // 向左滑动，显示下一个
			kevent = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		// super.onFling is never called, so the Gallery's own momentum scroll does not run and
		// each fling moves exactly one item.
		onKeyDown(kevent, null);
		return true;
	}

	/**
	 * 资源回收，{@link #timer}
	 */
	public void destroy() {
		timer.cancel();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		 boolean intercept = false;
		 switch (ev.getAction()) {
		 case MotionEvent.ACTION_DOWN:
			 gTouchStartX = ev.getX();
		 gTouchStartY = ev.getY();
		 // The down event also goes to the Gallery's own touch handling, so it has a start point
		 // if a later move is intercepted.
		 super.onTouchEvent(ev);
		 break;
		 case MotionEvent.ACTION_MOVE:// 屏蔽上下滑动的子控件焦点
		 float touchDistancesX = Math.abs(ev.getX() - gTouchStartX);
		 float touchDistancesY = Math.abs(ev.getY() - gTouchStartY);
		 // Intercepts only when horizontal travel is more than twice the vertical. dx 30 and dy 10
		 // gives 20 < 30, so it intercepts; dx 30 and dy 20 gives 40 >= 30, so the child keeps the
		 // event.
		 if (!(2.0F * touchDistancesY >= touchDistancesX)) // 明显横向滑动时拦截
		 intercept = true;
		 break;
		 }
		 return intercept;
	}
}
