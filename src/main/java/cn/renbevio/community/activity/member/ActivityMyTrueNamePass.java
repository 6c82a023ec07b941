/*
 * Shows the success page of real-name verification. tv_name is filled with the current user's name
 * when a user exists and is logged in, and taps on tv_ok go to BaseActivity's click handling.
 */
package cn.renbevio.community.activity.member;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixronix.library.util.InView;
import cn.renbevio.community.R;
import cn.renbevio.community.base.BaseActivity;

/**
 * 实名认证-认证成功
 * */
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
	
	@Override
	protected void initView(String title) {
		super.initView(title);
		tv_ok.setOnClickListener(this);
		if(user!=null&&uInfo.getUserIsLogin()){
			tv_name.setText(user.getName());
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		v.getId();
	}
}
