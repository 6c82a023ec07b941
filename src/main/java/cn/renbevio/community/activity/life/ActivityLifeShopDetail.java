/*
 * Builds a shop detail screen by fetching the store's details and one page of its comments on two
 * background threads, then filling the views on the UI thread. Each worker leaves its reply in a
 * field (bean, sbean or sBean) and posts a result code to a handler, which reads that field; a
 * field is meaningful only after its success code arrives. Pull-to-refresh and load-more change
 * pageno and rerun the comment fetch, which either starts a new adapter or appends to the current
 * one. The top-right menu shares the store to QQ or through wxUtils, toggles the collected state
 * through isCollected, or opens an error report; all of these depend on bean being loaded.
 */
package cn.renbevio.community.activity.life;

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
import android.widget.HorizontalScrollView;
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
import cn.ixronix.library.view.LinearListView;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.common.ActivityOverly;
import cn.renbevio.community.activity.news.ActivityCommentWrite;
import cn.renbevio.community.activity.news.ActivityNewsError;
import cn.renbevio.community.adapter.ListShopCommentAdapter;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.application.WXUtils;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.StoreComment;
import cn.renbevio.community.bean.StoreCommentPageInfo;
import cn.renbevio.community.bean.StoreDetail;
import cn.renbevio.community.dao.LifeDaoImpl;
import cn.renbevio.community.dao.MemberDaoImpl;
import cn.renbevio.community.view.PullLinearLayout;
import cn.renbevio.community.wxapi.WXEntryActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class ActivityLifeShopDetail extends BaseActivity implements PullLinearLayout.OnRefreshListener
{
	@InView(R.id.pull_view)
	private PullLinearLayout						pull_view;
	@InView(R.id.lv)
	private LinearListView							lv;
	@InView(R.id.iv_img)
	private ImageView								iv_img;
	@InView(R.id.iv_blur)
	private ImageView								iv_blur;
	@InView(R.id.rb_rate)
	private RatingBar								rb_rate;

	@InView(R.id.ll_service)
	private LinearLayout							ll_service;
	@InView(R.id.hs_service)
	private HorizontalScrollView					hs_service;
	private List<StoreComment>						list;
	@InView(R.id.rl_nomore)
	private RelativeLayout							rl_nomore;
	@InView(R.id.sv)
	private ScrollView								sv;

	@InView(R.id.tv_name)
	private TextView								tv_name;
	@InView(R.id.tv_price)
	private TextView								tv_price;
	@InView(R.id.tv_count)
	private TextView								tv_count;
	@InView(R.id.tv_address)
	private TextView								tv_address;
	@InView(R.id.tv_phone)
	private TextView								tv_phone;
	@InView(R.id.tv_opentime)
	private TextView								tv_opentime;
	@InView(R.id.tv_comment_count)
	private TextView								tv_comment_count;
	@InView(R.id.tv_active)
	private TextView								tv_active;
	@InView(R.id.tv_write)
	private TextView								tv_write;
	@InView(R.id.tv_photo)
	private TextView								tv_photo;

	@InView(R.id.rl_phone)
	private RelativeLayout							rl_phone;
	@InView(R.id.rl_address)
	private RelativeLayout							rl_address;
	/**
	 * Collected flag: 1 means collected, anything else means not collected. It is set from the
	 * store detail in initVaule and flipped by case 11 only after a 200 reply; getCollectThread
	 * reads it to choose between delete and submit.
	 */
	private int										isCollected;
	private ListShopCommentAdapter					adapter;
	/**
	 * Comment page to fetch. Page 1 makes initList build a fresh adapter. For example, two
	 * load-mores take it to 3, and a refresh puts it back to 1, which drops the old rows.
	 */
	private int										pageno		= 1;
	/**
	 * Store detail reply, written by getInfoList off the UI thread and null until that thread
	 * finishes. The address and phone clicks and every menu action dereference it.
	 */
	private ResultBean<StoreDetail>					bean;
	private ResultBean<StoreCommentPageInfo>		sbean;
	private int										id;
	private LifeDaoImpl								dao;
	private MemberDaoImpl							mdao;
	/**
	 * Reply of the last collect or share-credit call. getCollectThread and shareCallbackThread
	 * both write it, and each handler reads it afterwards.
	 */
	private ResultStringBean						sBean;
	private LinearLayout							ll_sharemm;
	private LinearLayout							ll_shareqq;
	private LinearLayout							ll_sharefriend;
	private LinearLayout							ll_collect;
	private LinearLayout							ll_mistake;
	/**
	 * Never reassigned in this class, so shareqq always takes the title, link and summary branch.
	 * mExtarFlag also stays 0, so neither of its flag toasts is shown.
	 */
	private int										shareType	= 1;
	private int										mExtarFlag	= 0;
	private WXUtils									wxUtils;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		// The thread policy only logs disk or network use on the main thread. The VM policy, by
		// contrast, ends the process once a leaked SQLite object is detected.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads()
				.detectDiskWrites()
				.detectNetwork() // or .detectAll() for all detectable problems
				.penaltyLog()
				.build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects()
				.penaltyLog()
				.penaltyDeath()
				.build());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_shop_detail);
		// The screen title comes from the "title" extra when present and non-empty; otherwise it
		// is blank.
		if(this.getIntent().getExtras() != null && !StringUtil.IsEmpty(this.getIntent().getExtras().getString("title")))
			initView(this.getIntent().getExtras().getString("title"));
		else
			initView("");
		setTopLineShow(0);
		showBack();
		showRightBt();
		wxUtils = WXUtils.getInstance(this.getBaseContext());
		// mTencent is static, so one instance is created per process and shared by every instance
		// of this screen.
		if (mTencent == null)
		{
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
			System.out.println("AppConstants.APP_ID=YOUR_QQ_APP_ID");
		}
	}

	@Override
	protected void initView(final String title)
	{
		super.initView(title);
		this.iv_img.setOnClickListener(this);
		this.tv_active.setOnClickListener(this);
		this.tv_write.setOnClickListener(this);
		this.tv_photo.setOnClickListener(this);
		this.pull_view.setOnRefreshListener(this);
		// Both loads run at the same time. Every message hides the progress indicator, so it
		// disappears at the first reply, not the last.
		showProg();
		new getInfoList().start();
		new getCommentList().start();
	}

	private class getInfoList extends Thread
	{
		@Override
		public void run()
		{
			// Result codes: 1 success, 100 a reply with another code, 2 no reply at all, -100 no
			// network.
			if (cUtil.checkNetWork())
			{
				// Created once and kept for later calls.
				if (dao == null)
					dao = new LifeDaoImpl(context);
				bean = dao.StoreDetail(getIntent().getStringExtra("storeno"), userno, 720);
				if (bean != null && bean.getCode() == 200)
					mHandler.sendEmptyMessage(1);
				else if (bean != null)
					mHandler.sendEmptyMessage(100);
				else
					mHandler.sendEmptyMessage(2);
			}
			else
				mHandler.sendEmptyMessage(-100);
		}
	}

	/**
	 * Loads one page of comments for the current pageno. It posts 222 on success, 101 for a reply
	 * with another code, and otherwise the same error codes as getInfoList.
	 */
	private class getCommentList extends Thread
	{
		@Override
		public void run()
		{
			if (cUtil.checkNetWork())
			{
				// its own DAO: the detail thread runs at the same time, and a DAO holds one call's parameters
				sbean = new LifeDaoImpl(context).StoreComment(getIntent().getStringExtra("storeno"), pageno, 40, 40);
				if (sbean != null && sbean.getCode() == 200)
					mHandler.sendEmptyMessage(222);
				else if (sbean != null)
					mHandler.sendEmptyMessage(101);
				else
					mHandler.sendEmptyMessage(2);
			}
			else
				mHandler.sendEmptyMessage(-100);
		}
	}

	@Override
	public void onClick(final View v)
	{
		super.onClick(v);
		// The base class handles its shared views first, and the remaining ids are handled here.
		switch (v.getId())
		{
		case R.id.iv_img:
			final Intent intent = new Intent();
			intent.putExtra("storeno", this.getIntent().getStringExtra("storeno"));
			this.commonUtil.startActivity(ActivityLifeGallery.class, intent);
			break;
		case R.id.tv_active:
			final Intent intent1 = new Intent();
			intent1.putExtra("storeno", this.getIntent().getStringExtra("storeno"));
			intent1.putExtra("title", tv_name.getText().toString());
			this.commonUtil.startActivity(ActivityLifeShopActive.class, intent1);
			break;
		// rl_address gets this listener only in initVaule, so bean is already loaded when this
		// case runs.
		case R.id.rl_address:
			final Intent intent2 = new Intent();
			intent2.putExtra("Name", bean.getValue().getStoreName());
			intent2.putExtra("Address", bean.getValue().getStoreAddress());
			intent2.putExtra("Latitude", bean.getValue().getLatitude() + "");
			intent2.putExtra("Longitude", bean.getValue().getLongitude() + "");
			intent2.putExtra("PicPath", bean.getValue().getLogo_PicPath());
			this.commonUtil.startActivity(ActivityOverly.class, intent2);
			break;
		// The listener is attached only when the store has a phone number, so an empty number is
		// never dialed.
		case R.id.rl_phone:
			this.cUtil.dialPhone(bean.getValue().getStoreTel());
			break;
		// 写评论
		case R.id.tv_write:
			// Both actions need a logged-in user whose realNameType is 4. Other users get
			// checkDialog, and users who are not logged in get loginDialog.
			if (user != null && uInfo.getUserIsLogin())
			{
				if (user.getRealNameType() == 4)
				{
					final Intent intent4 = new Intent();
					intent4.putExtra("storeno", this.getIntent().getStringExtra("storeno"));
					this.commonUtil.startActivity(ActivityCommentWrite.class, intent4);
				}
				else
					checkDialog();
			}
			else
				loginDialog();
			break;
		case R.id.tv_photo:
			if (user != null && uInfo.getUserIsLogin())
			{
				if (user.getRealNameType() == 4)
				{
					final Intent intent5 = new Intent();
					intent5.putExtra("storeno", this.getIntent().getStringExtra("storeno"));
					this.commonUtil.startActivity(ActivityAddPhoto.class, intent5);
				}
				else
					checkDialog();
			}
			else
				loginDialog();
			break;
		case R.id.bt_top_right:
			// The menu's actions use bean, so it opens only after a successful load.
			if (bean == null || bean.getValue() == null)
				break;
			// A value of 0 shows the collect icon and label; any other value shows the cancel icon
			// and label.
			moreDialog = showMore();
			if (isCollected == 0)
			{
				((ImageView) moreDialog.findViewById(R.id.iv_favorite)).setImageResource(R.drawable.ico_collect);
				((TextView) moreDialog.findViewById(R.id.iv_favorite_tv)).setText("收藏");
			}
			else
			{
				((ImageView) moreDialog.findViewById(R.id.iv_favorite)).setImageResource(R.drawable.ico_collect_none);
				((TextView) moreDialog.findViewById(R.id.iv_favorite_tv)).setText("取消收藏");
			}
			// The listeners are attached again each time the menu opens, because showMore returns
			// the dialog whose views they belong to.
			ll_shareqq = (LinearLayout) moreDialog.findViewById(R.id.ll_shareqq);
			ll_shareqq.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					shareqq();
				}
			});
			ll_sharemm = (LinearLayout) moreDialog.findViewById(R.id.ll_sharemm);
			ll_sharemm.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The picture is fetched over the network, so not on the UI thread.
					new Thread() {
						public void run() {
							sharewx();
						}
					}.start();
				}
			});
			ll_sharefriend = (LinearLayout) moreDialog.findViewById(R.id.ll_sharefriend);
			ll_sharefriend.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The picture is fetched over the network, so not on the UI thread.
					new Thread() {
						public void run() {
							sharefriend();
						}
					}.start();
				}
			});
			ll_collect = (LinearLayout) moreDialog.findViewById(R.id.ll_collect);
			ll_mistake = (LinearLayout) moreDialog.findViewById(R.id.ll_mistake);
			ll_collect.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The label only changes later, in mHandler case 11, once the server accepts
					// the change.
					if (user != null && uInfo.getUserIsLogin())
						new getCollectThread().start();
					else
						loginDialog();
				}
			});
			ll_mistake.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (user != null && uInfo.getUserIsLogin())
					{
						final Intent intent3 = new Intent();
						intent3.putExtra("id", bean.getValue().getID());
						CommonUtil.startActivity(context, ActivityNewsError.class, intent3);
					}
					else
						loginDialog();
				};
			});
			moreDialog.show();
			moreDialog.setOnDismissListener(new OnDialogDismiss());
			moreDialog.setCanceledOnTouchOutside(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Created during construction on the UI thread, so its messages run on the main looper. That
	 * makes it safe to touch views here, unlike in the worker threads.
	 */
	private Handler mHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(final Message msg)
		{
			// Progress and both refresh indicators are reset for every code. The -100 no-network
			// code has no case, so only this reset happens for it.
			hideProg();
			pull_view.onHeaderRefreshComplete();
			pull_view.onFooterRefreshComplete();
			switch (msg.what)
			{
			// A missing reply is passed on to the base class's handler as LOAD_ERR.
			case 2:
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			case 1:
				initVaule();
				break;
			case 100:
				commonUtil.shortToast(bean.getMessage());
				break;
			case 101:
				commonUtil.shortToast(sbean.getMessage());
				break;
			case 222:
				// 加载更多数据
				pull_view.onHeaderRefreshComplete(StringUtil.GetCurrentFormatTime());
				initList();
				// A first page scrolls to the top, posted so that it runs after the list has been
				// laid out with the new rows; a later page keeps the reading position.
				if (pageno == 1)
				sv.post(new Runnable()
				{
					@Override
					public void run()
					{
						sv.scrollTo(0, 0);
					}
				});
				break;
			case 11:
				// A non-200 reply leaves both isCollected and the dialog unchanged.
				if (sBean.getCode() == 200)
				{
					if (isCollected == 1)
					{
						isCollected = 0;
						if (moreDialog != null)
							((TextView) moreDialog.findViewById(R.id.iv_favorite_tv)).setText("收藏");
						((ImageView) moreDialog.findViewById(R.id.iv_favorite)).setImageResource(R.drawable.ico_collect);
					}
					else
					{
					    isCollected=1;
					    ((TextView) moreDialog.findViewById(R.id.iv_favorite_tv)).setText("取消收藏");
						((ImageView) moreDialog.findViewById(R.id.iv_favorite)).setImageResource(R.drawable.ico_collect_none);
					}
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	private void initVaule()
	{
		// Besides filling the views, this sets the starting collected state that the menu and
		// getCollectThread rely on.
		isCollected = bean.getValue().getIsCollection();
		tv_name.setText(bean.getValue().getStoreName());
		// Only the first basic attribute is shown, as "name: price".
		if (bean.getValue().getAttrTypeBasicList() != null && bean.getValue().getAttrTypeBasicList().size() > 0)
			tv_price.setText(bean.getValue().getAttrTypeBasicList().get(0).getName() + ": " + bean.getValue().getAttrTypeBasicList().get(0).getPrice());
		if (bean.getValue().getAttrTypeList() != null && bean.getValue().getAttrTypeList().size() > 0)
		{
			hs_service.setVisibility(View.VISIBLE);
			// For each service attribute, three views are appended to ll_service in order: its
			// icon, its name, and a spacer image.
			for (int i = 0; i < bean.getValue().getAttrTypeList().size(); i++)
			{
				LinearLayout layout = (LinearLayout) findViewById(R.id.ll_service);

				final TextView textview = new TextView(context);
				ImageView imageView = new ImageView(this);
				// -2 is ViewGroup.LayoutParams.WRAP_CONTENT. Every view built here wraps its
				// content.
				imageView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
				// 在imageView上展示服务图标
				ImageLoader.getInstance().displayImage(bean.getValue().getAttrTypeList().get(i).getPicPath(), imageView, UIApplication.options);

				ViewGroup.LayoutParams laParams = new ViewGroup.LayoutParams(-2, -2);
				// 设置控件的位置
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
				textview.setLayoutParams(laParams);
				textview.setTextColor(Color.parseColor("#929292"));
				textview.setTextSize(13F);
				// The 10 px left padding separates the name from its icon, and the 10 px right
				// margin separates it from the next item.
				textview.setPadding(10, 0, 0, 0);
				textview.setText(bean.getValue().getAttrTypeList().get(i).getName());
				params.rightMargin = 10;
				ImageView kongge = new ImageView(context);
				kongge.setBackgroundResource(R.drawable.touming1);

				layout.addView(imageView);
				layout.addView(textview, params);
				layout.addView(kongge);
			}
		}
		else
		{
			hs_service.setVisibility(View.GONE);
		}
		// Non-string values are joined with "" to turn them into text.
		tv_count.setText(bean.getValue().getAlbumNum() + "");
		tv_address.setText(bean.getValue().getStoreAddress());
		rl_address.setOnClickListener(this);
		if (!StringUtil.IsEmpty(bean.getValue().getStoreTel()))
		{
			rl_phone.setOnClickListener(this);
			tv_phone.setText(bean.getValue().getStoreTel());
		}
		tv_opentime.setText("服务时间: " + bean.getValue().getBusinessHours());
		tv_comment_count.setText(bean.getValue().getCommentNum() + "条");
		// The rating bar shows the store's evaluate type directly as its star value.
		rb_rate.setRating(bean.getValue().getEvaluateType());
		// The header picture goes into iv_img, and a blurred copy with radius 10 goes into iv_blur
		// behind it. Nothing is shown when the path is empty or the load yields no bitmap.
		if (!StringUtil.IsEmpty(bean.getValue().getF_PicPath()))
			ImageLoader.getInstance().loadImage(bean.getValue().getF_PicPath(), UIApplication.options, new SimpleImageLoadingListener()
			{
				@Override
				public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage)
				{
					super.onLoadingComplete(imageUri, view, loadedImage);
					if (loadedImage != null)
					{
						iv_img.setImageBitmap(loadedImage);
						iv_blur.setImageBitmap(ImageUtil.doBlur(loadedImage, 10, false));
					}
				}
			});
	}

	/**
	 * Called only on code 222, so sbean holds a 200 reply. Page 1 replaces the adapter, and any
	 * later page appends to the current one.
	 */
	private void initList()
	{
		list = sbean.getValue().getPageInfo().getDList();
		if (pageno == 1)
		{
			adapter = new ListShopCommentAdapter(context, 1);
			lv.setAdapter(adapter);
		}
		// An isLast of 1 turns load-more off. Otherwise the "no more" row is hidden and load-more
		// is turned on.
		if (sbean.getValue().getPageInfo().getIsLast() == 1)
			pull_view.setLoadMore(false);
		else
		{
			rl_nomore.setVisibility(View.GONE);
			pull_view.setLoadMore(true);
		}
		adapter.addAll(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh()
	{
		// Resetting to 1 makes initList start a fresh adapter and scroll back to the top.
		pageno = 1;
		new getCommentList().start();
	}

	@Override
	public void onLoadMore()
	{
		// Incremented before the fetch, so the thread reads the new page number.
		pageno = pageno + 1;
		new getCommentList().start();
	}

	public static Tencent mTencent;

	private void shareqq()
	{
		// Builds the bundle of keys that Tencent shareToQQ reads. Type 5 sends only a local image,
		// while every other type sends title, link, summary and an image URL.
		final Bundle params = new Bundle();
		// shareType 5: 纯图片分享
		if (shareType != 5)
		{
			params.putString("title", bean.getValue().getStoreName());
			params.putString("targetUrl", bean.getValue().getShareUrl());
			params.putString("summary", bean.getValue().getDescribe());
		}
		if (shareType == 5)
			params.putString("imageLocalUrl", bean.getValue().getF_PicPath());
		else
			params.putString("imageUrl", bean.getValue().getF_PicPath());
		params.putString(shareType == 5 ? "imageLocalUrl" : "imageUrl", bean.getValue()
				.getF_PicPath());
		params.putString("appName", "美丽朱泾");
		params.putInt("req_type", shareType);
		params.putInt("cflag", mExtarFlag);
		if (shareType == 2)
		{
			params.putString("audio_url", "mEditTextAudioUrl.getText().toString()");
		}

		// Bit 1 and bit 2 each show a hint toast; bit 1 wins when both are set.
		if ((mExtarFlag & 1) != 0)
			cUtil.shortToast("在好友选择列表会自动打开分享到qzone的弹窗~~~");
		else if ((mExtarFlag & 2) != 0)
			cUtil.shortToast("在好友选择列表隐藏了qzone分享选项~~~");
		doShareToQQ(params);
	}

	private void doShareToQQ(final Bundle params)
	{
		// The outcome is reported to qqShareListener.
		mTencent.shareToQQ(this, params, qqShareListener);
	}

	/**
	 * Only a completed share is reported to the server, through shareCallbackThread. A cancel does
	 * nothing, and an error shows its message.
	 */
	IUiListener	qqShareListener	= new IUiListener()
								{
									@Override
									public void onCancel()
									{
									}

									@Override
									public void onComplete(final Object response)
									{
										new shareCallbackThread().start();
									}

									@Override
									public void onError(final UiError e)
									{
										CommonUtil.toastMessage(context, "onError: " + e.errorMessage, "e");
									}

								};

	/**
	 * Reports a completed QQ share for this store's ID. It posts the same result codes as
	 * getInfoList, but to sHandler.
	 */
	private class shareCallbackThread extends Thread
	{
		@Override
		public void run()
		{
			if (cUtil.checkNetWork())
			{
				if (mdao == null)
					mdao = new MemberDaoImpl(context);
				sBean = mdao.JF_ShareForce(userno, bean.getValue().getID() + "", 2);
				if (sBean != null && sBean.getCode() == 200)
					sHandler.sendEmptyMessage(1);
				else if (sBean != null)
					sHandler.sendEmptyMessage(100);
				else
					sHandler.sendEmptyMessage(2);
			}
			else
				sHandler.sendEmptyMessage(-100);
		}
	}

	/**
	 * Codes 1 and 100 both show the server's message. Code 2 goes to LOAD_ERR, and -100 only hides
	 * the progress indicator.
	 */
	private Handler	sHandler	= new Handler(new Handler.Callback()
								{
									@Override
									public boolean handleMessage(final Message msg)
									{
										hideProg();
										switch (msg.what)
										{
										case 2:
											handler.sendEmptyMessage(LOAD_ERR);
											break;
										case 1:
											commonUtil.shortToast(sBean.getMessage());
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

	/**
	 * Runs on a worker thread started from the menu, because it downloads the picture. Any URL or
	 * I/O failure, or a picture that cannot be decoded, falls back to the launcher icon. That
	 * bitmap is scaled to 120x120 and the source is recycled before sending. If sendWebpage
	 * returns false, sendWebpage2 is tried with no thumbnail.
	 */
	public void sharewx()
	{
		WXEntryActivity.newsId = bean.getValue().getID() + "";
		WXEntryActivity.type = 2;
		Bitmap bmp = null;
		final Bitmap bit;
		try
		{
			bmp = BitmapFactory.decodeStream(new URL(bean.getValue().getF_PicPath()).openStream());
		}
		catch (final MalformedURLException e1)
		{
			e1.printStackTrace();
		}
		catch (final IOException e1)
		{
			e1.printStackTrace();
		}

		if (bmp == null)
			bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

		bit = Bitmap.createScaledBitmap(bmp, 120, 120, true);
		bmp.recycle();
		final boolean c = wxUtils.sendWebpage(bean.getValue().getShareUrl(), bean.getValue().getDescribe(), bit, bean.getValue().getStoreName(), false);
		if (!c)
		{
			Log.i("c", "false");
			wxUtils.sendWebpage2(bean.getValue().getShareUrl(), bean.getValue().getDescribe(), null, bean.getValue().getStoreName(), false);
		}

	}

	/**
	 * Same steps as sharewx, with three differences: the thumbnail is 40x40, the last argument is
	 * true, and the sendWebpage2 fallback keeps the thumbnail.
	 */
	public void sharefriend()
	{
		WXEntryActivity.newsId = bean.getValue().getID() + "";
		WXEntryActivity.type = 2;
		Bitmap bmp = null;
		final Bitmap bit;
		try
		{
			bmp = BitmapFactory.decodeStream(new URL(bean.getValue().getF_PicPath()).openStream());
		}
		catch (final MalformedURLException e1)
		{
			e1.printStackTrace();
		}
		catch (final IOException e1)
		{
			e1.printStackTrace();
		}
		if (bmp == null)
			bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

		bit = Bitmap.createScaledBitmap(bmp, 40, 40, true);
		bmp.recycle();
		final boolean c = wxUtils.sendWebpage(bean.getValue().getShareUrl(), bean.getValue().getDescribe(), bit, bean.getValue().getStoreName(), true);
		if (!c)
		{
			Log.i("c", "false");
			wxUtils.sendWebpage2(bean.getValue().getShareUrl(), bean.getValue().getDescribe(), bit, bean.getValue().getStoreName(), true);
		}

	}

	/**
	 * Adds or removes the store from the user's collection based on the current isCollected. Any
	 * non-null reply goes to mHandler case 11, which checks the code and flips the state.
	 */
	private class getCollectThread extends Thread
	{
		@Override
		public void run()
		{
			// Posted to the base class handler, which is a different handler from the one that
			// receives this thread's result.
			handler.sendEmptyMessage(LOAD_START);
			if (cUtil.checkNetWork())
			{
				if (mdao == null)
					mdao = new MemberDaoImpl(context);
				if (isCollected == 1)
					sBean = mdao.collection_delete(userno, getIntent().getStringExtra("storeno"), 2);
				else
					sBean = mdao.collection_submit(userno, getIntent().getStringExtra("storeno"), bean.getValue().getStoreName(), 2);
				if (sBean != null)
					mHandler.sendEmptyMessage(11);
				else
					mHandler.sendEmptyMessage(2);
			}
			else
				mHandler.sendEmptyMessage(-100);
			// This thread was built without a Runnable, so Thread.run does nothing here.
			super.run();
		}
	}
}
