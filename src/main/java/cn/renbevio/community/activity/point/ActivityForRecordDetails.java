/*
 * Shows one exchange record, chosen by the intent's "id" extra, together with the exchange
 * instructions. While the goods are not yet picked up, it polls the server until pickup is
 * confirmed. initView starts two threads at once: getInfoList fills bean and reports to mHandler,
 * and getInstructions fills sBean and reports to sHandler. When the record's pick state is 0,
 * timer ticks post to handler, and each tick starts getQueryExchange, whose result reaches
 * qHandler. A value of "1" opens ActivityScanSuccess and finishes, and onDestroy cancels the timer
 * and task.
 */
package cn.renbevio.community.activity.point;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.DensityUtil;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.GetIntegralRecordDetailBean;
import cn.renbevio.community.dao.MemberDaoImpl;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 兑换记录详情
 */
public class ActivityForRecordDetails extends BaseActivity{
	
	@InView(R.id.iv_state)
	private ImageView iv_state;
    @InView(R.id.iv_img)
    private ImageView iv_img;
    @InView(R.id.tv_title)
    private TextView tv_title;
    @InView(R.id.tv_score)
    private TextView tv_score;
    @InView(R.id.recorddetails_data)
    private TextView recorddetails_data;
    @InView(R.id.recorddetails_qudata)
    private TextView recorddetails_qudata;
    @InView(R.id.tv_instructions)
    private TextView tv_instructions;
    @InView(R.id.qrcode_image)
    private ImageView qrcode_image;
    
