/*
 * Shows one store's details. On creation a worker thread fetches the store record for the
 * "storeno" extra. mHandler, which runs on the main thread, then hides the progress indicator,
 * resets the pull layout, and either fills the views through initVaule or reports the failure.
 * Most later actions read the loaded bean, so the top-right menu refuses to open until the bean is
 * set, and the address and phone rows get click listeners only once their values are shown. The
 * menu offers QQ and WeChat sharing, favoriting and error reporting, while favorite toggles and
 * the QQ share follow-up run on worker threads and report back through mHandler or sHandler.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.CommonUtil;
import cn.ixronix.library.util.ImageUtil;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.common.ActivityOverly;
import cn.renbevio.community.activity.news.ActivityNewsError;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.application.WXUtils;
import cn.renbevio.community.base.BaseActivity;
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

//店铺详情页面
public class ActivityLifeShopAdmDetail extends BaseActivity implements PullLinearLayout.OnRefreshListener{
	@InView(R.id.sv)
	private ScrollView sv;
	@InView(R.id.pull_view)
	private PullLinearLayout pull_view;
	@InView(R.id.iv_img)
	private ImageView iv_img;
	@InView(R.id.iv_blur)
	private ImageView iv_blur;
	@InView(R.id.tv_price)
	private TextView tv_price;
	@InView(R.id.ll_service)
	private LinearLayout ll_service;
	@InView(R.id.tv_count)
	private TextView tv_count;
	@InView(R.id.tv_name)
	private TextView tv_name;
	@InView(R.id.hs_service)
	private HorizontalScrollView hs_service;
	@InView(R.id.rl_address)
	private RelativeLayout rl_address;
	@InView(R.id.tv_address)
	private TextView tv_address;
	@InView(R.id.rl_phone)
	private RelativeLayout rl_phone;
	@InView(R.id.tv_phone)
	private TextView tv_phone;
	@InView(R.id.tv_opentime)
	private TextView tv_opentime;
	@InView(R.id.tv_about)
	private TextView tv_about;
	/**
	 * Null until getInfoList finishes, and still null if the fetch fails or there is no network.
	 * It is written on a worker thread and then read on the main thread and by the share threads.
	 */
	private ResultBean<StoreDetail>bean;
	private LifeDaoImpl dao;
	private MemberDaoImpl mdao; 
	/**
	 * Holds the last response from either the favorite thread or the share follow-up thread,
	 * whichever wrote it most recently.
	 */
	private ResultStringBean sBean;
	/**
	 * 1 means the store is in the user's favorites and any other value means it is not. It is
	 * loaded from the server in initVaule and flipped locally after a successful toggle.
	 */
	private int isCollected;
	/**
	 * pageno is only ever reset by onRefresh. shareType stays 1 and mExtarFlag stays 0, and
	 * together they pick the branches taken in shareqq.
	 */
	private int pageno = 1, shareType = 1, mExtarFlag = 0;
	private LinearLayout ll_shareqq,ll_sharemm,ll_sharefriend,ll_collect,ll_mistake;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These policies are set before super.onCreate so they cover everything that follows. The
		// thread policy logs disk and network access, and the VM policy kills the process if a
		// SQLite object leaks.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_shop_adm_detail);
		// The "title" extra is used only when extras exist and the value is non-empty. Otherwise
		// the page gets an empty title.
		if(getIntent().getExtras()!=null&&!StringUtil.IsEmpty(getIntent().getExtras().getString("title"))){
			initView(getIntent().getExtras().getString("title"));
		}else{
			initView("");
		}				
		setTopLineShow(0);
		showBack();
		showRightBt();
		wxUtils = WXUtils.getInstance(getBaseContext());
		 // mTencent is static, so it is created once per process and then shared by every instance
		 // of this activity.
		 if(mTencent == null){
				mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
				System.out.println("AppConstants.APP_ID="+"YOUR_QQ_APP_ID");
			}

	}
	@Override
	protected void initView(String title) {
		super.initView(title);
		// Loading starts here at once: showProg is called first, and the matching hideProg runs in
		// whichever handler receives the result.
		iv_img.setOnClickListener(this);
		pull_view.setOnRefreshListener(this);
		showProg();
		new getInfoList().start();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.iv_img:
			Intent it= new Intent();
			// The gallery gets the same storeno extra this page was opened with.
			it.putExtra("storeno", getIntent().getStringExtra("storeno"));
			commonUtil.startActivity(ActivityLifeGallery.class,it);
			break;
		// rl_address gets this listener only in initVaule, so the bean is already loaded when this
		// branch runs. Latitude and longitude are appended to "" so they travel as strings.
		case R.id.rl_address:
			Intent intent1 = new Intent();
			intent1.putExtra("Name", bean.getValue().getStoreName());
			intent1.putExtra("Address", bean.getValue().getStoreAddress());
			intent1.putExtra("Latitude", bean.getValue().getLatitude()+"");
			intent1.putExtra("Longitude", bean.getValue().getLongitude()+"");
			intent1.putExtra("PicPath", bean.getValue().getLogo_PicPath());
			commonUtil.startActivity(ActivityOverly.class, intent1);
			break;
		case R.id.rl_phone:
			// rl_phone is clickable only when the store phone number was non-empty.
			cUtil.dialPhone(bean.getValue().getStoreTel());
			break;
		case R.id.bt_top_right:
			// Opening the menu before the store data arrives does nothing.
			if(bean==null||bean.getValue()==null){
				break;
			}
			// A new dialog is built on each open, so every listener below is rebound each time.
			// With isCollected 0 the entry offers "收藏"; with any other value it offers "取消收藏".
			moreDialog=showMore();
			if (isCollected==0) {
				((ImageView)moreDialog.findViewById(R.id.iv_favorite)).setImageResource(R.drawable.ico_collect);
				((TextView)moreDialog.findViewById(R.id.iv_favorite_tv)).setText("收藏");
			}else{
				((ImageView)moreDialog.findViewById(R.id.iv_favorite)).setImageResource(R.drawable.ico_collect_none);
				((TextView)moreDialog.findViewById(R.id.iv_favorite_tv)).setText("取消收藏");
			}
			ll_shareqq=(LinearLayout)moreDialog.findViewById(R.id.ll_shareqq);
			ll_shareqq.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					shareqq();
				}
			});
			ll_sharemm=(LinearLayout)moreDialog.findViewById(R.id.ll_sharemm);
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
			ll_sharefriend=(LinearLayout)moreDialog.findViewById(R.id.ll_sharefriend);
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
			ll_collect=(LinearLayout)moreDialog.findViewById(R.id.ll_collect);
			ll_mistake=(LinearLayout)moreDialog.findViewById(R.id.ll_mistake);
			ll_collect.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Both a non-null user and a logged-in flag are required; failing either shows
					// the login dialog instead.
					if (user==null||!uInfo.getUserIsLogin()) {
						loginDialog();
					}else{
						new getCollectThread().start();
					}
				}
			});
			ll_mistake.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(user==null||!uInfo.getUserIsLogin()){
						loginDialog();
					}else{
						Intent intent=new Intent();
					    // The error-report page receives the store's ID under the key "id".
					    intent.putExtra("id",bean.getValue().getID());
						CommonUtil.startActivity(context, ActivityNewsError.class, intent);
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
	 * Runs only from mHandler message 1, so it is always on the main thread with a bean whose code
	 * was 200.
	 */
	private void initVaule() {
		isCollected = bean.getValue().getIsCollection();
		tv_about.setText(bean.getValue().getDescribe());
		tv_name.setText(bean.getValue().getStoreName());
		if(bean.getValue().getAttrTypeBasicList()!=null&&bean.getValue().getAttrTypeBasicList().size()>0){
			// Only the first basic attribute is shown. For example, name "A" with price 50
			// displays "A: 50".
			tv_price.setText(bean.getValue().getAttrTypeBasicList().get(0).getName()+": "+bean.getValue().getAttrTypeBasicList().get(0).getPrice());
		}
		if(bean.getValue().getAttrTypeList()!=null&&bean.getValue().getAttrTypeList().size()>0){
			hs_service.setVisibility(View.VISIBLE);
			// Each service adds three children to ll_service: an icon, a grey 13sp label with a
			// right margin of 10, and a spacer image. The row is hidden when the list is null or
			// empty.
			for (int i = 0; i < bean.getValue().getAttrTypeList().size(); i++) {
				LinearLayout layout = (LinearLayout) findViewById(R.id.ll_service);
				TextView textview = new TextView(context);
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				ImageLoader.getInstance().displayImage(
						bean.getValue().getAttrTypeList().get(i).getPicPath(),
						imageView, UIApplication.options);
				ViewGroup.LayoutParams laParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				textview.setLayoutParams(laParams);
				textview.setTextColor(Color.parseColor("#929292"));
				textview.setTextSize(13);
				textview.setText(bean.getValue().getAttrTypeList().get(i).getName());
				params.rightMargin = 10;
				ImageView kongge = new ImageView(context);
				kongge.setBackgroundResource(R.drawable.touming1);
				layout.addView(imageView);
				layout.addView(textview, params);
				layout.addView(kongge);
			}
		}else{
			hs_service.setVisibility(View.GONE);
		}
		tv_count.setText(bean.getValue().getAlbumNum()+"");
		tv_address.setText(bean.getValue().getStoreAddress());
		rl_address.setOnClickListener(this);
		if (!StringUtil.IsEmpty(bean.getValue().getStoreTel())) {
			rl_phone.setOnClickListener(this);
			tv_phone.setText(bean.getValue().getStoreTel());
		}
		tv_opentime.setText("服务时间: "+bean.getValue().getBusinessHours());
		// The hero image and its blurred copy (radius 10) both come from the same loaded bitmap,
		// and neither is set if loading yields null.
		if(!StringUtil.IsEmpty(bean.getValue().getF_PicPath())){
			ImageLoader.getInstance().loadImage(
					bean.getValue().getF_PicPath(), UIApplication.options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							if(loadedImage!=null){
							iv_img.setImageBitmap(loadedImage);
							iv_blur.setImageBitmap(ImageUtil.doBlur(loadedImage, 10, false));
							}
						}
					});
		}	
	}
	/**
	 * Every message, whatever its code, first hides progress, ends header and footer refresh, and
	 * disables load-more. Code -100 matches no case, so only those steps run. Returning false lets
	 * the Handler's own handleMessage run as well.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			pull_view.onHeaderRefreshComplete();
			pull_view.onFooterRefreshComplete();
			pull_view.setLoadMore(false);
			switch (msg.what) {
			case 1:
				initVaule();
				break;
			case 222:// Handler完成异步回传，并完成刷新任务后，记住最后的时间
				pull_view.onHeaderRefreshComplete(StringUtil.GetCurrentFormatTime());
				// The scroll is posted rather than called directly, so it runs from the view's
				// queue after the current message.
				sv.post(new Runnable() {
					@Override
					public void run() {
						sv.scrollTo(0, 0);
					}
				});
				break;
			case 100:
				commonUtil.shortToast(bean.getMessage());
				break;
			case 2:
				// A failed fetch with no response is passed on to the base class handler as
				// LOAD_ERR.
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			case 11:// 收藏或取消收藏的结果
				// Any non-null response arrives here, but state and labels flip only on code 200;
				// other codes change nothing and show no message.
				if(sBean.getCode()==200){
					isCollected=isCollected==1?0:1;
					((TextView)moreDialog.findViewById(R.id.iv_favorite_tv)).setText(isCollected==1?"取消收藏":"收藏");
					((ImageView)moreDialog.findViewById(R.id.iv_favorite)).setImageResource(isCollected==1?R.drawable.ico_collect_none:R.drawable.ico_collect);
				}
				break;
			}
			return false;
		}
	});
	/**
	 * Reports the share follow-up request. Codes 1 and 100 both toast the server's message, and 2
	 * forwards LOAD_ERR to the base handler.
	 */
	private Handler sHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case 1:
				commonUtil.shortToast(sBean.getMessage());
				break;
			case 100:
				commonUtil.shortToast(sBean.getMessage());
				break;
			case 2:
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			}
			return false;
		}
	});
	/**
	 * Runs off the main thread because the DAO call blocks. Its outcome reaches the UI only
	 * through the message codes sent to mHandler.
	 */
	private class getInfoList extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new LifeDaoImpl(context);
				}
				// The request uses the "storeno" extra and the current userno.
				bean=dao.StoreDetail(getIntent().getStringExtra("storeno"),userno, 720);
				if (bean!=null&&bean.getCode() == 200) {
					mHandler.sendEmptyMessage(1);
				}else if(bean!=null){
					mHandler.sendEmptyMessage(100);
				}
				else {
					mHandler.sendEmptyMessage(2);
				}
			} else {
				mHandler.sendEmptyMessage(-100);
			}
		}
	}
	/**
	 * Started from qqShareListener.onComplete. It sends the store ID as a string together with
	 * userno and 2.
	 */
	private class shareCallbackThread extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (mdao== null) {
					mdao = new MemberDaoImpl(context);
				}				
				sBean=mdao.JF_ShareForce(userno, bean.getValue().getID()+"", 2);
				if (sBean!=null&&sBean.getCode() == 200) {
					sHandler.sendEmptyMessage(1);
				}else if(sBean!=null){
					sHandler.sendEmptyMessage(100);
				}
				else {
					sHandler.sendEmptyMessage(2);
				}
			} else {
				sHandler.sendEmptyMessage(-100);
			}
		}
	}
	/**
	 * Chooses delete or submit from isCollected as it stands when the thread starts: 1 deletes,
	 * anything else submits with the store name.
	 */
	private class getCollectThread extends Thread {
		@Override
		public void run() {
			// Tells the base class handler that loading has started before the network check.
			handler.sendEmptyMessage(LOAD_START);
			if (cUtil.checkNetWork()) {
				if (mdao== null) {
					mdao = new MemberDaoImpl(context);
				}	
				if(isCollected==1){
					sBean=mdao.collection_delete(userno,getIntent().getStringExtra("storeno"),2);
				}else{
					sBean=mdao.collection_submit(userno,getIntent().getStringExtra("storeno"),bean.getValue().getStoreName(),2);
				}				
				if (sBean!=null) {
					mHandler.sendEmptyMessage(11);
				}
				else {
					mHandler.sendEmptyMessage(2);
				}
			} else {
				mHandler.sendEmptyMessage(-100);
			}
			super.run();
		}
	}
	/**
	 * Only resets pageno to 1 and starts no fetch.
	 */
	@Override
	public void onRefresh() {
		pageno=1;
	}

	@Override
	public void onLoadMore() {
	}
	
	
	
	
	
	
	/**
	 * 腾讯分享
	 */
	
	private void shareqq(){
		// With shareType 1 and mExtarFlag 0, the bundle gets the title, target URL, summary, image
		// URL, app name, req_type 1 and cflag 0. No toast is shown, because 0&1 and 0&2 are both
		// 0.
		final Bundle params = new Bundle();
		
			if(shareType != 5)
			{
				params.putString("title", bean.getValue().getStoreName());
				params.putString("targetUrl", bean.getValue().getShareUrl());
				params.putString("summary", bean.getValue().getDescribe());
				
			}
			if(shareType == 5)
			{
				params.putString("imageLocalUrl", bean.getValue().getF_PicPath());
			}
			else
			{
				params.putString("imageUrl", bean.getValue().getF_PicPath());
			}
			params.putString(shareType == 5?"imageLocalUrl": "imageUrl", bean.getValue().getF_PicPath());
			
			params.putString("appName","美丽朱泾");
			params.putInt("req_type", shareType);
			params.putInt("cflag", mExtarFlag);
			if(shareType == 2) {
				params.putString("audio_url", "mEditTextAudioUrl.getText().toString()");
			}
			if((mExtarFlag&1)!= 0) {
				cUtil.shortToast("在好友选择列表会自动打开分享到qzone的弹窗~~~");
			} else if((mExtarFlag&2)!=0) {
				cUtil.shortToast("在好友选择列表隐藏了qzone分享选项~~~");
			}
		
		doShareToQQ(params);
	}
	/**
	 * The SDK reports the outcome to qqShareListener.
	 */
	private void doShareToQQ(final Bundle params) {
		mTencent.shareToQQ(this, params, qqShareListener);
	}
    /**
     * Cancel is ignored. Completion starts the follow-up request, and an error toasts the SDK's
     * message.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
        	
        }
        @Override
        public void onComplete(Object response) {
        	new shareCallbackThread().start();
        }
        @Override
        public void onError(UiError e) {
        	CommonUtil.toastMessage(context, "onError: " + e.errorMessage,"e");
        }
    };
    public static Tencent mTencent;
    
    /**
	 * 微信分享
	 */
    private WXUtils wxUtils;
    /**
     * Runs on a worker thread started from the menu because it opens a network stream. It stores
     * the store ID and type 2 in static fields of WXEntryActivity before sending.
     */
    public void sharewx(){
        WXEntryActivity.newsId=bean.getValue().getID()+"";
        WXEntryActivity.type=2;
        Bitmap bmp=null;
		try {
			bmp = BitmapFactory.decodeStream(new URL(bean.getValue().getF_PicPath()).openStream());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If the URL is malformed, reading fails or decodeStream returns null, the launcher icon
		// is used instead.
		if(bmp==null){
			bmp = BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_launcher);
		}   
		  // The picture is scaled to a 120×120 thumbnail, and then the full-size source is
		  // recycled.
		  Bitmap bit=Bitmap.createScaledBitmap(bmp, 120, 120, true);
		  bmp.recycle();
		  // The last argument is false here and true in sharefriend; otherwise the two calls take
		  // the same values. If sendWebpage returns false, sendWebpage2 is tried without a
		  // thumbnail.
		  boolean c = wxUtils.sendWebpage(bean.getValue().getShareUrl(), bean.getValue().getDescribe(), bit, bean.getValue().getStoreName(), false);
		  if(!c){
	        	Log.i("c", "false");
	            wxUtils.sendWebpage2(bean.getValue().getShareUrl(), bean.getValue().getDescribe(), null, bean.getValue().getStoreName(), false);
		   }
    }
    /**
     * Works the same way as sharewx, except the thumbnail is 40×40, the last argument is true, and
     * the sendWebpage2 retry keeps the thumbnail.
     */
    public void sharefriend(){
        WXEntryActivity.newsId=bean.getValue().getID()+"";
        WXEntryActivity.type=2;
        Bitmap bmp=null;
		try {
			bmp = BitmapFactory.decodeStream(new URL(bean.getValue().getF_PicPath()).openStream());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(bmp==null){
			bmp = BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_launcher);
		}   
		  Bitmap bit=Bitmap.createScaledBitmap(bmp, 40, 40, true);
		  bmp.recycle();
		  boolean c = wxUtils.sendWebpage(bean.getValue().getShareUrl(), bean.getValue().getDescribe(), bit, bean.getValue().getStoreName(), true);
		  if(!c){
	        	Log.i("c", "false");
	            wxUtils.sendWebpage2(bean.getValue().getShareUrl(), bean.getValue().getDescribe(), bit, bean.getValue().getStoreName(), true);
		   }
    }
}
