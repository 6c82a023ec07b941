/*
 * Shows a paged list of work entries for the user's town, in one of two kinds chosen by two radio
 * buttons: type 1 with ListDoRuleAdapter and type 2 with ListDoSubjectAdapter, sharing one
 * LinearListView. Tab taps, pull refresh and load-more set type and pageno and start a getInfoList
 * thread. The thread copies type, pageno and townId and sends them back with the result to
 * mHandler on the main thread. mHandler drops results for a type or page no longer current,
 * handles empty pages itself and calls initValue to fill the list; first display loads once
 * through lazyLoad from onResume.
 */
package cn.renbevio.community.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.StringUtil;
import cn.ixronix.library.view.LinearListView;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.homepage.MainTabActivity;
import cn.renbevio.community.adapter.ListDoRuleAdapter;
import cn.renbevio.community.adapter.ListDoSubjectAdapter;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.base.BaseFragment;
import cn.renbevio.community.bean.DoRule;
import cn.renbevio.community.bean.DoRulePageInfo;
import cn.renbevio.community.dao.DoDaoImpl;
import cn.renbevio.community.view.PullLinearLayout;

import java.util.List;

public class FragmentDo extends BaseFragment implements PullLinearLayout.OnRefreshListener {
	/** 布局 */
	private LinearListView lv_do;
	private RadioButton rb_01, rb_02;
	private ListDoRuleAdapter adapter1;
	private ListDoSubjectAdapter adapter2;
	/**
	 * Rows of the last page for each type; each page replaces the list.
	 */
	private List<DoRule> list1, list2;
	private ResultBean<DoRulePageInfo> bean;
	private PullLinearLayout pull_view_live_do;
	private RelativeLayout rl_nomore_do;

	/** -------------------------------- 数据处理 -------------------------------- */
	private int townId;
	/**
	 * 1-based page; tab taps and refresh reset it to 1, and load-more increments it.
	 */
	private int pageno = 1;
	/**
	 * 1 or 2, set by rb_01 or rb_02; chooses the adapter and is sent as the request's kind.
	 */
	private int type = 1;
	private DoDaoImpl dao;

