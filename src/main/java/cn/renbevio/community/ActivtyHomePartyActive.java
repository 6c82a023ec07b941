/*
 * Fragment with three tab labels over a ViewPager and a cursor image that slides under the
 * selected label. initView measures the cursor bitmap, centres it in the first third of the bar
 * and routes label clicks to page changes. Page-selection events then animate the cursor and
 * recolour the labels. currIndex is shared by these steps so each animation starts from the
 * previous tab. lazyLoad returns early unless prepared, visible and not yet loaded, and otherwise
 * does nothing.
 */
package cn.renbevio.community;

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
import cn.renbevio.community.adapter.PagerLiveAdapter;

public class ActivtyHomePartyActive extends BaseFragment{
	private View view;
	private int  bmpW,offset=0;// 动画图片宽度,横向平移
	/**
	 * Page the cursor currently sits under; onPageSelected reads it before overwriting it.
	 */
	private int currIndex = 0 ;
	
	private static final int pageSize = 3;
	private boolean isPrepared;
	/** 标志位，标志已经加载过一次 */
	private boolean mHasLoadedOnce;
	private LinearLayout ll_bar;
	private TextView tv_join, tv_show,tv_talk;
	private ViewPager viewPager;
	private ImageView iv_cursor;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_live, container, false);
		initView();
		initValue();
		// Set only after the views are built, so lazyLoad's guard can pass from here.
		isPrepared = true;
		lazyLoad();
		return view;
	}
	
	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
	
		
	}
	@Override
	protected void initView() {
		ll_bar = (LinearLayout) view.findViewById(R.id.ll_bar);
		iv_cursor = (ImageView) view.findViewById(R.id.iv_cursor);
		
		// 获得当前正在使用的彩色图的宽度
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_selected_bg).getWidth();
		int screenW = (int) (DensityUtil.getScreenWidth(mActivity) - getResources().getDimension(R.dimen.font_size_120dp));
		// Centres the cursor inside one third of the bar: with screenW 900 and bmpW 100, one third
		// is 300 and offset is (300-100)/2 = 100.
		offset = (screenW / 3 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		// 将平移设置到图片的模板上
		iv_cursor.setImageMatrix(matrix);
		
		tv_join = (TextView) view.findViewById(R.id.tv_join);
		tv_show= (TextView) view.findViewById(R.id.tv_show);
		tv_talk= (TextView) view.findViewById(R.id.tv_talk);
		
		// 设置监听器
		tv_join.setOnClickListener(new MyOnClickListener(0));
		tv_show.setOnClickListener(new MyOnClickListener(1));
		tv_talk.setOnClickListener(new MyOnClickListener(2));
		
		// 滑动页面
		viewPager = (ViewPager) view.findViewById(R.id.vPager);
		viewPager.setAdapter(new PagerLiveAdapter(getChildFragmentManager()));
		viewPager.setCurrentItem(0);
		viewPager.setOffscreenPageLimit(0); // 缓存页面的数量
		// The listener is created here, after offset and bmpW are set, because its fields copy
		// those values when it is constructed.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		
	}
	@Override
	protected void initValue() {
		
		
	}
	@Override
	public void onClick(View v) {
		
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Distance between the same points of adjacent tabs, close to one third of screenW:
		 * 100*2+100 = 300 in the example above.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int index) {
		}

		@Override
		public void onPageScrolled(int index, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// Moves from the old tab to the new one, for example page 0 to page 2 with one = 300
			// gives 0 to 600. currIndex must be read before it is updated.
			Animation animation = new TranslateAnimation(one * currIndex, one * index, 0, 0);
			currIndex = index;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			iv_cursor.startAnimation(animation);
			
			// All labels are reset to black first so only the selected one stays blue.
			tv_join.setTextColor(getResources().getColor(R.color.black));
			tv_show.setTextColor(getResources().getColor(R.color.black));
			tv_talk.setTextColor(getResources().getColor(R.color.black));
			
			switch (index) {
			case 0:
				tv_join.setTextColor(getResources().getColor(R.color.special_blue));
				break;
			case 1:
				tv_show.setTextColor(getResources().getColor(R.color.special_blue));
				break;
			case 2:
				tv_talk.setTextColor(getResources().getColor(R.color.special_blue));
				
				break;
			default:
				break;
			}
			
		}

	}

	/**
	 * 标题点击监听
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		/**
		 * position is the page index, 0 to 2, matching the label order.
		 */
		public MyOnClickListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {
			switch (index) {
			default:
				break;
			}
			// Changing the page fires onPageSelected, which moves the cursor and recolours the
			// labels.
			viewPager.setCurrentItem(index);
		}
	};
}
