/*
 * Presents point history as three swipeable fragment pages, with a cursor image that slides under
 * the selected tab label. initView measures the cursor bitmap and the screen to centre the cursor
 * under the first tab. It also wires each tab label to its page and builds the fragments with
 * types 0, 1 and 2 in page order. Every page change, from a swipe or a tab tap, goes through
 * MyOnPageChangeListener, which animates the cursor and recolours the labels.
 */
package cn.renbevio.community.activity.member;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixronix.library.util.DensityUtil;
import cn.ixronix.library.util.InView;
import cn.renbevio.community.R;
import cn.renbevio.community.adapter.PagerAdapter;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.fragment.FragmentMyPointDetail;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyPointDetail extends BaseActivity {

	@InView(R.id.top)
	private View top;
	
	@InView(R.id.tv_all)
	private TextView tv_all;
	
	@InView(R.id.tv_in)
	private TextView tv_in;
	
	@InView(R.id.tv_out)
	private TextView tv_out;
	
	@InView(R.id.iv_cursor)
	private ImageView iv_cursor;
	
	@InView(R.id.ll_cursor)
	private LinearLayout ll_cursor;
	
	@InView(R.id.vPager)
	private ViewPager viewPager;
	
	private PagerAdapter adapter;
	
	/**
	 * Fragment pages in order. Each page's index must match the tab index used in
	 * MyOnClickListener and onPageSelected.
	 */
	private List<Fragment> list=new ArrayList<Fragment>();
	
	private FragmentMyPointDetail fm1=new FragmentMyPointDetail(),fm2=new FragmentMyPointDetail(),fm3=new FragmentMyPointDetail();
	@InView(R.id.ll_bar)
	private LinearLayout ll_bar;
	
	private int bmpW;//游标宽度  
    private int offset=0;//动画图片偏移量  
    private int currIndex = 0;//当前页卡编号  
    
	/**
	 * Number of tabs, used both to split the screen width and as the pager's off-screen limit.
	 */
	private static final int pageSize = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_point_detail);
		initView("积分明细");
		showBack();
		hideRight();
	}
	
	@Override
	public void initView(String top_title) {
		super.initView(top_title);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_selected_bg).getWidth();// 获取图片宽度
		int screenW = DensityUtil.getScreenWidth(this);// 获取分辨率宽度  
        // Centres the cursor within one tab's width. For example, a 1080 px screen and a 200 px
        // bitmap give (360 - 200) / 2 = 80. Integer division drops any remainder.
        offset = (screenW / pageSize - bmpW) / 2;// 计算偏移量  
        Matrix matrix = new Matrix();  
        matrix.postTranslate(offset, 0);  
        iv_cursor.setImageMatrix(matrix);// 设置动画初始位置  
        
        tv_all.setOnClickListener(new MyOnClickListener(0));    
        tv_in.setOnClickListener(new MyOnClickListener(1));    
        tv_out.setOnClickListener(new MyOnClickListener(2));
        
        fm1.setType(0);
        list.add(fm1);
        fm2.setType(1);
        list.add(fm2);
        fm3.setType(2);
        list.add(fm3);
        
        adapter=new PagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // A limit of 3 exceeds the two neighbours any page can have, so all three fragments stay
        // alive and keep their loaded data while swiping.
        viewPager.setOffscreenPageLimit(pageSize);
        // The listener is created only now, after bmpW and offset are set, because it computes its
        // step fields once at construction. If it were built earlier, those steps would be
        // computed from unset values.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_left_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;
 
		public MyOnClickListener(int i) {
			index = i;
		}
 
		public void onClick(View v) {
			switch (index) {
			case 0:
				viewPager.setCurrentItem(0);
				break;
			case 1:
				viewPager.setCurrentItem(1);
				break;
			case 2:
				viewPager.setCurrentItem(2);
				break;
			}
		}
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * One tab's width is offset + bitmap + offset. With the numbers above, 80 * 2 + 200 = 360
		 * px, so page n sits n * 360 px to the right of the cursor's start position.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量  
        int two = one * 2;// 页卡1 -> 页卡3 偏移量  
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			 // Both ends are measured from the cursor's original place, and fill-after holds it at
			 // the end. Moving from page 0 to 2 therefore animates 0 to 720 px, and a later move
			 // back starts from 720.
			 Animation animation = new TranslateAnimation(one * currIndex, one*arg0, 0, 0);
			 currIndex = arg0;  
			 animation.setFillAfter(true);// True:图片停在动画结束位置  
			 animation.setDuration(300);  
			 iv_cursor.startAnimation(animation);  
			 // All labels are reset to black before the selected one is highlighted, so exactly
			 // one stays blue.
			 tv_all.setTextColor(getResources().getColor(R.color.black));
			 tv_in.setTextColor(getResources().getColor(R.color.black));
			 tv_out.setTextColor(getResources().getColor(R.color.black));
			 switch (arg0) {
			case 1:
				tv_in.setTextColor(getResources().getColor(R.color.special_blue));
				break;
			case 0:
				tv_all.setTextColor(getResources().getColor(R.color.special_blue));
				break;
			case 2:
				tv_out.setTextColor(getResources().getColor(R.color.special_blue));
				break;
			default:
				break;
			}
		}
	}
}
