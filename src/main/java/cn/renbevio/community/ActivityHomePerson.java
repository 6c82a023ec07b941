/*
 * Loads one person's name, duty, phone number and head image from the server and shows them.
 * onCreate shows a progress indicator and starts getInfoThread, which checks the network, creates
 * the DAO if needed and fetches the record for the user's quarter, group and village plus userno.
 * The worker stores the reply in the shared bean field and posts a code to mHandler, which runs on
 * the main thread. On code 1, initValue copies bean into the views, so bean is read only after the
 * worker has written it.
 */
package cn.renbevio.community;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.HomePerson;
import cn.renbevio.community.dao.HomeDaoImpl;
import cn.renbevio.community.view.CircleImageView;
import cn.renbevio.community.view.LineText;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ActivityHomePerson extends BaseActivity{
	@InView(R.id.iv_head)
	private CircleImageView iv_head;
	@InView(R.id.lt_name) 
	private LineText lt_name;
	@InView(R.id.lt_job) 
	private LineText lt_job;
	@InView(R.id.lt_tel) 
	private LineText lt_tel;
	private ResultBean<HomePerson> bean;
	private HomeDaoImpl dao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_person);
		initView("楼组长");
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
			// Only reached after initValue attached this listener, which needs a non-empty phone,
			// so bean is loaded by now. Hyphens are stripped before dialing, e.g. "0571-1234"
			// dials "05711234".
			cUtil.dialPhone(bean.getValue().getFloorTel().replace("-", ""));
			break;
		default:
			break;
		}
	}
	
	private void initValue(){
		lt_name.setText(bean.getValue().getFloorLeader());
		lt_job.setText(bean.getValue().getDuty());
		// An empty phone leaves the row with its layout text and no click listener; an empty head
		// path leaves the default image.
		if(!StringUtil.IsEmpty(bean.getValue().getFloorTel())){
			lt_tel.setText(bean.getValue().getFloorTel());
			lt_tel.setOnClickListener(this);
		}
		if(!StringUtil.IsEmpty(bean.getValue().getHead_Path())){
			ImageLoader.getInstance().displayImage(bean.getValue().getHead_Path(), iv_head,
					UIApplication.options);
		}
	}
	
	private class getInfoThread extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new HomeDaoImpl(context);
				}
				bean = dao.SQ_BuildingById(user
						.getQuarterID(), user.getGroup(),user.getVillageID(),userno);
				// Codes: 1 is a reply with code 200, 100 is a reply with any other code, 2 is no
				// reply, and -100 is no network, which only hides the progress.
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


	/**
	 * Built during field initialisation on the main thread, so its callback runs there and may
	 * touch views the worker thread must not.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case 1:
				initValue();
				break;
			case 2:
				// A null reply is passed on to the inherited handler as message 2.
				handler.sendEmptyMessage(2);
				break;
			case 100: // 服务器成功返回后非200，提示错误信息
				commonUtil.shortToast(bean.getMessage());
				break;
			default:
				break;
			}
			return false;
		}
	});
}
