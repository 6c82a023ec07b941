/*
 * Shows one guide entry, fetched using the id passed in the launching intent's extras. onCreate
 * shows a progress indicator and starts getInfoThread. That thread queries DoDaoImpl off the UI
 * thread, stores the response in bean and posts a status code to mHandler. mHandler runs on the
 * thread that created the activity and hides the progress indicator. On code 200 it calls
 * initValue to fill the title, time, source and HTML body.
 */
package cn.renbevio.community.activity.work;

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
import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.DoRule;
import cn.renbevio.community.dao.DoDaoImpl;

/**
 * 办事指南详细页面
 * 
 */
public class ActivityDoDetail extends BaseActivity {

	@InView(value = R.id.tv_title)
	private TextView tv_title;
	@InView(value = R.id.tv_time)
	private TextView tv_time;
	@InView(value = R.id.tv_source)
	private TextView tv_source;
	@InView(value = R.id.webview)
	private WebView webview;

	private ResultBean<DoRule> bean;
	private ResultStringBean sBean;
	private DoDaoImpl dao;
	private String title;
	private int id;
	private int isCollected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_do_detail);
		// The id defaults to 0 when absent, but getExtras() is dereferenced directly, so the
		// activity must be started with extras.
		id = getIntent().getExtras().getInt("id", 0);
		title = getIntent().getExtras().getString("title");

		initView(title);
		showBack();
		hideRight();

		showProg();
		new getInfoThread().start();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView(String title) {
		super.initView(title);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Colour 0 is fully transparent ARGB, so the layout background shows behind the HTML.
		webview.setBackgroundColor(0);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	private void initValue() {
		tv_title.setText(bean.getValue().getTitle());
		tv_time.setText(bean.getValue().getPublishTimeStr());
		// When the source is empty, the label keeps whatever text the layout gave it.
		if (!StringUtil.IsEmpty(bean.getValue().getSource())) {
			tv_source.setText("来源:" + bean.getValue().getSource());
		}
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// The body arrives as an HTML string and is rendered directly instead of being loaded from
		// a URL.
		webview.loadDataWithBaseURL(null, bean.getValue().getContents(),
				"text/html", "utf-8", null);
		webview.setWebChromeClient(new WebChromeClient());
	}

	/**
	 * 获取详细信息
	 * 
	 */
	private class getInfoThread extends Thread {

		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new DoDaoImpl(context);
				}
				// bean is assigned before any message is posted, so the handler reads this
				// response through the shared field.
				bean = dao.BS_WorkDetailById(id);

				// There are three outcomes: code 200 posts 1 (show the entry), any other code
				// posts 100 (toast the server message), and null posts 2 (load error). With no
				// network, -100 is posted, which the handler uses only to hide the progress
				// indicator.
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
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well, and that method
			// does nothing here.
			return false;
		}
	});
}
