/*
 * Loads a list of entries for the user's quarter on a background thread and shows it in a
 * pull-to-refresh list, or an empty-state view when no rows arrive. onCreate and each pull-down
 * refresh start a getInfoThread, which fetches through HomeDaoImpl, stores the response in bean
 * and posts a status code to mHandler. mHandler stops the indicators on the main thread and hands
 * success to initValue, which rebuilds the list.
 */
package cn.renbevio.community.activity.home;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import cn.ixronix.library.action.ResultListBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.ixronix.library.view.LinearListView;
import cn.renbevio.community.R;
import cn.renbevio.community.adapter.HomeWUYEAdapter;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.WuYeInfo;
import cn.renbevio.community.dao.HomeDaoImpl;
import cn.renbevio.community.view.PullLinearLayout;

import java.util.List;

public class ActivityHomeYwhInfo extends BaseActivity implements
		PullLinearLayout.OnRefreshListener {

	@InView(R.id.YwhInfo)
	private LinearListView YwhInfo;
	@InView(R.id.nodata)
	private LinearLayout nodata;
	@InView(R.id.pull_view_YwhInfo)
	private PullLinearLayout pull_view_YwhInfo;

	private HomeDaoImpl dao;
	private int currentId;
	private List<WuYeInfo> list;
	private ResultListBean<WuYeInfo> bean;
	private HomeWUYEAdapter adapter;
	/**
	 * Passed as the type argument of the list request; nothing here changes it from 1.
	 */
	private int type = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_ywh_info);
		initView("业委会信息");
		showBack();
		hideRight();

		showProg();
		new getInfoThread().start();
	}

	@Override
	protected void initView(String title) {
		super.initView(title);
		pull_view_YwhInfo.setOnRefreshListener(this);
		pull_view_YwhInfo.setLoadMore(false);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	private class getInfoThread extends Thread {

		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null)
					dao = new HomeDaoImpl(context);

				// The stored village id (0 if absent) is used only for real-name type 4 users
				// flagged IsTeShuMember 1 while the application-wide SelectCunJu switch is on;
				// everyone else queries with 0.
				if (user != null && user.getRealNameType() == 4 && user.getIsTeShuMember() == 1 && UIApplication.SelectCunJu) {
					//锁定村
					SharedPreferences fPreferences = getSharedPreferences("ZJCommunity", MODE_PRIVATE);
					currentId = fPreferences.getInt("currentId", 0);
				}else{
					currentId = 0;
				}
				// bean is assigned before the message is posted, so mHandler reads this response.
				bean = dao.SQ_CommitteeListByIdTwo(user.getQuarterID(), type,
						userno,currentId);
				// Posts 1 for code 200, 100 for any other response (its message is toasted), 2 for
				// no response and -100 when offline, which only clears the indicators.
				if (bean != null && bean.getCode() == 200) {
					mHandler.sendEmptyMessage(1);
				} else {
					if (bean != null) {
						mHandler.sendEmptyMessage(100);
					} else {
						mHandler.sendEmptyMessage(2);
					}
				}
			} else {
				mHandler.sendEmptyMessage(-100);
			}
		}
	}

	/**
	 * Created in a field initializer, so it binds to the main looper and its callback may touch
	 * views.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			pull_view_YwhInfo.onHeaderRefreshComplete(StringUtil
					.GetCurrentFormatTime());
			pull_view_YwhInfo.onFooterRefreshComplete();
			switch (msg.what) {
			case 1:
				initValue();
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

	private void initValue() {
		list = bean.getValue();
		if (list != null && list.size() > 0) {
			pull_view_YwhInfo.setRefresh(true);
			nodata.setVisibility(View.INVISIBLE);
			// A new adapter per success means a refresh replaces the rows instead of appending.
			adapter = new HomeWUYEAdapter(context, true);
			YwhInfo.setAdapter(adapter);
			adapter.addAll(list);
			adapter.notifyDataSetChanged();
		} else {
			pull_view_YwhInfo.setRefresh(false);
			nodata.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRefresh() {
		new getInfoThread().start();
	}

	@Override
	public void onLoadMore() {

	}
}
