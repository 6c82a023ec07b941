/*
 * Shows one news article: it loads the article on a worker thread, fills the header views, renders
 * its HTML in a WebView and adds a script bridge that opens tapped pictures in a pager. It also
 * handles commenting, praising, collecting, error reporting and sharing to QQ or through wxUtils.
 * Each network call runs on its own Thread, stores its result in the shared fields bean or sBean,
 * and posts a message code to mHandler, zHandler or sHandler. Those handlers run on the main
 * thread, hide the progress indicator and update views or show toasts. Commenting is allowed or
 * refused according to is_msg and the logged-in user.
 */
package cn.renbevio.community.activity.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import cn.renbevio.community.R;
import cn.renbevio.community.activity.common.ImagePagerActivity;
import cn.renbevio.community.application.WXUtils;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.NewsDetail;
import cn.renbevio.community.bean.NewsPicList;
import cn.renbevio.community.dao.MemberDaoImpl;
import cn.renbevio.community.dao.NewsDaoImpl;
import cn.renbevio.community.wxapi.WXEntryActivity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

@SuppressLint("SetJavaScriptEnabled")
public class ActivityNewsDetail extends BaseActivity{
	private TextView tv_title, tv_source, tv_time, tv_comment;
	private ImageView iv_mark;
	private WebView webview;
	private EditText et;
	private Dialog dialog;
	/**
	 * Comment permission from the launching Intent: 1 lets only users whose getRealNameType() is 4
	 * comment, 2 lets any logged-in user comment, and any other value blocks commenting.
	 */
	private int is_msg;
	private int newsId;
	private String newsNo;
	private String title;

	@InView(R.id.parent_layout)
	private RelativeLayout parent_layout;
	@InView(R.id.rl_write)
	private RelativeLayout rl_write;
	/**
	 * 1 when the current user has collected this article, 0 otherwise; set from the loaded detail
	 * and flipped by mHandler case 11.
	 */
	private int isCollected;
	/**
	 * QQ share request type passed as req_type; with the default 1, title, link, summary and a
	 * remote image URL are sent, while 5 sends only a local image path.
	 */
	private int shareType = 1;
	/**
	 * Bit flags passed as cflag: bit 1 and bit 2 each trigger a toast in shareqq; with the default
	 * 0 neither appears.
	 */
	private int mExtarFlag = 0x00;
	private WXUtils wxUtils;
	private LinearLayout ll_shareqq, ll_sharemm, ll_sharefriend, ll_collect,
			ll_mistake;
	/**
	 * Static, so one Tencent instance is created per process and reused by every instance of this
	 * screen.
	 */
	public static Tencent mTencent;
	@InView(R.id.ll_zan)
	private LinearLayout ll_zan;
	@InView(R.id.iv_zan)
	private ImageView iv_zan;
	@InView(R.id.tv_zan)
	private TextView tv_zan;
	/**
	 * Written by getInfoThread and read on the main thread and in the share threads; only after
	 * message 1 may getValue() be trusted as non-null.
	 */
	private ResultBean<NewsDetail> bean;
	/**
	 * Holds the latest result of any comment, praise, collect or share-points call; each worker
	 * overwrites it before posting the message that reads it.
	 */
	private ResultStringBean sBean;
	private NewsDaoImpl dao;
	private MemberDaoImpl mdao;