    private ResultBean<GetIntegralRecordDetailBean> bean;
    private MemberDaoImpl dao;
    /**
     * Record id from the intent (default 0), used for both the detail fetch and the pickup query.
     */
    private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forrecorddetails);
		id = getIntent().getIntExtra("id", 0);
		initView("兑换记录详情");
		showBack();
	}
	
	@Override
	protected void initView(String title) {
		super.initView(title);
		showProg();
		new getInfoList().start();
		// Both requests run concurrently, so whichever reply arrives first hides the progress
		// indicator.
		new getInstructions().start();
	}
	
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case 1:
				intlist();
				break;
			// handler here is the field declared below, which only acts on 1, so message 2 passes
			// through without starting a query.
			case 2:handler.sendEmptyMessage(2);break;
			case 100:
				commonUtil.shortToast(bean.getMessage());
				break;
			default:break;
			}
			return false;
		}
	});
	/**
	 * Polling period in milliseconds, 2000.
	 */
	private int TIME = 1000*2; 
	private void intlist() {
		
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) qrcode_image.getLayoutParams();
		// Multiplying before dividing keeps the ratio from truncating to 0; a 1080 px wide screen
		// gives 1080*140/580 = 260 px.
		layoutParams.height = DensityUtil.getScreenWidth(this)*140/580;
		qrcode_image.setLayoutParams(layoutParams);
		
		if (bean != null &&  bean.getValue()!=null) {
			if (!StringUtil.IsEmpty(bean.getValue().getF_PicPath())) {
			   ImageLoader.getInstance().displayImage(bean.getValue().getF_PicPath(), iv_img, UIApplication.options);
			}
			if(!StringUtil.IsEmpty(bean.getValue().getPicPath())){
				ImageLoader.getInstance().displayImage(bean.getValue().getPicPath(), qrcode_image, UIApplication.options);
			}
			tv_title.setText(bean.getValue().getGoodsName());
			tv_score.setText(bean.getValue().getPoints()+"积分");
			recorddetails_data.setText("兑换时间: "+ bean.getValue().getCreateOn());
			recorddetails_qudata.setText("取货时间: "+ bean.getValue().getPickTime());
			
			// Pick state 0 shows the pending image and starts polling; every other state shows the
			// completed image.
			if(bean.getValue().getPickState() == 0){
				iv_state.setImageResource(R.drawable.icon_integral_process3);
				// The null check skips scheduling if onDestroy has already cleared timer and task
				// before the reply arrived.
				if(timer != null && task != null){
					timer.schedule(task, 1000, TIME); // 1s后启动任务，每2s执行一次
				}
			}else if(bean.getValue().getPickState() == 1){
				iv_state.setImageResource(R.drawable.icon_integral_process4);
			}else { 
				iv_state.setImageResource(R.drawable.icon_integral_process4);
			}
		}		
	}

	/**
	 * Timer ticks run on the Timer's own thread; this main-thread handler receives them and starts
	 * each query thread from there.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
		   if(msg.what==1){//定时查询兑换结果
			   new getQueryExchange().start();
		   } 
		   super.handleMessage(msg);
		}
	};
	
	Timer timer = new Timer();  
	TimerTask task = new TimerTask(){  
	    public void run() {  
	    	// A new Message per tick, because a message already sent to a handler cannot be sent
	    	// again.
	    	Message message = new Message();  
	    	message.what = 1;  
	    	handler.sendMessage(message); 
	    }
	};
	
	private Handler sHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case 1:
				// This calls the getInstructions method, not the thread class with the same name
				// started in initView.
				getInstructions();
				break;
			case 2:handler.sendEmptyMessage(2);break;
			case 100:
				commonUtil.shortToast(sBean.getMessage());
				break;
			default:break;
			}
			return false;
		}
	});
	private ResultStringBean sBean;
	private void getInstructions() {
		if(sBean != null && sBean.getValue()!= null){
			tv_instructions.setText(sBean.getValue().toString());
		}
	}
	
	
	/**
	 * Unlike the other two handlers this one never calls hideProg, so polling runs without
	 * touching the progress indicator.
	 */
	private Handler qHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				getqueryexchange();
				break;
			case 2:handler.sendEmptyMessage(2);break;
			case 100:
				commonUtil.shortToast(qBean.getMessage());
				break;
			default:break;
			}
			return false;
		}
	});
	private ResultStringBean qBean;
	/** 
	 * 二维码扫描跳转页 
	 */  
	public void getqueryexchange() {
		if (null != qBean && null != qBean.getValue()) {  
			// Only the exact string "1" ends polling; any other value leaves the timer running for
			// the next tick.
			if (qBean.getValue().toString().equals("1")) {  
				commonUtil.startActivity(ActivityScanSuccess.class);  
				// finish() leads to onDestroy, which stops the timer so no further queries start.
				finish();  
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Canceling the timer stops future ticks, and nulling both fields makes intlist's guard
		// skip scheduling if it runs afterwards.
		if(timer!=null){
			timer.cancel(); // 退出计时器
			timer=null;
		}
		if(task!=null){  
			task.cancel(); // 退出计时器  
			task=null;  
		}  
	}
	/**
	 * Polling is scheduled only from intlist after this thread succeeds, so dao already exists
	 * when getQueryExchange checks it.
	 */
	private class getInfoList extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new MemberDaoImpl(context);
				}
				bean = dao.GetIntegralDetail(userno, id, 0);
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
	
	private class getInstructions extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				// its own DAO: the detail thread runs at the same time, and a DAO holds one call's parameters
				sBean = new MemberDaoImpl(context).GetExchangeDescribe(userno);
				if (sBean != null && sBean.getCode() == 200) {
					sHandler.sendEmptyMessage(1);
				} else if (sBean != null) {
					sHandler.sendEmptyMessage(100);
				} else {
					sHandler.sendEmptyMessage(2);
				}
			} else {
				sHandler.sendEmptyMessage(-100);
			}
		}
	}
	
	private class getQueryExchange extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new MemberDaoImpl(context);
				}
				// Asks whether the exchange for this record id and user has been picked up; the
				// reply goes to qHandler.
				qBean = dao.QueryExchangeResult(id, userno);
				if (qBean != null && qBean.getCode() == 200) {
					qHandler.sendEmptyMessage(1);
				} else if (qBean != null) {
					qHandler.sendEmptyMessage(100);
				} else {
					qHandler.sendEmptyMessage(2);
				}
			} else {
				qHandler.sendEmptyMessage(-100);
			}
		}
	}
	
	

}
