/*
 * Shows one spot's details, chosen by the "id" and "title" intent extras. onCreate sets StrictMode
 * policies, reads the extras, gets the WeChat helper and the shared Tencent instance, then starts
 * getInfoThread to call LifeDaoImpl.TourById. mHandler takes the result on the main thread, starts
 * the image carousel and fills the text rows. Images load asynchronously into bitmaps by index,
 * and each finished image rebuilds the gallery and its dot indicators. currentItem tracks which
 * dot is lit, and the dots use view ids 0 to n-1.
 */
package cn.renbevio.community.activity.life;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.ixronix.library.view.AdGallery;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.common.ActivityOverly;
import cn.renbevio.community.adapter.AdImageAdapter;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.application.WXUtils;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.ImageList;
import cn.renbevio.community.bean.SpotList;
import cn.renbevio.community.dao.LifeDaoImpl;
import cn.renbevio.community.view.LineText;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

public class ActivityLifeSpotDetail extends BaseActivity {
	
	/**
	 * Static, so it is created only when null and is then shared by every instance in the process.
	 */
	public static Tencent mTencent;
	//简介图片轮播
	@InView(R.id.ag)
	private AdGallery ag;
	private LinearLayout ll_mistake;
	private LinearLayout ll_sharefriend;
	private LinearLayout ll_sharemm;
	private LinearLayout ll_shareqq;
	private LinearLayout ll_collect;
	@InView(R.id.ll_focus)
	private LinearLayout ll_focus;
	private AdImageAdapter agAdapter;

	//描述
	@InView(R.id.tv_about)
	private TextView tv_about;	
	@InView(R.id.lt_address)
	private LineText lt_address;
	@InView(R.id.lt_price)
	private LineText lt_price;
	@InView(R.id.lt_open)
	private LineText lt_open;
	@InView(R.id.lt_traffic)
	private LineText lt_traffic;
	
	private int id;
	private String title;
	
	private ArrayList<Bitmap> imgList;
	private LifeDaoImpl dao;
	/**
	 * Holds one slot per entry of listadvs at the same index; each slot stays null until its image
	 * has loaded.
	 */
	private Bitmap []bitmaps;
	//网络信息保存
	private ResultBean<SpotList> bean;
	private List<ImageList> listadvs;
	/**
	 * Index of the lit dot, reset to 0 on each data load because the dots are rebuilt.
	 */
	private int currentItem = 0; 
	