	/** 数据加载 */
	private boolean isPrepared;
	private boolean mHasLoadedOnce;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_do, container, false);
		
		return view;
	}

	@Override
	protected void lazyLoad() {
		// townId is refreshed on every call, before the load-once guard, so later fetches use the
		// current user's town.
		if (BaseActivity.user != null && BaseActivity.uInfo.getUserIsLogin()) {
			townId = BaseActivity.user.getTownID();
		}

		if (!isPrepared || !isVisible || mHasLoadedOnce)
			return;

		mActivity.showProg();
		new getInfoList().start();
	}

	@Override
	protected void initView() {
		pull_view_live_do = (PullLinearLayout) view.findViewById(R.id.pull_view_live_do);
		pull_view_live_do.setOnRefreshListener(this);

		rl_nomore_do = (RelativeLayout) view.findViewById(R.id.rl_nomore_do);
		rb_01 = (RadioButton) view.findViewById(R.id.rb_01);
		rb_02 = (RadioButton) view.findViewById(R.id.rb_02);
		// rb_01 starts checked to match the default type 1.
		rb_01.setChecked(true);
		lv_do = (LinearListView) view.findViewById(R.id.lv_do);
		rb_01.setOnClickListener(this);
		rb_02.setOnClickListener(this);

		isPrepared = true;
	}

	@Override
	protected void initValue() {
		// Page 1 sets a fresh adapter on the list, dropping earlier rows of either type, and later
		// pages append to the adapter already there. Only called from mHandler after bean holds a
		// non-empty page.
		if (type == 1) {
			list1 = bean.getValue().getPageInfo().getDList();
			if (pageno == 1) {
				adapter1 = new ListDoRuleAdapter(mActivity);
				lv_do.setAdapter(adapter1);
			}
			// isLast 1 turns off load-more; any other value keeps it on.
			if (bean.getValue().getPageInfo().getIsLast() == 1) {
				pull_view_live_do.setLoadMore(false);
			} else {
				pull_view_live_do.setLoadMore(true);
			}
			adapter1.addAll(list1);
			adapter1.notifyDataSetChanged();
		}

		if (type == 2) {
			list2 = bean.getValue().getPageInfo().getDList();
			if (pageno == 1) {
				adapter2 = new ListDoSubjectAdapter(mActivity);
				lv_do.setAdapter(adapter2);
			}
			if (bean.getValue().getPageInfo().getIsLast() == 1) {
				pull_view_live_do.setLoadMore(false);
			} else {
				pull_view_live_do.setLoadMore(true);
			}
			adapter2.addAll(list2);
			adapter2.notifyDataSetChanged();
		}
		pull_view_live_do.postInvalidate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_01:
			// Every tap, even on the tab already shown, restarts from page 1 of that type.
			pageno = 1;
			type = 1;
			mActivity.showProg();
			new getInfoList().start();
			break;
		case R.id.rb_02:
			pageno = 1;
			type = 2;
			mActivity.showProg();
			new getInfoList().start();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		pageno = 1;
		new getInfoList().start();
	}

	@Override
	public void onLoadMore() {
		// pageno changes before the new thread copies it.
		pageno++;
		new getInfoList().start();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Fetches only while page 3 of MainTabActivity is current.
		if (MainTabActivity.currentPage == 3) {
			lazyLoad();
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message arg0) {
			// A result for a type or page no longer current is dropped; the current fetch ends the progress.
			if (arg0.arg1 != type || arg0.arg2 != pageno)
				return false;
			bean = (ResultBean<DoRulePageInfo>) arg0.obj;
			mActivity.hideProg();
			// Both pull states end for every accepted result, errors included.
			pull_view_live_do.onHeaderRefreshComplete();
			pull_view_live_do.onFooterRefreshComplete();
			switch (arg0.what) {
			case 1:
				// A success also stamps the header with the current refresh time.
				pull_view_live_do.onHeaderRefreshComplete(StringUtil.GetCurrentFormatTime());
				// An empty first page shows the current type's adapter, cleared; an empty later page
				// keeps the loaded rows. It does not set mHasLoadedOnce, so the next visit fetches again.
				if (bean.getValue() == null || bean.getValue().getPageInfo() == null || bean.getValue().getPageInfo().getDList() == null || bean.getValue().getPageInfo().getDList().size() <= 0) {
					if (type == 1 && pageno == 1) {
						if (adapter1 == null)
							adapter1 = new ListDoRuleAdapter(mActivity);
						adapter1.clear();
						adapter1.notifyDataSetChanged();
						lv_do.setAdapter(adapter1);
					}
					if (type == 2 && pageno == 1) {
						if (adapter2 == null)
							adapter2 = new ListDoSubjectAdapter(mActivity);
						adapter2.clear();
						adapter2.notifyDataSetChanged();
						lv_do.setAdapter(adapter2);
					}
				} else {
					initValue();
					mHasLoadedOnce = true;
				}
				break;
			// 100 is a non-200 response whose message is toasted; 2 is a null response, passed to
			// the activity as LOAD_ERR; -100 (offline) only ends progress.
			case 100:
				commonUtil.shortToast(bean.getMessage());
				break;
			case 2:
				mActivity.handler.sendEmptyMessage(BaseActivity.LOAD_ERR);
				break;

			default:
				break;
			}

			return false;
		}
	});

	private class getInfoList extends Thread {
		/**
		 * Example: on type 1 page 2, tapping rb_02 sets type 2 and pageno 1, so the older result
		 * comes back with arg1 1 and arg2 2 and is dropped.
		 */
		private final int reqType = type;
		private final int reqPage = pageno;
		private final int reqTown = townId;

		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null)
					dao = new DoDaoImpl(mActivity);

				// type, pageno and townId are taken when the thread is created and sent back with
				// the result.
				ResultBean<DoRulePageInfo> result = dao.BS_WorkDetailList(reqType, reqPage, reqTown, "");
				if (result != null && result.getCode() == 200) {
					// arg1 carries the type and arg2 the page for mHandler's check against the
					// current values.
					Message.obtain(mHandler, 1, reqType, reqPage, result).sendToTarget();
				} else if (result != null) {
					Message.obtain(mHandler, 100, reqType, reqPage, result).sendToTarget();
				} else {
					Message.obtain(mHandler, 2, reqType, reqPage, null).sendToTarget();
				}
			} else {
				Message.obtain(mHandler, -100, reqType, reqPage, null).sendToTarget();
			}
		}
	}
}
