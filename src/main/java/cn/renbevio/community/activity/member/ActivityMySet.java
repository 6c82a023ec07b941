/*
 * Settings screen for clearing the image cache, checking for an app update, opening the feedback
 * and about pages, and switching push messages on or off for this device on the server. Each slow
 * task runs on a worker thread or inside VersionUtil and reports back through its own main-thread
 * handler. verHander handles cache clearing, vHandler the update check, and mHandler the push
 * switch. The push setting is written to uInfo in this screen only after the server replies with
 * code 200.
 */
package cn.renbevio.community.activity.member;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.InView;
import cn.renbevio.community.R;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.dao.CommonDaoImpl;
import cn.renbevio.community.net.VersionUtil;
import cn.renbevio.community.task.AlarmService;
import cn.renbevio.community.util.CommonUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ActivityMySet extends BaseActivity {

	@InView(R.id.rl_clean_cache)
	private RelativeLayout rl_clean_cache;

	@InView(R.id.rl_check_update)
	private RelativeLayout rl_check_update;

	@InView(R.id.rl_feedback)
	private RelativeLayout rl_feedback;

	@InView(R.id.rl_about_us)
	private RelativeLayout rl_about_us;

	@InView(R.id.rl_open_push)
	private RelativeLayout rl_open_push;
	
	@InView(R.id.rl_like_me)
	private RelativeLayout rl_like_me;
	
	@InView(R.id.sw_push_msg)
	private ToggleButton sw_phus_msg;
	
	@InView(R.id.tv_version)
	private TextView tv_version;
	
	/**
	 * Push state to send, 1 for on and 0 for off. It follows the switch, and both openThread and
	 * mHandler read it, the handler to choose its message.
	 */
	private int isopen=1;
	
	private VersionUtil versionUtil;
	
	/** 关闭或开启消息推送的接口返回值 */
	private ResultStringBean sBean;
	
	private CommonDaoImpl dao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_set);
		initView("系统设置");
		dao=new CommonDaoImpl(context);
		showBack();
		hideRight();
		setTopLineShow(0);
	}

	@Override
	protected void initView(String top_title) {
		super.initView(top_title);
		rl_clean_cache.setOnClickListener(this);
		rl_check_update.setOnClickListener(this);
		rl_feedback.setOnClickListener(this);
		rl_about_us.setOnClickListener(this);
		
		// A logged-out user starts with the switch off, whatever push setting is stored.
		if(user!=null){
			if(uInfo.getPushMsg()){
				sw_phus_msg.setChecked(true);
				isopen=1;
			}else{
				sw_phus_msg.setChecked(false);
				isopen=0;
			}
		}else{
			sw_phus_msg.setChecked(false);
			isopen=0;
		}
		
		// Attached after the initial setChecked calls, so loading the stored state does not send a
		// request.
		sw_phus_msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					isopen=1;
				}else{
					isopen=0;
				}
				// Without a network, no request is made and no progress is shown.
				if(cUtil.checkNetWork()){
					showProg();
					new openThread().start();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_clean_cache:
			// Shows the dialog that verHander dismisses once both caches are cleared.
			loadingDialog.show();
			new CleanBufferThread().start();
			break;
		case R.id.rl_check_update:
			// A new VersionUtil is created on each tap, and vHandler later calls this instance to
			// show the update dialog.
			versionUtil=new VersionUtil(context);
			versionUtil.CheckVersion(vHandler);
			break;
		case R.id.rl_feedback:
			commonUtil.startMyActivity(ActivityMyFeedback.class);
			break;
		case R.id.rl_about_us:
			commonUtil.startMyActivity(ActivityMyAbout.class);
			break;
		default:
			break;
		}
	}

	private Handler vHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(final android.os.Message msg) {
			switch (msg.what) {
			// Codes from VersionUtil, as the log lines state: 1000 failed, 1001 update available,
			// 1002 up to date, 1003 update required. Both update cases pass their code on to
			// showUpdataDialog.
			case 1000:
				System.out.println("获取版本信息失败或异常");
				if (msg.obj != null) {
					cUtil.shortToast(msg.obj.toString());
				}
				break;
			case 1002:
				System.out.println("不需要更新");
				msgDialog("当前已经是最新版本了");
				break;
			case 1001:
				System.out.println("需要更新");
				versionUtil.showUpdataDialog(vHandler,msg.what);
				break;
			case 1003:
				System.out.println("必须更新");
				versionUtil.showUpdataDialog(vHandler,msg.what);
				break;
			default:
				break;
			}
			return false;
		};
	});
	
	/********** 开启或关闭消息推送接口调用 *******************/
	private Handler mHandler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			loadingDialog.dismiss();
			switch (msg.what) {
			// Logs the user out locally by clearing the stored login and user, resetting the
			// activity's copies and closing the screen.
			case 1:
				uInfo.setUserIsLogin(false);
				uInfo.clearUser();
				user=null;
				userid=0;
				ActivityMySet.this.finish();
				break;
			case 11:
				// On success the chosen state is saved in uInfo and the application flag. Turning
				// push on also starts AlarmService.
				if(isopen==1){
					msgDialog("已成功开启推送");
					uInfo.setPushMsg(true);
					UIApplication.MsgRunning=true;
					CommonUtil.startService(context,AlarmService.class);
				}else{
					msgDialog("已成功关闭推送");
					uInfo.setPushMsg(false);
					UIApplication.MsgRunning=false;
				}
				break;
			case 12:
				// On failure the switch and isopen are set back to the last saved state.
				if(uInfo.getPushMsg()){
					isopen=1;
					sw_phus_msg.setChecked(true);
				}else{
					isopen=0;
					sw_phus_msg.setChecked(false);
				}
				break;

			default:
				break;
			}
			return false;
		}
	});
	
	/********** 开启或关闭推送线程 ********************/
	private class openThread extends Thread{
		@Override
		public void run() {
			// A null reply and any non-200 code are both reported as failure, code 12.
			sBean=dao.SetDeviceOpenStatus(context,userno, isopen);
			if(sBean!=null){
				if(sBean.getCode()==200){
					mHandler.sendEmptyMessage(11);
				}else{
					mHandler.sendEmptyMessage(12);
				}
			}else{
				mHandler.sendEmptyMessage(12);
			}
		}
	}
	
	private class CleanBufferThread extends Thread {
		@Override
		public void run() {
			// Universal Image Loader's disk and memory caches are cleared here, off the main
			// thread.
			ImageLoader.getInstance().clearDiskCache();
			ImageLoader.getInstance().clearMemoryCache();
			Message msg=new Message();
			msg.what=100;
			verHander.sendMessage(msg);
		}
	}

	/**
	 * Built with the no-argument constructor while the activity is constructed, so it runs on the
	 * main looper and may touch the dialog.
	 */
	private Handler verHander = new Handler() {
		public void handleMessage(Message msg) {
			loadingDialog.dismiss();
			if (msg.what == 100) {
				msgDialog("已成功清除缓存!");
			}
		}
	};
}
