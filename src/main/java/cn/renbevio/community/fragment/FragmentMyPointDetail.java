/*
 * Shows a paged list of the member's point records, with type choosing which of three
 * MemberDaoImpl queries a worker thread runs. The thread stores the response in bean and posts a
 * result code to mHandler. Code 1 hands the page to initValue, which starts a new adapter for page
 * 1 and appends later pages to it. The first resume while the fragment is visible triggers a load.
 * mHasLoadedOnce is set by a successful response and stops later resumes from reloading until
 * pull-to-refresh clears it. pageNo is shared by refresh, load-more and the thread.
 */
package cn.renbevio.community.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.adapter.ListPointDetailAdapter;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.base.BaseFragment;
import cn.renbevio.community.bean.PointDetail;
import cn.renbevio.community.bean.PointDetailPageInfo;
import cn.renbevio.community.dao.MemberDaoImpl;
import cn.renbevio.community.view.ZListView;

import java.util.List;

public class FragmentMyPointDetail extends BaseFragment implements ZListView.ZListViewListener {
	private ZListView lv;
	private LinearLayout nodata;
	private ListPointDetailAdapter adapter;
	private List<PointDetail> list;
	private int type; // 0 全部 1 积分获取 其他 积分支出
	private boolean isPrepared;
	/**
	 * Set on the first successful response and cleared by onRefresh; lazyLoad fetches only while
	 * it is false.
	 */
	private boolean mHasLoadedOnce;
	private ResultBean<PointDetailPageInfo> bean;
	private MemberDaoImpl dao;
	private int pageNo = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_list, container, false);
		initView();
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
		lv = (ZListView) view.findViewById(R.id.lv);
		nodata = (LinearLayout) view.findViewById(R.id.nodata);
		lv.setEmptyView(nodata);
		lv.setZListViewListener(this);
		isPrepared = true;
	}

	@Override
	protected void initValue() {
		list = bean.getValue().getPageInfo().getDList();
		// Page 1 gets a fresh adapter, replacing earlier rows; later pages append to the existing
		// one.
		if (pageNo == 1) {
			adapter = new ListPointDetailAdapter(mActivity, 1);
			lv.setAdapter(adapter);
		}
		if (pageNo == 1)
			lv.setPullLoadEnable(true);
		// A getIsLast value of 1 marks the final page and closes load-more; the rows are still
		// added below.
		if (bean.getValue().getPageInfo().getIsLast() == 1)
			lv.setNoMore();
		adapter.addAll(list);
		adapter.notifyDataSetChanged();

	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// The progress dialog is hidden and the list's refresh and load-more indicators are
			// stopped here.
			mActivity.hideProg();
			lv.stopRefresh();
			lv.stopLoadMore();
			switch (msg.what) {
			case 1:
				// Set before the empty check, so an empty result still counts as loaded and later
				// resumes do not fetch again.
				mHasLoadedOnce = true;
				lv.setRefreshTime(StringUtil.GetCurrentFormatTime());
				if (bean.getValue() == null || bean.getValue().getPageInfo() == null
						|| bean.getValue().getPageInfo().getDList() == null
						|| bean.getValue().getPageInfo().getDList().size() <= 0) {
					// Only an empty page 1 clears the list; an empty later page leaves the
					// existing rows in place.
					if (adapter != null && pageNo == 1) {
						adapter.clear();
						adapter.notifyDataSetChanged();
					}
					return false;
				}
				initValue();
				break;
			case 2:
				mActivity.handler.sendEmptyMessage(BaseActivity.LOAD_ERR);
				break;
			case 100:
				commonUtil.shortToast(bean.getMessage());
				break;
			}
			return false;
		}
	});

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onResume() {
		super.onResume();
		lazyLoad();
	}

	@Override
	public void onRefresh() {
		mHasLoadedOnce = false;
		this.pageNo = 1;
		new getListThread().start();
	}

	@Override
	public void onLoadMore() {
		this.pageNo++;
		new getListThread().start();
	}

	private class getListThread extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null)
					dao = new MemberDaoImpl(mActivity);
				// Any type other than 0 or 1 falls through to the subtraction query.
				if (type == 0) {
					bean = dao.JF_ForceDetailList(BaseActivity.userno, pageNo);
				} else if (type == 1) {
					bean = dao.JF_ForceDetailAddList(BaseActivity.userno, pageNo);
				} else {
					bean = dao.JF_ForceDetailSubtractionList(BaseActivity.userno, pageNo);
				}

				// Codes sent to mHandler are 1 for a 200 response, 100 for another code with a
				// server message, 2 for no response, and -100 when checkNetWork is false. -100
				// matches no case, so only the progress dialog and list indicators are reset.
				if (bean != null && bean.getCode() == 200) {
					mHandler.sendEmptyMessage(1);
				} else {
					if (bean != null)
						mHandler.sendEmptyMessage(100);
					else
						mHandler.sendEmptyMessage(2);
				}
			} else {
				mHandler.sendEmptyMessage(-100);
			}
		}
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
