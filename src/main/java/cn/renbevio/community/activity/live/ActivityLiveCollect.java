/*
 * Shows one interaction's title, intro and HTML body. onCreate reads the id and shootNo extras,
 * shows progress and starts getInfoThread, which fetches the detail off the main thread and posts
 * a result code to mHandler. mHandler hides the progress and, on success, calls initValue to fill
 * the text views and load the body into the WebView. The fetched bean is shared between the worker
 * thread and the handler.
 */
package cn.renbevio.community.activity.live;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.InView;
import cn.renbevio.community.R;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.InteractionDetail;
import cn.renbevio.community.dao.LiveDaoImpl;

@SuppressLint("SetJavaScriptEnabled")
public class ActivityLiveCollect extends BaseActivity {
	
	@InView(R.id.tv_title)
	private TextView tv_title;
	@InView(R.id.tv_context)
	private TextView tv_context;
	@InView(R.id.webview)
	private WebView webview;
	private LiveDaoImpl dao;
	private ResultBean<InteractionDetail> bean;
	private int id;
	private String shootNo="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_collect);
		id=this.getIntent().getExtras().getInt("id");
		try {
			// Bundle.getString returns null for a missing key, so shootNo can become null rather
			// than the empty default; the catch only keeps onCreate going if reading the extra
			// throws.
			shootNo=this.getIntent().getExtras().getString("shootNo");
		} catch (Exception e) {
			
		}
		this.initView("参与");
		this.showBack();
		this.hideRight();
		this.showProg();
		new getInfoThread().start();
	}

	@Override
	protected void initView(String title) {
		super.initView(title);
		webview.getSettings().setJavaScriptEnabled(true);
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
	@SuppressWarnings("deprecation")
	private void initValue(){
		tv_title.setText(bean.getValue().getTitle());
		tv_context.setText(bean.getValue().getIntro());
		
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webview.setWebViewClient(new mWebViewClient());
        webview.setWebChromeClient(new WebChromeClient());
		
		// The body is loaded 500 ms after the view is configured, as inline text/html in UTF-8
		// with a null base URL.
		new Handler().postDelayed(new Runnable(){
			public void run() {
				webview.loadDataWithBaseURL(null, bean.getValue().getContents(),"text/html","utf-8",null); 
			    }
		},500);
		webview.setBackgroundColor(this.getResources().getColor(R.color.transparent));//设置背景色  
	}
	
	/**
	 * The field initializer runs on the thread that creates the activity, so this callback runs
	 * there too, along with initValue and the toasts. Codes: 1 loaded, 100 the server answered
	 * with a non-200 code, 2 no result. -100 (no network) matches no case and only hides the
	 * progress.
	 */
	private Handler mHandler=new Handler(new Handler.Callback(){
		@Override
		public boolean handleMessage(Message msg){		
			hideProg();
			switch (msg.what) {
			case 1://加载数据成功
				initValue();
				break;
			case 2://出现错误
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			case 100://请求失败
				commonUtil.shortToast(bean.getMessage());
				break;
			}
			return false;
		}
	});
	
	//加载数据线程
	private class getInfoThread extends Thread{
		@Override
		public void run() {
			if(cUtil.checkNetWork()){
				if(dao==null)dao=new LiveDaoImpl(context);
				// bean is assigned before the message is sent, so the handler reads this fetch's
				// result.
				bean=dao.CY_GetByInteractionDetailById(shootNo,id,0,userno);
				if(bean!=null && bean.getCode()==200 ){
					mHandler.sendEmptyMessage(1);
				}else if(bean!=null){
					mHandler.sendEmptyMessage(100);
				}else{
					mHandler.sendEmptyMessage(2);
				}
			}else{
				mHandler.sendEmptyMessage(-100);
			}			
		};	
	}
	
	//定制WebViewClient 处理请求、错误等事件
    private class mWebViewClient extends WebViewClient {   
	   
		@Override
	   public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        return super.shouldOverrideUrlLoading(view, url);
	   }
		
		 @Override
		 public void onPageFinished(WebView view, String url) {
			 super.onPageFinished(view, url);
			 System.out.println("onPageFinished");
			 
		 }
		
		 @Override
		 public void onPageStarted(WebView view, String url, Bitmap favicon) {
		    super.onPageStarted(view, url, favicon);
		 }
		
		 @Override
		 public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			 super.onReceivedError(view, errorCode, description, failingUrl);
		 }		 

    }
	
	
}
