/*
 * Shows one team's detail page. The title, image and heading from the launching intent appear at
 * once. Then getInfoThread fetches the full record by id into the shared bean field and posts a
 * status code. On success, mHandler on the main thread fills in the title, abstract and HTML body.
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
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.InView;
import cn.renbevio.community.R;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.Notice;
import cn.renbevio.community.dao.HomeDaoImpl;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ActivityHomeTeamDetail extends BaseActivity {

	@InView(R.id.sv)
	private ScrollView sv;
	@InView(R.id.tv_title)
	private TextView tv_title;
	@InView(R.id.webview)
	private WebView webview;
	@InView(R.id.tv_count)
	private TextView tv_count;
	@InView(R.id.iv_img)
	private ImageView iv_img;
	@InView(R.id.tv_about)
	private TextView tv_about;	
	
	private int id = 0;
	private ResultBean<Notice> bean;
	private HomeDaoImpl dao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_team_detail);
		// The "id" extra picks the record; getInt gives 0 when it is absent.
		id = getIntent().getExtras().getInt("id");
		initView("");
		showBack();hideRight();setTopLineShow(0);showProg();
		new getInfoThread().start();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView(String title) {
		super.initView(title);
		// A "type" of 3 labels the section as a club introduction; any other value labels it as a
		// volunteer team introduction.
		if(getIntent().getExtras()!=null&&getIntent().getExtras().getInt("type")==3){
			tv_about.setText("社团介绍");
		}else{
			tv_about.setText("志愿服务队介绍");
		}
		ImageLoader.getInstance().displayImage(getIntent().getExtras().getString("img"), iv_img, UIApplication.options);
		tv_title.setText(getIntent().getExtras().getString("title"));
		webview.getSettings().setJavaScriptEnabled(true);
		// Colour 0 is fully transparent, so the layout's background shows behind the page.
		webview.setBackgroundColor(0);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
	private void initValue() {
		// The fetched title replaces the one taken from the intent.
		tv_title.setText(bean.getValue().getTitle());
		tv_count.setText(bean.getValue().getAbstract());
		@SuppressWarnings("deprecation")
		WebSettings setting = webview.getSettings();
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// The body is the server's contents string, loaded as UTF-8 HTML with no base URL.
		webview.loadDataWithBaseURL(null, bean.getValue().getContents(),"text/html", "utf-8", null);
		webview.setWebChromeClient(new WebChromeClient());
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case 1:initValue();
				break;
			// A non-200 reply shows the server's message. A null reply (code 2) goes to the base
			// handler as LOAD_ERR. No network (-100) only hides the progress.
			case 100:commonUtil.shortToast(bean.getMessage());break;
			case 2:
				handler.sendEmptyMessage(LOAD_ERR);
				break;
				default:break;
			}
			return false;
		}
	});
	private class getInfoThread extends Thread{
		@Override
		public void run() {
			if(cUtil.checkNetWork()){
				if(dao==null){dao = new HomeDaoImpl(context);}
				// The request uses the record id and the fixed value 720.
				bean = dao.SQ_NoticeById(id, 720);
				if(bean!=null&&bean.getCode()==200){
					mHandler.sendEmptyMessage(1);
				}else if(bean!=null){
					mHandler.sendEmptyMessage(100);
				}else{
					mHandler.sendEmptyMessage(2);
				}
			}else{
				mHandler.sendEmptyMessage(-100);
			}
		}
	}

}
