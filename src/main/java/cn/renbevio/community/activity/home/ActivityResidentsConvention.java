/*
 * Fetches one convention record for a village on a background thread and renders it: the HTML text
 * in a WebView and each attached image as its own ImageView below it. getInfoThread picks the
 * village id, stores the response in bean and posts a status code to mHandler. mHandler hides the
 * progress indicator on the main thread and calls initValue on success. The screen title comes
 * from the "titel" intent extra.
 */
package cn.renbevio.community.activity.home;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.ResidentsConventionBean;
import cn.renbevio.community.dao.HomeDaoImpl;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 村规民约详情
 */
public class ActivityResidentsConvention extends BaseActivity {

	@InView(R.id.webview)
	private WebView webview;
	@InView(R.id.nodata)
	private LinearLayout nodata;
	@InView(R.id.ll_img)
	private LinearLayout ll_img;
	/**
	 * Read from the intent extra of the same name and used only as the screen title.
	 */
	private String titel;
	private HomeDaoImpl dao;
	private int currentId; //当前村Id
	private ResultBean<ResidentsConventionBean> bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_residents_convention);
		titel =getIntent().getStringExtra("titel");
		initView(titel);
		showBack();
		hideRight();

		showProg();
		new getInfoThread().start();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView(String title) {
		super.initView(title);

		webview.getSettings().setJavaScriptEnabled(true);
		// Color 0 is fully transparent, so the layout's background shows behind the page.
		webview.setBackgroundColor(0);

	}

	private class getInfoThread extends Thread {

		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null)
					dao = new HomeDaoImpl(context);

				// Only special members (real-name type 4, IsTeShuMember 1) with the SelectCunJu
				// switch on use the stored currentId, 0 if absent; all others use their own
				// village id.
				if (user != null && user.getRealNameType() == 4 && user.getIsTeShuMember() == 1 && UIApplication.SelectCunJu) {
					//锁定村
					SharedPreferences fPreferences = getSharedPreferences("ZJCommunity", MODE_PRIVATE);
					currentId = fPreferences.getInt("currentId", 0);
				}else{
					currentId = user.getVillageID();
				}

				// Requested with the town id, the chosen village id and two zero arguments.
				bean = dao.SQ_Convention(user.getTownID(), currentId, 0, 0);

				// Posts 1 for code 200, 100 for another code (message toasted), 2 for no response,
				// -100 offline.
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
			return false;
		}
	});

	private void initValue() {
		// The empty-state view depends on the HTML text only; images are handled separately below.
		if (bean.getValue().getContents() != null) {
			nodata.setVisibility(View.INVISIBLE);
			webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			// With a null base URL and UTF-8 encoding, the HTML string itself is rendered as the
			// page.
			webview.loadDataWithBaseURL(null,bean.getValue().getContents(), "text/html", "utf-8",null);
			webview.setWebChromeClient(new WebChromeClient());
		}else {
			nodata.setVisibility(View.VISIBLE);
		}
		if (bean.getValue().getDetailImageList()!=null && bean.getValue().getDetailImageList().size()>0) {
			// Cleared first so repeated loads do not stack duplicate images.
			ll_img.removeAllViews();
			for (int i = 0; i < bean.getValue().getDetailImageList().size(); i++) { 
				// Entries with an empty URL are skipped, so fewer ImageViews than list entries may
				// be added.
				if (!StringUtil.IsEmpty(bean.getValue().getDetailImageList().get(i).getImageUrl())) {
					ImageView iv = new ImageView(context);
					iv.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					// ImageLoader fetches asynchronously with the app-wide display options and
					// fills iv once the image arrives.
					ImageLoader.getInstance().displayImage(
							bean.getValue().getDetailImageList().get(i)
									.getImageUrl(), iv,
							UIApplication.options);
					ll_img.addView(iv);
					iv.postInvalidate();
				}
			}
		}
	}

}
