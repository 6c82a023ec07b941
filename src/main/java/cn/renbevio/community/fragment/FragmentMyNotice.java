/*
 * Shows a paged list of the member's notices for the current type, fetched through
 * MemberDaoImpl.usermessage_list on a worker thread. Loads start from lazyLoad on each resume,
 * from pull-to-refresh at page 1 and from load-more at the next page. Each thread stores the
 * response in the shared bean field and posts a result code to mHandler, which runs on the Looper
 * of the thread that built the fragment. Code 1 leads to initValue, which starts a new adapter for
 * page 1 and appends later pages to it; codes 2 and 100 report an error. pageNo is shared by all
 * these paths and is read by the thread when it makes its request.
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
import cn.renbevio.community.adapter.ListMyNoticeAdapter;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.base.BaseFragment;
import cn.renbevio.community.bean.MyNotice;
import cn.renbevio.community.bean.MyNoticePageInfo;
import cn.renbevio.community.dao.MemberDaoImpl;
import cn.renbevio.community.view.ZListView;

import java.util.List;

public class FragmentMyNotice extends BaseFragment implements ZListView.ZListViewListener {
	private ZListView lv;
	private LinearLayout nodata;
	private ListMyNoticeAdapter adapter;
	private List<MyNotice> list;
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	/**
	 * Written by getListThread just before it posts a code, then read by mHandler and initValue.
	 */
	private ResultBean<MyNoticePageInfo> bean;
	private MemberDaoImpl dao;
	private int type = 0;
	/**
	 * Page to fetch, starting at 1: onLoadMore raises it, onRefresh and lazyLoad reset it, and
	 * mHandler steps it back after a result other than 1.
	 */
	private int pageNo = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_list, container, false);
		initView();
		return view;
	}

	@Override
	protected void lazyLoad() {
		// Each onResume while visible reloads from page 1, so read notices leave the list and no
		// page is appended twice.
		if (isPrepared && isVisible && !mHasLoadedOnce) {
			mActivity.showProg();
			pageNo = 1;
			new getListThread().start();
		}
	}

	@Override
	protected void initView() {
		lv = (ZListView) view.findViewById(R.id.lv);
		nodata = (LinearLayout) view.findViewById(R.id.nodata);
		lv.setEmptyView(nodata);
		lv.setZListViewListener(this);
		// Load-more stays off until a first page arrives, and initValue turns it on then.
		lv.hideLoadMore(true);
		lv.setPullLoadEnable(false);
		// Until this flag is set, lazyLoad does nothing, because the list views do not exist yet.
		isPrepared = true;
	}

	@Override
	protected void initValue() {
		list = bean.getValue().getPageInfo().getDList();
		// Page 1 gets a fresh adapter, which drops the earlier rows; later pages are added to the
		// existing adapter.
		if (pageNo == 1) {
			adapter = new ListMyNoticeAdapter(mActivity);
			lv.setAdapter(adapter);
		}
		adapter.addAll(list);
		adapter.notifyDataSetChanged();
		if (pageNo == 1)
			lv.setPullLoadEnable(true);
		// A getIsLast value of 1 marks the final page and ends load-more.
		if (bean.getValue().getPageInfo().getIsLast() == 1)
			lv.setNoMore();

	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			mActivity.hideProg();
			lv.stopRefresh();
			lv.stopLoadMore();
			// On any result but 1 the page number steps back. For example, a failed fetch of page
			// 3 leaves pageNo at 2, so the next load-more asks for page 3 again.
			if (msg.what != 1 && pageNo > 1)
				pageNo--;
			switch (msg.what) {
			case 1:
				lv.setRefreshTime(StringUtil.GetCurrentFormatTime());
				// An empty or missing first page clears the list; an empty later page keeps the rows.
				if (bean.getValue() == null || bean.getValue().getPageInfo() == null
						|| bean.getValue().getPageInfo().getDList() == null
						|| bean.getValue().getPageInfo().getDList().size() <= 0) {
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
				// type and pageNo are read as they stand when the thread runs, not when it was
				// started.
				bean = dao.usermessage_list(BaseActivity.userno, pageNo, type);
				if (bean != null && bean.getCode() == 200) {
					mHandler.sendEmptyMessage(1);
				} else {
					if (bean != null)
						mHandler.sendEmptyMessage(100);
					else
						mHandler.sendEmptyMessage(2);
				}
			} else {
				// -100 matches no case in mHandler, which then only hides the progress, stops the
				// indicators and steps back pageNo.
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
