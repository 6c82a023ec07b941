/*
 * Shows one notice: onCreate reads the "id" and "title" extras, shows progress, and starts
 * getInfoThread to fetch the detail through MemberDaoImpl. The thread stores the result in bean
 * and posts a code to mHandler, which hides progress and fills the views through initValue or
 * reports the message or error.
 */
package cn.renbevio.community.activity.member;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.InView;
import cn.renbevio.community.R;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.MyNotice;
import cn.renbevio.community.dao.MemberDaoImpl;

/**
 * 我的通知详细
 * 
 */
public class ActivityMyNoticeDetail extends BaseActivity {
	@InView(value = R.id.tv_title)
	private TextView tv_title;
	@InView(value = R.id.tv_content)
	private TextView tv_content;
	@InView(value = R.id.tv_time)
	private TextView tv_time;
	@InView(value = R.id.iv_img)
	private ImageView iv_img;

	private String title;
	private int id;
	private ResultBean<MyNotice> bean;
	private MemberDaoImpl dao;
	@SuppressWarnings("static-access")
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case 1:// 获取信息成功
				initValue();
				break;
			case 100:// 提示信息|失败
				commonUtil.shortToast(bean.getMessage());
				break;
			case 2:// 网络错误
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_notice_detail);
		// The Intent must carry extras; a missing "id" falls back to 0.
		id = this.getIntent().getExtras().getInt("id", 0);
		title = this.getIntent().getExtras().getString("title");
		initView(title);
		showBack();// 显示返回按钮
		hideRight();// 隐藏右边内容

		showProg();
		new getInfoThread().start();
	}

	@Override
	protected void initView(String title) {
		super.initView(title);
	}

	@SuppressWarnings("deprecation")
	private void initValue() {
		tv_title.setText(title);
		// Runs only after code 1, so bean and its value have been fetched by then.
		tv_content.setText(bean.getValue().getMsg_Content());
		tv_time.setText(bean.getValue().getSendTimeShow());
		// Type 3 gets the xx_cj icon; every other value, including 1 and 2, shows xx_xt.
		switch (bean.getValue().getType()) {
		case 3:
			// 中奖
			iv_img.setImageResource(R.drawable.xx_cj);
			break;
		case 2:
			// 系统
			iv_img.setImageResource(R.drawable.xx_xt);
			break;
		case 1:
			// 消息
			iv_img.setImageResource(R.drawable.xx_xt);
			break;
		default:
			iv_img.setImageResource(R.drawable.xx_xt);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	/**
	 * 获取通知详细
	 * 
	 *
	 */
	private class getInfoThread extends Thread {

		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new MemberDaoImpl(context);
				}
				// Code 200 fills the views (case 1), any other code shows the server message (case
				// 100), and a null result is treated as a network error (case 2).
				bean = dao.usermessage_detail(id);
				if (bean != null && bean.getCode() == 200) {
					mHandler.sendEmptyMessage(1);
				} else if (bean != null) {
					mHandler.sendEmptyMessage(100);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			} else {
				// mHandler has no case for -100, so offline the only effect is the hideProg call.
				mHandler.sendEmptyMessage(-100);
			}
		}

	}
}
