/*
 * Shows one pager page per duty-holder entry for the role chosen by the "type" extra. Type 1 and
 * type 2 each select their own title, and any other value selects a third title. getInfoThread
 * resolves a village id, fetches the entries for that type through HomeDaoImpl and posts a result
 * code to mHandler. On success, initValue builds one FragmentHomePublic per entry, toggles the
 * no-data panel, retitles the screen from the first entry and wires the arrow buttons to the
 * pager. The bean field is set on the worker thread before the message that the handler reads it
 * under.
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
import android.widget.LinearLayout;

import cn.ixronix.library.action.ResultListBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.view.SViewPager;
import cn.renbevio.community.R;
import cn.renbevio.community.adapter.PagerAdapter;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.PublicBean;
import cn.renbevio.community.dao.HomeDaoImpl;
import cn.renbevio.community.fragment.FragmentHomePublic;

import java.util.ArrayList;
import java.util.List;

public class ActivityHomePublic extends BaseActivity {

	@InView(R.id.viewpager)
	private SViewPager viewpager;
	@InView(R.id.iv_left)
	private ImageView iv_left;
	@InView(R.id.iv_right)
	private ImageView iv_right;
	@InView(R.id.nodata)
	private LinearLayout nodata;

	/**
	 * The role code, read once in onCreate; it picks the title and is passed unchanged to the
	 * fetch.
	 */
	private int type = 0;
	private PagerAdapter adapter;
	private ResultListBean<PublicBean> bean;
	private HomeDaoImpl dao;
	private List<Fragment> list;
	private List<PublicBean> plist;
	private int currentId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_home_public);
		type = getIntent().getExtras().getInt("type", 0);
		if (type == 1) {
			initView("党小组长");
		} else if(type == 2){
			initView("妇女信息员");
		}else {
			initView("两委委员");
		}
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
			// ViewPager clamps out-of-range indexes, so the arrows cannot move past the first or
			// last page.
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
				// uses the stored "currentId" preference (0 if absent); every other user uses
				// their own village id.
				if (user != null && user.getRealNameType() == 4
						&& user.getIsTeShuMember() == 1 && UIApplication.SelectCunJu) {
					SharedPreferences fPreferences = getSharedPreferences(
							"ZJCommunity", MODE_PRIVATE);
					currentId = fPreferences.getInt("currentId", 0);
				}else{
					currentId = user.getVillageID();
				}
				// Unlike ActivityHomePerson, the last argument is always 0 here, whatever
				// SelectCunJu holds.
				bean = dao.SQ_DutyWeiYuanDetailListByVilliageIdTwo(user.getTownID(),
						currentId, type,0);
				// Code 200 maps to 1, any other code to 100 (server message toast), a null result
				// to 2 (load error); no network sends -100, which only hides progress.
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
		// A null value is replaced by an empty list, so the loops and size checks below never see
		// null.
		plist = bean.getValue();
		if (plist == null) {
			plist = new ArrayList<PublicBean>();
		}
		list = new ArrayList<Fragment>();
		for (int i = 0; i < plist.size(); i++) {
			FragmentHomePublic fragment = new FragmentHomePublic();
			fragment.setInfo(plist.get(i));
			list.add(fragment);
		}
		// The no-data panel appears when there are no entries or when the first entry is null;
		// otherwise the first entry's duty record replaces the title chosen in onCreate.
		if (plist == null || plist.size() <= 0 || plist.get(0)==null) {
			nodata.setVisibility(View.VISIBLE);
		} else {
			setMyTitle(plist.get(0).getDutyRecord());
			nodata.setVisibility(View.GONE);
		}
		// The adapter is attached even when the list is empty, giving a pager with zero pages
		// behind the no-data panel.
		adapter = new PagerAdapter(fManager, list);
		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(0);
		if (viewpager.getCurrentItem() == 0) {
			iv_left.setVisibility(View.GONE);
		} else {
			iv_left.setVisibility(View.VISIBLE);
		}
		// The right arrow is made visible only with at least two entries, for example 2 entries at
		// page 0, where 0 < 1.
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
			// Both arrows are reset to visible, then hidden at the ends: page 0 hides left, and
			// the last page (size - 1) hides right.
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
			// Every message hides progress first, so the spinner started in onCreate is cleared
			// whether the load fails or succeeds.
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
