/*
 * Shows a paged list of party activities in a ZListView with pull-to-refresh and load-more.
 * getListThread calls HomeDaoImpl.DY_VActivityList for the current pageNo and the user's town,
 * stores the result in bean and signals mHandler, which appends the page or reports the error.
 * pageNo is the shared cursor: refresh resets it to 1, load-more advances it, and a server error
 * steps it back.
 */
package cn.renbevio.community;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.adapter.ListPartyActiveAdapter;
import cn.renbevio.community.bean.PartyActiveList;
import cn.renbevio.community.bean.PartyActivePageInfo;
import cn.renbevio.community.dao.HomeDaoImpl;
import cn.renbevio.community.view.ZListView;

import java.util.List;

public class FragmentHomePartyActive extends BaseFragment implements
		ZListView.ZListViewListener {

	private ZListView lv;

	private ListPartyActiveAdapter adapter;
	private List<PartyActiveList> list;

	private ResultBean<PartyActivePageInfo> bean;
	private HomeDaoImpl dao;

	/**
	 * 1-based number of the last requested page.
	 */
	private int pageNo = 1;

	private boolean isPrepared, mHasLoadedOnce;

	private LinearLayout nodata;

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			mActivity.hideProg();
			switch (msg.what) {
			case 1:
				mHasLoadedOnce = true;
				lv.setRefreshTime(StringUtil.GetCurrentFormatTime());
				// A missing or empty page clears the rows already shown instead of appending.
				if (bean.getValue() == null
						|| bean.getValue().getPageInfo() == null
						|| bean.getValue().getPageInfo().getDList() == null
						|| bean.getValue().getPageInfo().getDList().size() <= 0) {
					if (adapter != null) {
						adapter.clear();
						adapter.notifyDataSetChanged();
					}
				} else {
					initValue();
				}
				break;
			case 2:
				((BaseActivity) mActivity).handler.sendEmptyMessage(2);
				break;
			case 100:
				// server answered with an error message
				if (pageNo > 1) {
					pageNo--;
				}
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
		view = inflater.inflate(R.layout.fragment_list, container, false);
		initView();
		return view;
	}

	@Override
	protected void lazyLoad() {
		// Only the first visible resume fetches; later loads come from onRefresh and onLoadMore.
		if (isPrepared && isVisible && !mHasLoadedOnce) {
			mActivity.showProg();
			new getListThread().start();
		}
	}

	@Override
	protected void initView() {
		lv = (ZListView) view.findViewById(R.id.lv);
		nodata = (LinearLayout) view.findViewById(R.id.nodata);
		lv.setEmptyView(nodata);
		lv.setZListViewListener(this);
		isPrepared = true;
	}

	@Override
	protected void initValue() {
		list = bean.getValue().getPageInfo().getDList();
		// Page 1 gets a new adapter so a refresh replaces old rows; later pages append to the
		// existing adapter.
		if (pageNo == 1) {
			adapter = new ListPartyActiveAdapter(mActivity,1);
			lv.setAdapter(adapter);
		}
		if (pageNo == 1) {
			lv.setPullLoadEnable(true);
		}
		// An isLast of 1 marks the final page and tells the list there is nothing more to load.
		if (bean.getValue().getPageInfo().getIsLast() == 1) {
			lv.setNoMore();
		}
		adapter.addAll(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		lazyLoad();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 makes initValue rebuild the adapter; the flag is set again when the
		// result arrives.
		mHasLoadedOnce = false;
		pageNo = 1;
		new getListThread().start();
	}

	@Override
	public void onLoadMore() {
		// Incremented before the fetch; a server error response steps it back in the handler.
		pageNo++;
		new getListThread().start();
	}

	private class getListThread extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new HomeDaoImpl(mActivity);
				}
				// bean is written here on the worker thread and read by mHandler after the message
				// arrives; BaseActivity.user must be set, since its town ID is read directly.
				bean = dao.DY_VActivityList(1, pageNo, BaseActivity.user.getTownID(), 9, 720, BaseActivity.userno);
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
