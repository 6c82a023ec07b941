/*
 * Shows a paged list of resident news for the ConnectID passed in the starting intent, fetched on
 * a background thread and rendered on the main thread. initView registers the activity as the pull
 * layout's refresh listener and starts the first load. Each getInfoList thread fetches page pageNo
 * through NewsDaoImpl into the shared field bean and posts a result code to mHandler. mHandler
 * closes the pull indicators and, on success, calls initList, which starts a fresh adapter for
 * page 1 or appends to the existing one for later pages.
 */
package cn.renbevio.community.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.action.ResultListBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.ixronix.library.view.LinearListView;
import cn.renbevio.community.R;
import cn.renbevio.community.adapter.ListNewsOtherAdapter;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.NewsListBean;
import cn.renbevio.community.bean.NewsListPageInfo;
import cn.renbevio.community.dao.NewsDaoImpl;
import cn.renbevio.community.view.PullLinearLayout;

import java.util.List;

/**
 * 居民新闻 列表
 * 
 */
public class ActivityHomeNews extends BaseActivity implements
		PullLinearLayout.OnRefreshListener {
	/**
	 * Page requested by the next fetch; starts at 1, is reset to 1 by onRefresh and is incremented
	 * by onLoadMore.
	 */
	private int pageNo = 1;
	/**
	 * Read from the intent extra "ConnectID", defaulting to 0 when absent, and sent with every
	 * list request.
	 */
	private int ConnectID;

	@InView(R.id.pull_view_homenews)
	private PullLinearLayout pull_view_homenews;

	@InView(R.id.rl_nomore)
	private RelativeLayout rl_nomore;

	@InView(R.id.homenews_lv)
	private LinearListView homenews_lv;
	@InView(R.id.nodata)
	private LinearLayout nodata;

	private List<NewsListBean> list;
	/**
	 * Written by the worker thread and read on the main thread once mHandler receives the code
	 * that thread posted.
	 */
	private ResultBean<NewsListPageInfo> bean;
	private ResultListBean<NewsListBean> aBean;

	private ListNewsOtherAdapter otherListAdapter;
	private NewsDaoImpl newsDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homenews);
		ConnectID = getIntent().getIntExtra("ConnectID", 0);
		initView("居民新闻");
		showBack();
	}

	@Override
	protected void initView(String title) {
		super.initView(title);
		pull_view_homenews.setOnRefreshListener(this);
		// mHandler hides this spinner first for every message code it receives.
		showProg();
		new getInfoList().start();
	}

	private class getInfoList extends Thread {
		public void run() {
			// Offline, no request is made; code -100 matches no case in mHandler, so only the
			// spinner and pull indicators are reset.
			if (cUtil.checkNetWork()) {
				// The DAO is created on the first fetch and reused by later threads.
				if (newsDao == null) {
					newsDao = new NewsDaoImpl(context);
				}
				// When StringUtil.IsEmpty reports userno as empty, an empty string is sent in its
				// place.
				bean = newsDao.news_list(ConnectID, pageNo, 720,StringUtil.IsEmpty(userno)?"":userno);
				// Code 200 posts 1 (show the page), any other code posts 100 (toast the server
				// message), and a null response posts 2 (load error).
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

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// The header is given the current formatted time as its last-refresh text, and both
			// header and footer are closed before the result is applied.
			hideProg();
			pull_view_homenews.onHeaderRefreshComplete(StringUtil
					.GetCurrentFormatTime());
			pull_view_homenews.onFooterRefreshComplete();
			switch (msg.what) {
			case 1:
				initList();
				break;
			case 2:
				// A null response is passed on to the base class handler as LOAD_ERR.
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			case 100:
				commonUtil.shortToast(bean.getMessage());
				break;
			}
			return false;
		}

	});

	private void initList() {
		list = bean.getValue().getPageInfo().getDList();
		if (list != null && list.size() > 0) {
			pull_view_homenews.setVisibility(View.VISIBLE);
			pull_view_homenews.setRefresh(true);
			nodata.setVisibility(View.GONE);
			// Page 1 gets a new adapter so a refresh replaces the old items; later pages append to
			// it. For example, after onLoadMore moves pageNo from 1 to 2, the new items are added
			// below the first page.
			if (pageNo == 1) {
				otherListAdapter = new ListNewsOtherAdapter(context);
				homenews_lv.setAdapter(otherListAdapter);
			}
			otherListAdapter.addAll(list);
			otherListAdapter.notifyDataSetChanged();

			// isLast == 1 marks the final page: the no-more banner appears and load-more is turned
			// off; any other value hides the banner and keeps load-more on.
			if (bean.getValue().getPageInfo().getIsLast() == 1) {
				rl_nomore.setVisibility(View.VISIBLE);
				pull_view_homenews.setLoadMore(false);
			} else {
				rl_nomore.setVisibility(View.GONE);
				pull_view_homenews.setLoadMore(true);
			}
		} else {
			// An empty or null page hides the pull layout, disables pull-to-refresh and shows the
			// no-data view.
			pull_view_homenews.setRefresh(false);
			pull_view_homenews.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		new getInfoList().start();
	}

	@Override
	public void onLoadMore() {
		// Advanced before the thread starts, so the fetch asks for the next page.
		pageNo ++;
		new getInfoList().start();
	}
}
