/*
 * Shows the signed-in user's topic posts in a pull-to-refresh list and opens the post editor from
 * the write button. onCreate shows the progress dialog and starts getInfoList. That thread fetches
 * one page into the field bean and posts an integer code to mHandler on the main thread. mHandler
 * ends the loading states and, for a non-empty page, calls initValue to rebuild or extend the
 * adapter. onRefresh resets pageno to 1 and onLoadMore advances it before starting another fetch.
 */
package cn.renbevio.community.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.CommonUtil;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.ixronix.library.view.LinearListView;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.live.ActivityLiveWrite;
import cn.renbevio.community.adapter.ListMyTalkAdapter;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.LiveShow;
import cn.renbevio.community.bean.LiveShowPageInfo;
import cn.renbevio.community.dao.LiveDaoImpl;
import cn.renbevio.community.view.PullLinearLayout;

import java.util.List;

/**
 * 我的话题
 */
public class ActivityMyTalk extends BaseActivity implements PullLinearLayout.OnRefreshListener {
	@InView(R.id.pull_view)
	private PullLinearLayout pull_view;
	@InView(R.id.lv)
	private LinearListView lv;
	@InView(R.id.ll_talk_write)
	private LinearLayout ll_talk_write;
	@InView(R.id.rl_nomore)
	private RelativeLayout rl_nomore;

	private ListMyTalkAdapter adapter;
	private List<LiveShow> list;
	private ResultBean<LiveShowPageInfo> bean;
	private LiveDaoImpl dao;

	/**
	 * Next page to request. The four ints go unchanged into each list request, and they differ
	 * from the exposure screen's request only in type being 2 instead of 1.
	 */
	private int pageno = 1;
	private int status = 3;
	private int townId = 1;
	private int type = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_talk);
		initView("我的话题");
		showBack();
		hideRight();
		showProg();

		new getInfoList().start();
	}

	protected void initView(String title) {
		super.initView(title);
		pull_view.setOnRefreshListener(this);
		ll_talk_write.setOnClickListener(this);
	}

	/**
	 * Called only for a successful, non-empty page. Page 1 gets a fresh adapter, discarding rows
	 * from before a refresh, while later pages append. An isLast of 1 shows the no-more footer and
	 * stops pull-up loading.
	 */
	protected void initValue() {
		list = bean.getValue().getPageInfo().getDList();
		if (pageno == 1) {
			adapter = new ListMyTalkAdapter(context);
			lv.setAdapter(adapter);
		}
		if (bean.getValue().getPageInfo().getIsLast() == 1) {
			rl_nomore.setVisibility(View.VISIBLE);
			pull_view.setLoadMore(false);
		} else {
			rl_nomore.setVisibility(View.GONE);
			pull_view.setLoadMore(true);
		}
		adapter.addAll(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// No login or permission check is made here; the editor always opens with type 2.
		case R.id.ll_talk_write:
			Intent intent = new Intent();
			intent.putExtra("type", 2);
			CommonUtil.startActivity(context,ActivityLiveWrite.class,intent);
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
		// For example, with pages 1 and 2 shown, pageno becomes 3 and that page's rows are
		// appended when the reply arrives.
		pageno++;
		new getInfoList().start();
	}

	private class getInfoList extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null)
					dao = new LiveDaoImpl(context);
				bean = dao.CY_ExposureTopicList(status, townId, type, userno, 720, pageno);
				// Code 1 means server code 200, 100 means another server code, 2 means no response
				// and -100 means no network. For -100, mHandler does nothing beyond ending the
				// loading states.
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
			hideProg();
			pull_view.onHeaderRefreshComplete();
			pull_view.onFooterRefreshComplete();
			switch (msg.what) {
			case 1:
				pull_view.onHeaderRefreshComplete(StringUtil
						.GetCurrentFormatTime());
				if (bean.getValue()==null||bean.getValue().getPageInfo()==null||bean.getValue().getPageInfo().getDList() == null
						|| bean.getValue().getPageInfo().getDList().size() <= 0) {
					// An empty first page clears old rows; an empty later page changes nothing in
					// the list.
					if (pageno == 1 && adapter != null) {
						adapter.clear();
						adapter.notifyDataSetChanged();
					}
				} else {
					initValue();
				}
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
