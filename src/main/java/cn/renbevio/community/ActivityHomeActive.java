/*
 * Shows a paged list of activities in a pull-to-refresh list. onCreate, onRefresh and onLoadMore
 * each set pageNo and start a worker thread. That thread calls the DAO, stores the reply in bean
 * and posts a status code to mHandler on the main thread. The handler stops the list indicators,
 * rolls pageNo back when a load fails, and on success builds or extends the adapter. Page 1
 * replaces all rows; later pages append to them.
 */
package cn.renbevio.community;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.adapter.ListActiveAdapter;
import cn.renbevio.community.bean.PartyActiveList;
import cn.renbevio.community.bean.PartyActivePageInfo;
import cn.renbevio.community.dao.HomeDaoImpl;
import cn.renbevio.community.view.ZListView;

import java.util.List;

/**
 * 首页-活动召集
 * 
 *
 */
public class ActivityHomeActive extends BaseActivity implements ZListView.ZListViewListener{

	@InView(R.id.lv)
	private ZListView lv;
	
	@InView(R.id.nodata)
	private LinearLayout nodata;
	
	private ListActiveAdapter adapter;
	
	private HomeDaoImpl dao;
	
	private ResultBean<PartyActivePageInfo> bean;
	
	private List<PartyActiveList> list;
	
	/**
	 * One-based page index shared by the worker thread and the handler; onLoadMore raises it
	 * before the fetch, so a failed fetch must lower it again.
	 */
	private int pageNo = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		initView("活动召集");
		showBack();
		hideRight();
		showProg();
		new getListThread().start();
	}
	
	@Override
	protected void initView(String title) {
		super.initView(title);
		lv.setZListViewListener(this);
		// When the adapter is empty or cleared, the list shows nodata in its place.
		lv.setEmptyView(nodata);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		new getListThread().start();
	}

	@Override
	public void onLoadMore() {
		pageNo++;
		new getListThread().start();
	}
	
	//提示框
	private Handler mHandler=new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			lv.stopRefresh();
	 		lv.stopLoadMore();
			// A failed fetch gives back the page it tried to load: at pageNo 3 a failure leaves 2,
			// so the next load-more asks for page 3 again; page 1 is never lowered.
			if(msg.what != 1 && pageNo > 1){
				pageNo--;
			}
			switch(msg.what){
				case 1://返回获得成功
					lv.setRefreshTime(StringUtil.GetCurrentFormatTime());
					// On the first page, an empty or missing page list clears the adapter, so the
					// list's empty view shows instead of stale rows.
					if(bean.getValue() != null && bean.getValue().getPageInfo() != null && bean.getValue().getPageInfo().getDList() != null && bean.getValue().getPageInfo().getDList().size() > 0){
						initList();
					}else{
						if(adapter != null && pageNo == 1){
							adapter.clear();
							adapter.notifyDataSetChanged();
						}
					}
					break;
				case 100://返回失败
					commonUtil.shortToast(bean.getMessage());
					break;
				case 2://服务器异常
					// Server errors are passed on as code 2 to the inherited handler instead of
					// being shown here.
					handler.sendEmptyMessage(2);
					break;
				case -100://无网络
					break;
			}
			return false;
		}
	});

	/**
	 * Page 1 gets a fresh adapter so old rows vanish, and load-more is enabled again; isLast == 1
	 * marks the end of paging; the rows are appended in every case.
	 */
	private void initList() {
		list = bean.getValue().getPageInfo().getDList();
		if(pageNo == 1){
			adapter = new ListActiveAdapter(context);
			lv.setAdapter(adapter);
		}
		if(pageNo == 1){
			lv.setPullLoadEnable(true);
		}
		if(bean.getValue().getPageInfo().getIsLast() == 1){
			lv.setNoMore();
		}
		adapter.addAll(list);
		adapter.notifyDataSetChanged();
	}
	
	private class getListThread extends Thread{
		@Override
		public void run() {
			if(cUtil.checkNetWork()){
				if(dao == null){
					dao = new HomeDaoImpl(context);
				}
				// bean is written on this worker thread and only read on the main thread after the
				// message below arrives.
				bean = dao.DY_VActivityList(2, pageNo, user.getTownID(), 9, 720, userno);
				if(bean != null && bean.getCode() == 200){//返回获得成功
					mHandler.sendEmptyMessage(1);
				}else if(bean != null){//返回失败
					mHandler.sendEmptyMessage(100);
				}else{//服务器异常
					mHandler.sendEmptyMessage(2);
				}
			}else{//无网络
				mHandler.sendEmptyMessage(-100);
			}
		}
	}
}
