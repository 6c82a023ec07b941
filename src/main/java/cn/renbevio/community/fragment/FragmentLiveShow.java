/*
 * Shows a paged, pull-to-refresh list of live-show topics (list type 1) and gates a button that
 * opens the post editor. The first time the fragment is both prepared and visible, lazyLoad starts
 * two background threads: one fetches the current page into bean, and the other fetches the
 * posting authority into sBean. Each thread reports an empty message code to a Handler whose
 * callback updates the views, and the list handler rebuilds or appends the adapter through
 * initValue. Pull-down resets pageno to 1 and pull-up increments it before refetching, and the
 * handler rolls that increment back when a fetch fails.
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
import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.CommonUtil;
import cn.ixronix.library.util.StringUtil;
import cn.ixronix.library.view.LinearListView;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.homepage.MainTabActivity;
import cn.renbevio.community.activity.live.ActivityLiveWrite;
import cn.renbevio.community.adapter.ListLiveShowAdapter;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.base.BaseFragment;
import cn.renbevio.community.bean.LiveShow;
import cn.renbevio.community.bean.LiveShowPageInfo;
import cn.renbevio.community.dao.LiveDaoImpl;
import cn.renbevio.community.view.PullLinearLayout;

import java.util.List;

public class FragmentLiveShow extends BaseFragment implements PullLinearLayout.OnRefreshListener
{

	private LinearListView lv_show;
	private ListLiveShowAdapter adapter;
	private PullLinearLayout pull_view_live_show;
	private List<LiveShow> list;
	private RelativeLayout rl_nomore_show;
	private LinearLayout ll_showbtn;
	private boolean isPrepared;
	private TextView tv_post;
	private boolean mHasLoadedOnce;
	private ResultBean<LiveShowPageInfo> bean;
	private ResultStringBean sBean;
	private LiveDaoImpl dao;
	/**
	 * pageno is the page to request next, starting at 1; status, townId and type go unchanged into
	 * every list request, and type 1 matches the type extra given to the editor.
	 */
	private int pageno = 1, status = 1, townId = 1, type = 1;
	private Handler mHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			mActivity.hideProg();
			pull_view_live_show.onHeaderRefreshComplete();
			pull_view_live_show.onFooterRefreshComplete();
			// Any code other than 1 undoes onLoadMore's increment: at pageno 3, a failed fetch
			// drops it back to 2, so the next pull-up asks for page 3 again; on page 1 nothing
			// changes.
			if (msg.what != 1 && pageno > 1)
				pageno--;
			switch (msg.what)
			{
			// On success the header records the current time as its last refresh; a non-empty page
			// goes through initValue, while an empty first page clears the existing rows.
			case 1:
				pull_view_live_show.onHeaderRefreshComplete(StringUtil
						.GetCurrentFormatTime());
				if (bean.getValue() != null && bean.getValue().getPageInfo() != null && bean.getValue().getPageInfo().getDList() != null && bean
						.getValue().getPageInfo().getDList().size() > 0)
				{
					initValue();
					mHasLoadedOnce = true;
				} else if (adapter != null && pageno == 1)
				{
					adapter.clear();
					adapter.notifyDataSetChanged();
				}
				mHasLoadedOnce = true;
				break;
			// Code 2 means the DAO returned null, so the host activity is sent LOAD_ERR.
			case 2:
				mActivity.handler.sendEmptyMessage(BaseActivity.LOAD_ERR);
				break;
			// Code 100 means the server answered with a code other than 200, so its message is
			// toasted.
			case 100:
				commonUtil.shortToast(bean.getMessage());
				break;
			// No network: only the refresh indicators, already stopped above, change.
			case -100:
				break;
			}
			return false;
		}
	});
	/**
	 * Receives the outcome of getAuthority, while the fetched value itself stays in sBean for
	 * onClick to read.
	 */
	private Handler sHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				mHasLoadedOnce = true;
				break;
			case 2:
				mActivity.handler.sendEmptyMessage(BaseActivity.LOAD_ERR);
			case 100:
				break;
			}
			return false;
		}
	});

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		view = inflater
				.inflate(R.layout.fragment_live_show, container, false);
		initView();
		return view;
	}

	@Override
	protected void initView()
	{
		pull_view_live_show = (PullLinearLayout) view
				.findViewById(R.id.pull_view_live_show);
		pull_view_live_show.setOnRefreshListener(this);
		rl_nomore_show = (RelativeLayout) view.findViewById(R.id.rl_nomore_show);
		ll_showbtn = (LinearLayout) view.findViewById(R.id.ll_showbtn);
		ll_showbtn.setOnClickListener(this);
		tv_post = (TextView) view.findViewById(R.id.tv_post);
		tv_post.setOnClickListener(this);
		lv_show = (LinearListView) view.findViewById(R.id.lv_show);
		isPrepared = true;
	}

	@Override
	protected void lazyLoad()
	{
		// Both views must be bound and the fragment visible, and once a successful list or
		// authority result sets mHasLoadedOnce, later calls do nothing.
		if (!isPrepared || !isVisible || mHasLoadedOnce)
		{
			return;
		}
		mActivity.showProg();
		new getInfoList().start();
		new getAuthority().start();
	}

	@Override
	protected void initValue()
	{
		// Page 1 replaces the adapter so refreshed data doesn't sit under old rows; later pages
		// are appended to the same adapter.
		list = bean.getValue().getPageInfo().getDList();
		if (pageno == 1)
		{
			adapter = new ListLiveShowAdapter(mActivity);
			lv_show.setAdapter(adapter);
		}
		// On the last page load-more is switched off, and the no-more footer shows only when that
		// page isn't the first, so a single-page result with pageNo 1 and isLast 1 hides it.
		if (bean.getValue().getPageInfo().getIsLast() == 1)
		{
			if (bean.getValue().getPageInfo().getPageNo() == 1)
				rl_nomore_show.setVisibility(View.GONE);
			else
				rl_nomore_show.setVisibility(View.VISIBLE);
			pull_view_live_show.setLoadMore(false);
		} else
		{
			rl_nomore_show.setVisibility(View.GONE);
			pull_view_live_show.setLoadMore(true);
		}
		adapter.addAll(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ll_showbtn:
		case R.id.tv_post:
			if (BaseActivity.user != null && BaseActivity.uInfo.getUserIsLogin())
			{
				// Authority not loaded yet
				if (sBean == null || sBean.getValue() == null)
					break;
				// Authority: 1 may post, 2 needs real-name verification, 3 shows the server message
				if (sBean.getValue().toString().equals("1"))
				{
					Intent intent = new Intent();
					intent.putExtra("type", 1);
					CommonUtil.startActivity(mActivity, ActivityLiveWrite.class,
							intent);
				} else if (sBean.getValue().toString().equals("2"))
				{
					// Real-name type 4 passes the verification check; any other type gets the
					// activity's verification dialog.
					if (BaseActivity.user.getRealNameType() == 4)
					{
						Intent intent = new Intent();
						intent.putExtra("type", 1);
						CommonUtil.startActivity(mActivity,
								ActivityLiveWrite.class, intent);
					}else{
						mActivity.checkDialog();
					}
				} else if (sBean.getValue().toString().equals("3"))
					commonUtil.shortToast(sBean.getMessage());
			}else{
				// Not logged in: the cast below requires the host activity to be a
				// MainTabActivity.
				MainTabActivity.showDialog = true;
				((MainTabActivity) mActivity).dialogLogin(false);
			}
			break;
		}
	}

	@Override
	public void onRefresh()
	{
		// A refresh always restarts from page 1, which makes initValue build a new adapter.
		pageno = 1;
		new getInfoList().start();
	}

	@Override
	public void onLoadMore()
	{
		// Incremented before the fetch; mHandler decrements it again if the fetch fails.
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
				// Created on first use and reused by later list requests.
				if (dao == null)
					dao = new LiveDaoImpl(mActivity);
				bean = dao.CY_ExposureTopicList(status, townId, type, "", 720,
						pageno);
				// Result codes for mHandler are 1 for a 200 response, 100 for any other response
				// and 2 for no response, plus -100 when checkNetWork fails.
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

	private class getAuthority extends Thread
	{
		@Override
		public void run()
		{
			if (cUtil.checkNetWork())
			{
				// its own DAO: the list thread runs at the same time, and a DAO holds one call's parameters
				sBean = new LiveDaoImpl(mActivity).CheckExposureAuthority(BaseActivity.userno);
				if (sBean != null && sBean.getCode() == 200)
				{
					sHandler.sendEmptyMessage(1);
				} else if (sBean != null)
					sHandler.sendEmptyMessage(100);
				else
					sHandler.sendEmptyMessage(2);
			} else
			{
				sHandler.sendEmptyMessage(-100);
			}
		}
	}
	public void authority()
	{
	}

}
