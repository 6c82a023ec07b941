/*
 * Shows the member's point balance and a pull-to-refresh, paged list of point goods, with links to
 * point detail, the point shop and the exchange record. Two worker threads do the network work.
 * getInfoList fetches a page into bean and posts a code to mHandler, and getUserThread reloads the
 * member into userBean and posts to uHandler. Both handlers are built on the main thread while the
 * activity is constructed, so their callbacks and every view update run there. onCreate loads the
 * first page once, while onResume reloads the member each time the screen comes back, so the
 * balance is current after returning from the linked screens.
 */
package cn.renbevio.community.activity.member;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.JsonUtils;
import cn.ixronix.library.view.LinearListView;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.point.ActivityForRecord;
import cn.renbevio.community.activity.point.ActivityPointShop;
import cn.renbevio.community.adapter.PointGoodsAdapter;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.Goods;
import cn.renbevio.community.bean.GoodsList;
import cn.renbevio.community.bean.User;
import cn.renbevio.community.dao.MemberDaoImpl;
import cn.renbevio.community.view.LineText;
import cn.renbevio.community.view.PullLinearLayout;

import java.util.List;

public class ActivityMyPoint extends BaseActivity implements PullLinearLayout.OnRefreshListener{

	@InView(R.id.tv_point)
	private TextView tv_point;
	
	@InView(R.id.tv_detail)
	private TextView tv_detail;
	
	@InView(R.id.tv_wen)
	private TextView tv_wen;
	
	@InView(R.id.lt_shop)
	private LineText lt_shop;
	
	@InView(R.id.lt_forrecord)
	private LineText lt_forrecord;
	
	@InView(R.id.lv)
	private LinearListView lv;
	
	@InView(R.id.pull_view)
	private PullLinearLayout pull_view;
	
	private PointGoodsAdapter adapter;
	
	/**
	 * 1-based page number sent with each list request. A value of 1 means the list is rebuilt; any
	 * higher value means rows are appended.
	 */
	private int pageno=1;
	
	/** 商品列表 **/
	private ResultBean<GoodsList> bean;
	
	/**
	 * dao serves the goods list and mDao the member lookup. Each is created lazily, on first use,
	 * by its own thread.
	 */
	private MemberDaoImpl dao,mDao;

	private String type;
	
	private List<Goods> list;
	
	/** 个人中心 **/
	private ResultBean<User> userBean;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_my_point);
		initView("积分");
		showBack();
		hideRight();
		showProg();
		new getInfoList().start();
	}
	
	@Override
	protected void initView(String top_title) {
		super.initView(top_title);
		// Shows the cached user's balance at once. It is overwritten when the goods response or
		// the member refresh arrives.
		tv_point.setText(user.getForce()+"");
		pull_view.setOnRefreshListener(this);
		tv_detail.setOnClickListener(this);
		tv_wen.setOnClickListener(this);
		lt_shop.setOnClickListener(this);
		lt_forrecord.setOnClickListener(this);
	}

	private void initValue(){
		// A null value leaves the screen unchanged; otherwise the balance carried by the list
		// response replaces the displayed one.
		if(bean.getValue()!=null){
			tv_point.setText(bean.getValue().getForce()+"");
			if(bean.getValue().getPageInfo()!=null && bean.getValue().getPageInfo().getDList()!=null && bean.getValue().getPageInfo().getDList().size()>0){
				list=bean.getValue().getPageInfo().getDList();
				// Page 1 gets a fresh adapter, so a refresh replaces old rows instead of appending
				// to them. Later pages reuse that adapter.
				if(pageno==1){
					adapter=new PointGoodsAdapter(context);
					lv.setAdapter(adapter);
				}
				adapter.addAll(list);
				adapter.notifyDataSetChanged();
				// Load-more is re-enabled on each successful first page and turned off again if
				// the server marks this page as the last (isLast == 1). For example, a refresh
				// that returns a single final page ends with load-more off.
				if(pageno==1){
					pull_view.setLoadMore(true);
				}
				if(bean.getValue().getPageInfo().getIsLast() == 1){
					pull_view.setLoadMore(false);
				}
			}else{
				// An empty first page empties the list, while an empty later page leaves the shown
				// rows as they are.
				if(pageno==1 && adapter!=null){
					adapter.clear();
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_detail:
			commonUtil.startActivity(ActivityMyPointDetail.class);
			break;
		case R.id.lt_shop:
			commonUtil.startActivity(ActivityPointShop.class);
			break;
		case R.id.lt_forrecord:
			commonUtil.startActivity(ActivityForRecord.class);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		showProg();
		new getUserThread().start();
	}
	
	@Override
	public void onRefresh() {
		pageno=1;
		new getInfoList().start();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request is sent; mHandler steps it back if the request
		// fails.
		pageno++;
		new getInfoList().start();
	}

	private Handler mHandler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// Every outcome ends the progress indicator and both pull animations, including the
			// no-network code -100 that no case handles.
			hideProg();
			pull_view.onHeaderRefreshComplete();
			pull_view.onFooterRefreshComplete();
			if (msg.what != 1 && pageno > 1)
				pageno--;
			switch (msg.what) {
			// Codes: 1 is success; 2 is no response, passed to the base handler as a load error;
			// 100 is a non-200 response whose message is shown.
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
	
	/********** 请求信息列表的线程 *************/
	private class getInfoList extends Thread{
		@Override
		public void run() {
			if(cUtil.checkNetWork()){
				if(dao==null){
					dao=new MemberDaoImpl(context);
				}
				// The result is stored in the shared field before the message is posted, so the
				// handler reads the value written here.
				bean=dao.JF_ForceGoodsList(1, type, pageno, user.getTownID(), 0, userno, 24*30);
				if(bean!=null && bean.getCode()==200){
					mHandler.sendEmptyMessage(1);
				}else{
					if(bean!=null){
						mHandler.sendEmptyMessage(100);
					}else{
						mHandler.sendEmptyMessage(2);
					}
				}
			}else{
				mHandler.sendEmptyMessage(-100);
			}
		}
	}
	
	private Handler uHandler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case 1:
				// Replaces the activity's user with the fresh copy, which getUserThread has
				// already saved to uInfo as JSON.
				user=userBean.getValue();
				tv_point.setText(user.getForce()+"");
				break;
			case 2:
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			case 100:
				commonUtil.shortToast(userBean.getMessage());
				break;

			default:
				break;
			}
			return false;
		}
	});

	/********** 获取用户信息的线程 *************/
	private class getUserThread extends Thread{
		@Override
		public void run() {
			if(mDao==null){
				mDao=new MemberDaoImpl(context);
			}
			if(!commonUtil.checkNetWork()){
				handler.sendEmptyMessage(NET_ERR);
			}else{
				// Only a present, logged-in user is reloaded; otherwise nothing is posted to
				// uHandler.
				if(user!=null){
					if(uInfo.getUserIsLogin()){
						userBean=mDao.member(userno);
						if(userBean!=null && userBean.getValue()!=null && userBean.getCode()==200){
							uInfo.setUser(true,JsonUtils.beanToJson(userBean.getValue()));
							uHandler.sendEmptyMessage(1);
						}else{
							if(userBean!=null){
								uHandler.sendEmptyMessage(100);
							}else{
								uHandler.sendEmptyMessage(2);
							}
						}
					}
				}
			}
		}
	}
}
