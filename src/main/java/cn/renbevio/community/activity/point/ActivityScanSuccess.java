/*
 * Confirmation screen for a point redemption, with a back button and a right-hand "完成" label that
 * closes it.
 */
package cn.renbevio.community.activity.point;

import android.os.Bundle;
import android.view.View;

import cn.renbevio.community.R;
import cn.renbevio.community.base.BaseActivity;

public class ActivityScanSuccess extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scansuccess);
		initView("积分兑换");
		showBack();
		showRightTv("完成");
	}

	@Override
	protected void initView(String title) {
		super.initView(title);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The top-bar right label finishes the screen.
		case R.id.tv_top_right_set:
			finish();
			break;

		default:
			break;
		}
	}
}
