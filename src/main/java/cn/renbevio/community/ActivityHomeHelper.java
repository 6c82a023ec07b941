/*
 * Shows the current air quality and three service entries. onCreate shows progress and fetches air
 * quality on a worker thread. wHandler on the main thread fills in the AQI value, its description
 * and date, and tints rl_back by level. iv_01 to iv_03 open ActivityHomeHelperDetail with type 1
 * to 3 and a title. iv_04 to iv_10 are bound, but this code gives them no click listener.
 */
package cn.renbevio.community;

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
import cn.renbevio.community.bean.Weather;
import cn.renbevio.community.dao.NewsDaoImpl;

/**
 * 首页-生活助手
 * 
 *
 */
public class ActivityHomeHelper extends BaseActivity{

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
	
	private NewsDaoImpl newsDao;
	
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
		// Only these three images get this listener, so only they reach the cases in onClick.
		iv_01.setOnClickListener(this);
		iv_02.setOnClickListener(this);
		iv_03.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// "type" tells the detail screen which service to show; "title" becomes its title bar
		// text, trailing space included.
		Intent intent = new Intent();
		switch(v.getId()){
		case R.id.iv_01:
			intent.putExtra("type", 1);
			intent.putExtra("title", "敬老送餐 ");
			commonUtil.startActivity(ActivityHomeHelperDetail.class, intent);
			break;
		case R.id.iv_02:
			intent.putExtra("type", 2);
			intent.putExtra("title", "大篷车服务 ");
			commonUtil.startActivity(ActivityHomeHelperDetail.class, intent);
			break;
		case R.id.iv_03:
			intent.putExtra("type", 3);
			intent.putExtra("title", "社区服务 ");
			commonUtil.startActivity(ActivityHomeHelperDetail.class, intent);
			break;}
	}
	private void initWeather() {
		// The AQI arrives as a double and is formatted with StringUtil.DoubleToString before
		// display.
		tv_aqi_number.setText(StringUtil.DoubleToString(wBean.getValue().getAQI()));
		tv_aqi_grade.setText(wBean.getValue().getDescription());
		tv_aqi_time.setText(wBean.getValue().getCurrentDate());
		// Level picks the background colour: level 4 gives grade04; case 1 shares default, so any
		// value outside 2–6, such as 0 or 7, falls back to grade01.
		switch(wBean.getValue().getLevel()){
			case 1:
			default:
				rl_back.setBackgroundResource(R.color.grade01);
				break;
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
		}
	}
	private class getWeatherThread extends Thread{
		@Override
		public void run() {
			if(cUtil.checkNetWork()){
				if(newsDao == null){
					newsDao = new NewsDaoImpl(context);
				}
				// wBean is written on this worker thread and read in wHandler only after the
				// message is posted.
				wBean = newsDao.getCurrentAirQ();
				if(wBean != null && wBean.getCode() == 200){//返回获得成功
					wHandler.sendEmptyMessage(1);
				}else if(wBean != null){//返回失败
					wHandler.sendEmptyMessage(100);
				}else{//服务器异常
					wHandler.sendEmptyMessage(2);
				}
			}else{//无网络
				wHandler.sendEmptyMessage(-100);
			}
		}
	}
	/**
	 * Created while the activity is constructed on the main thread, so its messages run on the
	 * main looper, where views may be touched.
	 */
	private Handler wHandler=new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch(msg.what){
				case 1://返回获得成功
					initWeather();
					break;
				case 100://返回失败
					// Code 100 shows the server's message; -100 only hides the progress indicator.
					commonUtil.shortToast(wBean.getMessage());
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
}
