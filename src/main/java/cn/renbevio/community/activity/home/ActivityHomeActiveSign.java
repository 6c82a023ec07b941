/*
 * Builds a sign-up form for one activity from a field list fetched off the main thread, checks the
 * entered values when the sign button is tapped, and submits them as JSON. onCreate reads the
 * title and activity number from the intent extras and starts getListThread. That thread stores
 * its result in the field bean, and mHandler then calls initList to inflate one row per field.
 * onClick walks views and list with the same index, so the two must stay in step. It then fills
 * registerStr and starts submitThread, whose result in sBean is read by sHandler.
 */
package cn.renbevio.community.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixronix.library.action.ResultListBean;
import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.DensityUtil;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.JsonUtils;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.ActiveJoin;
import cn.renbevio.community.bean.ActiveRegister;
import cn.renbevio.community.dao.HomeDaoImpl;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动报名
 */
public class ActivityHomeActiveSign extends BaseActivity {
	/**
	 * activityNo comes from the "no" extra and is sent with both the list request and the submit;
	 * registerStr holds the JSON built in onClick for submitThread to send.
	 */
	private String activityNo,registerStr,title;
	@InView(R.id.iv_sign)
	private ImageView iv_sign;
    @InView(R.id.ll_list)
    private LinearLayout ll_list;
	private HomeDaoImpl dao;
	/**
	 * Written by getListThread and read on the main thread by mHandler and initList; sBean plays
	 * the same role for the submit result.
	 */
	private ResultListBean<ActiveJoin> bean;
	private ResultStringBean sBean;
	private List<ActiveJoin> list;
    private List<ActiveRegister> registers;
	/**
	 * One inflated row per entry of list, at the same index; stays null until a non-empty list has
	 * been shown, which keeps the sign button inert.
	 */
	private ArrayList<View> views;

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

	protected void initList(){
		list = bean.getValue();
		views = new ArrayList<View>();
        for(int i=0;i<list.size();i++){
        	// Each row is inflated against ll_list only for its layout params and is attached by
        	// the next line, so it is added exactly once.
        	views.add(layoutInflater.inflate(R.layout.layout_active_join, ll_list, false));
        	ll_list.addView((ViewGroup)views.get(views.size()-1));
        	if(!StringUtil.IsEmpty(list.get(i).getImageUrl())){
        		ImageLoader.getInstance().displayImage(list.get(i).getImageUrl(),
        				(ImageView)views.get(i).findViewById(R.id.iv_img), UIApplication.options);
        	}else{
        		((ImageView)views.get(i).findViewById(R.id.iv_img)).setVisibility(View.INVISIBLE);
        	}
           ((TextView)views.get(i).findViewById(R.id.tv_type)).setText(list.get(i).getFieldCN());
           EditText et = ((EditText)views.get(i).findViewById(R.id.et_name));
           et.setHint(list.get(i).getAlertDescription());
           if(!StringUtil.IsEmpty(list.get(i).getDefaultValue())){
           et.setText(list.get(i).getDefaultValue());
           }
           // Control type "1" makes a single-line box; "4" turns the row into a multi-line area
           // with the icon and label hidden; any other type keeps the layout's default.
           if("1".equals(list.get(i).getControlType())){//文本框
        	   et.setSingleLine(true);
           }if("4".equals(list.get(i).getControlType())){//多行文本
        	   ((ImageView)views.get(i).findViewById(R.id.iv_img)).setVisibility(View.GONE);
               ((TextView)views.get(i).findViewById(R.id.tv_type)).setVisibility(View.GONE);
        	   RelativeLayout rl_item = (RelativeLayout)views.get(i).findViewById(R.id.rl_item);
        	   LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
           					ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context,50.0f)*3);
               rl_item.setLayoutParams(params);
        	   et.setSingleLine(false);
           	   et.setLines(4);
           	   ViewGroup.LayoutParams lp = et.getLayoutParams();
               // The edit box takes the row height less the 30dp conversion, e.g. 300px - 60px =
               // 240px when 30dp gives 60px.
               lp.height = DensityUtil.dip2px(context,50.0f)*3 - DensityUtil.dip2px(context,30.0f);
               et.setLayoutParams(lp);
           }
        }
     }
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_sign:
			// Rows are checked in order, and the first failure shows a toast, focuses that box and
			// returns, so nothing is sent unless every row passes.
			if(views!=null&&views.size()>0){
				registers = new ArrayList<ActiveRegister>();
				for(int i=0;i<views.size();i++){
					EditText et = ((EditText)views.get(i).findViewById(R.id.et_name));
                    if(StringUtil.IsEmpty(et.getText().toString())&&!StringUtil.IsEmpty(list.get(i).getVerificationRule())
                    		&&list.get(i).getVerificationRule().contains("required")){
                    	cUtil.shortToast(list.get(i).getFieldCN()+"不能为空");
     					et.requestFocus();
                    	return;
                    }
                    // The rule is matched by contains("m"), so any rule string holding that letter
                    // triggers the phone-number check; an empty field is left to the "required" rule.
                    if(!StringUtil.IsEmpty(et.getText().toString())&&!StringUtil.IsEmpty(list.get(i).getVerificationRule())
                    		&&list.get(i).getVerificationRule().contains("m")
                    		&&!StringUtil.IsPhoneNumber(et.getText().toString())){
                    	cUtil.shortToast(list.get(i).getFieldCN()+"不正确");
     					et.requestFocus();
                    	return;
                    }
                    // This local bean is an ActiveRegister and shadows the field holding the
                    // fetched list; each entry carries the field's ID as text, its label and the
                    // typed value.
                    ActiveRegister bean = new ActiveRegister();
                    bean.setId(list.get(i).getID()+"");
                    bean.setName(list.get(i).getFieldCN());
                    bean.setValue(et.getText().toString());
                    registers.add(bean);
				}
				registerStr = JsonUtils.beanToJson(registers);
		        showProg();
		        new submitThread().start();
			}
			break;
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			// -100 (no network) matches no case, so only the progress indicator is hidden; 2 (null
			// result) goes to the shared handler as LOAD_ERR, and 100 shows the server message.
			switch (msg.what) {
			case 1:
				   // A code-200 result with a null or empty value shows nothing and leaves views
				   // null.
				   if(bean.getValue()!=null&&bean.getValue().size()>0){
					initList();
				   }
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

	private Handler sHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case 1:
				   commonUtil.shortToast(sBean.getMessage());
				   finish();
				break;
			case 2:
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			case 100:
				commonUtil.shortToast(sBean.getMessage());
				break;
			}
			return false;
		}
	});

	private class getListThread extends Thread {

		@Override
		public void run() {
			// Codes posted to mHandler: a result with code 200 gives 1, any other non-null result
			// gives 100, a null result gives 2, and no network gives -100.
			if (cUtil.checkNetWork()) {
				if (dao == null)
					dao = new HomeDaoImpl(context);
				bean = dao.DY_ActivityRegisterPageTwo(activityNo, userno);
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

	private class submitThread extends Thread {

		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null)
					dao = new HomeDaoImpl(context);
				sBean = dao.DY_ActivityRegisterSubmit(userno, activityNo,registerStr);
				if (sBean != null && sBean.getCode() == 200) {
					sHandler.sendEmptyMessage(1);
				} else if (sBean != null) {
					sHandler.sendEmptyMessage(100);
				} else
					sHandler.sendEmptyMessage(2);
			} else {
				sHandler.sendEmptyMessage(-100);
			}
		}

	}
}
