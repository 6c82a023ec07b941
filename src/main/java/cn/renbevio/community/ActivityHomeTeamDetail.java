/*
 * Shows one notice in detail. initView first shows the "img" and "title" extras passed by the
 * caller, so the header is filled while loading. getInfoThread then fetches the notice by the "id"
 * extra and posts a code to mHandler. On code 1, initValue replaces the title, sets the abstract
 * and loads the HTML contents into the WebView.
 */
package cn.renbevio.community;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.InView;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.Notice;
import cn.renbevio.community.dao.HomeDaoImpl;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ActivityHomeTeamDetail extends BaseActivity{
	@InView(R.id.iv_img) 
	private ImageView iv_img;
	@InView(R.id.tv_title) 
	private TextView tv_title;
	@InView(R.id.tv_count) 
	private TextView tv_count;
	@InView(R.id.sv) 
	private ScrollView sv;
	@InView(R.id.webview) 
	private WebView webview;
	private int id=0;
	private ResultBean<Notice> bean;
	private HomeDaoImpl dao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_team_detail);
		// The intent must carry extras; a missing "id" becomes 0 and is still requested.
		id = getIntent().getExtras().getInt("id");
		initView("");
		showBack();
		hideRight();
		setTopLineShow(0);
		showProg();
		new getInfoThread().start();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView(String title) {
		super.initView(title);
		// Image and title come from the intent, not the server, and the title is overwritten once
		// the notice loads.
		ImageLoader.getInstance().displayImage(getIntent().getExtras().getString("img"), iv_img,
				UIApplication.options);
		tv_title.setText(getIntent().getExtras().getString("title"));
		// JavaScript is on for the loaded HTML, and colour 0 makes the WebView background
		// transparent so the layout shows through.
		webview.getSettings().setJavaScriptEnabled(true);  
		webview.setBackgroundColor(0); 
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	private void initValue(){
		tv_title.setText(bean.getValue().getTitle());
		tv_count.setText(bean.getValue().getAbstract());
		// SINGLE_COLUMN lays content out to fit the screen width.
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
		// The HTML comes straight from the reply; with a null base URL, relative links and images
		// have no server to resolve against.
		webview.loadDataWithBaseURL(null, bean.getValue().getContents(),"text/html", "utf-8", null);  
		webview.setWebChromeClient(new WebChromeClient()); 
	}
	
	private class getInfoThread extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new HomeDaoImpl(context);
				}
				bean = dao.SQ_NoticeById(id,720);
				if (bean != null && bean.getCode() == 200) {
					mHandler.sendEmptyMessage(1);
				} else {
					if (bean != null) {
						mHandler.sendEmptyMessage(100);
					} else {
						mHandler.sendEmptyMessage(2);
					}
				}
			} else {
				mHandler.sendEmptyMessage(-100);
			}
		}
	}


	private Handler mHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case 1:
				initValue();
				break;
			case 2:
				handler.sendEmptyMessage(2);
				break;
			// A reply with a non-200 code shows the server's message text.
			case 100: // 服务器成功返回后非200，提示错误信息
				commonUtil.shortToast(bean.getMessage());
				break;
			default:
				break;
			}
			return false;
		}
	});
}
