/*
 * Runs a three-step sign-up. Step 1 sends and checks an SMS code, step 2 keeps a password and
 * nickname locally, and step 3 needs a village picked on ActivityMyHome before it submits the
 * registration. Network calls run on worker threads through MemberDaoImpl; each stores its reply
 * in sBean and posts a code to mHandler, which updates the UI on the main thread. The step field
 * decides what btn_next and back do, and the three step layouts and iv_step are switched to match
 * it. The chosen village comes back as an EventBus EvZone event, so the activity registers in
 * initView and unregisters in onDestroy.
 */
package cn.renbevio.community.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixronix.library.action.ResultListBean;
import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.ZoneList;
import cn.renbevio.community.dao.MemberDaoImpl;
import cn.renbevio.community.event.EvZone;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 注册
 *
 */
public class ActivityRegister extends BaseActivity{
	
	@InView(R.id.bt_getcode)
	private Button bt_getcode;
	@InView(R.id.btn_next)
	private Button btn_next;
	@InView(R.id.et_phone)
	private EditText et_phone;
	@InView(R.id.et_code)
	private EditText et_code;
	@InView(R.id.et_password)
	private EditText et_password;
	@InView(R.id.et_password2)
	private EditText et_password2;
	@InView(R.id.et_nickname)
	private EditText et_nickname;
	@InView(R.id.tv_local)
	private TextView tv_local;
	@InView(R.id.rl_select)
	private RelativeLayout rl_select;
	@InView(R.id.ll_step1)
	private LinearLayout ll_step1;
	@InView(R.id.ll_step2)
	private LinearLayout ll_step2;
	@InView(R.id.ll_step3)
	private LinearLayout ll_step3;
	@InView(R.id.iv_step)
	private ImageView iv_step;
	
	private ResultListBean<ZoneList> bean;
	private ResultStringBean sBean;
	
	private MemberDaoImpl memberDao;
	private List<ZoneList> list;
	private String phone;
	private String local;
	private String chkCode;//验证码
	private String password;
	private String nickName;

	/**
	 * Seconds left before another code may be requested; reset to 120 on each successful send and
	 * counted down by runnable.
	 */
	private int recLen = 120;
	
	/**
	 * Cleared when a code is sent and set again when the countdown ends, so taps on bt_getcode
	 * during the countdown do nothing.
	 */
	private boolean canRequestCode = true;
	private int step =1;//等于1的时候第一界面，等于2的时候第二界面，3完成
	
