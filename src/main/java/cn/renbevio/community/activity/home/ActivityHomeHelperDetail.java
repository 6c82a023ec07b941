/*
 * Shows one life-helper article chosen by the type extra. getInfoThread fetches it into bean, and
 * on success mHandler calls initValue to fill the title, the summary and the HTML body in a
 * WebView. The title extra only sets the screen title.
 */
package cn.renbevio.community.activity.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.InView;
import cn.renbevio.community.R;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.LifeHelper;
import cn.renbevio.community.dao.MemberDaoImpl;

/**
 * 生活助手详情
 */
public class ActivityHomeHelperDetail extends BaseActivity {
	private MemberDaoImpl dao;
	/**
	 * Starts at 1, and onCreate also falls back to 1 when the intent carries no type extra.
	 */
	private int type = 1;
	private String title;
	private ResultBean<LifeHelper> bean;
	
	@InView(R.id.tv_title)
	private TextView tv_title;
	@InView(R.id.tv_source)
	private TextView tv_source;
	@InView(R.id.webview)
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_helper_detail);
		
		type = getIntent().getExtras().getInt("type", 1);
		title = getIntent().getExtras().getString("title");

		initView(title);
		showBack();
		hideRight();
		showProg();
        new getInfoThread().start();
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void initView(String title) {
		super.initView(title);
		// JavaScript is enabled for the loaded HTML, and the background is made transparent
		// (colour 0) before any content arrives.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setBackgroundColor(0);
	}
	
	@SuppressWarnings("deprecation")
	private void initValue(){
		tv_title.setText(bean.getValue().getTitle());
		tv_source.setText(bean.getValue().getZhaiYao());
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Contents is loaded as an HTML string; with a null base URL the WebView treats the page
		// as about:blank.
		webview.loadDataWithBaseURL(null,bean.getValue().getContents(), "text/html", "utf-8", null);
		webview.setWebChromeClient(new WebChromeClient());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	

	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			// Same codes as the fetch thread: 1 fills the page, 2 raises LOAD_ERR on the shared
			// handler, 100 shows the server message, and -100 only hides progress.
			switch (msg.what) {
			case 1:
				   initValue();
				break;
			case 2:
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			case 100:
				commonUtil.shortToast(bean.getMessage());
				break;
			}
			return false;
		}
	});

	private class getInfoThread extends Thread {

		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null)
					dao = new MemberDaoImpl(context);
				// Requests the article for type; code 200 posts 1, any other non-null result posts
				// 100, and null posts 2.
				bean = dao.MemberNews(type, 0);
				if (bean != null && bean.getCode() == 200) {
					mHandler.sendEmptyMessage(1);
				} else if (bean != null) {
					mHandler.sendEmptyMessage(100);
				} else
					mHandler.sendEmptyMessage(2);
			} else {
				mHandler.sendEmptyMessage(-100);
			}
		}

	}

}
