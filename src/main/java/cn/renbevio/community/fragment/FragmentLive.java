/*
 * Builds a three-page live section: a ViewPager with three tab labels and a cursor image that
 * slides under the selected label. Setup is deferred: onCreateView only inflates the layout and
 * sets isPrepared, and lazyLoad runs initView once the fragment is prepared, visible and not yet
 * loaded. onResume calls lazyLoad only when MainTabActivity.currentPage is 4. Clicking a label
 * just moves the pager, and the page-change listener then animates the cursor between tab slots
 * and recolors the labels, using offset, bmpW and currIndex shared with initView.
 */
package cn.renbevio.community.fragment;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixronix.library.util.DensityUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.homepage.MainTabActivity;
import cn.renbevio.community.adapter.PagerLiveAdapter;
import cn.renbevio.community.base.BaseFragment;

public class FragmentLive extends BaseFragment {

	private View view;

	/**
	 * Set once the layout is inflated, so lazyLoad never looks up views before they exist.
	 */
	private boolean isPrepared;

	/** 直播类型标签栏 */
	private TextView tv_join, tv_show, tv_talk;

	/** 动画图片 */
	private ImageView iv_cursor;

	/** 容器 */
	private LinearLayout ll_bar;

	/** 页卡总数 */
	private static final int pageSize = 3;

	/** 页卡内容 */
	private ViewPager viewPager;

	/** 动画图片偏移量 */
	private int offset = 0;

	/** 当前页卡编号 */
	private int currIndex = 0;

	/** 单个水平线条宽度 */
	private int bmpW;

	/**
	 * Set at the end of initView, so the views, adapter and listeners are wired only once even if
	 * lazyLoad runs on every resume.
	 */
	private boolean mHasLoadedOnce;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_live, container, false);

		isPrepared = true;

		return view;
	}

	@Override
	protected void lazyLoad() {
		// isVisible comes from the base class; all three conditions must allow setup or nothing
		// happens.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}

		initView();
		initValue();
	}

	@Override
	protected void initView() {
		ll_bar = (LinearLayout) view.findViewById(R.id.ll_bar);
		iv_cursor = (ImageView) view.findViewById(R.id.iv_cursor);
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.tab_selected_bg).getWidth();
		// getDimension returns pixels, so screenW is the screen width in pixels minus that
		// dimension: the width the three tabs share.
		double screenW = DensityUtil.getScreenWidth(mActivity)
				- getResources().getDimension(R.dimen.font_size_120dp);
		// The cast binds to screenW before the division; with screenW 600 and bmpW 100, each slot
		// is 200 wide and the cursor is inset (200 - 100) / 2 = 50 to center it.
		offset = (((int) screenW / 3) - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		iv_cursor.setImageMatrix(matrix);// 设置动画初始位置

		// 为类型标签赋值
		tv_join = (TextView) view.findViewById(R.id.tv_join);
		tv_show = (TextView) view.findViewById(R.id.tv_show);
		tv_talk = (TextView) view.findViewById(R.id.tv_talk);

		// 为标签点击事件赋值
		tv_join.setOnClickListener(new MyOnClickListener(0));
		tv_show.setOnClickListener(new MyOnClickListener(1));
		tv_talk.setOnClickListener(new MyOnClickListener(2));

		viewPager = (ViewPager) view.findViewById(R.id.vPager);

		viewPager.setAdapter(new PagerLiveAdapter(getChildFragmentManager()));
		viewPager.setCurrentItem(0);
		// A limit equal to the page count keeps all three pages alive once created.
		viewPager.setOffscreenPageLimit(pageSize);
		// The listener reads offset and bmpW when it is constructed, so it must be created after
		// they are computed above.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mHasLoadedOnce = true;
	}

	@Override
	protected void initValue() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onResume() {
		super.onResume();
		if (MainTabActivity.currentPage == 4) {
			lazyLoad();
		}
	}

	/**
	 * 标签点击事件监听类
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			switch (index) {
			case 0:
			case 1:
			case 2:
				viewPager.setCurrentItem(index);
				break;
			}
		}

	}

	/**
	 * 页卡切换监听类
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * One tab slot width: with offset 50 and bmpW 100 this is 200.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int index) {
			// The animation does not move the view itself, so it starts from the previous slot;
			// going from page 0 to page 2 translates x from 0 to 400.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* index, 0, 0);
			currIndex = index;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			iv_cursor.startAnimation(animation);
			// Reset every label to black, then highlight only the selected one.
			tv_join.setTextColor(getResources().getColor(R.color.black));
			tv_show.setTextColor(getResources().getColor(R.color.black));
			tv_talk.setTextColor(getResources().getColor(R.color.black));
			switch (index) {
			case 0:
				tv_join.setTextColor(getResources().getColor(
						R.color.special_blue));
				break;
			case 1:
				tv_show.setTextColor(getResources().getColor(
						R.color.special_blue));
				break;
			case 2:
				tv_talk.setTextColor(getResources().getColor(
						R.color.special_blue));
				break;
			}
		}

	}
}
