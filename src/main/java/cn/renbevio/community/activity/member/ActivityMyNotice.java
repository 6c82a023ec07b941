/*
 * Shows the user's notices in two swipeable pages, each a FragmentMyNotice with a different type,
 * under a pair of tab labels with an animated cursor below them. initView works out the cursor's
 * start offset from the tab image width and screen width, and the page listener uses those numbers
 * to slide the cursor and recolor the labels. The activity registers on EventBus in initView and
 * unregisters in onDestroy; any EvZone event closes it.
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
import cn.renbevio.community.event.EvZone;
import cn.renbevio.community.fragment.FragmentMyNotice;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的通知
 *
 */
public class ActivityMyNotice extends BaseActivity {
	@InView(value = R.id.vPager)
	private ViewPager viewPager;
	@InView(value = R.id.iv_cursor)
	private ImageView iv_cursor;
	@InView(value = R.id.tv_noread)
	private TextView tv_noread;
	@InView(value = R.id.tv_read)
	private TextView tv_read;
	@InView(value = R.id.ll_bar)
	private LinearLayout ll_bar;
	@InView(value = R.id.top)
	private View top;
	@InView(value = R.id.ll_cursor)
	private LinearLayout ll_cursor;

	private static final int pageSize = 2;

	private int offset = 0;
	private int bmpW;
	private int currIndex = 0;
	private PagerAdapter adapter;
	private List<Fragment> list = new ArrayList<Fragment>();
	private FragmentMyNotice fm1 = new FragmentMyNotice();
	private FragmentMyNotice fm2 = new FragmentMyNotice();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_notice);
		initView("");
		setTopLineShow(1);
		setNoTopMargin();
		showBack();
		hideRight();
	}

	@Override
	public void initView(String title) {
		super.initView(title);
		EventBus.getDefault().register(this);

		// bmpW and offset must be set before MyOnPageChangeListener is constructed at the end of
		// initView, because its field one is computed from them at that time.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_selected_bg).getWidth();// 获取图片宽度
		int screenW = (int) (DensityUtil.getScreenWidth(this) - getResources().getDimension(R.dimen.font_size_120dp));
		// Centers the cursor in the first half of the usable width. For example, screenW 600 and
		// bmpW 100 give offset (300 - 100) / 2 = 100.
		offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		iv_cursor.setImageMatrix(matrix);// 设置动画初始位置

		tv_noread.setOnClickListener(new MyOnClickListener(0));
		tv_read.setOnClickListener(new MyOnClickListener(1));

		// Page 0 (under tv_noread) shows type 2 and page 1 (under tv_read) shows type 1; the list
		// order fixes which page each fragment sits on.
		fm1.setType(2);
		list.add(fm1);
		fm2.setType(1);
		list.add(fm2);

		adapter = new PagerAdapter(getSupportFragmentManager(), list);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		viewPager.setOffscreenPageLimit(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Only the back icon is handled here, and super.onClick is not called.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_left_back:
			finish();
			break;
		}
	}

	private void setNoTopMargin() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.activity_top_content_height));
		int margin = (int) getResources().getDimension(R.dimen.font_size_60dp);
		int stautsHei = 0;
		// The status bar height is added only from SDK 19 upward. The fixed minus 2 still applies
		// below that, so there the top margin is -2.
		if (Build.VERSION.SDK_INT >= 19) {
			stautsHei = getStatusBarHeight();
		}
		stautsHei -= 2;
		layoutParams.setMargins(margin, stautsHei, (int) getResources().getDimension(R.dimen.font_size_60dp), 0);
		ll_bar.setLayoutParams(layoutParams);
	}

	/**
	 * greenrobot EventBus calls onEventMainThread on the main thread. The switch has only a
	 * default case, so every EvZone id finishes the activity.
	 */
	public void onEventMainThread(EvZone event) {
		switch (event.getId()) {

		default:
			finish();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Distance between neighbouring cursor positions, the width of one tab: with offset 100
		 * and bmpW 100 it is 300, half of a 600 usable width.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int arg0) {
			/*
			 * 光标移动的动画
			 */
			Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
			currIndex = arg0;// 记录当前所在页卡的编号
			// The animation does not move the view itself, so fill-after is what keeps the cursor
			// under the selected tab.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			iv_cursor.startAnimation(animation);
			// 设置textView的文字颜色
			tv_noread.setTextColor(getResources().getColor(R.color.black));
			tv_read.setTextColor(getResources().getColor(R.color.black));
			switch (arg0) {
			case 0:
				tv_noread.setTextColor(getResources().getColor(R.color.special_blue));
				break;
			case 1:
				tv_read.setTextColor(getResources().getColor(R.color.special_blue));
				break;
			}

		}
	}

}
