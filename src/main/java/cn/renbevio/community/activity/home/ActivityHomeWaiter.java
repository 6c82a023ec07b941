/*
 * Shows the duty roster as swipeable pages, one per entry, and opens on today's entry.
 * getInfoThread fetches the roster for the chosen village into the shared bean field and posts a
 * status code to mHandler. On success initList makes one FragmentHomeWaiter per entry, picks
 * today's page and sets the arrows and title. The arrows step the pager by one page.
 * MyOnPageChangeListener keeps the arrows and the title in step with the selected page.
 */
package cn.renbevio.community.activity.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import cn.ixronix.library.action.ResultListBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.view.SViewPager;
import cn.renbevio.community.R;
import cn.renbevio.community.adapter.PagerAdapter;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.Waiter;
import cn.renbevio.community.dao.HomeDaoImpl;
import cn.renbevio.community.fragment.FragmentHomeWaiter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 今日值班
 */
public class ActivityHomeWaiter extends BaseActivity {

	@InView(R.id.viewpager)
	private SViewPager viewpager;
	@InView(R.id.iv_right)
	private ImageView iv_right;
	@InView(R.id.iv_left)
	private ImageView iv_left;	

	private PagerAdapter adapter;
	private List<Fragment> list;
	private HomeDaoImpl dao;
	/**
	 * Index of today's page; it stays 0 when no entry matches today.
	 */
	private int todayPos=0;
	private ResultListBean<Waiter> bean;
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
	private Date date = new Date();
	private List<Waiter> plist;
	/**
	 * Read once when the activity is created, so "today" does not move while the screen stays
	 * open.
	 */
	private Calendar c = Calendar.getInstance();
	private int cb;
	private int currentId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_waiter);
		initView("今日值班员");
		showBack();hideRight();showProg();new getInfoThread().start();
	}

	@Override
	protected void initView(String title) {
		super.initView(title);
		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);
	}
	
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case 1:
				// An empty or missing list leaves the pager without an adapter.
				if(bean.getValue()!=null&&bean.getValue().size()>0){
					initList();
				}
				break;
			case 100:commonUtil.shortToast(bean.getMessage());break;
			case 2:handler.sendEmptyMessage(LOAD_ERR);break;
			default:break;
			}
			return false;
		}
	});
	private class getInfoThread extends Thread{
		@Override
		public void run() {
			if(cUtil.checkNetWork()){
				if(dao==null){dao = new HomeDaoImpl(context);}
				// Real-name type 4 special members, while SelectCunJu is set, use the stored
				// "currentId" preference. Other users use their own village id. With no user it
				// keeps its default of 0.
				if(user!=null&&user.getRealNameType()==4&&user.getIsTeShuMember()==1&&UIApplication.SelectCunJu){
					SharedPreferences fPreferences = getSharedPreferences("ZJCommunity",Context.MODE_PRIVATE);
					currentId = fPreferences.getInt("currentId", 0);
				}else if(user!=null){
					currentId = user.getVillageID();
				}
				bean = dao.SQ_DutyDetailListByVilliageIdTwo(currentId);
				if(bean!=null&&bean.getCode()==200){
					mHandler.sendEmptyMessage(1);
				}else if(bean!=null){
					mHandler.sendEmptyMessage(100);
				}else{
					mHandler.sendEmptyMessage(2);
				}
			}else{
				mHandler.sendEmptyMessage(-100);
			}
		}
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
		default:
			break;
		}
	}
	private void initList() {
		plist = bean.getValue();
		setMyTitle(plist.get(0).getDutyTimeDescription());
		list = new ArrayList<Fragment>();
		for (int i = 0; i < plist.size(); i++) {
			FragmentHomeWaiter fragment = new FragmentHomeWaiter();
			fragment.setInfo(plist.get(i));
			list.add(fragment);
			// Calendar counts Sunday as 1 through Saturday as 7, so subtracting 1 gives Sunday 0
			// through Saturday 6. For example, a Wednesday (4) matches weekDate 3. If several
			// entries match, the last one wins.
			if(plist.get(i).getWeekDate()==c.get(Calendar.DAY_OF_WEEK)-1){
				todayPos = i;
			}
		}
		adapter = new PagerAdapter(fManager, list);
		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(todayPos);
		// The first arrows reflect today's place: left is hidden on the first page, and right is
		// shown only when a later page exists.
		if(todayPos==0){
			iv_left.setVisibility(View.GONE);
		}else{
			iv_left.setVisibility(View.VISIBLE);
		}
		if(plist.size()>1&&todayPos<plist.size()-1){
			iv_right.setVisibility(View.VISIBLE);
		}
		// This overwrites the title set earlier with the description of today's entry.
		setMyTitle(plist.get(todayPos).getDutyTimeDescription());
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			iv_left.setVisibility(View.VISIBLE);
			iv_right.setVisibility(View.VISIBLE);
			// Each selection first makes both arrows visible and sets the title from that entry.
			// It then hides the arrow that would go past an end. For example, with 7 entries,
			// index 0 hides left, index 6 hides right and index 3 keeps both.
			setMyTitle(plist.get(index).getDutyTimeDescription());
			switch (index) {
				case 0:
					iv_left.setVisibility(View.GONE);
					if(plist.size()<1){iv_right.setVisibility(View.GONE);}
					break;
				default:
					if(index==plist.size()-1||plist.size()<1){iv_right.setVisibility(View.GONE);}
					break;
			}
		}
		
	}

}
