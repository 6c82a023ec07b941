/*
 * Shows a paged, pull-to-refresh list of activities. Each load runs getListThread in the
 * background, which stores the server reply in bean and posts a result code. mHandler then updates
 * the list on the UI thread. pageNo is shared: refresh and onResume reset it to 1, load-more
 * raises it, and a failed load lowers it again.
 */
package cn.renbevio.community.activity.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.adapter.ListActiveAdapter;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.PartyActiveList;
import cn.renbevio.community.bean.PartyActivePageInfo;
import cn.renbevio.community.dao.HomeDaoImpl;
import cn.renbevio.community.view.ZListView;

import java.util.List;

/**
 * 活动列表
 * 
 * @ClassName: ActivityHomeActive
 */
public class ActivityHomeActive extends BaseActivity implements
		ZListView.ZListViewListener {

	@InView(R.id.lv)
	private ZListView lv;
	@InView(R.id.nodata)
	private LinearLayout nodata;

	private int currentId;
	private HomeDaoImpl dao;
	private ResultBean<PartyActivePageInfo> bean;
	private ListActiveAdapter adapter;
	private List<PartyActiveList> list;
	private int pageNo = 1;

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			lv.stopRefresh();
			lv.stopLoadMore();
			// Rolling back after any non-success makes the next load-more ask for the same page
			// again. For example, a failed load of page 3 leaves pageNo at 2. Code -100, for no
			// network, has no case below and gets only these common steps.
			if (msg.what != 1 && pageNo > 1) {
				pageNo--;
			}
			switch (msg.what) {
			case 1:
				// 刷新
				lv.setRefreshTime(StringUtil.GetCurrentFormatTime());
				if (bean.getValue() != null
						&& bean.getValue().getPageInfo() != null
						&& bean.getValue().getPageInfo().getDList() != null
						&& bean.getValue().getPageInfo().getDList().size() > 0) {
					// 数据不为空，刷新数据
					initList();
				} else {
					// 若无数据，清空
					if (adapter != null && pageNo == 1) {
						// Reached only on page 1 when an adapter exists. An empty later page keeps
						// the rows already shown.
						adapter.clear();
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case 2:
				// 无数据
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			case 100:
				// 处理异常数据
				commonUtil.shortToast(bean.getMessage());
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_list);
		initView("活动召集");
		showBack();
		hideRight();
		showProg();
		new getListThread().start();// 进入首次刷新数据
	}

	@Override
	protected void initView(String title) {
		super.initView(title);
		lv.setZListViewListener(this);
		lv.setEmptyView(nodata);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		new getListThread().start();
	}

	@Override
	public void onLoadMore() {
		pageNo++;
		new getListThread().start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		showProg();
		pageNo = 1;
		new getListThread().start();// 刷新数据
	}

	private void initList() {
		list = bean.getValue().getPageInfo().getDList();
		// Page 1 gets a fresh adapter, which drops earlier rows; later pages append to the
		// existing one.
		if (pageNo == 1) {
			adapter = new ListActiveAdapter(context);
			lv.setAdapter(adapter);
		}

		if (pageNo == 1) {
			lv.setPullLoadEnable(true);
		}
		// An isLast value of 1 calls setNoMore after page 1 has re-enabled pull loading, so the
		// order of these checks matters.
		if (bean.getValue().getPageInfo().getIsLast() == 1) {
			lv.setNoMore();
		}
		adapter.addAll(list);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 获取活动列表
	 */
	private class getListThread extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {

				if (dao == null) {
					dao = new HomeDaoImpl(context);
				}

				// currentId comes from the ZJCommunity preferences, default 0, only for a user
				// with realNameType 4, special-member flag 1 and SelectCunJu set. Every other case
				// sends 0.
				if (user != null && user.getRealNameType() == 4
						&& user.getIsTeShuMember() == 1 && UIApplication.SelectCunJu) {
					SharedPreferences fPreferences = getSharedPreferences(
							"ZJCommunity", Context.MODE_PRIVATE);
					currentId = fPreferences.getInt("currentId", 0);
				} else {
					currentId = 0;
				}

				// With no user the request is skipped and bean is null. The handler then reports a
				// load error through code 2.
				bean = user == null ? null : dao.DY_VActivityList(2, pageNo, UIApplication.townId,
						user.getVillageID(), 720, userno, currentId);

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

}
