/*
 * Plain stand-in for MapView of the Baidu map SDK, written for this project; not the vendor's
 * code. A FrameLayout (usable from XML) that owns one BaiduMap. It draws no tiles; the info
 * window's view is shown as its child, in the middle, yOffset pixels up.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	// 没有地图瓦片要加载或绘制，暂停和恢复没有事情可做
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		map.clear();
	}

	void showInfoView(InfoWindow window) {
		View v = window.getView();
		if (v.getParent() instanceof ViewGroup) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		v.setTranslationY(window.getYOffset());
		addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	void removeInfoView(InfoWindow window) {
		removeView(window.getView());
	}
}
