/*
 * Shows party-star entries as pages in a pager, one page per record returned by the server. When
 * the view exists and the fragment is visible, onResume calls lazyLoad. lazyLoad shows progress
 * and starts getListThread. That thread picks the area ID, calls DY_PartyStarList off the main
 * thread, stores the result in bean and posts a result code to mHandler. mHandler hides progress
 * and then either shows the server message, reports a load error to the activity, or builds the
 * pages in initList on the main thread.
 */
package cn.renbevio.community.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixronix.library.action.ResultListBean;
import cn.ixronix.library.view.SViewPager;
import cn.renbevio.community.R;
import cn.renbevio.community.adapter.PagerAdapter;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.base.BaseFragment;
import cn.renbevio.community.bean.PartyStar;
import cn.renbevio.community.dao.HomeDaoImpl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 党建之星
 * 
 */
public class FragmentHomePartyStar extends BaseFragment {

	private SViewPager viewPager;
	private List<Fragment> list;
	private List<PartyStar> plist;
	private PagerAdapter adapter;
	private View view;

	private int currIndex = 0;

	/**
	 * Written by getListThread just before it posts a message, and read only inside mHandler.
	 */
	private ResultListBean<PartyStar> bean;
	private Calendar cal = Calendar.getInstance();
	/**
	 * Calendar.MONTH counts from zero, so adding one gives 1 to 12, which is compared with each
	 * entry's month in initList; in March this is 3.
	 */
	private int currentMonth = cal.get(Calendar.MONTH) + 1;
	/**
	 * Page opened first; it stays 0 when no entry's month matches currentMonth.
	 */
	private int currentItem = 0;
	/**
	 * Area ID sent with the user's town ID in the list request, chosen in getListThread.
	 */
	private int currentId;

	private HomeDaoImpl dao;

	private boolean isPrepared;
	private boolean mHasLoadedOnce;

	/**
	 * Created without an explicit looper, so it handles messages on the thread that constructs the
	 * fragment.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Progress is hidden for every message, including -100 (no user or no network), which
			// matches no case.
			mActivity.hideProg();
			switch (msg.what) {
			case 100:
				// Code 100 means the request returned a bean whose code was not 200.
				commonUtil.shortToast(bean.getMessage());
				break;

			case 2:
				// Code 2 means the request returned null.
				mActivity.handler.sendEmptyMessage(BaseActivity.LOAD_ERR);
				break;

			case 1:
				// A successful but empty list leaves the pager without an adapter.
				if (bean.getValue() != null && bean.getValue().size() > 0) {
					initList();
				}
				break;

			}
			return false;
		}
	});

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater
				.inflate(R.layout.fragment_home_party_star, container, false);
		// Setting isPrepared here lets the lazyLoad called from onResume start the request once
		// the fragment is visible.
		isPrepared = true;
		initView();
		initValue();
		return view;
	}

	@Override
	protected void lazyLoad() {
		// Loads only after inflation and while visible.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		mActivity.showProg();
		new getListThread().start();
	}

	@Override
	protected void initView() {
		viewPager = (SViewPager) view.findViewById(R.id.vp_star);
	}

	private void initList() {
		plist = new ArrayList<PartyStar>();
		list = new ArrayList<Fragment>();
		// pages are shown in reverse order of the returned list
		if (bean.getValue() != null && bean.getValue().size() > 0) {
			// For values [Jan, Feb, Mar] with currentMonth 2, plist becomes [Mar, Feb, Jan] and
			// currentItem becomes 1. If several entries share the month, the one earliest in the
			// returned list wins, because it is added last.
			for (int i = bean.getValue().size(); i > 0; i--) {
				plist.add(bean.getValue().get(i - 1));
				// The page of the current month is its position in plist, the item just added.
				if (bean.getValue().get(i - 1).getMonth() == currentMonth) {
					currentItem = plist.size() - 1;
				}
			}
		}

		for (int i = 0; i < plist.size(); i++) {
			FragmentHomePartyStarInfo fp = new FragmentHomePartyStarInfo();
			// Every page gets the whole reversed list plus its own index, so it can label the
			// months around it.
			fp.setInfo(plist);
			fp.setPosition(i);
			list.add(fp);
		}

		adapter = new PagerAdapter(fManager, list);
		viewPager.setAdapter(adapter);
		// The current-month page is selected only after setAdapter, so that the pager has pages to
		// move to.
		viewPager.setCurrentItem(currentItem);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	protected void initValue() {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		lazyLoad();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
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
			currIndex = index;
			switch (index) {
			case 0:

				break;
			}
		}

	}

	private class getListThread extends Thread {
		@Override
		public void run() {
			// Without a network connection, the thread posts -100 and makes no request.
			if (cUtil.checkNetWork()) {
				// The DAO is created on the first load and reused on later loads.
				if (dao == null)
					dao = new HomeDaoImpl(mActivity);
				if (BaseActivity.user == null) {
					// Returns before any field of the user is read.
					mHandler.sendEmptyMessage(-100);
					return;
				}
				// A user with real-name type 4 who is a special member, with
				// UIApplication.SelectCunJu set, uses the ID saved as currentId in the ZJCommunity
				// preferences (0 if unset). Any other user uses their village ID.
				if (BaseActivity.user != null && BaseActivity.user.getRealNameType() == 4
						&& BaseActivity.user.getIsTeShuMember() == 1
						&& UIApplication.SelectCunJu) {
					SharedPreferences fPreferences = mActivity
							.getSharedPreferences("ZJCommunity",
									Activity.MODE_PRIVATE);
					currentId = fPreferences.getInt("currentId", 0);
				} else {
					currentId = BaseActivity.user.getVillageID();
				}
				// Blocking request made on this worker thread.
				bean = dao.DY_PartyStarList(BaseActivity.user.getTownID(),
						currentId);
				// Result to message code: code 200 gives 1, any other code gives 100, and null
				// gives 2.
				if (bean != null && bean.getCode() == 200)
					mHandler.sendEmptyMessage(1);
				else if (bean != null)
					mHandler.sendEmptyMessage(100);
				else
					mHandler.sendEmptyMessage(2);
			} else {
				mHandler.sendEmptyMessage(-100);
			}
		}
	}

}
