/*
 * Shows the details of one village. getInfoThread picks the village id, fetches its record into
 * bean and posts an outcome code to mHandler. On success, mHandler fills the name, address, duty
 * person and about text. The duty-person row opens ActivityHomeWaiter only when a name is present.
 */
package cn.renbevio.community.activity.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.HomeInfo;
import cn.renbevio.community.dao.HomeDaoImpl;
import cn.renbevio.community.view.LineText;

/**
 * 村居信息
 */
public class ActivityHomeInfo extends BaseActivity {
	private HomeDaoImpl dao;
	/**
	 * Set on the worker thread, either from saved preferences or from the user's village.
	 */
	private int currentId;
	private ResultBean<HomeInfo> bean;
	@InView(R.id.lt_name)
	private LineText lt_name;
	@InView(R.id.lt_address)
	private LineText lt_address;
	@InView(R.id.lt_waiter)
	private LineText lt_waiter;
	@InView(R.id.tv_about)
	private TextView tv_about;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_info);

		initView("村居信息");
		showBack();
		hideRight();
		showProg();
		new getInfoThread().start();
	}

	@Override
	protected void initView(String title) {
		super.initView(title);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.lt_waiter:
			commonUtil.startActivity(ActivityHomeWaiter.class);
			break;
		}
	}
	
	private void initValue(){
		lt_name.setText(bean.getValue().getName());
		lt_address.setText(bean.getValue().getAddress());
		lt_waiter.setText(bean.getValue().getDutyPersonName());
		// With no duty-person name the row's listener is cleared, so tapping it does nothing.
		if(!StringUtil.IsEmpty(bean.getValue().getDutyPersonName()))
		lt_waiter.setOnClickListener(this);
		else
		lt_waiter.setOnClickListener(null);
		tv_about.setText(bean.getValue().getInfo());
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			// -100 (no network) has no case and only hides progress; 2 becomes LOAD_ERR on the
			// shared handler; 100 shows the server message.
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
			}
			return false;
		}
	});

	private class getInfoThread extends Thread {

		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null)
					dao = new HomeDaoImpl(context);
				// Only a user with getRealNameType() 4 and getIsTeShuMember() 1, while
				// UIApplication.SelectCunJu is set, reads the id saved under "currentId" in the
				// "ZJCommunity" preferences, defaulting to 0; every other case uses the user's
				// village ID.
				if(user!=null&&user.getRealNameType()==4&&user.getIsTeShuMember()==1&&UIApplication.SelectCunJu){
					SharedPreferences fPreferences = getSharedPreferences("ZJCommunity", Context.MODE_PRIVATE);
				    currentId = fPreferences.getInt("currentId", 0);
				}else{
					currentId = user.getVillageID();
				}
				// Code 200 posts 1, any other non-null result posts 100, and null posts 2.
				bean = dao.SQ_DivisionById(currentId);
				if (bean != null && bean.getCode() == 200) {
					mHandler.sendEmptyMessage(1);
				} else if (bean != null) {
					mHandler.sendEmptyMessage(100);
				} else
					mHandler.sendEmptyMessage(2);
			} else {
				mHandler.sendEmptyMessage(-100);
			}
		}

	}

}
