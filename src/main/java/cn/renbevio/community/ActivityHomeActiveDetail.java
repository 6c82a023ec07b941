/*
 * Shows one activity's details and leads to its sign-up form. onCreate reads activityNo, and
 * initView at once fills the views from the caller's intent extras. Each onResume fetches the full
 * record by activityNo on a worker thread, and initValue overwrites those views with the reply.
 * initValue also decides whether the join row is shown and whether the join button reacts. A tap
 * on join opens the sign-up screen with the same activityNo.
 */
package cn.renbevio.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.InView;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.PartyActiveList;
import cn.renbevio.community.dao.HomeDaoImpl;
import cn.renbevio.community.view.LineText;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 首页-活动召集
 * 
 *
 */
public class ActivityHomeActiveDetail extends BaseActivity {

	@InView(R.id.sv)
	private ScrollView sv;
	@InView(R.id.iv_img)
	private ImageView iv_img;
	@InView(R.id.tv_title)
	private TextView tv_title;
	@InView(R.id.lt_time)
	private LineText lt_time;
	@InView(R.id.tv_count)
	private TextView tv_count;
	@InView(R.id.tv_detail)
	private TextView tv_detail;
	@InView(R.id.ll_join)
	private LinearLayout ll_join;
	@InView(R.id.btn_join)
	private Button btn_join;
	
	private HomeDaoImpl dao;
	
	private ResultBean<PartyActiveList> bean;
	
	private String activityNo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_active_detail);
		// The caller must pass "no"; it keys the fetch and is forwarded to the sign-up screen.
		activityNo = getIntent().getExtras().getString("no");
		initView("活动召集");
		showBack();
		hideRight();
	}
	
	protected void initValue() {
		tv_detail.setText(bean.getValue().getContents());
		ImageLoader.getInstance().displayImage(bean.getValue().getF_PicPath(), iv_img, UIApplication.options);
		lt_time.setText(bean.getValue().getActivityTimeStr());
		tv_count.setText(bean.getValue().getTakeNum() + "人已参与");
		// Only 0 hides the join row; any other value shows it.
		if(bean.getValue().getIsAllActivityRegister() == 0){
			ll_join.setVisibility(View.GONE);
		}else{
			ll_join.setVisibility(View.VISIBLE);
		}
		// The button stays visible either way, but without a listener taps do nothing unless
		// isCanYu is 1.
		if(bean.getValue().getIsCanYu() == 1){//可以参与活动
			btn_join.setOnClickListener(this);
		}else{
			btn_join.setOnClickListener(null);
		}
	}
	
	@Override
	protected void initView(String title) {
		super.initView(title);
		// Extras give a first view before the fetch returns; initValue never sets tv_title, so the
		// title from the extras stays.
		ImageLoader.getInstance().displayImage(getIntent().getExtras().getString("img"), iv_img, UIApplication.options);
		tv_title.setText(getIntent().getExtras().getString("title"));
		tv_detail.setText(getIntent().getExtras().getString("content"));
		lt_time.setText(getIntent().getExtras().getString("time"));
		tv_count.setText(getIntent().getExtras().getInt("join") + "人已参与");
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent();
		switch(v.getId()){
			case R.id.btn_join:
				intent.putExtra("title", "志愿者招募");
				intent.putExtra("no", activityNo);
				// The "title" extra becomes the sign-up screen's title bar text.
				commonUtil.startActivity(ActivityHomeActiveSign.class, intent);
				break;
		}
	}
	
	@Override
	protected void onResume() {
		// Fetching here, not in onCreate, reloads count and button state each time the screen
		// comes back, e.g. after the sign-up screen closes.
		super.onResume();
		showProg();
		new getInfoThread().start();
	}
	
	//提示框
	private Handler mHandler=new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch(msg.what){
				case 1://返回获得成功
					initValue();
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
	
	private class getInfoThread extends Thread{
		@Override
		public void run() {
			if(cUtil.checkNetWork()){
				if(dao == null){
					dao = new HomeDaoImpl(context);
				}
				bean = dao.DY_VActivityByNo(activityNo, 720, userno);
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
	
}
