/*
 * Shows the party page for a user who has not yet registered. Its only action, tv_check, opens
 * ActivityHomePartySign and finishes this activity so back skips it.
 */
package cn.renbevio.community.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixronix.library.util.InView;
import cn.renbevio.community.R;
import cn.renbevio.community.base.BaseActivity;

/**
 * 党务服务 未报到
 * 
 */
public class ActivityHomePartyNocheck extends BaseActivity {

	@InView(R.id.tv_check)
	private TextView tv_check;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_party_nocheck);
		initView("党务服务");
		showBack();
		hideRight();
	}

	@Override
	protected void initView(String title) {
		super.initView(title);
		// The activity itself is the listener, and onClick dispatches on the view id.
		tv_check.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Base click handling runs before the button case is checked.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_check:
			commonUtil.startActivity(ActivityHomePartySign.class);
			finish();
			break;
		}
	}

}
