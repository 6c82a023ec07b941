/*
 * Shows the waiting state after an ID submission, displaying when the data was submitted. On
 * create it starts getInfoThread, which fetches the member record through MemberDaoImpl, saves it
 * as JSON in uInfo and signals mHandler. Code 1 shows the fresh submit time, code 100 shows the
 * server's message, and code 2 is passed on to the inherited handler.
 */
package cn.renbevio.community;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.JsonUtils;
import cn.renbevio.community.bean.User;
import cn.renbevio.community.dao.MemberDaoImpl;

public class ActivityMyTrueNameCheck extends BaseActivity {
	
	@InView(R.id.tv_time)
	private TextView tv_time;
	@InView(R.id.btn_ok)
	private Button btn_ok;
	@InView(R.id.iv_img)
	private ImageView iv_img;
	
    /**
     * Written by getInfoThread before it sends a message, so the handler reads the response that
     * belongs to that message.
     */
    private ResultBean<User> bean;
    
    private MemberDaoImpl mDao;
    
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case 100:
				commonUtil.shortToast(bean.getMessage());
				break;
			case 1:
				// Replaces the inherited user with the fetched one before its submit time is
				// displayed.
				user = bean.getValue();
				tv_time.setText(user.getSubmitTimeStr());
				break;
			case 2:
				handler.sendEmptyMessage(2);
				break;
			default:break;
			}
			return false;
		}
	});
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_truename_check);
		initView("实名认证");
		showBack();
		hideRight();
		showProg();
		new getInfoThread().start();
	}
	
	/** 初始化控件 */
	@Override
	protected void initView(String title) {
		super.initView(title);
		btn_ok.setOnClickListener(this);
		// Shows the cached submit time right away; the fetch started in onCreate may replace it
		// later.
		if(user != null && uInfo.getUserIsLogin()){
			tv_time.setText(user.getSubmitTimeStr());
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			
			break;
		default:break;
		}
	}
	/** 获取会员信息 */
	private class getInfoThread extends Thread {
		
		@Override
		public void run() {
			if(mDao == null){
				// Created on the first run only and reused afterwards.
				mDao = new MemberDaoImpl(context);
			}
			if (!commonUtil.checkNetWork()) {
				// Without a network, -100 goes straight to the inherited handler and not through
				// mHandler.
				handler.sendEmptyMessage(-100);
			} else {
				// With no logged-in user, nothing is fetched and no message is sent.
				if(user != null && uInfo.getUserIsLogin()){
					bean = mDao.member(userno);
					if(bean != null && bean.getCode() == 200){
						// The login flag and the user JSON are saved before the handler shows the
						// new data.
						uInfo.setUser(true, JsonUtils.beanToJson(bean.getValue()));
						mHandler.sendEmptyMessage(1);
					}else{
						if(bean != null){
							mHandler.sendEmptyMessage(100);
						}else{
							mHandler.sendEmptyMessage(2);
						}
					}
				}
			}
		}
	}
}
