/*
 * Shows an about screen whose version label reads "Ver " followed by the version name that
 * MainfestUtil reports for this context.
 */
package cn.renbevio.community.activity.member;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.MainfestUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.base.BaseActivity;

/**
 * 关于
 * 
 *
 */
public class ActivityMyAbout extends BaseActivity{
	@InView(R.id.tv_town)
	private TextView tv_town;
	
	@InView(R.id.tv_ver)
	private TextView tv_ver;
	private MainfestUtil mUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_about);
		
		initView("关于");
		showBack();
		hideRight();
    }

	@Override
	protected void initView(String title) {
	  super.initView(title);
	  // Built inside initView, so the label is set once per creation; a version name of 2.1 shows
	  // as "Ver 2.1".
	  mUtil = new MainfestUtil(context);
	  tv_ver.setText("Ver "+mUtil.getVersionName());
	}

	public void onClick(View v) {
		super.onClick(v);
	}

}
