/*
 * Lets the user pick a zone from two tabbed lists, each a FragmentMyHomeZone set to type 1 or 2,
 * with a cursor image that slides under the selected tab label. Intent extras configure both
 * fragments. The activity subscribes to EventBus in initView and unsubscribes in onDestroy. When
 * an EvZone selection arrives, it either finishes at once or, if saving is requested, sends the
 * chosen id to the server on a worker thread. mHandler then toasts the result and closes the
 * screen on success.
 */
package cn.renbevio.community.activity.member;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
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
import cn.renbevio.community.R;
import cn.renbevio.community.adapter.PagerAdapter;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.ZoneList;
import cn.renbevio.community.dao.MemberDaoImpl;
import cn.renbevio.community.event.EvZone;
import cn.renbevio.community.fragment.FragmentMyHomeZone;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ActivityMyHome
 * @Description: 我的小区/村庄 或 选择小区/村庄
 */
public class ActivityMyHome extends BaseActivity {

	private static final int pageSize = 2;

	private ResultListBean<ZoneList> bean;
	private ResultStringBean sBean;

	@InView(R.id.ll_cursor)
	private LinearLayout ll_cursor;

	@InView(R.id.iv_cursor)
	private ImageView iv_cursor;

	@InView(R.id.tv_xiaoqu)
	private TextView tv_xiaoqu;
	@InView(R.id.tv_cunzhu)
	private TextView tv_cunzhu;

	@InView(R.id.vPager)
	private ViewPager viewPager;

	@InView(R.id.ll_bar)
	private LinearLayout ll_bar;

	@InView(R.id.top)
	private View top;

	private int offset = 0;
	private int currIndex = 0;
	private int bmpW;
	private PagerAdapter adapter;

	private List<Fragment> list = new ArrayList<Fragment>();
	private FragmentMyHomeZone fm1 = new FragmentMyHomeZone();
	private FragmentMyHomeZone fm2 = new FragmentMyHomeZone();

	/**
	 * 网络
	 */
	private MemberDaoImpl dao;

	/**
	 * 当前id
	 */
	private int currentId;
	/**
	 * 是否保存选择的结果
	 */
	private int save = 0;

	/**
	 * Read from the intent, but only stored here.
	 */
	public boolean lock = false;

	private int villageId;

	private List<ZoneList> list1, list2, slist;

	private int pageType = 1;

	/**
	 * 是否注册
	 */
	private boolean register = false;

	/**
	 * Code 1 is a successful save, so it toasts and closes; 100 toasts a refusal; 2 hands a load
	 * error to the base handler.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case 1:
				commonUtil.shortToast(sBean.getMessage());
				finish();
				break;
			case 2:
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			case 100:
				commonUtil.shortToast(sBean.getMessage());
				break;
			default:
				break;
			}
			return false;
		}
	});

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_home);
		// A missing extras bundle throws here and is swallowed; fields already read keep their
		// values, and the rest keep their defaults.
		try {
			currentId = getIntent().getExtras().getInt("id");
			save = getIntent().getExtras().getInt("save");
			lock = getIntent().getExtras().getBoolean("lock", false);
			pageType = getIntent().getExtras().getInt("pageType", 1);
			register = getIntent().getExtras().getBoolean("register", false);
		} catch (Exception e) {

		}
		initView("");
		setTopLineShow(1);
		setNoTopMargin();
		showBack();
		hideRight();
	}

	public void initView(String title) {
		super.initView(title);
		// 注册订阅者
		EventBus.getDefault().register(this);

		// 页卡游标初始位置
		bmpW = BitmapFactory
				.decodeResource(getResources(), R.drawable.tab_selected_bg)
				.getWidth();

		int screenW = (int) (DensityUtil.getScreenWidth(this) - getResources()
				.getDimension(R.dimen.font_size_120dp));

		// This centres the cursor in the first half of the usable width. For example, with a
		// usable width of 600 and a cursor 100 wide, offset is (300 − 100) / 2 = 100.
		offset = (screenW / 2 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		iv_cursor.setImageMatrix(matrix);

		tv_xiaoqu.setOnClickListener(new MyOnClickListener(0));
		tv_cunzhu.setOnClickListener(new MyOnClickListener(1));

		fm1.setCurrentId(currentId);
		fm1.setSave(save);
		fm1.setType(1);
		fm1.setPageType(pageType);
		fm1.setRegister(register);
		list.add(fm1);

		fm2.setCurrentId(currentId);
		fm2.setSave(save);
		fm2.setType(2);
		fm2.setRegister(register);
		fm2.setPageType(pageType);
		list.add(fm2);

		// The list order fixes the tab indexes: 0 shows type 1 (tv_xiaoqu), and 1 shows type 2
		// (tv_cunzhu).
		adapter = new PagerAdapter(getSupportFragmentManager(), list);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		viewPager.setOffscreenPageLimit(0);
		// The listener reads offset and bmpW when it is constructed, so it must be created after
		// they are computed above.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_left_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Every index goes to the default branch, so a click shows the page at that index.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			switch (index) {
			default:
				viewPager.setCurrentItem(index);
				break;
			}

		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * The distance between tab centres, equal to half the usable width. With the numbers above
		 * it is 100 * 2 + 100 = 300.
		 */
		int one = offset * 2 + bmpW;
		int two = one * 2;

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int index) {
			// Slides from the previous tab's position to the new one. setFillAfter keeps the
			// cursor where the animation ends.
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
			}

		}
	}

	private void setNoTopMargin() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources()
						.getDimension(R.dimen.activity_top_content_height));
		int i = (int) getResources().getDimension(R.dimen.font_size_60dp);
		int topMargin = 0;
		// From API 19 the bar is pushed below the status bar. On older versions the margin ends up
		// at -2.
		if (Build.VERSION.SDK_INT >= 19) {
			topMargin = getStatusBarHeight();
		}
		topMargin = topMargin - 2;
		lp.setMargins(i, topMargin, (int) getResources().getDimension(
				R.dimen.font_size_60dp), 0);
		ll_bar.setLayoutParams(lp);
	}

	/**
	 * 选择
	 * 
	 * @param event
	 */
	public void onEventMainThread(EvZone event) {
		// The event is delivered on the main thread. Without save == 1 the selection is not sent
		// anywhere and the screen just closes.
		if (save == 1) {
			villageId = event.getItem().getID();
			showProg();
			new saveThread().start();
		} else {
			finish();
		}
	}

	/**
	 * 设置小区/村庄
	 */
	private class saveThread extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				// The DAO is created lazily on the first save and reused afterwards.
				if (dao == null) {
					dao = new MemberDaoImpl(context);
				}
				sBean = dao.VillageUpdate(userno, villageId);
				if (sBean != null && sBean.getCode() == 200) {
					mHandler.sendEmptyMessage(1);
				} else if (sBean != null) {
					mHandler.sendEmptyMessage(100);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			} else {
				mHandler.sendEmptyMessage(-100);
			}
		}
	}

	public void onDestroy() {
		super.onDestroy();
		// 注销订阅者
		EventBus.getDefault().unregister(this);
	}

}
