/*
 * Hosts two fragments, party activities and party stars, in a ViewPager with two tab labels and a
 * sliding cursor image beneath them. initView measures the cursor bitmap, centres it under the
 * first tab, wires the labels to switch pages and attaches the adapter. When a page is selected,
 * MyOnPageChangeListener slides the cursor from the old tab to the new one and recolours the
 * labels, tracking the current page in currIndex. setNoTopMargin moves the tab bar into the title
 * area, pushing it down by the status bar height on KitKat and later.
 */
package cn.renbevio.community.activity.home;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixronix.library.util.DensityUtil;
import cn.ixronix.library.util.InView;
import cn.renbevio.community.R;
import cn.renbevio.community.adapter.PagerAdapter;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.fragment.FragmentHomePartyActive;
import cn.renbevio.community.fragment.FragmentHomePartyStar;

import java.util.ArrayList;
import java.util.List;

/**
 * 党务服务
 * 
 */
public class ActivityHomeParty extends BaseActivity {

	@InView(R.id.top)
	private View top;
	@InView(R.id.vPager)
	private ViewPager viewPager;

	@InView(R.id.ll_bar)
	private LinearLayout ll_bar;

	@InView(R.id.tv_active)
	private TextView tv_active;
	@InView(R.id.tv_star)
	private TextView tv_star;
	@InView(R.id.iv_cursor)
	private ImageView iv_cursor;
	@InView(R.id.ll_cursor)
	private LinearLayout ll_cursor;

	/**
	 * Number of tabs; the usable width is divided by this to get each tab slot.
	 */
	private static final int pageSize = 2;
	/**
	 * Left padding that centres the cursor inside one tab slot.
	 */
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度

	private List<Fragment> list = new ArrayList<Fragment>();
	private PagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_party);
		initView("");
		setTopLineShow(1);
		setNoTopMargin();
		showBack();
		hideRight();
	}

	@Override
	public void initView(String title) {
		super.initView(title);
		// Decodes the tab background only to read its pixel width.
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.tab_selected_bg).getWidth();// 获取图片宽度

		// The usable width is the screen width minus the font_size_120dp dimension.
		int screenW = (int) (DensityUtil.getScreenWidth(this) - getResources()
				.getDimension(R.dimen.font_size_120dp));// 获取分辨率宽度
		// For example, a usable width of 960 px and a 200 px cursor give 480 px slots and an
		// offset of (480 - 200) / 2 = 140.
		offset = (screenW / pageSize - bmpW) / 2;
		Matrix matrix = new Matrix();
		// Shifts the cursor image right by offset to its starting place under the first tab.
		matrix.postTranslate(offset, 0);
		iv_cursor.setImageMatrix(matrix);// 设置动画初始位置

		// Tapping a label only changes the page; the cursor and label colours are updated by the
		// page change listener.
		tv_active.setOnClickListener(new MyOnClickListener(0));
		tv_star.setOnClickListener(new MyOnClickListener(1));

		// The order must match the indices 0 and 1 used by the click listeners and by
		// onPageSelected.
		list.add(new FragmentHomePartyActive());
		list.add(new FragmentHomePartyStar());

		adapter = new PagerAdapter(getSupportFragmentManager(), list);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		// ViewPager raises a limit below 1 to its default of 1, so both fragments stay loaded.
		viewPager.setOffscreenPageLimit(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 头标点击监听监听
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	};

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * One slot width, since offset + bmpW + offset spans a slot. It is computed when the
		 * listener is created, after initView has set offset and bmpW; with offset 140 and width
		 * 200, one is 480.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int arg0) {
			// Moves from the previous slot to the new one before currIndex is updated; going from
			// page 0 to page 1 animates from 0 to 480.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* arg0, 0, 0);
			// 记录当前 页卡编号。
			currIndex = arg0;
			// TranslateAnimation does not move the view itself, so fillAfter keeps the drawn
			// cursor at its end position.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			iv_cursor.startAnimation(animation);
			// Both labels are reset to black before the selected one is turned blue.
			tv_active.setTextColor(getResources().getColor(R.color.black));
			tv_star.setTextColor(getResources().getColor(R.color.black));

			switch (arg0) {
			case 0:
				tv_active.setTextColor(getResources().getColor(
						R.color.special_blue));
				break;
			case 1:
				tv_star.setTextColor(getResources().getColor(
						R.color.special_blue));
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is handled here, and the base onClick is not called.
		switch (v.getId()) {
		case R.id.iv_top_left_back:
			finish();
			break;
		}
	}
	
	/**
	 * Replaces ll_bar's layout params with new RelativeLayout params, so its parent must be a
	 * RelativeLayout. The bar gets full width, the activity_top_content_height height,
	 * font_size_60dp side margins and a top margin of -2 px, plus the status bar height on KitKat
	 * and later.
	 */
	private void setNoTopMargin(){
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) getResources().getDimension(
						R.dimen.activity_top_content_height));
		int margin = (int) getResources().getDimension(R.dimen.font_size_60dp);
		lp.setMargins(margin, 
				-2 + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? getStatusBarHeight() : 0), 
				margin, 0);
		ll_bar.setLayoutParams(lp);
	}

}
