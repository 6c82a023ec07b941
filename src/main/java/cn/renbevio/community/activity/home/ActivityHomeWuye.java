/*
 * Shows the property-management entries for the user's quarter in a pull-to-refresh list without
 * paging. On start and on each pull, getInfoThread fetches the whole list into the shared bean
 * field and posts a status code. mHandler, on the main thread, stops the pull indicators and then
 * either fills the list or shows the empty view.
 */
package cn.renbevio.community.activity.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

/**
 * 小区物业
 */
@SuppressWarnings("deprecation")
public class ActivityHomeWuye extends BaseActivity implements PullLinearLayout.OnRefreshListener{

	@InView(R.id.pull_view_wuye)
	private PullLinearLayout pull_view_wuye;
	@InView(R.id.wuye_lv)
	private LinearListView wuye_lv;
	@InView(R.id.nodata)
	private LinearLayout nodata;
	
	private HomeDaoImpl dao;
	private HomeWUYEAdapter adapter;
	private List<WuYeInfo> list;
	/**
	 * Fixed category sent with every request.
	 */
	private int type = 2;
	private ResultListBean<WuYeInfo> bean;
	private int currentId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_wuye);
		initView("小区物业");
		showBack();hideRight();showProg();
		new getInfoThread().start();
	}
	
	@Override
	protected void initView(String title) {
		super.initView(title);
		pull_view_wuye.setOnRefreshListener(this);
		// Load-more stays off because the whole list comes in one reply.
		pull_view_wuye.setLoadMore(false);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
	private void initValue(){
		list = bean.getValue();
		if(list!=null&&list.size()>0){
			pull_view_wuye.setRefresh(true);
			nodata.setVisibility(View.INVISIBLE);
			// A new adapter is made on each successful load, so a refresh replaces the rows
			// instead of appending.
			adapter = new HomeWUYEAdapter(context, true);
			wuye_lv.setAdapter(adapter);
			adapter.addAll(list);
			adapter.notifyDataSetChanged();
		}else{
			// With no entries the empty view appears and the pull view's refresh flag is set to
			// false.
			pull_view_wuye.setRefresh(false);
			nodata.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRefresh() {
		new getInfoThread().start();
	}

	@Override
	public void onLoadMore() {
		//no page
	}
	
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			// Both indicators stop for every message, so a failed or offline refresh does not
			// leave a spinner running.
			pull_view_wuye.onHeaderRefreshComplete(StringUtil.GetCurrentFormatTime());
			pull_view_wuye.onFooterRefreshComplete();
			switch (msg.what) {
			case 1:
				initValue();
				break;
			// Code 100 shows the server's message. Code 2 (null reply) goes to the base handler as
			// LOAD_ERR. No network (-100) reaches only the default branch.
			case 100:commonUtil.shortToast(bean.getMessage());break;
			case 2:handler.sendEmptyMessage(LOAD_ERR);break;
			default:break;
			}
			return false;
		}
	});
	private class getInfoThread extends Thread{
		@Override
		public void run() {
			if(cUtil.checkNetWork()){
				if(dao==null){dao = new HomeDaoImpl(context);}
				Log.i("info", UIApplication.SelectCunJu+"---");
				// Only real-name type 4 special members, while SelectCunJu is set, send the stored
				// "currentId" preference as the village id; everyone else sends 0.
				if(user!=null&&user.getRealNameType()==4&&user.getIsTeShuMember()==1&&UIApplication.SelectCunJu){
					SharedPreferences fPreferences = getSharedPreferences("ZJCommunity",Context.MODE_PRIVATE);
					currentId = fPreferences.getInt("currentId", 0);
				}else{
					currentId = 0;
				}
				// The request sends the quarter id, the fixed category, userno and the chosen
				// village id.
				bean = dao.SQ_CommitteeListByIdTwo(user.getQuarterID(), type,userno,currentId);
				if(bean!=null&&bean.getCode()==200){
					mHandler.sendEmptyMessage(1);
				}else if(bean!=null){
					mHandler.sendEmptyMessage(100);
				}else{
					mHandler.sendEmptyMessage(2);
				}
			}else{
				mHandler.sendEmptyMessage(-100);
			}
		}
	}

}
