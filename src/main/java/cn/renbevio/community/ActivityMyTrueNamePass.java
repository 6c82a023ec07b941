/*
 * Confirms that real-name checking has passed by showing the logged-in user's name. The single
 * registered click, on tv_ok, reaches onClick, which passes it to the base class and handles
 * nothing itself.
 */
package cn.renbevio.community;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixronix.library.util.InView;

public class ActivityMyTrueNamePass extends BaseActivity {
	
	@InView(R.id.tv_name)
	private TextView tv_name;
	@InView(R.id.tv_ok)
	private TextView tv_ok;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_truename_pass);
		initView("实名认证");
		showBack();
		hideRight();
	}
	
	/** 初始化控件 */
	@Override
	protected void initView(String title) {
		super.initView(title);
		tv_ok.setOnClickListener(this);
		if(user != null && uInfo.getUserIsLogin()){
			// The name is left empty when no user is logged in.
			tv_name.setText(user.getName());
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		default:break;
		}
	}
}
