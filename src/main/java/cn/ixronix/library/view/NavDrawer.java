/*
 * Wraps an Activity's existing content in a two-layer frame: a right-aligned menu layer below and
 * the original content above. The constructor moves every child of android.R.id.content into the
 * upper layer and puts itself in their place, so it must run after setContentView.
 * toggleRightDrawer flips the closed flag and slides the upper layer left by the menu width or
 * back to zero. While open, the upper layer swallows touches and closes the drawer on a finger
 * lift.
 */
package cn.ixronix.library.view;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 右侧抽屉：把 Activity 已设置的内容放在上层，右侧菜单布局放在下层。
 * 打开时上层内容左移露出菜单，点按露出的内容部分关闭。菜单布局仍在 Activity 的视图树中，可用 findViewById 查找。
 * 须在 setContentView 之后创建。
 */
public class NavDrawer extends FrameLayout {
	/** 菜单宽度占屏幕宽度的比例 */
	private static final float BEHIND_RATIO = 0.8f;
	/** 下层：右侧菜单 */
	private FrameLayout behind;
	/** 上层：Activity 原有内容 */
	private FrameLayout above;
	private int behindWidth;
	private boolean closed = true;

	public NavDrawer(Activity activity) {
		super(activity);
		// Example: a screen 1080 px wide gives a menu 864 px wide.
		behindWidth = (int) (getResources().getDisplayMetrics().widthPixels * BEHIND_RATIO);

		behind = new FrameLayout(activity);
		// The menu starts invisible, so it neither draws nor receives touches while closed.
		behind.setVisibility(View.INVISIBLE);
		addView(behind, new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT, Gravity.RIGHT));

		above = new FrameLayout(activity) {
			@Override
			public boolean onInterceptTouchEvent(MotionEvent ev) {
				// 打开时内容不响应点击，由 onTouchEvent 关闭抽屉
				return !closed;
			}

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				if (!closed && event.getActionMasked() == MotionEvent.ACTION_UP) {
					toggleRightDrawer();
				}
				// While open, returning true keeps the whole gesture here so its ACTION_UP
				// arrives; while closed, normal FrameLayout handling applies.
				return !closed || super.onTouchEvent(event);
			}
		};
		// 上层用窗口背景，遮住关闭时的菜单
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
		above.setBackground(a.getDrawable(0));
		a.recycle();
		// The upper layer is added after the menu, so it draws on top and is offered touches
		// first.
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// 把 Activity 的内容移到上层，再把抽屉放回内容区
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Taking index 0 after each removal keeps the original child order. Each view leaves its
		// parent before the upper layer adds it.
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			above.addView(child);
		}
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 设置右侧菜单的布局
	 *
	 * @param layoutResID
	 */
	public void setRightBehindContentView(int layoutResID) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResID, behind, true);
	}

	/**
	 * 打开或关闭右侧菜单
	 */
	public void toggleRightDrawer() {
		// The flag flips first, so a call while open closes and a call while closed opens.
		closed = !closed;
		if (closed) {
			above.setTranslationX(0);
			behind.setVisibility(View.INVISIBLE);
		} else {
			behind.setVisibility(View.VISIBLE);
			// The negative translation moves the content left by exactly the menu width,
			// uncovering the right-aligned menu. The content's layout size stays unchanged.
			above.setTranslationX(-behindWidth);
		}
	}

	/**
	 * 菜单是否关闭
	 *
	 * @return
	 */
	public boolean isClosed() {
		return closed;
	}
}