	private WXUtils wxUtils;
	private int shareType=1;
	private int mExtarFlag = 0x00;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The thread policy logs disk and network access on the main thread. The VM policy kills
		// the process if an SQLite object leaks. Both are set before super.onCreate so they cover
		// all of the setup.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		StrictMode.VmPolicy vmpolicy = new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build();
		StrictMode.setVmPolicy(vmpolicy);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_spot_detail);
		// Requires the launching intent to carry extras; a missing "id" falls back to 0.
		title=getIntent().getExtras().getString("title");
		id = getIntent().getExtras().getInt("id", 0);
		initView(title);
		showBack();
		hideRight();
		
		wxUtils = WXUtils.getInstance(getBaseContext());
		
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
			System.out.println("AppConstants.APP_ID=YOUR_QQ_APP_ID");
		}
		
		showProg();
		new getInfoThread().start();
	}
	
	@Override
	protected void initView(String title) {
		super.initView(title);
		
		// Only the address row is wired here; the traffic row is wired in initValue once traffic
		// data is known.
		lt_address.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.lt_address:
			// A tap before data has loaded does nothing.
			if (bean == null || bean.getValue() == null) break;
			Intent intent=new Intent();
			intent.putExtra("Name", bean.getValue().getName());
			intent.putExtra("Address", bean.getValue().getAddress());
			intent.putExtra("PicPath", bean.getValue().getF_PicPath());
			intent.putExtra("Latitude", bean.getValue().getLatitude());
			intent.putExtra("Longitude", bean.getValue().getLongitude());
			intent.putExtra("PicPath", bean.getValue().getF_PicPath());
			// The map screen gets the spot's name, address, picture path and coordinates.
			commonUtil.startActivity(ActivityOverly.class, intent);
			break;
		// Reachable only after initValue has registered this listener, which happens only once
		// bean holds a 200 response.
		case R.id.lt_traffic:
			Intent intent1=new Intent();
			intent1.putExtra("traffics", bean.getValue().getTraffics());
			commonUtil.startActivity(ActivityLifeBus.class, intent1);
			break;
		default:
			break;
		}
	}
	
	private class getInfoThread extends Thread{

		@Override
		public void run() {
			if(cUtil.checkNetWork()){
				if(dao==null){
					dao=new LifeDaoImpl(context);
				}
				// A blocking call on this worker thread; the result is shared with mHandler
				// through bean.
				bean=dao.TourById(id, 720);
				if (bean !=null&& bean.getCode() == 200) {
					mHandler.sendEmptyMessage(1);
				} else if(bean != null){
					mHandler.sendEmptyMessage(100);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			} else {
				mHandler.sendEmptyMessage(-100);
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			

			hideProg();
			switch (msg.what) {
			case 1:
				// The carousel is started before the text rows are filled.
				initAdv();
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

	
	private void initValue(){
		tv_about.setText(bean.getValue().getIntroduction());
		lt_address.setText(bean.getValue().getAddress());
		lt_price.setText(bean.getValue().getFareInfo());
		lt_open.setText(bean.getValue().getOpenTime());
		lt_traffic.setText(bean.getValue().getTrafficsName());
		// The traffic row becomes clickable only when traffics is non-empty.
		if(!StringUtil.IsEmpty(bean.getValue().getTraffics())){
			lt_traffic.setOnClickListener(this);
		}
		
	}
	/**
	 * 初始化广告
	 */
	private void initAdv() {
		currentItem=0;
		listadvs = bean.getValue().getImageList();
		InitAdImgList();
	}

	/*
	 * 初始化广告图片
	 */
	private void InitAdImgList() {
		if (listadvs != null && listadvs.size() > 0) {
			// A fresh array per load, sized to the image list.
			bitmaps = new Bitmap[listadvs.size()];
			for (int i = 0; i < listadvs.size(); i++) {
				// A final copy of the index so each listener writes its own slot.
				final int j = i;
				ImageLoader.getInstance().loadImage(
						listadvs.get(i).getImageUrl(), UIApplication.options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								bitmaps[j] = loadedImage;
								// The whole gallery is rebuilt after each image arrives, so 3 URLs
								// can rebuild it up to 3 times.
								initGallary();
							}
						});
			}
		}
	}

	/*
	 * 加载广告图
	 */
	protected void initGallary() {
		imgList = new ArrayList<Bitmap>();
		// With a single image, auto-scrolling is stopped.
		if (listadvs != null && listadvs.size() == 1) {
			ag.StopScroll();
		}
		if (bitmaps != null && bitmaps.length > 0) {
			// Copies every slot, including ones still null, so imgList always has listadvs.size()
			// entries and the dot count matches the image count.
			for (int i = 0; i < listadvs.size(); i++) {
				imgList.add(bitmaps[i]);
			}
		}
		InitFocusIndicatorContainer();
		agAdapter = new AdImageAdapter(context, imgList);
		ag.setAdapter(agAdapter);
		ag.setFocusable(true);
		ag.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int selIndex, long arg3) {
				if (imgList.size() > 0) {
					// The modulo maps a gallery position to an image index, e.g. position 7 with 3
					// images lights dot 1.
					selIndex = selIndex % imgList.size();
					// Dots are found by the ids given in InitFocusIndicatorContainer, and any
					// exception from the lookup is only logged.
					try {
						((ImageView) ll_focus.findViewById(currentItem))
								.setImageResource(R.drawable.dot_dark);
						((ImageView) ll_focus.findViewById(selIndex))
								.setImageResource(R.drawable.dot_light);
					} catch (Exception e) {
						e.printStackTrace();
					}
					currentItem = selIndex;
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		
		ag.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Uses the same modulo mapping as the selection listener.
				position = position % listadvs.size();
				ImageList imageItem = listadvs.get(position);
			}
		});
	}

	/**
	 * 初始化焦点
	 */

	private void InitFocusIndicatorContainer() {
		// Old dots are removed first because this runs again after every image load.
		ll_focus.removeAllViews();
		for (int i = 0; i < imgList.size(); i++) {
			ImageView localImageView = new ImageView(context);
			// The view id equals the image index, which is how the selection listener finds each
			// dot.
			localImageView.setId(i);
			ImageView.ScaleType localScaleType = ImageView.ScaleType.FIT_XY;
			localImageView.setScaleType(localScaleType);
			LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
					24, 24);
			localImageView.setLayoutParams(localLayoutParams);
			localImageView.setPadding(5, 5, 5, 5);
			localImageView.setImageResource(R.drawable.dot_dark);
			ll_focus.addView(localImageView);
		}
	}
		
}