	/**
	 * Handles the detail load (1, 2, 22), the collect toggle (11) and comment results (100, 111);
	 * every message first hides the progress indicator.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case 1:
				// A 200 response can still carry no article; that case is routed to 22, which
				// shows the server message instead.
				if (bean.getValue() != null) {
					initValue();
					if (!StringUtil.IsEmpty(bean.getMessage())
							&& bean.getMessage().contains("积分")) {
						commonUtil.shortToast(bean.getMessage());
					}
				} else
					mHandler.sendEmptyMessage(22);
				break;
			case 2:
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			case 11:// 收藏
				// Any non-null collect response reaches here, but the state and menu only flip on
				// code 200, so a refused request leaves isCollected unchanged.
				if (sBean.getCode() == 200) {
					if (isCollected == 1) {
						isCollected = 0;
						if (moreDialog != null) {
							TextView tv = (TextView) moreDialog
									.findViewById(R.id.iv_favorite_tv);
							tv.setText("收藏");
						}
						ImageView iv = (ImageView) moreDialog
								.findViewById(R.id.iv_favorite);
						iv.setImageResource(R.drawable.ico_collect);
					} else {
						isCollected = 1;
						TextView tv = (TextView) moreDialog
								.findViewById(R.id.iv_favorite_tv);
						tv.setText("取消收藏");
						ImageView iv = (ImageView) moreDialog
								.findViewById(R.id.iv_favorite);
						iv.setImageResource(R.drawable.ico_collect_none);
					}
				}
				break;
			case 22:
				hideProg();
				cUtil.shortToast(bean.getMessage());
				break;
			// A non-200 comment reply is passed on to the inherited handler as what 100 with sBean
			// as obj, and the input is cleared anyway.
			case 100:
				Message sMsg = new Message();
				sMsg.obj = sBean;
				sMsg.what = 100;
				handler.sendMessage(sMsg);
				et.setText("");
				break;
			case 111: // 评论
				commonUtil.shortToast(sBean.getMessage());
				et.setText("");
				break;
			default:
				break;
			}
			return false;
		}
	});
	// 点赞
	private Handler zHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			// After a successful praise the button is lit and its listener is removed so the same
			// user cannot praise twice; the count shown is the loaded count plus one, e.g. 7
			// becomes 8.
			case 1:// 点赞
				iv_zan.setImageResource(R.drawable.icon_zan_light);
				ll_zan.setOnClickListener(null);
				tv_zan.setText((bean.getValue().getMobliepraise() + 1) + "");
				commonUtil.shortToast(sBean.getMessage());
				break;
			case 2:
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			case 100:
				commonUtil.shortToast(sBean.getMessage());
				break;
			default:
				break;
			}
			return false;
		}
	});
	// 积分
	private Handler sHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			// Reports the outcome of the share-points call made after a completed QQ share: 1 for
			// code 200, 100 for another code, and 2 for no response.
			case 1:
				commonUtil.shortToast(sBean.getMessage());
				break;
			case 2:
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			case 100:
				commonUtil.shortToast(sBean.getMessage());
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Thread policy only logs disk and network use on the main thread, but the VM policy kills
		// the process on any leaked SQLite object.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		initView("");
		dao = new NewsDaoImpl(context);
		showBack();
		showRightBt();
		// If the extras are missing, getExtras() returns null and the catch runs, so newsId
		// becomes 0 while newsNo and title stay null.
		try {
			newsId = getIntent().getExtras().getInt("id", 0);
			newsNo = getIntent().getExtras().getString("no");
			title = getIntent().getExtras().getString("title");
			is_msg = getIntent().getExtras().getInt("is_msg");
			setMyTitle(title);
		} catch (Exception e) {
			e.printStackTrace();
			newsId = 0;
		}
		wxUtils = WXUtils.getInstance(getBaseContext());
		if (mTencent == null) {
			// Created only once; later screens reuse the static instance.
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		}
		// The progress indicator stays up until mHandler's first message hides it.
		showProg();
		new getInfoThread().start();
	}

	@Override
	protected void initView(String title) {
		super.initView(title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_source = (TextView) findViewById(R.id.tv_source);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		webview = (WebView) findViewById(R.id.webview);
		// JavaScript must be on for the injected image-click script and the imagelistner bridge to
		// work.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webview.getSettings().setSupportZoom(true);
		webview.setHorizontalScrollBarEnabled(false);
		rl_write = (RelativeLayout) findViewById(R.id.rl_write);
		et = (EditText) findViewById(R.id.et);
		iv_mark = (ImageView) findViewById(R.id.iv_mark);
		iv_mark.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume so the permission rules below follow a login or change of real-name
		// status made on another screen.
		if (user == null || !uInfo.getUserIsLogin()) {
			et.setFocusable(false);
			et.setFocusableInTouchMode(false);
			et.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					loginDialog();
				}
			});
		} else {
			// When commenting is not allowed, the field is made unfocusable and a tap shows the
			// reason instead of opening the keyboard.
			if (is_msg == 1) {
				if (user.getRealNameType() != 4) {
					et.setFocusable(false);
					et.setFocusableInTouchMode(false);
					et.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							checkDialog();
						}
					});
				} else {
					et.setFocusable(true);
					et.setFocusableInTouchMode(true);
					et.setOnClickListener(null);
				}
			} else if (is_msg == 2) {
				et.setFocusable(true);
				et.setFocusableInTouchMode(true);
				et.setOnClickListener(null);
			} else {
				et.setFocusable(false);
				et.setFocusableInTouchMode(false);
				et.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						commonUtil.shortToast("抱歉，你没有权限评论该条新闻。");
					}
				});
			}
		}
	}

	private void initValue() {
		tv_title.setText(bean.getValue().getTitle());
		tv_time.setText(bean.getValue().getAdd_timestr());
		// Zero comments gives a placeholder text; otherwise the count is followed by the suffix,
		// e.g. 3 gives "3评论".
		if (bean.getValue().getComment_count() == 0)
			tv_comment.setText("暂无评论");
		else
			tv_comment.setText(bean.getValue().getComment_count() + "评论");
		tv_comment.setOnClickListener(this);
		tv_source.setText(bean.getValue().getPublisher());
		tv_zan.setText(bean.getValue().getMobliepraise() + "");
		// The praise button gets a click listener only when the user has not praised yet.
		if (bean.getValue().getIsPraise() == 1) {
			iv_zan.setImageResource(R.drawable.icon_zan_light);
		} else {
			iv_zan.setImageResource(R.drawable.icon_zan);
			ll_zan.setOnClickListener(this);
		}
		isCollected = bean.getValue().getIsCollection();
		if (!StringUtil.IsEmpty(bean.getValue().getNewssource()))
			tv_source.setText("来源:" + bean.getValue().getNewssource());
		webview.setWebViewClient(new mWebViewClient());
		webview.setWebChromeClient(new WebChromeClient());
		// The HTML is loaded 500 ms later through a new main-thread Handler; the bridge name
		// "imagelistner" must match the name used by the script in addImageClickListner.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				webview.loadDataWithBaseURL(null, bean.getValue().getContent(),
						"text/html", "utf-8", null);
				webview.addJavascriptInterface(new JavaScriptInterface(),
								"imagelistner");}},500);
		et.setOnKeyListener(mOnKeyListener);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_mark:
			// Applies the same is_msg rules as onResume, and rejects empty text before starting
			// commentThread.
			if (is_msg == 1) {
				if (user != null && uInfo.getUserIsLogin()) {
					if (user.getRealNameType() != 4) {
						checkDialog();
					} else {
						if (!StringUtil.IsEmpty(et.getText().toString())) {
							new commentThread().start();
						} else
							commonUtil.shortToast("评论内容不能为空。");
					}
				} else
					loginDialog();

			} else if (is_msg == 2) {
				if (user != null && uInfo.getUserIsLogin()) {
					if (!StringUtil.IsEmpty(et.getText().toString())) {
						new commentThread().start();
					} else
						commonUtil.shortToast("评论内容不能为空。");
				} else
					loginDialog();
			} else
				commonUtil.shortToast("抱歉，你没有权限评论该条新闻。");
			break;
		// Reached only when the listener set in initValue is present, i.e. the user has not yet
		// praised.
		case R.id.ll_zan:
			if (user != null && uInfo.getUserIsLogin()) {
				new zanThread().start();
			} else
				loginDialog();
			break;
		case R.id.tv_comment:
			Intent intent = new Intent();
			intent.putExtra("id", newsId);
			intent.putExtra("no", newsNo);
			intent.putExtra("is_msg", is_msg);
			commonUtil.startActivity(ActivityNewsComment.class,
					intent);
			break;
		case R.id.bt_top_right:
			// The menu's actions use bean, so it opens only after a successful load.
			if (bean == null || bean.getValue() == null)
				break;
			moreDialog = showMore();
			// The menu is rebuilt on every open, so its collect icon and label are set from
			// isCollected each time.
			if (isCollected == 0) {
				ImageView iv = (ImageView) moreDialog
						.findViewById(R.id.iv_favorite);
				iv.setImageResource(R.drawable.ico_collect);
				TextView tv = (TextView) moreDialog
						.findViewById(R.id.iv_favorite_tv);
				tv.setText("收藏");
			} else {
				ImageView iv = (ImageView) moreDialog
						.findViewById(R.id.iv_favorite);
				iv.setImageResource(R.drawable.ico_collect_none);
				TextView tv = (TextView) moreDialog
						.findViewById(R.id.iv_favorite_tv);
				tv.setText("取消收藏");
			}
			ll_shareqq = (LinearLayout) moreDialog
					.findViewById(R.id.ll_shareqq);
			ll_shareqq.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					shareqq();
				}
			});
			ll_sharemm = (LinearLayout) moreDialog
					.findViewById(R.id.ll_sharemm);
			ll_sharemm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The picture is fetched over the network, so not on the UI thread.
					new Thread() {
						public void run() {
							sharewx();
						}
					}.start();
				}
			});

			ll_sharefriend = (LinearLayout) moreDialog
					.findViewById(R.id.ll_sharefriend);
			ll_sharefriend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The picture is fetched over the network, so not on the UI thread.
					new Thread() {
						public void run() {
							sharefriend();
						}
					}.start();
				}
			});
			ll_collect = (LinearLayout) moreDialog
					.findViewById(R.id.ll_collect);
			ll_mistake = (LinearLayout) moreDialog
					.findViewById(R.id.ll_mistake);
			ll_collect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (user != null && uInfo.getUserIsLogin()) {
						new getCollectThread().start();
					} else
						loginDialog();
				}
			});
			ll_mistake.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (user != null && uInfo.getUserIsLogin()) {
						Intent intent = new Intent();
						intent.putExtra("id", bean.getValue().getId());
						CommonUtil.startActivity(context,
								ActivityNewsError.class, intent);
					} else
						loginDialog();
				}
			});
			moreDialog.show();
			moreDialog.setOnDismissListener(new OnDialogDismiss());
			moreDialog.setCanceledOnTouchOutside(true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Acts only on key release, so each key press is handled once.
			if (event.getAction() == KeyEvent.ACTION_UP
					&& ((keyCode == KeyEvent.KEYCODE_BACK) || (event
							.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
				// Enter submits the comment through the same path as the send button; Back only
				// hides the soft keyboard.
				if (keyCode != KeyEvent.KEYCODE_BACK) {
					iv_mark.performClick();
				} else {
					try {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Returning false leaves the key unconsumed, so Back still reaches the activity after
			// the keyboard is hidden.
			return false;
		}
	};

	/**
	 * Started only from qqShareListener.onComplete; mdao is created on first use and kept for
	 * later calls.
	 */
	private class shareCallbackThread extends Thread {

		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (mdao == null) {
					mdao = new MemberDaoImpl(context);
				}
				sBean = mdao.JF_ShareForce(userno, newsId + "",
						1);
				if (sBean != null && sBean.getCode() == 200) {
					sHandler.sendEmptyMessage(1);
				} else if (sBean != null)
					sHandler.sendEmptyMessage(100);
				else
					sHandler.sendEmptyMessage(2);
			} else
				sHandler.sendEmptyMessage(-100);
		}
	}

	/**
	 * Callbacks from the QQ share screen; only a completed share triggers the share-points
	 * request.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			// Cancel toasts are suppressed when shareType is 5.
			if (shareType != 5) {
				CommonUtil.toastMessage(context, "onCancel: ");
			}
		}

		@Override
		public void onComplete(Object response) {
			new shareCallbackThread().start();
			CommonUtil.toastMessage(context, "onComplete: ");
		}

		@Override
		public void onError(UiError e) {
			CommonUtil.toastMessage(context, "onError: " + e.errorMessage, "e");
		}
	};

	/**
	 * Loads the article by newsNo; code 200 leads to message 1 and anything else, including a null
	 * result, leads to 2.
	 */
	private class getInfoThread extends Thread {
		@Override
		public void run() {
			bean = dao.news_detail(newsNo, 720,userno);
			if (bean != null && bean.getCode() == 200)
				mHandler.sendEmptyMessage(1);
			else
				mHandler.sendEmptyMessage(2);
		}
	}
	private class zanThread extends Thread {

		@Override
		public void run() {
			handler.sendEmptyMessage(LOAD_START);
			// Uses the loaded article's own id and title, so it can only run after a successful
			// load.
			sBean = dao.comment_good(
					userno, bean.getValue().getId(), bean
							.getValue().getTitle(), 1);
			if (sBean != null && sBean.getCode() == 200)
				zHandler.sendEmptyMessage(1);
			else if (sBean != null)
				zHandler.sendEmptyMessage(100);
			else
				zHandler.sendEmptyMessage(2);
		}
	}

	private class commentThread extends Thread {

		@Override
		public void run() {
			handler.sendEmptyMessage(LOAD_START);
			// The comment text is read from the EditText on this worker thread, not on the main
			// thread.
			sBean = dao.submitComment(
					userno, newsId + "",et.getText()
							.toString(), 1);
			// Success posts 111, which toasts and clears the input; a non-200 reply posts 100; no
			// reply at all goes straight to the inherited error message.
			if (sBean != null && sBean.getCode() == 200)
				mHandler.sendEmptyMessage(111);
			else if (sBean != null)
				mHandler.sendEmptyMessage(100);
			else
				handler.sendEmptyMessage(LOAD_ERR);
		}
	}

	/**
	 * Toggles the collected state: when isCollected is 1 it removes the collection, otherwise it
	 * submits one with the article title.
	 */
	private class getCollectThread extends Thread {

		@Override
		public void run() {
			handler.sendEmptyMessage(LOAD_START);
			if (cUtil.checkNetWork()) {
				if (mdao == null) {
					mdao = new MemberDaoImpl(context);
				}
				if (isCollected == 1) {
					sBean = mdao.collection_delete(
							userno, newsNo, 1);
				} else
					sBean = mdao.collection_submit(
							userno, newsNo, bean.getValue()
									.getTitle(), 1);
				// Any response, even a refusal, goes to 11, where the code is checked.
				if (sBean != null)
					mHandler.sendEmptyMessage(11);
				else
					mHandler.sendEmptyMessage(2);
			} else
				mHandler.sendEmptyMessage(-100);
			super.run();
		}

	}

	/**
	 * Builds the QQ share Bundle from the loaded article and runs on the main thread.
	 */
	private void shareqq() {
		Bundle params = new Bundle();
		if (shareType != 5) {
			params.putString("title", bean.getValue()
					.getTitle());
			params.putString("targetUrl", bean.getValue()
					.getShareUrl());
			params.putString("summary", bean.getValue()
					.getZhaiyao());
		}
		// With shareType 5 the image is sent as a local path; otherwise it is sent as a remote
		// URL.
		if (shareType == 5)
			params.putString("imageLocalUrl", bean
					.getValue().getImg_url());
		else
			params.putString("imageUrl", bean.getValue()
					.getImg_url());
		params.putString(
				shareType == 5 ? "imageLocalUrl"
						: "imageUrl", bean.getValue()
						.getImg_url());
		params.putString("appName", "美丽朱泾");
		params.putInt("req_type", shareType);
		params.putInt("cflag", mExtarFlag);
		if (shareType == 2) {

			params.putString("audio_url",
					"mEditTextAudioUrl.getText().toString()");
		}
		// Flag bit 1 takes priority over bit 2; if both are set, only the first toast is shown.
		if ((mExtarFlag & 1) != 0) {
			cUtil.shortToast("在好友选择列表会自动打开分享到qzone的弹窗~~~");
		} else if ((mExtarFlag & 2) != 0) {
			cUtil.shortToast("在好友选择列表隐藏了qzone分享选项~~~");
		}
		doShareToQQ(params);
	}

	private void doShareToQQ(Bundle params) {
		mTencent.shareToQQ(ActivityNewsDetail.this, params, qqShareListener);
	}

	/**
	 * Runs on a worker thread because it downloads the article picture before sending.
	 */
	public void sharewx() {
		// Stores the news id and type 1 in WXEntryActivity's static fields before sending.
		WXEntryActivity.newsId = newsId + "";
		WXEntryActivity.type = 1;
		Bitmap bmp = null;
		try {
			bmp = BitmapFactory.decodeStream(new URL(bean.getValue()
					.getImg_url()).openStream());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A failed or unreadable download falls back to the app's launcher icon, so bmp is never
		// null past this point.
		if (bmp == null)
			bmp = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ic_launcher);
		// The thumbnail is scaled to 120 by 120 pixels, and the full-size picture is recycled once
		// the copy exists.
		Bitmap bit = Bitmap.createScaledBitmap(bmp, 120, 120, true);
		bmp.recycle();
		boolean c = wxUtils.sendWebpage(bean.getValue().getShareUrl(), bean
				.getValue().getZhaiyao(), bit, bean.getValue().getTitle(), false);
		// If the send with a thumbnail reports false, it is retried with sendWebpage2 and no
		// thumbnail.
		if (!c) {
			Log.i("c", "false");
			wxUtils.sendWebpage2(bean.getValue().getShareUrl(), bean.getValue()
					.getZhaiyao(), null, bean.getValue().getTitle(), false);
		}
	}

	// 朋友圈
	public void sharefriend() {
		WXEntryActivity.newsId = newsId + "";
		WXEntryActivity.type = 1;
		Bitmap bmp = null;
		try {
			bmp = BitmapFactory.decodeStream(new URL(bean.getValue()
					.getImg_url()).openStream());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bmp == null)
			bmp = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ic_launcher);
		// Same flow as sharewx, except the thumbnail is 40 by 40 pixels and the last argument is
		// true instead of false.
		Bitmap bit = Bitmap.createScaledBitmap(bmp, 40, 40, true);
		bmp.recycle();
		boolean c = wxUtils.sendWebpage(bean.getValue().getShareUrl(), bean
				.getValue().getZhaiyao(), bit, bean.getValue().getTitle(), true);
		if (!c) {
			Log.i("c", "false");
			wxUtils.sendWebpage2(bean.getValue().getShareUrl(), bean.getValue()
					.getZhaiyao(), null, bean.getValue().getTitle(), true);
		}
	}

	/**
	 * Called from onPageFinished; each img gets an onclick that passes the list of all image
	 * sources and its 1-based position to the Java bridge.
	 */
	private void addImageClickListner() {
		// 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
		webview.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\");"
				+ "var arrlist=[];"
				+ "for(var j=0;j<objs.length;j++){"
				+ "arrlist.push(objs[j].src);" + "}"
				+ "for(var i=0;i<objs.length;i++){" + "objs[i]._index=i;"
				+ "objs[i].onclick=function(){"
				+ "window.imagelistner.openImage(arrlist,this._index+1);"
				+ "}" + "}" + "})()");
	}

	/**
	 * Exposed to page script as window.imagelistner once initValue has added it.
	 */
	public class JavaScriptInterface {

		/**
		 * Only methods with this annotation can be called from page script.
		 */
		@JavascriptInterface
		public void openImage(String[] img, int index) {
			System.out.println("openImage:" + index);
			// The pager is filled from the article's picture list, not from the img sources passed
			// in by the script.
			String[] pic = new String[bean.getValue().getContentNewsPicList()
					.size()];
			for (int i = 0; i < pic.length; i++) {
				pic[i] = bean.getValue().getContentNewsPicList().get(i)
						.getPicPath();
			}
			Intent intent = new Intent();
			intent.putExtra("image_urls", pic);
			// Converts the 1-based script index to a 0-based one and clamps it to the last
			// picture; with 3 pictures, index 2 gives 1, and index 3 or more gives 2.
			intent.putExtra("image_index", (index < pic.length ? index - 1
					: pic.length - 1));
			CommonUtil.startActivity(context, ImagePagerActivity.class, intent);
			((Activity) context).overridePendingTransition(0, R.anim.popout);
		}
	}

	private class mWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The image-click script can only find img elements once the page has loaded, so it is
			// injected here on every finished load.
			addImageClickListner();
			System.out.println("onPageFinished");
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
}
