/*
 * Shows a swipeable pager of duty-roster entries for the user's village, one fragment per entry,
 * opening on the entry whose date matches today. onCreate shows a progress indicator and starts
 * getInfoThread, which fetches the entries through HomeDaoImpl and posts a result code to
 * mHandler. The handler runs on the looper of the thread that constructed the activity and builds
 * the pages in initList. The worker thread writes bean and the handler reads it only after the
 * message arrives. The arrow images step the pager by one page, and the page listener keeps the
 * title and arrows in step with the page shown.
 */
package cn.renbevio.community;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import cn.ixronix.library.action.ResultListBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.ixronix.library.view.SViewPager;
import cn.renbevio.community.adapter.PagerAdapter;
import cn.renbevio.community.bean.Waiter;
import cn.renbevio.community.dao.HomeDaoImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActivityHomeWaiter extends BaseActivity {

	@InView(R.id.viewpager) private SViewPager viewpager;
	@InView(R.id.iv_left) private ImageView iv_left;
	@InView(R.id.iv_right) private ImageView iv_right;

	private PagerAdapter adapter;
	private HomeDaoImpl dao;
	private ResultListBean<Waiter> bean;
	private List<Waiter> plist ;
	/**
	 * Index of the page to open first; it stays 0 when no entry's date string matches today.
	 */
	private int todayPos = 0;
	/**
	 * Today's date is formatted with this pattern and compared by exact string equality, so an
	 * entry date in any other format never counts as today.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
	private Date date = new Date();

	private List<Fragment> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_waiter);
		
		initView("今日值班员");
		showBack();
		hideRight();
		
		showProg();
		new getInfoThread().start();
		
	}
	
	@Override
	protected void initView(String title) {
		super.initView(title);
		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_left:
			viewpager.setCurrentItem(viewpager.getCurrentItem()-1);
			break;
		case R.id.iv_right:
			viewpager.setCurrentItem(viewpager.getCurrentItem()+1);
			break;
		}
	}
	
	private class getInfoThread extends Thread {
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new HomeDaoImpl(context);
				}
				// Code 1 means a 200 response, 100 means a response with another code (its message
				// is toasted), and 2 means no response at all.
				bean = dao.SQ_DutyDetailListByVilliageId(user.getVillageID());
				if (bean != null && bean.getCode() == 200) {
					mHandler.sendEmptyMessage(1);
				} else if (bean != null) {
					mHandler.sendEmptyMessage(100);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			}else{
				mHandler.sendEmptyMessage(-100);
			}
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case 1:
				if (bean.getValue() != null && bean.getValue().size() > 0 ) {
					initList();
				}
				break;
			case 2:
				handler.sendEmptyMessage(2);
				break;
			case 100:
				commonUtil.shortToast(bean.getMessage());
				break;
			}
			return false;
		}
	});

	private void initList() {
		plist = bean.getValue();
		setMyTitle(plist.get(0).getDutyTimeDescription());
		list = new ArrayList<Fragment>();
		for(int i=0;i<plist.size();i++) {
			FragmentHomeWaiter fhp = new FragmentHomeWaiter();
			fhp.setInfo(plist.get(i));
			list.add(fhp);
			if(!StringUtil.IsEmpty(plist.get(i).getDutyTimeStr())) {
				// When several entries match, the last one wins: if entries 1 and 3 both equal
				// today's string, todayPos ends as 3.
				if(df.format(date).equals(plist.get(i).getDutyTimeStr())) {
					todayPos = i;
				}
			}
		}
		adapter = new PagerAdapter(fManager,list);
		viewpager.setAdapter(adapter);
		// The page listener is attached only after this jump, so the jump does not trigger
		// onPageSelected; the next call sets the title for the starting page directly.
		viewpager.setCurrentItem(todayPos);
		setMyTitle(plist.get(todayPos).getDutyTimeDescription());
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int index) {
			// Both arrows are shown first so that leaving an end page restores the one hidden
			// there, then the end checks hide them again.
			iv_left.setVisibility(View.VISIBLE);
			iv_right.setVisibility(View.VISIBLE);
			setMyTitle(plist.get(index).getDutyTimeDescription());
			switch (index) {
			case 0:
				iv_left.setVisibility(View.GONE);
				if(plist.size() < 1) {
					iv_right.setVisibility(View.GONE);
				}
				break;
			default:
				// With 4 entries, index 3 is the last page, so the right arrow is hidden there.
				if(index == plist.size() - 1 || plist.size() < 1 ){
					iv_right.setVisibility(View.GONE);
				}
				break;
			}
		}
	}
	
}
