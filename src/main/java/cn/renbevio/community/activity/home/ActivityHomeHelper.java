/*
 * Shows the current air quality fetched in the background and offers three service tiles that open
 * the detail screen. onCreate starts getWeatherThread, which stores its result in wBean and posts
 * an outcome code to wHandler. On success, initWeather fills the three text views and picks a
 * background colour from the level. Tapping a tile passes a type number and a title to
 * ActivityHomeHelperDetail.
 */
package cn.renbevio.community.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.Weather;
import cn.renbevio.community.dao.NewsDaoImpl;

/**
 * 生活助手
 */
public class ActivityHomeHelper extends BaseActivity {
	private NewsDaoImpl newsDao;

	@InView(R.id.rl_back)
	private RelativeLayout rl_back;
	@InView(R.id.iv_01)
	private ImageView iv_01;
	@InView(R.id.iv_02)
	private ImageView iv_02;
	@InView(R.id.iv_03)
	private ImageView iv_03;
	@InView(R.id.iv_04)
	private ImageView iv_04;
	@InView(R.id.iv_05)
	private ImageView iv_05;
	@InView(R.id.iv_06)
	private ImageView iv_06;
	@InView(R.id.iv_07)
	private ImageView iv_07;
	@InView(R.id.iv_08)
	private ImageView iv_08;
	@InView(R.id.iv_09)
	private ImageView iv_09;
	@InView(R.id.iv_10)
	private ImageView iv_10;
	@InView(R.id.tv_aqi_number)
	private TextView tv_aqi_number;
	@InView(R.id.tv_aqi_grade)
	private TextView tv_aqi_grade;
	@InView(R.id.tv_aqi_time)
	private TextView tv_aqi_time;
    /**
     * Written by getWeatherThread, then read on the main thread by wHandler and initWeather.
     */
    private ResultBean<Weather> wBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_helper);

		initView("生活助手");
		showBack();
		hideRight();
		showProg();
        new getWeatherThread().start();
	}

	@Override
	protected void initView(String title) {
		super.initView(title);
		// Only the first three tiles get a click listener here; iv_04 to iv_10 are bound but have
		// no case in onClick.
		iv_01.setOnClickListener(this);
		iv_02.setOnClickListener(this);
		iv_03.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Type 1, 2 or 3 selects what ActivityHomeHelperDetail loads, and the title extra becomes
		// that screen's title.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_01:
			intent.putExtra("type", 1);
			intent.putExtra("title","敬老送餐 ");
			commonUtil.startActivity(ActivityHomeHelperDetail.class, intent);
			break;
		case R.id.iv_02:
			intent.putExtra("type", 2);
			intent.putExtra("title","大篷车服务 ");
			commonUtil.startActivity(ActivityHomeHelperDetail.class, intent);
			break;
		case R.id.iv_03:
			intent.putExtra("type", 3);
			intent.putExtra("title","社区服务 ");
			commonUtil.startActivity(ActivityHomeHelperDetail.class, intent);
			break;
		}
	}

	private void initWeather(){
		// Called only after a code-200 result, so the value of wBean is read directly.
		tv_aqi_number.setText(StringUtil.DoubleToString(wBean.getValue().getAQI()));
		tv_aqi_grade.setText(wBean.getValue().getDescription());
		tv_aqi_time.setText(wBean.getValue().getCurrentDate());
		
		// Levels 2 to 6 map to grade02 to grade06; any other level, e.g. 1, 0 or 7, falls through
		// to grade01.
		switch (wBean.getValue().getLevel()) {
		case 2:
			rl_back.setBackgroundResource(R.color.grade02);
			break;
        case 3:
			rl_back.setBackgroundResource(R.color.grade03);
			break;
        case 4:
			rl_back.setBackgroundResource(R.color.grade04);
			break;
        case 5:
			rl_back.setBackgroundResource(R.color.grade05);
			break;
        case 6:
			rl_back.setBackgroundResource(R.color.grade06);
			break;
		default:
			rl_back.setBackgroundResource(R.color.grade01);
			break;
		}
	}

	private Handler wHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			// -100 (no network) matches no case and only hides progress; 2 goes to the shared
			// handler as LOAD_ERR; 100 shows the server message.
			switch (msg.what) {
			case 1:
				initWeather();
				break;
			case 2:
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			case 100:
				commonUtil.shortToast(wBean.getMessage());
				break;
			}
			return false;
		}
	});

	private class getWeatherThread extends Thread {

		@Override
		public void run() {
			// Code 200 posts 1, any other non-null result posts 100, null posts 2, and no network
			// posts -100; newsDao is created on first use.
			if (cUtil.checkNetWork()) {
				if (newsDao == null)
					newsDao = new NewsDaoImpl(context);
				wBean = newsDao.getCurrentAirQ();
				if (wBean != null && wBean.getCode() == 200) {
					wHandler.sendEmptyMessage(1);
				} else if (wBean != null) {
					wHandler.sendEmptyMessage(100);
				} else
					wHandler.sendEmptyMessage(2);
			} else {
				wHandler.sendEmptyMessage(-100);
			}
		}

	}

}
