/*
 * Shows one notice, fetched by the "id" extra, with an optional picture, its title, publish time
 * and HTML body. onCreate reads the extras, prepares the WebView through initView and starts
 * getInfoThread. That thread stores the HomeDaoImpl response in bean and posts a code to mHandler.
 * On code 1, mHandler calls initValue on the main thread to fill the views; other codes show the
 * server message or a load error.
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.Notice;
import cn.renbevio.community.dao.HomeDaoImpl;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 小区公告资讯 详情
 * 
 */
public class ActivityHomeNoticeDetail extends BaseActivity {

	@InView(R.id.tv_title)
	private TextView tv_title;
	@InView(R.id.tv_time)
	private TextView tv_time;
	@InView(R.id.webview)
	private WebView webview;
	@InView(R.id.iv_img)
	private ImageView iv_img;

	private ResultBean<Notice> bean;

	private HomeDaoImpl dao;

	private int id;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_notice_detail);
		// getExtras() is read directly, so the activity must be started with an extras bundle; id
		// defaults to 0.
		id = getIntent().getExtras().getInt("id", 0);
		title = getIntent().getExtras().getString("title");
		initView("通知");
		showBack();
		hideRight();
		showProg();
		new getInfoThread().start();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView(String title) {
		super.initView(title);
		// Here title is the method parameter, so tv_title first shows the header text passed by
		// onCreate until initValue replaces it with the notice title.
		tv_title.setText(title);
		// JavaScript is enabled for the notice HTML loaded later, and background colour 0 makes
		// the WebView transparent so the layout behind shows through.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setBackgroundColor(0);
	}

	private class getInfoThread extends Thread {
		public void run() {
			if (cUtil.checkNetWork()) {
				// The DAO is created on the first fetch and kept for reuse.
				if (dao == null) {
					dao = new HomeDaoImpl(context);
				}
				// Result codes follow the same scheme as the other screens: 200 posts 1, any other
				// code posts 100, and a null response posts 2.
				bean = dao.SQ_NoticeById(id, 0);
				if (bean != null && bean.getCode() == 200) {
					mHandler.sendEmptyMessage(1);
				} else if (bean != null) {
					mHandler.sendEmptyMessage(100);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			} else {
				// Code -100 has no case in mHandler, so offline it only hides the spinner.
				mHandler.sendEmptyMessage(-100);
			}
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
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

	private void initValue() {
		// The picture is loaded only when a path is present; otherwise iv_img keeps whatever its
		// layout gives it.
		if (!StringUtil.IsEmpty(bean.getValue().getF_PicPath()))
			ImageLoader.getInstance().displayImage(
					bean.getValue().getF_PicPath(), iv_img,
					UIApplication.options);
		tv_title.setText(bean.getValue().getTitle());
		tv_time.setText(bean.getValue().getPublishTimeStr());
		// SINGLE_COLUMN fits the HTML content to the width of the view.
		webview.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// The body is loaded as an HTML string in UTF-8 with no base URL or history URL.
		webview.loadDataWithBaseURL(null, bean.getValue().getContents(),
				"text/html", "utf-8", null);
		webview.setWebChromeClient(new WebChromeClient());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

}
