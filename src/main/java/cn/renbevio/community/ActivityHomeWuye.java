/*
 * Fetches a single info record for the user's quarter on a worker thread, using SQ_CommitteeById
 * with type 2, and fills the name, address, phone and description views with it. The result code
 * is handed to mHandler, and on success initValue copies the record's fields into the views.
 * Tapping the phone row then dials the stored number.
 */
package cn.renbevio.community;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.bean.WuYeInfo;
import cn.renbevio.community.dao.HomeDaoImpl;
import cn.renbevio.community.view.LineText;

public class ActivityHomeWuye extends BaseActivity {

	@InView(R.id.lt_name) private LineText lt_name;
	@InView(R.id.lt_address) private LineText lt_address;
	@InView(R.id.lt_tel) private LineText lt_tel;
	@InView(R.id.tv_about) private TextView tv_about;
	
	private HomeDaoImpl dao;
	
	private ResultBean<WuYeInfo> bean;
	
	/**
	 * Passed as the second argument of SQ_CommitteeById; ActivityHomeYwhInfo makes the same call
	 * with 1.
	 */
	private int type = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_wuye);
		
		initView("小区物业");
		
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
		case R.id.lt_tel:
			// This can only run after initValue registered the listener, so bean already holds a
			// successful response with a non-empty phone number.
			cUtil.dialPhone(bean.getValue().getPhone());
			break;
		}
	}
	
	private class getInfoThread extends Thread {
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new HomeDaoImpl(context);
				}
				// The same bean field is read later on the handler's thread, and only after one of
				// the messages below is posted.
				bean = dao.SQ_CommitteeById(user.getQuarterID(), type, userno);
				if (bean != null && bean.getCode() == 200) {
					mHandler.sendEmptyMessage(1);
				} else if (bean != null) {
					mHandler.sendEmptyMessage(100);
				} else{
					mHandler.sendEmptyMessage(2);
				}
			}else{
				mHandler.sendEmptyMessage(-100);
			}
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case 1:
				initValue();
				break;
			case 2:
				handler.sendEmptyMessage(2);
				break;
			case 100:
				commonUtil.shortToast(bean.getMessage());
				break;
			}
			return false;
		}
	});
	
	private void initValue() {
		lt_name.setText(bean.getValue().getName());
		lt_address.setText(bean.getValue().getAddress());
		lt_tel.setText(bean.getValue().getPhone());
		// The phone row becomes clickable only when there is a number to dial; otherwise it just
		// shows the empty value.
		if(!StringUtil.IsEmpty(bean.getValue().getPhone())) {
			lt_tel.setOnClickListener(this);
		}
		tv_about.setText(bean.getValue().getInfo());
	}
	
}
