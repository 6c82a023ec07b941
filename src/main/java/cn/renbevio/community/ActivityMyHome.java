/*
 * Hosts a two-page ViewPager of zone lists under two tab labels, with an image cursor that slides
 * under the selected tab. The intent extras set the id passed to both pages and whether a chosen
 * zone should be saved. onCreate reads those extras, then initView sizes the cursor, builds both
 * pages and registers with EventBus. When an EvZone event arrives, the activity either just
 * finishes or runs a background update whose outcome comes back through mHandler as a message
 * code.
 */
package cn.renbevio.community;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixronix.library.action.ResultListBean;
import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.DensityUtil;
import cn.ixronix.library.util.InView;
import cn.renbevio.community.adapter.PagerAdapter;
import cn.renbevio.community.bean.ZoneList;
import cn.renbevio.community.dao.MemberDaoImpl;
import cn.renbevio.community.event.EvZone;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyHome extends BaseActivity {

	@InView(R.id.tv_xiaoqu)
	private TextView tv_xiaoqu;
	@InView(R.id.tv_cunzhu)
	private TextView tv_cunzhu;
	@InView(R.id.top)
	private View top;

	@InView(R.id.iv_cursor)
	private ImageView iv_cursor;
	@InView(R.id.vPager)
	private ViewPager viewPager;
	@InView(R.id.ll_cursor)
	private LinearLayout ll_cursor;
	@InView(R.id.ll_bar)
	private LinearLayout ll_bar;

	private PagerAdapter adapter;
	/**
	 * Left inset of the cursor inside its half-screen tab, computed in initView.
	 */
	private int offset = 0;
	/**
	 * Page the cursor currently sits under, so the next animation can start from there.
	 */
	private int currIndex = 0;
	private int bmpW;
	private List<Fragment> list = new ArrayList<Fragment>();
	private FragmentMyHomeZone fm1 = new FragmentMyHomeZone();
	private FragmentMyHomeZone fm2 = new FragmentMyHomeZone();

	private ResultListBean<ZoneList> bean;
	private ResultStringBean sBean;
	private List<ZoneList> list1;
	private List<ZoneList> list2;
	private List<ZoneList> slist;
	private int currentId;
	private int villageId;
	private MemberDaoImpl dao;
	/**
	 * When true, a picked zone is sent to the server before closing; when false, picking a zone
	 * just closes the screen.
	 */
	private boolean save = false;
	public  boolean lock = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_home);

		try {
			// If the intent has no extras, getExtras() yields null and this line throws, so the
			// catch leaves currentId at 0 and save and lock at false.
			currentId = getIntent().getExtras().getInt("id");
			save = getIntent().getExtras().getBoolean("save", false);
			lock = getIntent().getExtras().getBoolean("lock", false);
		} catch (Exception e) {
			;
		}

		initView("");

		setTopLineShow(1);

		setNoTopMargin();

		showBack();
		hideRight();
	}

	@Override
	public void initView(String title) {
		super.initView(title);
		// Registration happens here and is undone in onDestroy, so initView must run only once per
		// instance or events would be registered twice.
		EventBus.getDefault().register(this);

		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.tab_selected_bg).getWidth();// 获取图片宽度
		// The cursor strip is the screen width minus a fixed dimension, split into two tabs, and
		// the cursor is centred in the first. Example: screenW 600 and bmpW 100 give offset (300 -
		// 100) / 2 = 100.
		int screenW = (int) (DensityUtil.getScreenWidth(this) - getResources()
				.getDimension(R.dimen.font_size_120dp));
		offset = (screenW / 2 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		iv_cursor.setImageMatrix(matrix);

		tv_xiaoqu.setOnClickListener(new MyOnClickListener(0));
		tv_cunzhu.setOnClickListener(new MyOnClickListener(1));

		// Both pages get the same id and differ only by type 1 or 2, matching tab index 0 and 1.
		fm1.setCurrentId(currentId);
		fm1.setType(1);
		list.add(fm1);
		fm2.setCurrentId(currentId);
		fm2.setType(2);
		list.add(fm2);

		adapter = new PagerAdapter(getSupportFragmentManager(), list);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);

		viewPager.setOffscreenPageLimit(0);
		// The listener must be created after offset and bmpW are set, because its field
		// initializers read them when it is constructed.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	private class MyOnClickListener implements View.OnClickListener {
		/**
		 * Page index this label selects; each label gets its own instance.
		 */
		private int index = 0;

		public MyOnClickListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {
			switch (index) {

			default:
				viewPager.setCurrentItem(index);
				break;
			}

		}

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Distance between cursor positions, equal to half the strip width. With offset 100 and
		 * bmpW 100 this is 300, so moving from page 0 to page 1 translates from 0 to 300.
		 */
		int one = offset * 2 + bmpW;
		int two = one * 2;

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {
		
		}

		@Override
		public void onPageSelected(int index) {
			// Starts from the old position before currIndex is updated, and fillAfter keeps the
			// cursor at the new position once the animation ends.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* index, 0, 0);
			currIndex = index;
			animation.setFillAfter(true);
			animation.setDuration(300);
			iv_cursor.startAnimation(animation);
			// Both labels are reset to black first, so only the selected one ends up blue.
			tv_xiaoqu.setTextColor(getResources().getColor(R.color.black));
			tv_cunzhu.setTextColor(getResources().getColor(R.color.black));
			switch (index) {
			case 0:
				tv_xiaoqu.setTextColor(getResources().getColor(
						R.color.special_blue));
				break;
			case 1:
				tv_cunzhu.setTextColor(getResources().getColor(
						R.color.special_blue));
				break;

			default:
				break;
			}

		}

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

	private void setNoTopMargin() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.activity_top_content_height));
		int leftMargin = (int) getResources().getDimension(R.dimen.font_size_60dp);
		int topMargin = 0;
		int rightMargin = (int) getResources().getDimension(R.dimen.font_size_60dp);

		// From KitKat on, the bar is pushed below the status bar; earlier versions start at 0. The
		// extra minus 2 gives, for a 50px status bar, a 48px top margin, or -2 on older versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			topMargin = getStatusBarHeight();
		}
		topMargin -= 2;

		lp.setMargins(leftMargin, topMargin, rightMargin, 0);
		ll_bar.setLayoutParams(lp);
	}
	private class saveThread extends Thread{
		 
		@Override
		public void run() {
			// Runs off the main thread and reports through mHandler: 1 for code 200, 100 for any
			// other response, 2 for a null response, -100 with no network.
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao=new MemberDaoImpl(context);
				}
				sBean=dao.VillageUpdate(userno,villageId);
				if (sBean != null && sBean.getCode() == 200) {
					mHandler.sendEmptyMessage(1);
				} else if(sBean!=null){
					mHandler.sendEmptyMessage(100);
				}else {
					mHandler.sendEmptyMessage(2);
				}
			} else {
				mHandler.sendEmptyMessage(-100);
			}
			
		}
		
	}
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Progress is hidden for every code; -100 falls to default, so no network only hides
			// the progress.
			hideProg();
			switch (msg.what) {
			case 1:
				commonUtil.shortToast(sBean.getMessage());
				finish();
				break;
			case 100:
				commonUtil.shortToast(sBean.getMessage());
				break;
			case 2:
				// A null response is handed to the inherited handler as message 2.
				handler.sendEmptyMessage(2);
				break;

			default:
				break;
			}
			return false;
		}
	});
	/**
	 * EventBus calls this on the main thread, so showProg is safe here; the network call runs on
	 * saveThread instead.
	 */
	public void onEventMainThread(EvZone event) {
		if (save) {
			villageId=event.getItem().getID();
			showProg();
			new  saveThread(). start();
		}else {
			finish();
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
