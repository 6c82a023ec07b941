/*
 * Runs a first-launch guide of four full-screen images in a ViewPager, with one dot per page in a
 * row below it. initPoint builds the dots before the adapter is set, so there is one dot for every
 * page from the start. The page-change listener moves the light dot from currentItem to the new
 * page and shows the enter button only on the last page. The skip text and the enter button both
 * go through onClick, which opens MainTabActivity and finishes this screen.
 */
package cn.renbevio.community.activity.homepage;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixronix.library.util.CommonUtil;
import cn.ixronix.library.util.InView;
import cn.renbevio.community.R;
import cn.renbevio.community.base.BaseActivity;

/**
 * 名称：引导页
 * 功能：首次运行时左右翻看引导图，跳过或在最后一页点击进入后打开主界面
 * 首次运行的标记由启动页保存，这里不再处理
 */
public class ActivityGuide extends BaseActivity {
	@InView(R.id.viewpager)
	private ViewPager viewpager;
	@InView(R.id.ll_bottomNavPoint)
	private LinearLayout ll_bottomNavPoint;
	@InView(R.id.guid_tiaoguo)
	private TextView guid_tiaoguo;
	@InView(R.id.guid_go_btn)
	private Button guid_go_btn;

	/** 引导图，每页一张 */
	private final int[] pages = { R.drawable.guide01, R.drawable.guide02,
			R.drawable.guide03, R.drawable.guide04 };

	/**
	 * Index of the page whose dot is lit. It starts at 0 because initPoint lights the dot at index
	 * 0, and the listener reads it to know which dot to darken.
	 */
	private int currentItem = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		guid_tiaoguo.setOnClickListener(this);
		guid_go_btn.setOnClickListener(this);
		initPoint();
		viewpager.setAdapter(new GuidePagerAdapter());
		// Darkening the old dot before lighting the new one keeps exactly one dot lit. Example: a
		// swipe from page 1 to page 2 darkens child 1, lights child 2 and sets currentItem to 2.
		viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((ImageView) ll_bottomNavPoint.getChildAt(currentItem)).setImageResource(R.drawable.dot_dark);
				((ImageView) ll_bottomNavPoint.getChildAt(position)).setImageResource(R.drawable.dot_light);
				currentItem = position;
				// 只有最后一页显示进入按钮
				guid_go_btn.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		// The button starts hidden because the first page is not the last, and the listener only
		// changes it when the page changes.
		guid_go_btn.setVisibility(View.GONE);
	}

	/** 每页一个指示点，当前页为亮点 */
	private void initPoint() {
		// Clearing first means a repeat call rebuilds the row instead of adding a second set of
		// dots.
		ll_bottomNavPoint.removeAllViews();
		for (int i = 0; i < pages.length; i++) {
			ImageView iv = new ImageView(this);
			// These are raw pixels, not density-independent units: a 24 by 24 box with 5 pixels of
			// padding on every side.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(24, 24);
			iv.setLayoutParams(lp);
			iv.setPadding(5, 5, 5, 5);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(i == 0 ? R.drawable.dot_light : R.drawable.dot_dark);
			ll_bottomNavPoint.addView(iv);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.guid_tiaoguo:
		case R.id.guid_go_btn:
			CommonUtil.startActivity(context, MainTabActivity.class);
			// Finishing removes the guide from the back stack, so pressing back in the main screen
			// does not show it again.
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Creates each page on demand from the pages array. The page view itself is the key object
	 * that ViewPager tracks.
	 */
	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each call builds a new ImageView, adds it to the container and returns it as the
			// key. That is why isViewFromObject compares by identity and destroyItem removes that
			// same view.
			ImageView page = new ImageView(context);
			page.setScaleType(ImageView.ScaleType.FIT_XY);
			page.setImageResource(pages[position]);
			container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
