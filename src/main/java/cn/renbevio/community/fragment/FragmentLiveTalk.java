/*
 * Shows a paged, pull-to-refresh list of live-talk topics (list type 2) for the current user
 * number, with buttons to write a talk and to open the user's own talks. Views are bound in
 * onActivityCreated, which sets isPrepared, so lazyLoad from onResume can fetch only after that
 * and only until a load has succeeded. The background getInfoList thread stores the page in bean
 * and posts a result code to mHandler, which builds or appends the adapter through initValue.
 * Refresh and load-more move pageno before refetching.
 */
package cn.renbevio.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.CommonUtil;
import cn.ixronix.library.util.StringUtil;
import cn.ixronix.library.view.LinearListView;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.homepage.MainTabActivity;
import cn.renbevio.community.activity.live.ActivityLiveWrite;
import cn.renbevio.community.activity.member.ActivityMyTalk;
import cn.renbevio.community.adapter.ListLiveTalkAdapter;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.base.BaseFragment;
import cn.renbevio.community.bean.LiveShow;
import cn.renbevio.community.bean.LiveShowPageInfo;
import cn.renbevio.community.dao.LiveDaoImpl;
import cn.renbevio.community.view.PullLinearLayout;

import java.util.List;

public class FragmentLiveTalk extends BaseFragment implements PullLinearLayout.OnRefreshListener
{

	private LinearListView lv_talk;
	private ListLiveTalkAdapter adapter;
	private PullLinearLayout pull_view_live_talk;
	private List<LiveShow> list;
	private RelativeLayout rl_nomore_talk;
	private LinearLayout ll_talk_write;
	private boolean isPrepared;
	private TextView tv_mine;
	private boolean mHasLoadedOnce;
	private LiveDaoImpl dao;
	private ResultBean<LiveShowPageInfo> bean;
	/**
	 * type 2 selects talk topics, and the editor is opened with the same type 2 extra.
	 */
	private int pageno = 1, status = 1, townId = 1, type = 2;
	private Handler mHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			mActivity.hideProg();
			pull_view_live_talk.onHeaderRefreshComplete();
			pull_view_live_talk.onFooterRefreshComplete();
			// As in the show list, a failed load-more returns pageno to the page it came from; at
			// page 1 it stays 1.
			if (msg.what != 1 && pageno > 1)
				pageno--;
			switch (msg.what)
			{
			case 1:
				pull_view_live_talk.onHeaderRefreshComplete(StringUtil
						.GetCurrentFormatTime());
				// An empty or missing first page clears the adapter, so the list doesn't keep stale
				// rows; an empty later page keeps them.
				if (bean.getValue() != null && bean.getValue().getPageInfo() != null && bean.getValue().getPageInfo().getDList() != null && bean
						.getValue().getPageInfo().getDList().size() > 0)
					initValue();
				else if (adapter != null && pageno == 1)
				{
					adapter.clear();
					adapter.notifyDataSetChanged();
				}
				mHasLoadedOnce = true;
				break;
			// A null DAO result sends LOAD_ERR to the host activity.
			case 2:
				mActivity.handler.sendEmptyMessage(BaseActivity.LOAD_ERR);
				break;
			case 100:
				// A non-200 response toasts the server's message.
				commonUtil.shortToast(bean.getMessage());
				break;
			case -100:
				break;
			}
			return false;
		}
	});

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Views are bound here rather than in onCreateView, so isPrepared becomes true only at
		// this point.
		initView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		view = inflater
				.inflate(R.layout.fragment_live_talk, container, false);
		return view;
	}

	@Override
	protected void lazyLoad()
	{
		// Skips until the views are bound and the fragment is visible, and skips for good once a
		// successful result sets mHasLoadedOnce.
		if (!isPrepared || !isVisible || mHasLoadedOnce)
		{
			return;
		}
		mActivity.showProg();
		new getInfoList().start();
	}

	@Override
	protected void initView()
	{
		pull_view_live_talk = (PullLinearLayout) view
				.findViewById(R.id.pull_view_live_talk);
		pull_view_live_talk.setOnRefreshListener(this);
		rl_nomore_talk = (RelativeLayout) view.findViewById(R.id.rl_nomore_talk);
		ll_talk_write = (LinearLayout) view.findViewById(R.id.ll_talk_write);
		ll_talk_write.setOnClickListener(this);
		tv_mine = (TextView) view.findViewById(R.id.tv_mine);
		tv_mine.setOnClickListener(this);
		lv_talk = (LinearListView) view.findViewById(R.id.lv_talk);
		isPrepared = true;
	}

	@Override
	protected void initValue()
	{
		list = bean.getValue().getPageInfo().getDList();
		// Page 1 builds a fresh adapter; later pages append to it.
		if (pageno == 1)
		{
			adapter = new ListLiveTalkAdapter(mActivity);
			lv_talk.setAdapter(adapter);
		}
		// The last page turns load-more off, and the no-more footer appears only when that page is
		// past page 1.
		if (bean.getValue().getPageInfo().getIsLast() == 1)
		{
			if (bean.getValue().getPageInfo().getPageNo() == 1)
				rl_nomore_talk.setVisibility(View.GONE);
			else
				rl_nomore_talk.setVisibility(View.VISIBLE);
			pull_view_live_talk.setLoadMore(false);
		} else
		{
			rl_nomore_talk.setVisibility(View.GONE);
			pull_view_live_talk.setLoadMore(true);
		}
		adapter.addAll(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
			case R.id.ll_talk_write:
				if (BaseActivity.user != null && BaseActivity.uInfo.getUserIsLogin())
				{
					// Writing a talk is gated only by real-name type 4, with no server authority
					// check.
					if (BaseActivity.user.getRealNameType() == 4)
					{
						Intent intent = new Intent();
						intent.putExtra("type", 2);
						CommonUtil.startActivity(mActivity,
								ActivityLiveWrite.class, intent);
					}else {
						mActivity.checkDialog();
					}
				}else {
					MainTabActivity.showDialog = true;
					((MainTabActivity) mActivity).dialogLogin(false);
				}
				break;
			case R.id.tv_mine:
				// Opening the user's own talks also requires uInfo to hold a user object.
				if(BaseActivity.user != null && BaseActivity.uInfo.getUserIsLogin() && BaseActivity.uInfo.getUser() != null){
					commonUtil.startActivity(ActivityMyTalk.class);
				}else{
					MainTabActivity.showDialog = true;
					((MainTabActivity) mActivity).dialogLogin(false);
				}
				break;
		}
	}

	@Override
	public void onRefresh()
	{
		// Refresh restarts at page 1.
		pageno = 1;
		new getInfoList().start();
	}

	@Override
	public void onLoadMore()
	{
		// mHandler undoes this increment when the fetch fails.
		pageno++;
		new getInfoList().start();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		lazyLoad();
	}

	private class getInfoList extends Thread
	{
		@Override
		public void run()
		{
			if (cUtil.checkNetWork())
			{
				// Created on first use and kept for later requests.
				if (dao == null)
					dao = new LiveDaoImpl(mActivity);
				// The current user number is sent with each request.
				bean = dao.CY_ExposureTopicList(status, townId, type,
						BaseActivity.userno, 720, pageno);
				// Codes are 1 for a 200 response, 100 for another response and 2 for none, plus
				// -100 without network.
				if (bean != null && bean.getCode() == 200)
				{
					mHandler.sendEmptyMessage(1);
				} else if (bean != null)
					mHandler.sendEmptyMessage(100);
				else
					mHandler.sendEmptyMessage(2);
			} else
			{
				mHandler.sendEmptyMessage(-100);
			}
		}
	}

}
