/*
 * Fetches the committee member list for the current village on a background thread and shows it in
 * a pull-to-refresh list, with an empty-state view when no members return. initView and each
 * pull-down refresh start getguardianshaipList, which queries through HomeDaoImpl, stores the
 * response in bean and posts a status code. mHandler stops the indicators on the main thread and
 * calls intList on success. Loading more is switched off.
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
import cn.renbevio.community.adapter.VillageGuardianshipAdapter;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.CommitteeCUNJU;
import cn.renbevio.community.dao.HomeDaoImpl;
import cn.renbevio.community.view.PullLinearLayout;

import java.util.List;

/**
 * 村监会成员列表
 */
public class ActivityVillageGuardianship extends BaseActivity implements
		PullLinearLayout.OnRefreshListener {

	@InView(R.id.villageguardianship_lv)
	private LinearListView villageguardianship_lv;
	@InView(R.id.nodata)
	private LinearLayout nodata;
	@InView(R.id.pull_view_ship)
	private PullLinearLayout pull_view_ship;

	private HomeDaoImpl dao;
	private int currentId; //当前村Id
	private VillageGuardianshipAdapter adapter;
	private List<CommitteeCUNJU> list;
	private ResultListBean<CommitteeCUNJU> bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_village_guardianship);

		initView("村监会");
		showBack();
		hideRight();
	}

	@Override
	protected void initView(String title) {
		super.initView(title);
		pull_view_ship.setOnRefreshListener(this);
		pull_view_ship.setLoadMore(false);

		// The first fetch starts here rather than in onCreate, so each call to initView triggers
		// another load.
		showProg();
		new getguardianshaipList().start();
	}

	/**
	 * Created in a field initializer, so it runs on the main looper where views may be changed.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Every outcome, including -100 for no network, clears the progress and refresh
			// indicators before the switch.
			hideProg();
			pull_view_ship.onHeaderRefreshComplete(StringUtil
					.GetCurrentFormatTime());
			pull_view_ship.onFooterRefreshComplete();
			switch (msg.what) {
			case 1:
				intList();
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

	private void intList() {
		// A null or empty value list shows the empty view and turns refresh off.
		if (bean.getValue() != null && bean.getValue().size() > 0) {
			pull_view_ship.setRefresh(true);
			nodata.setVisibility(View.INVISIBLE);
			list = bean.getValue();
			// A new adapter on each success makes a refresh replace the rows rather than append
			// them.
			adapter = new VillageGuardianshipAdapter(context, 1, false);
			adapter.setType(1);
			villageguardianship_lv.setAdapter(adapter);
			adapter.addAll(list);
			adapter.notifyDataSetChanged();
		} else {
			pull_view_ship.setRefresh(false);
			nodata.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRefresh() {
		new getguardianshaipList().start();
	}

	@Override
	public void onLoadMore() {

	}

	public class getguardianshaipList extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null)
					dao = new HomeDaoImpl(context);

				// Special members with the SelectCunJu switch on use the stored currentId, 0 if
				// absent; all others use their own village id.
				if (user != null && user.getRealNameType() == 4
						&& user.getIsTeShuMember() == 1
						&& UIApplication.SelectCunJu) {
					// 锁定村
					SharedPreferences fPreferences = getSharedPreferences(
							"ZJCommunity", MODE_PRIVATE);
					currentId = fPreferences.getInt("currentId", 0);
				} else {
					currentId = user.getVillageID();
				}

				// bean is set before posting, so the handler reads this response; 1 means code
				// 200, 100 another code with its message toasted, 2 no response.
				bean = dao.SQ_CommitteeCunJianHuiListById(userno, currentId);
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
}
