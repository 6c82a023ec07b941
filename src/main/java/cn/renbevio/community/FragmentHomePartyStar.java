/*
 * Fetches the party-star list for the user's town and village and shows it as swipeable pages, one
 * FragmentHomePartyStarInfo per entry. getListThread stores the result in bean on a worker thread
 * and signals mHandler. On success with at least one entry, initList builds the pages and attaches
 * them through PagerAdapter. The fetch starts from lazyLoad, which onResume calls.
 */
package cn.renbevio.community;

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
import cn.renbevio.community.adapter.PagerAdapter;
import cn.renbevio.community.bean.PartyStar;
import cn.renbevio.community.dao.HomeDaoImpl;

import java.util.ArrayList;
import java.util.List;

public class FragmentHomePartyStar extends BaseFragment {
	private View view;

	private int currIndex = 0;
	private SViewPager viewPager;
	private PagerAdapter adapter;
	private List<Fragment> list;

	private List<PartyStar> plist;

	private ResultListBean<PartyStar> bean;
	private HomeDaoImpl dao;
	/**
	 * No line in this class sets mHasLoadedOnce, so lazyLoad fetches again on every resume while
	 * visible.
	 */
	private boolean isPrepared, mHasLoadedOnce;

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			mActivity.hideProg();
			switch (msg.what) {
			case 1:
				// A null or empty list leaves the pager as it was.
				if (bean.getValue() != null && bean.getValue().size() > 0) {
					initList();
				}
				break;
			case 2:
				((BaseActivity) mActivity).handler.sendEmptyMessage(2);
				break;
			case 100:
				// server answered with an error message
				commonUtil.shortToast(bean.getMessage());
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home_party_star, container,
				false);
		// The layout is already inflated here, so lazyLoad may fetch from the first resume.
		isPrepared = true;
		initView();
		initValue();
		return view;
	}

	@Override
	protected void lazyLoad() {
		if (isPrepared && isVisible && !mHasLoadedOnce) {
			mActivity.showProg();
			new getListThread().start();
		}
	}

	@Override
	protected void initView() {
		viewPager = (SViewPager) view.findViewById(R.id.vp_star);
	}

	private void initList() {
		plist = bean.getValue();
		list = new ArrayList<Fragment>();
		for (int i = 0; i < plist.size(); i++) {
			FragmentHomePartyStarInfo fragment = new FragmentHomePartyStarInfo();
			// Each page gets the whole list plus its own index; three stars give three pages
			// holding positions 0, 1 and 2.
			fragment.setInfo(plist);
			fragment.setPosition(i);
			list.add(fragment);
		}
		// A new adapter and fragment list replace any pages from an earlier fetch, and the pager
		// opens on the first star.
		adapter = new PagerAdapter(fManager, list);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	protected void initValue() {
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int index) {
		}

		@Override
		public void onPageScrolled(int position, float offset,
				int offsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			// Records the selected page; the switch has no per-page actions.
			currIndex = index;
			switch (index) {
			case 0:
				break;
			default:
				break;
			}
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

	private class getListThread extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new HomeDaoImpl(mActivity);
				}
				// Reads the user's town and village IDs directly, so BaseActivity.user must be set
				// before a fetch starts.
				bean = dao.DY_PartyStarList(BaseActivity.user.getTownID(),
						BaseActivity.user.getVillageID());
				// Code 200 maps to message 1, another code to 100 and a null result to 2; no
				// network sends -100, which only hides the progress indicator.
				if (bean != null && bean.getCode() == 200) {
					mHandler.sendEmptyMessage(1);
				} else if (bean != null) {
					mHandler.sendEmptyMessage(100);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			} else {
				// no network
				mHandler.sendEmptyMessage(-100);
			}
		}
	}

}
