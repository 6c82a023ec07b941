/*
 * Builds a sign-up form from fields the server defines and submits it. onCreate fetches the field
 * list by activityNo. mHandler inflates one row per field into ll_list, so views and list stay
 * parallel: row i belongs to field i. A tap on iv_sign checks that every field is filled, turns
 * the entries into JSON and submits them on a second worker thread. sHandler shows the server
 * message and closes the screen on success. The two handlers keep load and submit outcomes apart
 * while using the same status codes.
 */
package cn.renbevio.community;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixronix.library.action.ResultListBean;
import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.JsonUtils;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.ActiveJoin;
import cn.renbevio.community.bean.ActiveRegister;
import cn.renbevio.community.dao.HomeDaoImpl;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-活动召集
 * 
 *
 */
public class ActivityHomeActiveSign extends BaseActivity{
	
	@InView(R.id.ll_list)
	private LinearLayout ll_list;
	@InView(R.id.iv_sign)
	private ImageView iv_sign;
	
	/**
	 * Index-paired with list; onClick relies on views.get(i) holding the input for list.get(i).
	 */
	private ArrayList<View> views;
	
	private ResultListBean<ActiveJoin> bean;
	
	private ResultStringBean sBean;
	
	private HomeDaoImpl dao;
	
	private List<ActiveJoin> list;
	
	private List<ActiveRegister> registers;
	private String registerStr;
	private String title;
	private String activityNo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_active_sign);
		title = getIntent().getExtras().getString("title");
		activityNo = getIntent().getExtras().getString("no");
		initView(title);
		showBack();
		hideRight();
		showProg();
		new getListThread().start();
	}
	@Override
	protected void initView(String title) {
		super.initView(title);
		iv_sign.setOnClickListener(this);
	}
	protected void initList() {
		list = bean.getValue();
		views = new ArrayList<View>();
		for(int i=0; i<list.size(); i++){
			// Inflated without attaching, then added by hand so each row takes ll_list's layout
			// params; views.size()-1 equals i at this point.
			views.add(layoutInflater.inflate(R.layout.layout_active_join, ll_list, false));
			ll_list.addView((ViewGroup) views.get(views.size()-1));
			// With no image URL the row keeps its layout's default image.
			if(!StringUtil.IsEmpty(list.get(i).getImageUrl())){
				ImageLoader.getInstance().displayImage(list.get(i).getImageUrl(), ((ImageView)views.get(i).findViewById(R.id.iv_img)), UIApplication.options);
			}
			((TextView)views.get(i).findViewById(R.id.tv_type)).setText(list.get(i).getFieldCN());
			((EditText)views.get(i).findViewById(R.id.et_name)).setHint(list.get(i).getAlertDescription());
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			case R.id.iv_sign:
				// Before the form loads, or when the server sent no fields, views is null or empty
				// and the tap does nothing.
				if(views != null && views.size() > 0){
					registers = new ArrayList<ActiveRegister>();
					int i;
					// Stops at the first empty field: with 3 fields and the second empty, it
					// toasts, focuses that field and breaks at i = 1, so the check below fails and
					// nothing is sent.
					for(i=0; i<views.size(); i++){
						EditText et = (EditText)views.get(i).findViewById(R.id.et_name);
						if(!StringUtil.IsEmpty(et.getText().toString())){
							// This local bean hides the field of the same name; it only holds one
							// entry.
							ActiveRegister bean = new ActiveRegister();
							// The numeric ID is turned into a string by concatenation.
							bean.setId(list.get(i).getID() + "");
							bean.setName(list.get(i).getFieldCN());
							bean.setValue(et.getText().toString());
							registers.add(bean);
						}else{
							cUtil.shortToast(list.get(i).getAlertDescription());
							et.requestFocus();
							break;
						}
					}
					if(i == views.size()){
						// registerStr must be set before the thread starts, because submitThread
						// reads it.
						registerStr = JsonUtils.beanToJson(registers);
						showProg();
						new submitThread().start();
					}
				}
				break;
		}
	}
	
	//提示框
	private Handler mHandler=new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch(msg.what){
				case 1://返回获得成功
					// An empty or null field list builds no rows, which leaves views null.
					if(bean.getValue() != null && bean.getValue().size() > 0){
						initList();
					}
					break;
				case 100://返回失败
					commonUtil.shortToast(bean.getMessage());
					break;
				case 2://服务器异常
					handler.sendEmptyMessage(2);
					break;
				case -100://无网络
					break;
			}
			return false;
		}
	});
		
		//提示框
		private Handler sHandler=new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				hideProg();
				switch(msg.what){
					case 1://返回获得成功
						commonUtil.shortToast(sBean.getMessage());
						// On success the screen closes, going back to the screen that opened it.
						finish();
						break;
					case 100://返回失败
						commonUtil.shortToast(sBean.getMessage());
						break;
					case 2://服务器异常
						handler.sendEmptyMessage(2);
						break;
					case -100://无网络
						break;
				}
				return false;
			}
		});
	
	private class getListThread extends Thread{
		@Override
		public void run() {
			if(cUtil.checkNetWork()){
				if(dao == null){
					dao = new HomeDaoImpl(context);
				}
				bean = dao.DY_ActivityRegisterPage(activityNo);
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
	
	private class submitThread extends Thread{
		@Override
		public void run() {
			if(cUtil.checkNetWork()){
				if(dao == null){
					dao = new HomeDaoImpl(context);
				}
				// Sends the user number, activity number and the JSON of filled fields in one
				// request.
				sBean = dao.DY_ActivityRegisterSubmit(userno, activityNo, registerStr);
				if(sBean != null && sBean.getCode() == 200){//返回获得成功
					sHandler.sendEmptyMessage(1);
				}else if(sBean != null){//返回失败
					sHandler.sendEmptyMessage(100);
				}else{//服务器异常
					sHandler.sendEmptyMessage(2);
				}
			}else{//无网络
				sHandler.sendEmptyMessage(-100);
			}
		}
	}
}
