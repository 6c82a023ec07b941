/*
 * Adds a view with the height of the status bar to the top of the window's decor view, hidden
 * until setStatusBarTintEnabled shows it. The view's background is whatever resource is set. All
 * setup happens in the constructor, so each new instance adds one more view.
 */
package cn.renbevio.community.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 给透明状态栏下面的区域着色：在窗口的 DecorView 顶部放一个与状态栏同高的 View。
 * 与 FLAG_TRANSLUCENT_STATUS 一起使用。
 */
public class SystemBarTintManager {

	private View mStatusBarTintView;

	public SystemBarTintManager(Activity activity) {
		ViewGroup decorViewGroup = (ViewGroup) activity.getWindow().getDecorView();
		int height = 0;
		// The height comes from the platform dimen status_bar_height, looked up by name. If the
		// lookup returns 0, the view keeps a height of 0.
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			height = activity.getResources().getDimensionPixelSize(resourceId);
		}
		mStatusBarTintView = new View(activity);
		// FrameLayout params with top gravity rely on the decor view laying out its children as a
		// FrameLayout.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, height);
		params.gravity = Gravity.TOP;
		mStatusBarTintView.setLayoutParams(params);
		mStatusBarTintView.setVisibility(View.GONE);
		decorViewGroup.addView(mStatusBarTintView);
	}

	/**
	 * 是否显示状态栏着色
	 * 
	 * @param enabled
	 */
	public void setStatusBarTintEnabled(boolean enabled) {
		mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/**
	 * 状态栏着色使用的资源（颜色或图片）
	 * 
	 * @param res
	 */
	public void setStatusBarTintResource(int res) {
		mStatusBarTintView.setBackgroundResource(res);
	}
}
