/*
 * Shows when the logged-in user's real-name check was submitted and refreshes that time from the
 * server. onCreate builds the view, shows progress and starts getInfoThread. That thread fetches
 * the member through MemberDaoImpl off the main thread, keeps the reply in bean and posts a code
 * to mHandler. mHandler runs on the main thread, hides progress, and then updates user and the
 * time text, raises a load error or toasts the server message.
 */
package cn.renbevio.community.activity.member;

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
import cn.renbevio.community.R;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.User;
import cn.renbevio.community.dao.MemberDaoImpl;

public class ActivityMyTrueNameCheck extends BaseActivity {
	
	@InView(R.id.iv_img)
	private ImageView iv_img;
	@InView(R.id.tv_time)
	private TextView tv_time;
	@InView(R.id.btn_ok)
	private Button btn_ok;
	
	private MemberDaoImpl mDao;
	private ResultBean<User> bean;
	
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
	
	@Override
	protected void initView(String title) {
		super.initView(title);
		btn_ok.setOnClickListener(this);
		// The time from the user already held by the base activity is shown first, so the text has
		// a value before the refresh returns.
		if(user!=null&&uInfo.getUserIsLogin()){
			tv_time.setText(user.getSubmitTimeStr());
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		v.getId();
	}
	
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			// Codes: 1 is a reply with code 200, 2 is no reply at all, and 100 is a reply with any
			// other code.
			switch (msg.what) {
				case 1:
					user = bean.getValue();
					tv_time.setText(user.getSubmitTimeStr());
					break;
				case 2:
					handler.sendEmptyMessage(LOAD_ERR);
					break;
				case 100://异常处理
					commonUtil.shortToast(bean.getMessage());
					break;
				}
			return false;
		}
	});
	
	private class getInfoThread extends Thread{
		public void run() {
			if(mDao==null){
				mDao = new MemberDaoImpl(context);
			}
			if(!commonUtil.checkNetWork()){
				handler.sendEmptyMessage(NET_ERR);
			}else{
				if(user!=null&&uInfo.getUserIsLogin()){
					bean = mDao.member(userno);
					if(bean!=null&&bean.getCode()==200){
						// The fresh member is saved as JSON in uInfo before the UI is told, so
						// later readers of uInfo see the same data as this screen.
						uInfo.setUser(true, JsonUtils.beanToJson(bean.getValue()));
						mHandler.sendEmptyMessage(1);
					}else if(bean!=null){
						mHandler.sendEmptyMessage(100);
					}else{
						mHandler.sendEmptyMessage(2);
					}
				}
			}
		}
	}
}
