/*
 * Shows one shop's details and its paged comments, chosen by the "storeno" intent extra. initView
 * starts two worker threads that fetch the detail and the first comment page in parallel. Each
 * thread reports by message code to mHandler, which fills the header views through initVaule or
 * the list through initList on the UI thread. The detail in bean must be loaded before the address
 * and phone rows are clickable, and before the more-menu opens. From that menu the user can toggle
 * the favourite flag, report an error, or share to QQ or WeChat.
 */
package cn.renbevio.community;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.CommonUtil;
import cn.ixronix.library.util.ImageUtil;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.ixronix.library.view.ListViewForScrollView;
import cn.renbevio.community.adapter.ListShopCommentAdapter;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.application.WXUtils;
import cn.renbevio.community.bean.StoreComment;
import cn.renbevio.community.bean.StoreCommentPageInfo;
import cn.renbevio.community.bean.StoreDetail;
import cn.renbevio.community.dao.LifeDaoImpl;
import cn.renbevio.community.dao.MemberDaoImpl;
import cn.renbevio.community.view.PullLinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class ActivityLifeShopDetail extends BaseActivity implements
		PullLinearLayout.OnRefreshListener {

	@InView(R.id.rl_address)
	private RelativeLayout rl_address; // 商品地址信息点击

	@InView(R.id.rl_phone)
	private RelativeLayout rl_phone; // 商品电话信息点击

	@InView(R.id.sv)
	private ScrollView sv;

	@InView(R.id.pull_view)
	private PullLinearLayout pull_view;

	@InView(R.id.iv_blur)
	private ImageView iv_blur;

	@InView(R.id.iv_img)
	private ImageView iv_img;

	@InView(R.id.tv_name)
	private TextView tv_name; // 店名称

	@InView(R.id.tv_price)
	private TextView tv_price; // 价格

	@InView(R.id.tv_phone)
	private TextView tv_phone; // 店电话

	@InView(R.id.tv_address)
	private TextView tv_address; // 店地址

	@InView(R.id.tv_opentime)
	private TextView tv_opentime; // 营业时间

	@InView(R.id.rb_rate)
	private RatingBar rb_rate; // 评分

	@InView(R.id.tv_comment_count)
	private TextView tv_comment_count; // 评论条数

	@InView(R.id.tv_active)
	private TextView tv_active; // 看更多商家活动

	@InView(R.id.ll_service)
	private LinearLayout ll_service;

	@InView(R.id.tv_write)
	private TextView tv_write; // 写评论

	@InView(R.id.tv_photo)
	private TextView tv_photo; // 拍照

	@InView(R.id.rl_nomore)
	private RelativeLayout rl_nomore;

	@InView(R.id.lv)
	private ListViewForScrollView lv;

	@InView(R.id.tv_count)
	private TextView tv_count;

	private LinearLayout ll_shareqq, ll_sharemm, ll_sharefriend, ll_collect,
			ll_mistake;

	/**
	 * Holds the shop detail once getInfoList has run; the address, phone, menu and share code all
	 * read it through getValue().
	 */
	private ResultBean<StoreDetail> bean;
	/**
	 * Holds the latest comment page; each fetch replaces it, and initList appends its list to the
	 * adapter.
	 */
	private ResultBean<StoreCommentPageInfo> sbean;
	/**
	 * Holds the last add or remove favourite reply; case 11 of mHandler reads its code.
	 */
	private ResultStringBean sBean;
	private LifeDaoImpl dao;
	private MemberDaoImpl mdao;

	private List<StoreComment> list;
	private ListShopCommentAdapter adapter;
	/**
	 * Comment page to request: onRefresh resets it to 1, onLoadMore adds one, and initList builds
	 * a new adapter only when it is 1.
	 */
	private int pageno = 1;
	/**
	 * Taken from the detail in initVaule, where 1 means favourited; case 11 flips it between 0 and
	 * 1 after a reply with code 200.
	 */
	private int isCollected;// 是否收藏
	private int id;

	/**
	 * Passed to QQ as req_type; at its initial 1 the title, link and summary are sent, while 5
	 * sends only a local image.
	 */
	private int shareType = 1;
	/**
	 * Bit flags passed to QQ as cflag; bit 1 and bit 2 each show a hint toast in shareqq, and at 0
	 * neither does.
	 */
	private int mExtarFlag = 0;
	/**
	 * Static, so one Tencent instance is shared by every instance of this activity and is created
	 * only while the field is still null.
	 */
	public static Tencent mTencent;

	private WXUtils wxUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Main-thread disk and network access is only logged, but the VM policy below kills the
		// process on a leaked SQLite object.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_shop_detail);
		// Runs after setContentView because it attaches listeners to views from that layout and
		// starts the loads at once.
		initView("");
		setTopLineShow(0);
		showBack();
		showRightBt();
		wxUtils = WXUtils.getInstance(getBaseContext());
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
			System.out.println("AppConstants.APP_ID=YOUR_QQ_APP_ID");

		}
	}

	@Override
	protected void initView(String title) {
		super.initView(title);

		iv_img.setOnClickListener(this);
		tv_active.setOnClickListener(this);
		tv_write.setOnClickListener(this);
		tv_photo.setOnClickListener(this);
		pull_view.setOnRefreshListener(this);

		// The progress indicator stays up until mHandler receives its first message from either
		// loader thread.
		showProg();
		new getInfoList().start();
		new getCommentList().start();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_img:
			Intent it = new Intent();
			it.putExtra("storeno", getIntent().getStringExtra("storeno"));
			commonUtil.startActivity(ActivityLifeGallery.class, it);
			break;
		case R.id.tv_active:
			Intent activeIntent = new Intent();
			activeIntent
					.putExtra("storeno", getIntent().getStringExtra("storeno"));
			commonUtil.startActivity(ActivityLifeShopActive.class,
					activeIntent);
			break;
		// rl_address and rl_phone get this listener only in initVaule, so bean is loaded when
		// these two cases run.
		case R.id.rl_address: // 跳转到地图显示
			Intent overlyIntent = new Intent();
			overlyIntent.putExtra("Name", bean.getValue().getStoreName());
			overlyIntent.putExtra("Address", bean.getValue().getStoreAddress());
			overlyIntent.putExtra("Latitude", bean.getValue().getLatitude() + "");
			overlyIntent.putExtra("Longitude", bean.getValue().getLongitude()
					+ "");
			overlyIntent.putExtra("PicPath", bean.getValue().getF_PicPath());
			commonUtil.startActivity(ActivityOverly.class, overlyIntent);
			break;
		case R.id.rl_phone:
			cUtil.dialPhone(bean.getValue().getStoreTel());
			break;
		case R.id.tv_write:
			// Writing needs a logged-in user whose getRealNameType() is 4; a logged-in user with
			// any other value gets checkDialog instead.
			if (user != null && uInfo.getUserIsLogin()) {
				if(user.getRealNameType()==4){
					Intent writeIntent = new Intent();
					writeIntent.putExtra("storeno", getIntent().getStringExtra("storeno"));
					commonUtil.startActivity(ActivityCommentWrite.class, writeIntent);
				}else{
					checkDialog();
				}
			} else {
				loginDialog();
			}
			break;
		case R.id.tv_photo:
			if (user != null && uInfo.getUserIsLogin()) {
				if(user.getRealNameType()==4){
					Intent photoIntent = new Intent();
					photoIntent.putExtra("storeno", getIntent()
							.getStringExtra("storeno"));
					commonUtil.startActivity(ActivityAddPhoto.class,
							photoIntent);
				}else{
					checkDialog();
				}
	
			} else {
				loginDialog();
			}
			break;
		case R.id.bt_top_right:
			// The menu's actions use bean, so it opens only after a successful load.
			if (bean == null || bean.getValue() == null)
				break;
			moreDialog = showMore();
			// The favourite entry shows "add" when isCollected is 0 and "remove" otherwise,
			// matching what a tap on ll_collect will send.
			if(isCollected==0){
				((ImageView) moreDialog.findViewById(R.id.iv_favorite))
				.setImageResource(R.drawable.ico_collect);
		  ((TextView) moreDialog
				  .findViewById(R.id.iv_favorite_tv)).setText("收藏");
				
			}else{
				((ImageView) moreDialog.findViewById(R.id.iv_favorite))
				.setImageResource(R.drawable.ico_collect_none);
				  ((TextView) moreDialog
				  .findViewById(R.id.iv_favorite_tv)).setText("取消收藏");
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
					new Thread() { @Override public void run() { sharewx(); } }.start();
				}
			});
			ll_sharefriend = (LinearLayout) moreDialog
					.findViewById(R.id.ll_sharefriend);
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
			// Toggling needs a logged-in user; the request runs on getCollectThread and the label
			// is updated later in case 11 of mHandler.
			ll_collect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (user != null && uInfo.getUserIsLogin()) {
						new getCollectThread().start();
					} else {
						loginDialog();
					}

				}
			});
			ll_mistake.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (user != null && uInfo.getUserIsLogin()) {
						Intent intent = new Intent();
						// The error page receives the store number under the key "id", not
						// "storeno".
						intent.putExtra("id", bean.getValue().getStoreNo());
						CommonUtil.startActivity(context,
								ActivityNewsError.class, intent);
					} else {
						loginDialog();
					}
				}
			});
			moreDialog.show();
			moreDialog.setOnDismissListener(new OnDialogDismiss());
			moreDialog.setCanceledOnTouchOutside(true);
			break;
		}
	}

	/**
	 * Sends a remove request when isCollected is 1 and an add request otherwise, with 2 as the
	 * last argument of both calls; the result goes to mHandler as 11, or 2 when the reply is null.
	 */
	private class getCollectThread extends Thread {
		@Override
		public void run() {
			// This message goes to the base class handler, not to mHandler.
			handler.sendEmptyMessage(-1);
			if (cUtil.checkNetWork()) {
				if (mdao == null)
					mdao = new MemberDaoImpl(context);

					if (isCollected == 1) {
						sBean = mdao.collection_delete(userno, getIntent()
								.getStringExtra("storeno"), 2);
					} else {
						sBean = mdao.collection_submit(userno, getIntent()
								.getStringExtra("storeno"),
								bean.getValue().getStoreName(), 2);
					}
				if (sBean != null) {
					mHandler.sendEmptyMessage(11);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			} else {
				// No network: mHandler has no case for -100, so it only hides progress and ends
				// both refresh indicators.
				mHandler.sendEmptyMessage(-100);
			}
			super.run();
		}

	}

	/**
	 * Fetches the shop detail and reports 1 for code 200, 100 for any other code so its message is
	 * shown, 2 for a null reply, or -100 without network.
	 */
	private class getInfoList extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				// Both loader threads create dao lazily on first use, since they start together
				// from initView.
				if (dao == null)
					dao = new LifeDaoImpl(context);
					bean = dao.StoreDetail(getIntent().getStringExtra(
							"storeno"), userno, 720);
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

	/**
	 * Fetches the comment page in pageno with the same message scheme as getInfoList, but with 222
	 * for success and 101 for a server message.
	 */
	private class getCommentList extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null)
					dao = new LifeDaoImpl(context);
				sbean = dao.StoreComment(getIntent().getStringExtra("storeno"),
						pageno, 40, 40);
				if (sbean != null && sbean.getCode() == 200) {
					mHandler.sendEmptyMessage(222);
				} else if (sbean != null) {
					mHandler.sendEmptyMessage(101);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			} else {
				mHandler.sendEmptyMessage(-100);
			}
		}
	}

	/**
	 * Fills the header from bean on the UI thread; it runs only after a code 200 reply.
	 */
	private void initVaule() {
		isCollected = bean.getValue().getIsCollection();
		tv_name.setText(bean.getValue().getStoreName()); // 店名称
	// The price line joins the first basic attribute's name and price, so name "Room" and price 88
	// would show "Room88"; an empty list leaves the text as it was.
	if(bean.getValue().getAttrTypeBasicList()!=null && bean.getValue().getAttrTypeBasicList().size()>0){
		tv_price.setText(bean.getValue().getAttrTypeBasicList().get(0).getName()+bean.getValue().getAttrTypeBasicList().get(0).getPrice()); // 价格
	}
		// Each service attribute adds three views to ll_service in order: its icon loaded by URL,
		// its grey 13-size name, and a spacer image.
		if(bean.getValue().getAttrTypeList()!=null&&bean.getValue().getAttrTypeList().size()>0){
			for(int i=0;i<(bean.getValue().getAttrTypeList().size());i++){
			LinearLayout layout=(LinearLayout) findViewById(R.id.ll_service);
			TextView	textview = new TextView(context);
			ImageView imageView=new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			ImageLoader.getInstance().displayImage(
					bean.getValue().getAttrTypeList().get(i).getPicPath(),imageView,UIApplication.options);
			ViewGroup.LayoutParams laParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			textview.setLayoutParams(laParams);
			textview.setTextColor(Color
					.parseColor("#929292"));
			textview.setTextSize(13);
			textview.setText(bean.getValue().getAttrTypeList().get(i).getName());
			// The 15-pixel right margin separates the name from the spacer that follows it.
			params.rightMargin = 15;
			ImageView kongge = new ImageView(context);
			kongge.setBackgroundResource(R.drawable.touming1);
			layout.addView(imageView);
			layout.addView(textview, params);
			layout.addView(kongge);
		}
	}
		tv_address.setText(bean.getValue().getStoreAddress()); // 地址
		// Enabled only here, so tapping the address before the detail loads does nothing.
		rl_address.setOnClickListener(this);

		// With an empty phone number the row gets no listener and tv_phone keeps its layout text.
		if (!StringUtil.IsEmpty(bean.getValue().getStoreTel())) {
			rl_phone.setOnClickListener(this);

			tv_phone.setText(bean.getValue().getStoreTel()); // 电话

		}

		tv_opentime.setText("营业时间：" + bean.getValue().getBusinessHours()); // 营业时间

		tv_comment_count
				.setText(bean.getValue().getCommentNum() + "条"); // 评论条数
		rb_rate.setRating(bean.getValue().getEvaluateType()); // 评价类型
		// The cover loads in the background; on success the same bitmap goes to iv_img and a
		// blurred copy to iv_blur, and on failure both keep their previous content.
		if (!StringUtil.IsEmpty(bean.getValue().getF_PicPath()))
			ImageLoader.getInstance().loadImage(
					bean.getValue().getF_PicPath(), UIApplication.options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							if (loadedImage != null) {
								iv_img.setImageBitmap(loadedImage);
								
								iv_blur.setImageBitmap(ImageUtil.doBlur(loadedImage, 10,false));
							}
						}
					});

	}

	/**
	 * For page 1 a new adapter replaces the old one, so a pull-to-refresh drops earlier pages;
	 * later pages are appended.
	 */
	private void initList() {
		list = sbean.getValue().getPageInfo().getDList();
		if (pageno == 1) {
			adapter = new ListShopCommentAdapter(context, 1);
			lv.setAdapter(adapter);
		}
		// getIsLast() equal to 1 shows the no-more row and turns off loading more; any other value
		// hides it and allows the next page.
		if (sbean.getValue().getPageInfo().getIsLast() == 1) {
			rl_nomore.setVisibility(View.VISIBLE);
			pull_view.setLoadMore(false);
		} else {
			rl_nomore.setVisibility(View.GONE);
			pull_view.setLoadMore(true);
		}
		adapter.addAll(list);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Receives every loader result on the UI thread; each message first hides progress and ends
	 * both refresh indicators, so a stalled pull never stays open.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("deprecation")
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			pull_view.onHeaderRefreshComplete();
			pull_view.onFooterRefreshComplete();
			switch (msg.what) {
			case 1:
				initVaule();
				break;
			case 2:
				// Passes a null reply on to the base class handler under the same code.
				handler.sendEmptyMessage(2);
				break;
			case 100:
				commonUtil.shortToast(bean.getMessage());
				break;
			case 101:
				commonUtil.shortToast(sbean.getMessage());
				break;
			case 222:
				// Stamps the header with the current time before the new page is shown.
				pull_view.onHeaderRefreshComplete(StringUtil
						.GetCurrentFormatTime());
				initList();
				// A first page scrolls to the top, posted so it runs after the list has been laid
				// out; a later page keeps the reading position.
				if (pageno == 1)
				sv.post(new Runnable() {

					@Override
					public void run() {
						sv.scrollTo(0, 0);
					}
				});
				break;
			case 11:
				// Any code other than 200 leaves isCollected and the menu unchanged, and no
				// message is sent to the base handler.
				if (sBean.getCode() == 200) {// 收藏状态切换成功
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
					} else {
						isCollected = 1;
						((TextView) moreDialog
								.findViewById(R.id.iv_favorite_tv))
								.setText("取消收藏");
						((ImageView) moreDialog
								.findViewById(R.id.iv_favorite))
								.setImageResource(R.drawable.ico_collect_none);
					}

					// The reply itself goes to the base handler as obj with code 100.
					Message msg1 = new Message();
					msg1.obj = sBean;
					msg1.what = 100;
					handler.sendMessage(msg1);
				}
				
				break;
			}
			return false;
		}
	});

	/**
	 * Restarts paging; initList then builds a fresh adapter because pageno is 1.
	 */
	@Override
	public void onRefresh() {
		pageno = 1;
		new getCommentList().start();
	}

	@Override
	public void onLoadMore() {
		// If the fetch fails pageno is not rolled back, so the next load-more asks for the page
		// after it.
		pageno++;
		new getCommentList().start();
	}

	/*************** qq分享 **********************/
	private void shareqq() {
		// Builds the QQ share bundle from bean; with shareType 1 it holds title, targetUrl,
		// summary, imageUrl, appName, cflag and req_type.
		final Bundle params = new Bundle();
		// 5 为纯图片分享
		if (shareType != 5) {
			params.putString("title", bean.getValue().getStoreName());
			params.putString("targetUrl", bean.getValue().getShareUrl());
			params.putString("summary", bean.getValue().getDescribe());
		}


		if (shareType == 5) {
			params.putString("imageLocalUrl", bean.getValue().getF_PicPath());
		} else {
			params.putString("imageUrl", bean.getValue().getF_PicPath());
		}
		// Puts the cover path again under the key chosen by shareType, replacing the value set
		// just above with the same one.
		params.putString(
				
				shareType == 5 ? "imageLocalUrl"
						: "imageUrl",
				bean.getValue().getF_PicPath());
		params.putString("appName","美丽朱泾");
		params.putInt("cflag", mExtarFlag);
		params.putInt("req_type",
				shareType);
		// Only req_type 2 adds an audio URL, and the value sent is that literal text.
		if (shareType == 2) {
			params.putString("audio_url",
					"mEditTextAudioUrl.getText().toString()");
		}
		if ((mExtarFlag & 1) != 0) {
			cUtil.shortToast("在好友选择列表会自动打开分享到qzone的弹窗~~~");
		} else if ((mExtarFlag & 2) != 0) {
			cUtil.shortToast("在好友选择列表隐藏了qzone分享选项~~~");
		}
		doShareToQQ(params);
	}

	/**
	 * Cancel and success are ignored; only an error is shown, as a toast with the SDK's error
	 * message.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object o) {
		}

		@Override
		public void onError(UiError e) {
			CommonUtil.toastMessage(context,
					"onError: " + e.errorMessage, "e");
		}
	};

	/**
	 * Runs on the calling thread with this activity as the host; the shared mTencent must already
	 * exist, which onCreate ensures.
	 */
	private void doShareToQQ(final Bundle params) {
		mTencent.shareToQQ(this, params, qqShareListener);
	}

	
	/**
	 * Downloads the cover image on the calling thread (the launcher icon if that fails) and shrinks
	 * it to a 120x120 thumbnail for a WeChat share. The last argument, false, is the one
	 * sharefriend sets to true.
	 */
	public void sharewx() {
		Bitmap bmp = null;
		try {
			// A blocking network read, which is why the menu calls this on a new thread.
			bmp = BitmapFactory.decodeStream(new URL(bean.getValue().getF_PicPath()).openStream());
		} catch (MalformedURLException e2) {
			e2.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		// Falls back to the launcher icon so a thumbnail can always be built, even with no cover
		// or a failed download.
		if (bmp == null)
			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		 Bitmap bit = Bitmap.createScaledBitmap(bmp, 120,120, true);  
		 // The full-size bitmap is no longer needed once the thumbnail exists.
		 bmp.recycle(); 
		boolean c = wxUtils.sendWebpage(bean.getValue().getShareUrl(),bean.getValue().getDescribe(), bit,bean.getValue().getStoreName(),false);
		// If the first send returns false, a second form is tried without any thumbnail.
		if(!c){
			Log.i("c", "false");
			wxUtils.sendWebpage2(bean.getValue().getShareUrl(),bean.getValue().getDescribe(), null,bean.getValue().getStoreName(),false);
		}
	}

	/**
	 * Same flow as sharewx, but with a 40x40 thumbnail, true as the last argument, and the
	 * thumbnail kept in the fallback send.
	 */
	public void sharefriend() {
		Bitmap bmp = null;
		try {
			// Blocking download, run off the UI thread by the menu's click handler.
			bmp = BitmapFactory.decodeStream(new URL(bean.getValue().getF_PicPath()).openStream());
		} catch (MalformedURLException e2) {
			e2.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		if (bmp == null)
			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
	Bitmap bit = Bitmap.createScaledBitmap(bmp, 40,40, true);  
 bmp.recycle();
		
		boolean c = wxUtils.sendWebpage(bean.getValue().getShareUrl(),bean.getValue().getDescribe(), bit,bean.getValue().getStoreName(),true);
		if(!c){
			Log.i("c", "false");
			wxUtils.sendWebpage2(bean.getValue().getShareUrl(),bean.getValue().getDescribe(), bit,bean.getValue().getStoreName(),true);
		}
	}
	
}
