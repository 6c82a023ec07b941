/*
 * Shows one pager page per person entry, with left and right arrow buttons that step through the
 * pages. onCreate sets the title from the intent, shows progress and starts getInfoThread. That
 * thread picks a village id, fetches the list through HomeDaoImpl and posts a result code to
 * mHandler. mHandler hides progress and, on success, calls initValue to build one
 * FragmentHomePerson per entry and attach the adapter. The bean field is written by the thread
 * before it sends a message and is read only by the handler afterwards.
 */
package cn.renbevio.community.activity.home;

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
import cn.renbevio.community.bean.HomePerson;
import cn.renbevio.community.dao.HomeDaoImpl;
import cn.renbevio.community.fragment.FragmentHomePerson;

import java.util.ArrayList;
import java.util.List;

public class ActivityHomePerson extends BaseActivity {

	@InView(R.id.viewpager)
	private SViewPager viewpager;
	@InView(R.id.iv_left)
	private ImageView iv_left;
	@InView(R.id.iv_right)
	private ImageView iv_right;

	private PagerAdapter adapter;
	private ResultListBean<HomePerson> bean;
	private HomeDaoImpl dao;
	private List<Fragment> list;
	private List<HomePerson> plist;
	private int todayPos = 0;
	private String title = "楼组长";
	/**
	 * Village id chosen in getInfoThread; it is also repeated as the last fetch argument when
	 * SelectCunJu is set.
	 */
	private int currentId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_home_person);
		if(getIntent()!=null){
			// The title replaces the default and labels both the screen and the empty-list toast
			// in initValue.
			title = getIntent().getExtras().getString("title");
		}
		initView(title);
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
			// ViewPager clamps the requested index to the adapter range, so pressing left on page
			// 0 stays on page 0.
			viewpager.setCurrentItem(viewpager.getCurrentItem() - 1);
			break;
		case R.id.iv_right:
			viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
			break;
		default:
			break;
		}
	}

	private class getInfoThread extends Thread {

		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null)
					dao = new HomeDaoImpl(context);
				// Only a user with real-name type 4, special-member flag 1 and SelectCunJu set
				// uses the stored "currentId" preference (0 if never stored); every other user
				// queries their own village id.
				if (user != null && user.getRealNameType() == 4
						&& user.getIsTeShuMember() == 1 && UIApplication.SelectCunJu) {
					SharedPreferences fPreferences = getSharedPreferences(
							"ZJCommunity", MODE_PRIVATE);
					currentId = fPreferences.getInt("currentId", 0);
				}else{
					currentId = user.getVillageID();
				}
				// The last argument is currentId when SelectCunJu is set, and 0 otherwise.
				bean = dao.SQ_BuildingByIdTwo(user.getQuarterID(),user.getGroup(),
						currentId, userno, UIApplication.SelectCunJu?currentId:0);
				// Code 200 maps to message 1, any other code to 100 so the server message can be
				// shown, and a null result to 2; message -100 (no network) only hides progress in
				// the handler.
				if (bean != null && bean.getCode() == 200) {
					mHandler.sendEmptyMessage(1);
				} else if (bean != null) {
					mHandler.sendEmptyMessage(100);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			} else {
				mHandler.sendEmptyMessage(-100);
			}
		}
	}

	private void initValue() {
		plist = bean.getValue();
		// An empty result still falls through, so the pager gets an adapter with zero pages
		// instead of keeping a stale one.
		if (plist == null || plist.size() == 0) {
			commonUtil.shortToast("还没有" + title + "信息哦。");
		}
		if (plist == null) {
			plist = new ArrayList<HomePerson>();
		}
		list = new ArrayList<Fragment>();
		for (int i = 0; i < plist.size(); i++) {
			FragmentHomePerson fragment = new FragmentHomePerson();
			fragment.setInfo(plist.get(i));
			list.add(fragment);
		}
		adapter = new PagerAdapter(fManager, list);
		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(0);
		// Because setCurrentItem(0) was just called, this always hides the left arrow.
		if (viewpager.getCurrentItem() == 0) {
			iv_left.setVisibility(View.GONE);
		} else {
			iv_left.setVisibility(View.VISIBLE);
		}
		// The right arrow is shown only when another page follows: with 3 entries it becomes
		// visible, and with 0 or 1 entry it keeps its layout visibility.
		if (plist.size() > 1 && viewpager.getCurrentItem() < plist.size() - 1)
			iv_right.setVisibility(View.VISIBLE);

		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Both arrows are shown first and then hidden at the edges: with 3 entries, position 1
			// shows both arrows and position 2 (size - 1) hides the right one.
			iv_left.setVisibility(View.VISIBLE);
			iv_right.setVisibility(View.VISIBLE);
			switch (position) {
			case 0:
				iv_left.setVisibility(View.GONE);
				if (plist.size() < 1)
					iv_right.setVisibility(View.GONE);
				break;

			default:
				if (position == plist.size() - 1 || plist.size() < 1) {
					iv_right.setVisibility(View.GONE);
				}
				break;
			}
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Progress is hidden for every message, including -100 and any unknown code.
			hideProg();
			switch (msg.what) {
			case 1:
				initValue();
				break;
			case 2:
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			case 100:
				commonUtil.shortToast(bean.getMessage());
				break;
			default:
				break;
			}
			return false;
		}
	});
}
