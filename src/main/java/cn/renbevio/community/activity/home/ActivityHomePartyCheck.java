/*
 * Shows the user's party registration status and lets them go on to sign up. initView shows the
 * stored user's registration time, replaced by a "time" extra when one is present. mInfoThread
 * then refreshes the member record through MemberDaoImpl. On success the fresh record is saved to
 * uInfo, and mHandler either forwards to ActivityHomeParty when partyState is 1 or shows the
 * refreshed registration time.
 */
package cn.renbevio.community.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.JsonUtils;
import cn.renbevio.community.R;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.User;
import cn.renbevio.community.dao.MemberDaoImpl;

/**
 * 党务服务 报到
 * 
 */
public class ActivityHomePartyCheck extends BaseActivity {

	@InView(R.id.tv_check)
	private TextView tv_check;
	@InView(R.id.tv_time)
	private TextView tv_time;

	private ResultBean<User> mBean;

	private MemberDaoImpl mDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_party_check);
		initView("党员报到");
		showBack();
		hideRight();
		showProg();
		new mInfoThread().start();
	}

	@Override
	protected void initView(String title) {
		super.initView(title);
		tv_check.setOnClickListener(this);
		// user comes from the base class; the extra read below replaces this text when the intent
		// carries extras.
		tv_time.setText(user.getPartyRegisterTimeStr());
		// A missing extras bundle throws and is swallowed, keeping the stored time; with extras
		// but no "time" key, getString returns null and the text becomes empty.
		try {
			tv_time.setText(getIntent().getExtras().getString("time"));
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_check:
			// Opens the sign-up screen and closes this one, so pressing back does not return here.
			commonUtil.startActivity(ActivityHomePartySign.class);
			finish();
			break;
		}
	}

	private class mInfoThread extends Thread {
		public void run() {
			// The DAO is created on the first run and kept.
			if (mDao == null)
				mDao = new MemberDaoImpl(context);
			if (!commonUtil.checkNetWork()) {
				// Offline, the base handler gets NET_ERR and mHandler is not called.
				handler.sendEmptyMessage(NET_ERR);
			} else {
				// Without a logged-in user, code 0 matches no case in mHandler and only hides the
				// spinner.
				if (user != null && uInfo.getUserIsLogin()) {
					mBean = mDao.member(userno);
					if (mBean != null && mBean.getCode() == 200) {
						// Saves the fresh member record as JSON in uInfo before the main thread
						// reads mBean.
						uInfo.setUser(true,
								JsonUtils.beanToJson(mBean.getValue()));
						System.out.println("JsonUtils.beanToJson(mBean.getValue()):" + JsonUtils.beanToJson(mBean.getValue()));
						mHandler.sendEmptyMessage(1);
					} else if (mBean != null) {
						mHandler.sendEmptyMessage(100);
					} else {
						mHandler.sendEmptyMessage(2);
					}
				} else {
					mHandler.sendEmptyMessage(0);
				}
			}
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case 1:
				// Replaces the activity's user with the fresh record; partyState 1 moves on to the
				// party service screen and closes this one.
				user = mBean.getValue();
				if (user.getPartyState() == 1) {
					commonUtil.startActivity(ActivityHomeParty.class);
					finish();
				} else {
					tv_time.setText(user.getPartyRegisterTimeStr());
				}
				break;
			case 2:
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			case 100:
				commonUtil.shortToast(mBean.getMessage());
				break;
			}
			return false;
		}

	});

}