	/**
	 * -1 means no village has been chosen yet; step 3 will not submit while it stays -1.
	 */
	private int villageID= -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		memberDao = new MemberDaoImpl(context);
		initView("注册");
		showBack();
		hideRight();
	}

	@Override
	protected void initView(String title) {
		super.initView(title);
		EventBus.getDefault().register(this);
		bt_getcode.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		rl_select.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_getcode:// 获取验证码
			if(canRequestCode){
				if (commonUtil.checkNetWork()) {
					phone = et_phone.getText().toString();
					if (StringUtil.IsEmpty(phone)) {
						commonUtil.shortToast("手机号码不能为空");
					} else if (!StringUtil.IsPhoneNumber(phone)) {
						commonUtil.shortToast("手机号码不正确");
					} else {
						showProg();
						sBean = null;
						new Thread(new checkCodeThread()).start();
					}
				} else {
					commonUtil.shortToast("请检查你的网络");
				}
			}
			break;

		case R.id.btn_next://下一步
			switch (step) {
				case 1://第一步
					if(StringUtil.IsEmpty(et_phone.getText().toString())){
						commonUtil.shortToast("手机号码不能为空");
					}else if(!StringUtil.IsPhoneNumber(et_phone.getText().toString() ) ){
						commonUtil.shortToast("手机号码不正确");
					}else if(StringUtil.IsEmpty(et_code.getText().toString())){
						commonUtil.shortToast("验证码不能为空");
					}else{
						// The phone and code are taken when step 1 is checked, and these are the
						// values later sent with the registration.
						phone = et_phone.getText().toString();
						chkCode = et_code.getText().toString();
						showProg();
						new codeThread().start();
					}
					break;
				case 2://第二步，验证成功之后
					if(StringUtil.IsEmpty(et_password.getText().toString())){
						commonUtil.shortToast("密码不能为空");
					}else if(StringUtil.IsEmpty(et_password2.getText().toString())){
						commonUtil.shortToast("确认密码不能为空");
					}else if(!et_password2.getText().toString().equals(et_password.getText().toString())){
						commonUtil.shortToast("两次密码输入不一致");
					}else if(StringUtil.IsEmpty(et_nickname.getText().toString())){
						commonUtil.shortToast("昵称不能为空");
					}else{
						password = et_password.getText().toString();
						nickName = et_nickname.getText().toString();
						
						// Step 2 makes no network call; the values are only kept for the request
						// in step 3.
						iv_step.setImageResource(R.drawable.lc03);
						ll_step2.setVisibility(View.GONE);
						ll_step3.setVisibility(View.VISIBLE);
						btn_next.setText("完成");
						step = 3;
					}
					break;
				case 3://第三步
					if (commonUtil.checkNetWork()) {
						// A village counts as chosen only after an EvZone event; the placeholder
						// label or an id of -1 both mean none was picked.
						if(StringUtil.IsEmpty(tv_local.getText().toString())||tv_local.getText().toString().equals("所在村居")||villageID==-1){
							commonUtil.shortToast("还没有选择所在村居");
						}else{
							showProg();
							sBean = null;
							new Thread(new regThread()).start();
							
						}
					}else{
						commonUtil.shortToast("请检查你的网络");
					}
					break;
			}
			break;

		case R.id.rl_select:// 选择地区
			// The picker is opened without asking for a result; its choice comes back through
			// onEventMainThread.
			Intent intent =new Intent();
			intent.putExtra("id",villageID);
			intent.putExtra("save",0);
			intent.putExtra("lock",false);
			intent.putExtra("register",true);
			intent.putExtra("pageType",1);//从注册界面跳转
			commonUtil.startActivity(ActivityMyHome.class , intent);
			break;
		case R.id.iv_top_left_back:// 返回
			// Back moves one page backward and only closes the activity from step 1; the typed
			// values stay in their fields.
			switch (step) {
			case 1:
				finish();
				break;
			case 2:
				iv_step.setImageResource(R.drawable.lc01);
				ll_step1.setVisibility(View.VISIBLE);
				ll_step2.setVisibility(View.GONE);
				step =1;
				break;
			case 3:
				iv_step.setImageResource(R.drawable.lc02);
				ll_step2.setVisibility(View.VISIBLE);
				ll_step3.setVisibility(View.GONE);
				btn_next.setText("下一步");
				step =2;
				break;
			}
			break;
		}
	}
	//选择地区之后的回调
	public void onEventMainThread (EvZone event){
		// Runs on the main thread, so the label can be set directly; the id stored here is the one
		// regThread sends.
		villageID = event.getItem().getID();
		tv_local.setText(event.getItem().getName());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	//验证手机号码
	private class checkCodeThread implements Runnable {
		@Override
		public void run() {
			
			sBean = memberDao.VerifCode(1, phone, 1);

			if (sBean != null &&sBean.getCode() == 200) {
				canRequestCode = false;
				//开始倒数
				recLen = 120;
				// The first tick is posted from this worker thread, but cHandler was created with
				// the activity on the main thread, so runnable runs there and can change
				// bt_getcode.
				cHandler.postDelayed(runnable, 1000); // 每隔1s执行 
				// Code 3 toasts the server message and moves focus to the code field.
				mHandler.sendEmptyMessage(3);
			} else {
				mHandler.sendEmptyMessage(0);
			}
			hideProg();
		}
	}
	
	//验证手机号码对应的代码
	private class codeThread extends Thread {
		@Override
		public void run() {
			
			sBean = memberDao.IsRightVerifCode(phone, chkCode);
			
			if (sBean != null &&sBean.getCode() == 200) {
				// -1 moves the UI to step 2; only a 200 reply lets the flow leave step 1.
				mHandler.sendEmptyMessage(-1);
			}  else if (sBean != null) {
				mHandler.sendEmptyMessage(0);
			}else{
				// With no reply at all, the base activity's handler gets LOAD_ERR instead of
				// mHandler.
				handler.sendEmptyMessage(LOAD_ERR);
			}
		}
	}
	
	//注册进行中
	private class regThread implements Runnable {
		@Override
		public void run() {
			
			// chkCode is sent again with the registration, so the code checked in step 1 is also
			// the one checked here.
			sBean = memberDao.register(phone,chkCode,password,nickName,villageID);

			if (sBean != null &&sBean.getCode() == 200) {
				mHandler.sendEmptyMessage(5);
			} else if(sBean != null) {
				mHandler.sendEmptyMessage(0);
			}else{
				// Code 1 means no reply and shows a fixed failure toast, while code 0 means a
				// reply with a non-200 code and shows its message.
				mHandler.sendEmptyMessage(1);
			}
			hideProg();
		}
	}
	
	// 倒数时间根据秒数显示不同效果
	Handler cHandler =  new Handler();
	/**
	 * Example: after a send, recLen is 120; the first tick shows 119 and posts again one second
	 * later, and the tick after the one showing 0 restores the button.
	 */
	Runnable runnable = new Runnable() { 
	   @Override 
	   public void run() { 
	     // At zero the button text and colors are restored and canRequestCode lets a new code be requested.
	     if (recLen > 0) { 
		     recLen--; 
		     bt_getcode.setBackgroundResource(R.drawable.rectangle_dark);
		     bt_getcode.setTextColor(getResources().getColor(R.color.black75));
		     bt_getcode.setText("重新获取("+recLen+")"); 
		     cHandler.postDelayed(this, 1000); 
	     }else{ 
		     bt_getcode.setText("获取验证码"); 
		     canRequestCode =true;
		     bt_getcode.setBackgroundResource(R.drawable.rectangle_blue);
		     bt_getcode.setTextColor(getResources().getColor(R.color.special_blue));
	     } 
	   } 
	}; 
	
	// 更新UI
	private Handler mHandler = new Handler() {
		public void handleMessage(Message message) {
			hideProg();
			switch (message.what) {
			case 0:// 失败
				// checkCodeThread also sends 0 when sBean is null, so the toast can throw; the
				// catch keeps that case from ending handleMessage.
				try {
					commonUtil.shortToast(sBean.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1://注册失败
				commonUtil.shortToast("注册失败，请稍后重试。");
				break;
			case 5:// 登陆
				commonUtil.shortToast(sBean.getMessage());
				// The reply value is stored as the logged-in user before result code 20 is
				// returned to the caller and the screen closes.
				uInfo.setUser(true, sBean.getValue().toString());
				user = uInfo.getUser();
				setResult(20);
				finish();
				break;
			case -1:// 验证对了
				iv_step.setImageResource(R.drawable.lc02);
				ll_step1.setVisibility(View.GONE);
				ll_step2.setVisibility(View.VISIBLE);
				btn_next.setText("下一步");
				// The step value and the visible layout change together, so back and next keep
				// matching the page shown.
				step =2;
				break;
			case 3:// 获取验证码,发送短信的过程
				commonUtil.shortToast(sBean.getMessage());
				et_code.requestFocus();
				break;
			}
		}
	};
}
