/*
 * Lets a member change their password. The button validates the three fields in order; if all
 * pass, it sends userno with the old and new passwords to MemberDaoImpl.password on a worker
 * thread. The response is kept in sBean and reported through mHandler, which toasts the server
 * message and closes the screen on success.
 */
package cn.renbevio.community.activity.member;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.dao.MemberDaoImpl;

/**
 * 更改密码
 *
 *
 */
public class ActivityModifyPassword extends BaseActivity{
	@InView(R.id.et_passwordold)
	private EditText et_passwordold;//原密码
	@InView(R.id.et_password)
	private EditText et_password;//新密码
	@InView(R.id.et_password2)
	private EditText et_password2;//确认新密码
	@InView(R.id.btn_ok)
	private Button btn_ok;//确定按钮
	private MemberDaoImpl dao;
	private ResultStringBean sBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		
		initView("修改密码");
		showBack();
		hideRight();
    }

	@Override
	protected void initView(String title) {
	  super.initView(title);
	  btn_ok.setOnClickListener(this);
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			// Checks run in this order, and the first failure toasts and breaks out, so no request
			// is sent. For example, new and confirm both "abc12" pass the equality check but stop
			// at the length check, since 5 < 6.
			if (StringUtil.IsEmpty(et_passwordold.getText().toString())) {
				commonUtil.shortToast("原密码不能为空");
				et_passwordold.requestFocus();
				break;
			}
			if (StringUtil.IsEmpty(et_password.getText().toString())) {
				commonUtil.shortToast("新密码不能为空");
				et_password.requestFocus();
				break;
			}
			if (StringUtil.IsEmpty(et_password2.getText().toString())) {
				commonUtil.shortToast("确认新密码不能为空");
				et_password2.requestFocus();
				break;
			}
			if (!et_password2.getText().toString().equals(et_password.getText().toString())) {
				commonUtil.shortToast("两次密码输入不一致");
				break;
			}
			if (et_password.getText().toString().length()<6) {
				commonUtil.shortToast("新密码长度不能少于6位");
				et_password.requestFocus();
				break;
			}
			showProg();
			new Thread(new UpdatePassThread()).start();
			break;
		}
	}

	/**
	 * 更改密码
	 * 
	 *
	 */
	private class UpdatePassThread implements Runnable {
		public void run() {
			// Network state is checked before the DAO is created, so an offline attempt never
			// creates it.
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new MemberDaoImpl(context);
				}
				sBean = dao.password(userno,et_passwordold.getText().toString(),et_password.getText().toString());
				 if (sBean!=null && sBean.getCode() == 200) {
						mHandler.sendEmptyMessage(1);
				}else if(sBean!=null){
						mHandler.sendEmptyMessage(100);
				}else{
					mHandler.sendEmptyMessage(2);
				}
			} else {
				// mHandler has no branch for -100, so this message only hides the progress
				// indicator.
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
				// On success the server's message is shown before the screen closes.
				commonUtil.shortToast(sBean.getMessage());
				finish();
				break;
			case 100:
				commonUtil.shortToast(sBean.getMessage());
				break;
			case 2:
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			}
			return false;
		}
	});
	
	
}
