/*
 * Hosts two FragmentMyActive pages, type 0 and type 1, in a ViewPager under a tab bar whose cursor
 * image slides beneath the selected tab. Tab clicks only change the pager item. onPageSelected
 * then moves the cursor and recolors the labels, so swipes and clicks share one path.
 */
package cn.renbevio.community.activity.member;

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
import cn.renbevio.community.fragment.FragmentMyActive;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的活动
 * 
 *
 */
public class ActivityMyActive extends BaseActivity{
	@InView(R.id.top)						private View top;
	@InView(R.id.tv_shop)					private TextView tv_shop;
	@InView(R.id.tv_zone)					private TextView tv_zone;
	@InView(R.id.iv_cursor)					private ImageView iv_cursor;	
	@InView(R.id.vPager)					private ViewPager viewPager;
	@InView(R.id.ll_cursor)					private LinearLayout ll_cursor;
	@InView(R.id.ll_bar)					private LinearLayout ll_bar;
	private PagerAdapter adapter;
	private int bmpW; //所在的宽度
	private int offset = 0; //图片偏移量
	private int currIndex = 0; //当前页码
	private List<Fragment> list = new ArrayList<Fragment>();
	private FragmentMyActive fm1 = new FragmentMyActive();
	private FragmentMyActive fm2 = new FragmentMyActive();
	private static final int pageSize = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_active);
		
		initView("");
		setTopLineShow(1);
	    setNoTopMargin();
	    showBack();
	    hideRight();
	}

	public void initView(String title){
		super.initView(title);

		// 获取图片宽度 (所在的宽度)
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_selected_bg).getWidth();
		// 获取可用宽度（屏幕宽度减去左右边距）
		int screenW = (int)(DensityUtil.getScreenWidth(this) - getResources().getDimension(R.dimen.font_size_120dp));
		// Centers the cursor within one half of the usable width; for example, screenW 600 and
		// bmpW 100 give offset (300 - 100) / 2 = 100.
		offset = (screenW/2 - bmpW)/2; //计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		iv_cursor.setImageMatrix(matrix); //设置动画初始位置
		tv_shop.setOnClickListener(new MyOnClickListener(0));
		tv_zone.setOnClickListener(new MyOnClickListener(1));

		fm1.setType(0);
		list.add(fm1);
		fm2.setType(1);
		list.add(fm2);
		adapter = new PagerAdapter(getSupportFragmentManager(), list);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		// ViewPager treats limits below 1 as 1, so the neighbouring page is still kept alive.
		viewPager.setOffscreenPageLimit(0);
		// The listener is created only after offset and bmpW are computed, because its step field
		// is fixed when it is constructed; created earlier, the step would be 0 and the cursor
		// would not move.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener()); //页面变化时的监听器
	}
	
	/**
	 * Overrides without calling super; it handles only the back icon, which closes the screen.
	 */
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.iv_top_left_back:
			finish();
			break;
		}
	}
	
	/**
     * 根据系统版本按状态栏高度设置顶部栏边距
     */
    private void setNoTopMargin(){
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(
                LinearLayout. LayoutParams.MATCH_PARENT,(int)(getResources().getDimension(R.dimen.activity_top_content_height)));

		int top = 0;
		if (Build.VERSION.SDK_INT >= 19) {
			top = getStatusBarHeight();
		}
		// The bar sits 2 px above the status bar height, so 50 becomes 48; before API 19, top ends
		// at -2.
		top = top - 2;

        lp.setMargins((int) getResources().getDimension(R.dimen.font_size_60dp),top, (int) getResources().getDimension(R.dimen.font_size_60dp), 0);
        ll_bar.setLayoutParams(lp);
    }
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		/**
		 * Distance between the two cursor positions, equal to half the usable width; with the
		 * numbers above, 100 * 2 + 100 = 300.
		 */
		private int one = offset * 2 + bmpW; //页卡1 -> 页卡2 偏移量
		private int two = one * 2; //页卡1 -> 页卡3 偏移量
		public void onPageScrollStateChanged(int arg0) {}

		public void onPageScrolled(int arg0, float arg1, int arg2) {}

		public void onPageSelected(int index) {
			// The translation is relative to the matrix offset set in initView, so going from page
			// 0 to page 1 animates x from 0 to 300. currIndex is updated only after the animation
			// is built, because it supplies the start point.
			Animation animation = new TranslateAnimation(one*currIndex, one*index, 0, 0);

			currIndex = index;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300); //动画时长
			iv_cursor.startAnimation(animation);

			// Both labels are reset to black first, so only the selected one ends up blue.
			tv_shop.setTextColor(getResources().getColor(R.color.black));
			tv_zone.setTextColor(getResources().getColor(R.color.black));

			switch (index) {
			case 0:
				tv_shop.setTextColor(getResources().getColor(R.color.special_blue));
				break;
			case 1:
				tv_zone.setTextColor(getResources().getColor(R.color.special_blue));
				break;
			}
		}
	}
	
	private class MyOnClickListener implements View.OnClickListener{
		private int index = 0;
		public MyOnClickListener(int position) {
			index = position;
		}
		public void onClick(View v) {
			// Every index reaches the same call; moving to a different page fires onPageSelected,
			// which runs the animation.
			switch (index) {
			case 0:
			case 1:
			default:
				viewPager.setCurrentItem(index);
			break;
			}
		}
	}
}
