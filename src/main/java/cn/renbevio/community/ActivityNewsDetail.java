/*
 * Shows a single news article and lets the user comment on it, like it, collect it, report an
 * error in it and share it. onCreate reads the article extras and starts getInfoThread, which
 * fetches the detail off the main thread; mHandler's case 1 then fills the header views and loads
 * the HTML body into the WebView. Once a page finishes loading, injected JavaScript sends image
 * taps through JavaScriptInterface to an image pager. Comment, like and collect requests each run
 * on their own Thread, store the reply in the shared sBean field and report back through mHandler
 * or zHandler, which are the only code here that updates the views with the results.
 */
package cn.renbevio.community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.CommonUtil;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.application.WXUtils;
import cn.renbevio.community.bean.NewsDetail;
import cn.renbevio.community.bean.NewsPicList;
import cn.renbevio.community.dao.MemberDaoImpl;
import cn.renbevio.community.dao.NewsDaoImpl;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * JavaScript must stay enabled on the WebView, because both the injected image-click script and
 * the imagelistner bridge depend on it.
 */
@SuppressLint("SetJavaScriptEnabled") public class ActivityNewsDetail
		extends BaseActivity {
	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	/**
	 * Static, so it is shared by every instance of this screen; onCreate creates it only while it
	 * is still null, and later screens reuse that first instance.
	 */
	public static Tencent mTencent;
	private NewsDaoImpl dao;
	private WebView webview;
	private TextView tv_title, tv_source, tv_time, tv_comment;
	/**
	 * Unlike the views located in initView, these three fields carry InView annotations and are
	 * never assigned anywhere in this class.
	 */
	@InView(R.id.ll_zan)
	private LinearLayout ll_zan;
	@InView(R.id.iv_zan)
	private ImageView iv_zan;
	@InView(R.id.tv_zan)
	private TextView tv_zan;
	/**
	 * Stays null until getInfoThread returns; it is then read by the handlers, the share methods
	 * and the JavaScript bridge.
	 */
	private ResultBean<NewsDetail> bean;
	/**
	 * One reply slot shared by the collect, comment and like requests; each worker overwrites it,
	 * and the handler reads whatever was stored most recently.
	 */
	private ResultStringBean sBean;
	/**
	 * isCollected is 1 when the article is collected; it is loaded from the detail and flipped by
	 * mHandler case 11 after a reply with code 200.
	 */
	private int newsId, isCollected;
	private String newsNo, title;
	private RelativeLayout rl_write;
	private LinearLayout ll_sharemm, ll_sharefriend,ll_shareqq;
	private WXUtils wxUtils;
	private EditText et;
	private ImageView iv_mark;
	/**
	 * Sent to QQ as req_type. The value 5 drops the title, targetUrl and summary and stores the
	 * image under imageLocalUrl; the value 2 adds an audio_url entry.
	 */
	private int shareType = 1;
	/**
	 * Sent as cflag. Bit 1 and bit 2 each select a different toast in shareqq; with 0x00 neither
	 * toast appears.
	 */
	private int mExtarFlag = 0x00;
	private LinearLayout ll_collect, ll_mistake;
	private MemberDaoImpl mdao;

	@Override protected void onCreate(Bundle savedInstanceState) {
		// On the main thread, disk reads, disk writes and network access are only logged, whereas
		// a leaked SQLite object kills the process.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		initView("");
		dao = new NewsDaoImpl(context);
		showBack();
		showRightBt();
		// If the Intent has no extras, the exception lands in the catch and newsId is reset to 0;
		// newsNo then stays null, and newsNo is the value getInfoThread sends.
		try {
			newsId = getIntent().getExtras().getInt("id", 0);
			newsNo = getIntent().getExtras().getString("no");
			title = getIntent().getExtras().getString("title");
			setMyTitle(title);
		} catch (Exception e) {
			e.printStackTrace();
			newsId = 0;
		}
		wxUtils = WXUtils.getInstance(getBaseContext());
		if (mTencent == null) {
			mTencent = Tencent.createInstance(QQ_APP_ID, this);
			System.out.println("AppConstants.APP_ID="+QQ_APP_ID);
		}
		// The progress indicator shown here is hidden by mHandler, which calls hideProg on every
		// message it receives.
		showProg();
		new getInfoThread().start();
	}

	@Override protected void initView(String title) {
		super.initView(title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_source = (TextView) findViewById(R.id.tv_source);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webview.getSettings().setSupportZoom(true);
		webview.setHorizontalScrollBarEnabled(false);// 滚动条取消
		rl_write = (RelativeLayout) findViewById(R.id.rl_write);
		et = (EditText) findViewById(R.id.et);
		iv_mark = (ImageView) findViewById(R.id.iv_mark);
		// iv_mark is the send button for the comment typed into et; onClick handles it.
		iv_mark.setOnClickListener(this);
	}

	/**
	 * Called only from mHandler case 1, after bean.getValue() has been checked to be non-null.
	 */
	private void initValue() {
		tv_title.setText(bean.getValue().getTitle());
		tv_time.setText(bean.getValue().getAdd_timestr());
		// A count of 0 shows a placeholder; a count of 12, for example, is shown as "12评论".
		if (bean.getValue().getComment_count() == 0) {
			tv_comment.setText("暂无评论");
		}
		else {
			tv_comment.setText(bean.getValue().getComment_count() + "评论");
		}
		tv_comment.setOnClickListener(this);
		tv_source.setText(bean.getValue().getPublisher());
		tv_zan.setText(new StringBuilder().append(
				bean.getValue().getMobliepraise()).toString());
		// The like listener is attached only when the article is not yet praised; zHandler removes
		// it after a successful like, so a like can be sent at most once per load.
		if (bean.getValue().getIsPraise() == 1) {
			iv_zan.setImageResource(R.drawable.icon_zan_light);
		}
		else {
			iv_zan.setImageResource(R.drawable.icon_zan);
			ll_zan.setOnClickListener(this);
		}
		isCollected = bean.getValue().getIsCollection();
		// The publisher is shown first and is replaced by "来源:" plus newssource whenever
		// newssource is non-empty.
		if (!StringUtil.IsEmpty(bean.getValue().getNewssource())) {
			tv_source.setText("来源:"+bean.getValue().getNewssource());
		}
		webview.loadDataWithBaseURL(null, bean.getValue().getContent(),
				"text/html", "utf-8", null);
		// The bridge name must match the window.imagelistner.openImage call in the script injected
		// by addImageClickListner.
		webview.addJavascriptInterface(new JavaScriptInterface(),
				"imagelistner");
		// Images become tappable only after onPageFinished injects the click script.
		webview.setWebViewClient(new mWebViewClient());
		webview.setWebChromeClient(new WebChromeClient());// 监听页面加载

		 et.setOnKeyListener(mOnKeyListener);
	}

	@Override public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_mark:
				// user and uInfo are inherited; a missing or logged-out user gets the login dialog
				// instead of the request.
				if (user != null && uInfo.getUserIsLogin()) {
					if (!StringUtil.IsEmpty(et.getText().toString())) {
						new commentThread().start();
					}
					else {
						commonUtil.shortToast("评论内容不能为空。");
					}
				}
				else {
					loginDialog();
				}
				break;
			case R.id.ll_zan:
				if (user != null && uInfo.getUserIsLogin()) {
					new zanThread().start();
				}
				else {
					loginDialog();
				}
				break;
			case R.id.tv_comment:
				Intent intent = new Intent();
				intent.putExtra("id", newsId);
				intent.putExtra("no", newsNo);
				commonUtil.startActivity(ActivityNewsComment.class, intent);
				break;
			// The menu dialog is rebuilt on every tap. An isCollected of 0 offers "收藏", and any
			// other value offers "取消收藏".
			case R.id.bt_top_right:// 更多
				moreDialog = showMore();
				if (isCollected == 0) {
					((ImageView) moreDialog.findViewById(R.id.iv_favorite))
							.setImageResource(R.drawable.ico_collect);
					((TextView) moreDialog.findViewById(R.id.iv_favorite_tv))
							.setText("收藏");
				}
				else {
					((ImageView) moreDialog.findViewById(R.id.iv_favorite))
							.setImageResource(R.drawable.ico_collect_none);
					((TextView) moreDialog.findViewById(R.id.iv_favorite_tv))
							.setText("取消收藏");
				}
				ll_shareqq = (LinearLayout) moreDialog.findViewById(R.id.ll_shareqq);
				ll_shareqq.setOnClickListener(new View.OnClickListener() {
					
					@Override public void onClick(View v) {
						shareqq();
			
					}
				});
				ll_sharemm = (LinearLayout) moreDialog.findViewById(R.id.ll_sharemm);
				ll_sharemm.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// sharewx downloads the thumbnail with a blocking stream, so it runs on a
						// fresh thread rather than the UI thread.
						new Thread() { @Override public void run() { sharewx(); } }.start();
					}
				});
				ll_sharefriend = (LinearLayout) moreDialog.findViewById(R.id.ll_sharefriend);
				ll_sharefriend.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new Thread() { @Override public void run() { sharefriend(); } }.start();
						
					}
				});
			
				ll_collect = (LinearLayout) moreDialog
						.findViewById(R.id.ll_collect);
				ll_mistake = (LinearLayout) moreDialog
						.findViewById(R.id.ll_mistake);
				ll_collect.setOnClickListener(new View.OnClickListener() {
					
					@Override public void onClick(View v) {
						if (user != null && uInfo.getUserIsLogin()) {
							new getCollectThread().start();
						}
						else {
							loginDialog();
						}
					}
				});
				ll_mistake.setOnClickListener(new View.OnClickListener() {
					
					@Override public void onClick(View v) {
						if (user != null && uInfo.getUserIsLogin()) {
							// Returns quietly while the article detail has not loaded yet.
							if (bean == null || bean.getValue() == null) return;
							Intent intent = new Intent();
							intent.putExtra("id", bean.getValue().getId());
							CommonUtil.startActivity(context,
									ActivityNewsError.class, intent);
						}
						else {
							loginDialog();
						}
					}
				});
				moreDialog.show();
				moreDialog
						.setOnDismissListener(new OnDialogDismiss());
				moreDialog.setCanceledOnTouchOutside(true);// 点击窗体外，窗口自动退出
				break;
		}
	}

	/**
	 * Collects the src of every img into arrlist and tags each image with its position. A click
	 * passes that list and a 1-based index, so tapping the third image sends 3.
	 */
	private void addImageClickListner() {
		// 遍历所有的img节点,将它们的onclick事件绑定为javascript接口的openImage方法
		webview.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\");"
				+ "var arrlist=[];"
				+ "for(var j=0;j<objs.length;j++){arrlist.push(objs[j].src);}"
				+ "for(var i=0;i<objs.length;i++)" + "{" + "objs[i]._index=i;"
				+ "objs[i].onclick=function()" + "{"
				+ "window.imagelistner.openImage(arrlist,this._index+1);"
				+ "}" + "}" + "})()");
	}

	/**
	 * Does nothing until the detail has loaded. With the default shareType of 1, the bundle
	 * carries title, targetUrl, summary and imageUrl.
	 */
	private void shareqq() {
		if (bean == null || bean.getValue() == null) return;
		Bundle params = new Bundle();
		if (shareType != 5) {
			params.putString("title", bean.getValue().getTitle());
			params.putString("targetUrl", bean.getValue().getShareUrl());
			params.putString("summary", bean.getValue().getZhaiyao());
		}
		// 类型为5时使用本地图片地址
		if (shareType == 5) { params.putString("imageLocalUrl", bean.getValue().getImg_url());}
		else {params.putString("imageUrl", bean.getValue().getImg_url());}
		params.putString((shareType == 5 ? "imageLocalUrl" : "imageUrl"), bean.getValue().getImg_url());
		params.putString("appName", "美丽朱泾");
		// 分享类型
		params.putInt("req_type", shareType);
		// 分享附加标志
		params.putInt("cflag", mExtarFlag);
		if (shareType == 2) { params.putString("audio_url","mEditTextAudioUrl.getText().toString()");}
		// Bit 1 is tested first, so when both bits are set only the first toast is shown.
		if ((mExtarFlag & 1) != 0) { cUtil.shortToast("在好友选择列表会自动打开分享到qzone的弹窗~~~");} 
		else if ((mExtarFlag & 2) != 0){ cUtil.shortToast("在好友选择列表隐藏了qzone分享选项~~~");}
		doShareToQQ(params);

	}

	private void doShareToQQ(final Bundle params) {
		// The result comes back through qqShareListener, which reacts only to onError with a
		// toast; cancel and complete are silent.
		mTencent.shareToQQ(this, params, qqShareListener);
	}
	IUiListener qqShareListener = new IUiListener() {

		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object response) {
		} 
		@Override
		public void onError(UiError e) {
			CommonUtil.toastMessage(context, "onError: " + e.errorMessage, "e");
		}
	};

	//分享到微信方法
	public void sharewx() {
		// The image is fetched synchronously on the calling thread, here a worker thread started
		// by the click handler.
		if (bean == null || bean.getValue() == null) return;
		// Downloads the full image, scales it to a 120x120 thumbnail and recycles the original.
		// The false argument targets a friend rather than moments, according to the trailing
		// comment.
		Bitmap bmp = null;
		try {
			bmp = BitmapFactory.decodeStream(new URL(bean.getValue().getImg_url()).openStream());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		boolean c = false;
		if (bmp != null) {
			Bitmap bit = Bitmap.createScaledBitmap(bmp, 120, 120, true);
			bmp.recycle();
			c = wxUtils.sendWebpage(bean.getValue().getShareUrl(), bean.getValue().getZhaiyao(), bit, bean.getValue().getTitle(), false);// (是否分享到朋友圈，true:朋友圈;false好友)
		}
		// Reached when the download failed, or when sendWebpage returned false; it retries through
		// sendWebpage2 without a thumbnail.
		if (!c) {
			Log.i("c", "false");
			wxUtils.sendWebpage2(bean.getValue().getShareUrl(), bean.getValue().getZhaiyao(), null, bean.getValue().getTitle(), false);
		}
	}
	
	/**
	 * Follows the same path as sharewx, but with a 40x40 thumbnail and true, the moments target,
	 * in both calls.
	 */
	public void sharefriend() {
			if (bean == null || bean.getValue() == null) return;
			Bitmap bmp = null;
			try {
				bmp = BitmapFactory.decodeStream(new URL(bean.getValue().getImg_url()).openStream());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			boolean c = false;
			if (bmp != null) {
				Bitmap bit = Bitmap.createScaledBitmap(bmp, 40, 40, true);
				bmp.recycle();
				c = wxUtils.sendWebpage(bean.getValue().getShareUrl(), bean.getValue().getZhaiyao(), bit, bean.getValue().getTitle(), true);// (是否分享到朋友圈，true:朋友圈;false好友)
			}
			if (!c) {
				Log.i("c", "false");
				wxUtils.sendWebpage2(bean.getValue().getShareUrl(), bean.getValue().getZhaiyao(), null, bean.getValue().getTitle(), true);
			}
		}

	/**
	 * Created during field initialisation on the UI thread, so the callbacks run there. Every
	 * message first hides the progress indicator.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
				// A reply with code 200 but no value is redirected to case 22, which toasts the
				// server message.
				case 1:
					if (bean.getValue() != null) {
						initValue();
					}
					else {
						mHandler.sendEmptyMessage(22);
					}
					break;
				case 2:
					handler.sendEmptyMessage(2);
					break;
				case 11:// 收藏//取消收藏
					// Acts only when the code is 200: it flips isCollected, relabels the menu, and
					// then forwards sBean to the inherited handler as what 100.
					if (sBean.getCode() == 200) {
						if (isCollected == 1) {
							isCollected = 0;
							if (moreDialog != null) {
								((TextView) moreDialog
										.findViewById(R.id.iv_favorite_tv))
										.setText("收藏");
							}
							((ImageView) moreDialog
									.findViewById(R.id.iv_favorite))
									.setImageResource(R.drawable.ico_collect);
						}
						else {
							isCollected = 1;
							((TextView) moreDialog
									.findViewById(R.id.iv_favorite_tv))
									.setText("取消收藏");
							((ImageView) moreDialog
									.findViewById(R.id.iv_favorite))
									.setImageResource(R.drawable.ico_collect_none);
						}
						Message sMsg1 = new Message();
						sMsg1.obj = sBean;
						sMsg1.what = 100;
						handler.sendMessage(sMsg1);
					}
					break;
				case 100:
					Message sMsg = new Message();
					sMsg.obj = sBean;
					sMsg.what = 100;
					handler.sendMessage(sMsg);
					et.setText("");
					break;
				// Reached on a comment reply with code 200; it toasts the message held by bean and
				// clears the input.
				case 111:
					commonUtil.shortToast(bean.getMessage());
					et.setText("");
					break;
				case 22:
					hideProg();
					cUtil.shortToast(bean.getMessage());
					break;
			}
			return false;
		}
	});

	/**
	 * Reports like results. Case 1 shows the loaded count plus one instead of re-fetching it, so 7
	 * becomes 8.
	 */
	private Handler zHandler = new Handler(new Handler.Callback() {
		@Override public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
				case 1:
					iv_zan.setImageResource(R.drawable.icon_zan_light);
					ll_zan.setOnClickListener(null);
					tv_zan.setText(new StringBuilder().append(
							bean.getValue().getMobliepraise() + 1).toString());
					commonUtil.shortToast(sBean.getMessage());
					break;
				case 2:
					handler.sendEmptyMessage(2);
					break;
				case 100:
					commonUtil.shortToast(sBean.getMessage());
					break;
			}
			return false;
		}
	});

	/**
	 * Acts only on ACTION_UP. Enter goes through iv_mark's click path, including its login and
	 * empty checks, while Back hides the keyboard. Returning false lets the event continue, so
	 * Back still reaches the activity.
	 */
	private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (keyCode == KeyEvent.KEYCODE_BACK || event.getKeyCode()==KeyEvent.KEYCODE_ENTER) {
					// 回车提交评论，返回键隐藏软键盘
					if (keyCode != KeyEvent.KEYCODE_BACK){
						iv_mark.performClick();
					}else{
						try {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			return false;
		}
	};

	/**
	 * Sends -1 to the inherited handler before the request. Without network it sends -100 to
	 * mHandler; otherwise it deletes the collection when isCollected is 1 and submits it with the
	 * title otherwise.
	 */
	private class getCollectThread extends Thread {
		@Override public void run() {
			handler.sendEmptyMessage(-1);
			if (cUtil.checkNetWork()) {
				// The member DAO is created lazily on the first collect request and then kept for
				// later ones.
				if (mdao == null)
					mdao = new MemberDaoImpl(context);
				if (isCollected == 1) {
					sBean = mdao.collection_delete(userno, newsNo, 1);
				}
				else {
					sBean = mdao.collection_submit(userno, newsNo, bean
							.getValue().getTitle(), 1);
				}
				// A null reply sends 2 to mHandler, which passes it on to the inherited handler.
				if (sBean != null)
					mHandler.sendEmptyMessage(11);
				else
					mHandler.sendEmptyMessage(2);
			}
			else {
				mHandler.sendEmptyMessage(-100);
			}
			super.run();
		}
	}

	/**
	 * Reads et on the worker thread. Code 200 leads to case 111, any other reply to case 100, and
	 * a null reply sends 2 straight to the inherited handler.
	 */
	private class commentThread extends Thread {
		@Override public void run() {
			handler.sendEmptyMessage(-1);
			sBean = dao.submitComment(userno, new StringBuilder().append(
					newsId).toString(), et.getText().toString(), 1);
			if (sBean != null && sBean.getCode() == 200) {
				mHandler.sendEmptyMessage(111);
			}
			else if (sBean != null) {
				mHandler.sendEmptyMessage(100);
			}
			else {
				handler.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * Sends newsId and the loaded title. Code 200 goes to zHandler case 1, any other reply to case
	 * 100, and null to case 2.
	 */
	private class zanThread extends Thread {
		@Override public void run() {
			handler.sendEmptyMessage(-1);
			sBean = dao.comment_good(userno, newsId, bean.getValue().getTitle(),
					1);
			if (sBean != null && sBean.getCode() == 200) {
				zHandler.sendEmptyMessage(1);
			}
			else if (sBean != null) {
				zHandler.sendEmptyMessage(100);
			}
			else {
				zHandler.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * Fetches the detail by newsNo for the current userno. Only a reply with code 200 reaches
	 * mHandler case 1; anything else, including null, goes to case 2.
	 */
	private class getInfoThread extends Thread {
		@Override public void run() {
			bean = dao.news_detail(newsNo, 720,  userno);
			if (bean != null && bean.getCode() == 200) {
				mHandler.sendEmptyMessage(1);
			}
			else {
				mHandler.sendEmptyMessage(2);
			}
		}
	}

	private class mWebViewClient extends WebViewClient {
		@Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		/**
		 * Runs after every load, so each newly loaded page gets the image hook injected again.
		 */
		@Override public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			addImageClickListner();
			System.out.println("onPageFinished");
		}

		@Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/**
	 * Called from the WebView's script, not from the UI thread.
	 */
	public class JavaScriptInterface {
		@JavascriptInterface
		// sdk17版本以上加上注解
		public void openImage(String[] imgs, int index) {
			System.out.println("openImage:" + index);
			// The list sent by the script is ignored; the paths are rebuilt from the detail's
			// picture list.
			String[] img = new String[bean.getValue().getContentNewsPicList().size()];
			for (int i = 0; i < img.length; i++) {
				img[i] = ((NewsPicList) bean.getValue().getContentNewsPicList().get(i)).getPicPath();
			}
			Intent intent = new Intent();
			intent.putExtra("image_urls", img);
			// Converts the script's 1-based index to 0-based and clamps it to the last picture.
			// With 3 pictures, 2 becomes 1, while 3 or 5 both become 2.
			intent.putExtra("image_index", index < img.length ? index - 1: img.length - 1);
			CommonUtil.startActivity(context, ImagePagerActivity.class, intent);
			((Activity) context).overridePendingTransition(0, R.anim.popout);
		}
	}

}
