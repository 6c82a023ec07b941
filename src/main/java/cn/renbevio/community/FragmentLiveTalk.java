/*
 * Shows a paged, pull-to-refresh list of live-show talk topics and puts its write and my-talk
 * buttons behind login. A worker thread fetches one page into the shared bean field and posts a
 * result code to mHandler. mHandler resets the pull view, rolls the page back on failure and
 * passes non-empty data to initValue. initView, run from onActivityCreated, must bind the views
 * before lazyLoad will fetch.
 */
package cn.renbevio.community;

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
import cn.renbevio.community.adapter.ListLiveTalkAdapter;
import cn.renbevio.community.bean.LiveShow;
import cn.renbevio.community.bean.LiveShowPageInfo;
import cn.renbevio.community.dao.LiveDaoImpl;
import cn.renbevio.community.view.PullLinearLayout;

import java.util.List;

public class FragmentLiveTalk extends BaseFragment implements
		PullLinearLayout.OnRefreshListener {
	private PullLinearLayout pull_view_live_talk;
	private RelativeLayout rl_nomore_talk;
	private LinearLayout ll_talk_write;
	private LinearListView lv_talk;
	private TextView tv_mine;
	/**
	 * 1-based page number sent with the next fetch; refresh resets it to 1 and load-more raises it
	 * by one.
	 */
	private int pageno = 1;
	private int status = 1;
	private int townId = 1;
	private int type = 2;
	private LiveDaoImpl dao;
	/**
	 * Result of the latest fetch, written by the worker thread before it posts its message and
	 * read by mHandler after the message arrives.
	 */
	private ResultBean<LiveShowPageInfo> bean;
	private ListLiveTalkAdapter adapter;
	private List<LiveShow> list;

	private boolean mHasLoadedOnce;
	private boolean isPrepared;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_live_talk, container, false);
		return view;
	}

	@Override
	protected void lazyLoad() {
		// Fetches only after initView has bound the views, only while the fragment is visible, and
		// only until one load has succeeded; mHasLoadedOnce is set on success alone, so a failed
		// first load is tried again on the next call.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		mActivity.showProg();
		new getInfoList().start();
	}

	@Override
	protected void initView() {
		pull_view_live_talk = (PullLinearLayout) view
				.findViewById(R.id.pull_view_live_talk);
		pull_view_live_talk.setOnRefreshListener(this);
		rl_nomore_talk = (RelativeLayout) view
				.findViewById(R.id.rl_nomore_talk);
		ll_talk_write = (LinearLayout) view.findViewById(R.id.ll_talk_write);
		ll_talk_write.setOnClickListener(this);
		tv_mine = (TextView) view.findViewById(R.id.tv_mine);
		tv_mine.setOnClickListener(this);
		lv_talk = (LinearListView) view.findViewById(R.id.lv_talk);
		isPrepared = true;
	}

	@Override
	protected void initValue() {
		list = bean.getValue().getPageInfo().getDList();
		// Page 1 gets a fresh adapter, which drops the rows of earlier pages; later pages are
		// appended to the existing adapter.
		if (pageno == 1) {
			adapter = new ListLiveTalkAdapter(mActivity);
			lv_talk.setAdapter(adapter);
		}
		// An isLast of 1 marks the final page, so the no-more banner appears and pull-up load-more
		// is switched off; any other value turns load-more back on.
		if (bean.getValue().getPageInfo().getIsLast() == 1) {
			rl_nomore_talk.setVisibility(View.VISIBLE);
			pull_view_live_talk.setLoadMore(false);
		} else {
			rl_nomore_talk.setVisibility(View.GONE);
			pull_view_live_talk.setLoadMore(true);
		}
		adapter.addAll(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_talk_write:
			// Writing needs a logged-in user; otherwise the login dialog is raised through the
			// host, which must be a MainTabActivity for this cast.
			if (BaseActivity.user == null || !BaseActivity.uInfo.getUserIsLogin()) {
				MainTabActivity.showDialog = true;
				((MainTabActivity)mActivity).dialogLogin(false);
				return;
			}
			if(BaseActivity.user.getRealNameType()==4)
			{
				Intent intent = new Intent();
				intent.putExtra("type", 2);
				CommonUtil.startActivity(mActivity, ActivityLiveWrite.class,intent);
			}
			else
			{
				mActivity.checkDialog();
			}
			break;
		case R.id.tv_mine:
			if (BaseActivity.user == null || !BaseActivity.uInfo.getUserIsLogin() || BaseActivity.uInfo.getUser() == null) {
				MainTabActivity.showDialog = true;
				((MainTabActivity)mActivity).dialogLogin(false);
				return;
			}
			commonUtil.startActivity(ActivityMyTalk.class);
			break;
		default:
			break;
		}
	}

	private class getInfoList extends Thread {
		@Override
		public void run() {
			// Message -100 has no case in mHandler, so it only runs the shared cleanup there:
			// progress hidden, pull indicators reset, page rolled back.
			if (!cUtil.checkNetWork()) {
				mHandler.sendEmptyMessage(-100);
				return;
			}
			if (dao == null)
				dao = new LiveDaoImpl(mActivity);
			bean = dao.CY_ExposureTopicList(status, townId, type, "", 720,
					pageno);
			// Result codes: 1 for a 200 response, 100 for any other code so its message can be
			// shown, and 2 when no result came back at all.
			if (bean == null || bean.getCode() != 200) {
				if (bean != null)
					mHandler.sendEmptyMessage(100);
				else
					mHandler.sendEmptyMessage(2);
			} else
				mHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onRefresh() {
		pageno = 1;
		new getInfoList().start();
	}

	@Override
	public void onLoadMore() {
		// The page number goes up before the fetch and is rolled back in mHandler if the fetch
		// fails, so the next load-more asks for the same page again.
		pageno++;
		new getInfoList().start();
	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			mActivity.hideProg();
			pull_view_live_talk.onHeaderRefreshComplete();
			pull_view_live_talk.onFooterRefreshComplete();
			// For example, a load-more that moved pageno from 2 to 3 and then failed leaves it at
			// 2 again; a failed refresh stays at 1.
			if (msg.what != 1 && pageno > 1) {
				pageno--;
			}
			switch (msg.what) {
			case 1:
				pull_view_live_talk.onHeaderRefreshComplete(StringUtil
						.GetCurrentFormatTime());
				// A success with no rows skips initValue, so the no-more banner and load-more
				// setting keep their previous state.
				if (bean.getValue() != null
						&& bean.getValue().getPageInfo() != null
						&& bean.getValue().getPageInfo().getDList() != null
						&& bean.getValue().getPageInfo().getDList().size() > 0) {
					initValue();
				} else {
					// An empty page 1 clears any rows already shown. adapter is still null if page
					// 1 never arrived.
					if (adapter != null && pageno == 1) {
						adapter.clear();
						adapter.notifyDataSetChanged();
					}
				}
				mHasLoadedOnce = true;
				break;
			case 100:
				commonUtil.shortToast(bean.getMessage());
				break;
			// A missing result is passed on to the host activity's handler as code 2.
			case 2:
				((BaseActivity) mActivity).handler.sendEmptyMessage(2);
				break;
			}
			return false;
		}
	});

	@Override
	public void onResume() {
		super.onResume();
		lazyLoad();
	}
}
