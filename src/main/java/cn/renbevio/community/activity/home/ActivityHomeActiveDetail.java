/*
 * Shows one activity, first from the launching Intent's extras (picture, title, text, time, head
 * count). Each onResume then fetches the record by its number in the background and overwrites
 * those fields. On success, initValue also decides whether the join row is shown and whether the
 * join button is active. An active button opens the sign-up screen with the title and number.
 */
package cn.renbevio.community.activity.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import cn.renbevio.community.R;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.PartyActiveList;
import cn.renbevio.community.dao.HomeDaoImpl;
import cn.renbevio.community.view.LineText;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 活动详情
 * 
 * @ClassName: ActivityHomeActiveDetail
 */
public class ActivityHomeActiveDetail extends BaseActivity {

	@InView(R.id.sv)
	private ScrollView sv;
	@InView(R.id.tv_title)
	private TextView tv_title;
	@InView(R.id.tv_detail)
	private TextView tv_detail;
	@InView(R.id.tv_count)
	private TextView tv_count;
	@InView(R.id.lt_time)
	private LineText lt_time;
	@InView(R.id.iv_img)
	private ImageView iv_img;
	@InView(R.id.btn_join)
	private Button btn_join;
	@InView(R.id.ll_join)
	private LinearLayout ll_join;

	private int currentId;
	private HomeDaoImpl dao;
	private String activityNo;
	private ResultBean<PartyActiveList> bean;

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			// Codes match getInfoThread: 1 is success, 100 means bean holds a server message, and
			// 2 means no reply. -100, for no network, only hides the progress indicator.
			switch (msg.what) {
			case 1:
				// 数据不为空，刷新数据
				initValue();
				break;
			case 2:
				// 无数据
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			case 100:
				// 处理异常数据
				commonUtil.shortToast(bean.getMessage());
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_home_active_detail);
		// The Intent must carry extras holding no. Without extras, getExtras() returns null and
		// this line throws.
		activityNo = getIntent().getExtras().getString("no");
		initView("活动召集");
		showBack();
		hideRight();
	}

	protected void initValue() {
		// The title keeps the value from the Intent; only the other fields take the server values.
		tv_detail.setText(bean.getValue().getContents());
		ImageLoader.getInstance().displayImage(
				bean.getValue().getF_PicPath(), iv_img, UIApplication.options);
		lt_time.setText(bean.getValue().getActivityTimeStr());
		// The count text is the number followed by the suffix, so 12 becomes 12人已参与.
		tv_count.setText(new StringBuilder(String.valueOf(bean.getValue()
				.getTakeNum()))
				.append("人已参与").toString());
		// A flag of 0 hides the whole join row; any other value shows it.
		if (bean.getValue().getIsAllActivityRegister() == 0) {
			ll_join.setVisibility(View.GONE);
		} else {
			ll_join.setVisibility(View.VISIBLE);
		}

		btn_join.setText(bean.getValue().getCanYuDescription());
		// Only a value of 1 makes the button clickable. Otherwise its listener is cleared, so taps
		// do nothing.
		if (bean.getValue().getIsCanYu() == 1) {
			btn_join.setTextColor(getResources().getColor(R.color.white));
			btn_join.setBackgroundResource(R.drawable.btn_blue);
			btn_join.setOnClickListener(this);
		} else {
			btn_join.setTextColor(getResources().getColor(R.color.darkline));
			btn_join.setBackgroundResource(R.drawable.btn_trans_gray);
			btn_join.setOnClickListener(null);
		}
	}

	@Override
	protected void initView(String title) {
		super.initView(title);
		ImageLoader.getInstance().displayImage(
				getIntent().getExtras().getString("img"), iv_img, UIApplication.options);
		tv_title.setText(getIntent().getExtras().getString("title"));
		tv_detail.setText(getIntent().getExtras().getString("content"));
		lt_time.setText(getIntent().getExtras().getString("time"));
		tv_count.setText(new StringBuilder(String.valueOf(getIntent()
				.getExtras().getInt("join"))).append("人已参与").toString());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_join:
			Intent intent = new Intent();
			intent.putExtra("title", getIntent().getExtras().getString("title"));
			// Passes the number read in onCreate together with the title from the original extras.
			intent.putExtra("no", activityNo);
			commonUtil.startActivity(ActivityHomeActiveSign.class, intent);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		showProg();
		// Fetches on every return to the screen, including the first showing after onCreate.
		new getInfoThread().start();// 刷新数据
	}

	/**
	 * 获取详情
	 */
	private class getInfoThread extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {

				if (dao == null) {
					dao = new HomeDaoImpl(context);
				}

				// Uses the same currentId rule as the list screen. Here the request is sent even
				// when user is null.
				if (user != null && user.getRealNameType() == 4
						&& user.getIsTeShuMember() == 1 && UIApplication.SelectCunJu) {
					SharedPreferences fPreferences = getSharedPreferences(
							"ZJCommunity", Context.MODE_PRIVATE);
					currentId = fPreferences.getInt("currentId", 0);
				} else {
					currentId = 0;
				}

				// bean is written here before the message is sent, and mHandler reads it on the UI
				// thread.
				bean = dao.DY_VActivityByNo(activityNo, 720, userno, currentId);

				if (bean != null && bean.getCode() == 200) {
					mHandler.sendEmptyMessage(1);
				} else if (bean != null) {
					mHandler.sendEmptyMessage(100);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			} else {
				mHandler.sendEmptyMessage(-100);
			}

		}
	}
}
