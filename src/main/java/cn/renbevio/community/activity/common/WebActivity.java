/*
 * Shows a web page whose title and address arrive together as the two-element string array extra
 * "url". onCreate installs the layout, then initView puts the title in the bar, turns on
 * JavaScript and sets a plain WebViewClient. Only after that is the address loaded, so the first
 * page already uses those settings.
 */
package cn.renbevio.community.activity.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ixronix.library.util.InView;
import cn.renbevio.community.R;
import cn.renbevio.community.base.BaseActivity;

/**
 * 网页界面：显示 "url" 附带的 {标题, 地址} 中的网页，标题显示在顶部导航栏
 */
public class WebActivity extends BaseActivity {
	@InView(R.id.webview)
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		// url[0] 标题，url[1] 网页地址
		String[] url = getIntent().getStringArrayExtra("url");
		// A missing extra gives an empty title and loads nothing. A present array must hold at
		// least two entries, because url[1] is read without a length check.
		initView(url != null ? url[0] : "");
		showBack();
		hideRight();
		if (url != null) {
			webview.loadUrl(url[1]);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView(String title) {
		super.initView(title);
		webview.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接继续在本界面打开
		webview.setWebViewClient(new WebViewClient());
	}
}
