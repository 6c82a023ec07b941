/*
 * Builds the life tab: an auto-scrolling ad banner with dot indicators, a grid of store
 * categories, and three tiles that open the bus, scenic spot and helper screens. Loading starts
 * from lazyLoad on resume or from pull-down refresh, and both run getAdvThread, which fetches the
 * ads and then starts getInfoList for the categories. Both threads report numeric codes to
 * mHandler, which hides the progress dialog, ends the refresh header and fills the banner or grid
 * from the aBean and cBean fields the threads set. Banner images load one by one, and each
 * finished image rebuilds the gallery and its dots.
 */
package cn.renbevio.community.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ixronix.library.action.ResultListBean;
import cn.ixronix.library.util.CommonUtil;
import cn.ixronix.library.util.DensityUtil;
import cn.ixronix.library.view.AdGallery;
import cn.ixronix.library.view.NoScrollGridView;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.home.ActivityHomeHelper;
import cn.renbevio.community.activity.life.ActivityFindGoodShop;
import cn.renbevio.community.activity.life.ActivityLifeBus;
import cn.renbevio.community.activity.life.ActivityLifeSpot;
import cn.renbevio.community.adapter.AdImageAdapter;
import cn.renbevio.community.adapter.GridLifeAdapter;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.base.BaseFragment;
import cn.renbevio.community.bean.Adv;
import cn.renbevio.community.bean.StoreCategoryList;
import cn.renbevio.community.dao.LifeDaoImpl;
import cn.renbevio.community.view.PullLinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentLifeMain extends BaseFragment implements PullLinearLayout.OnRefreshListener{
	private PullLinearLayout pull_view_life;
	private RelativeLayout rl_ad_life;
	private LinearLayout ll_focus_life;
	private AdGallery ag_life;
	private NoScrollGridView gv_life;
	private RelativeLayout rl_gjcx;  //公交出行
	private RelativeLayout rl_lyjd;  //旅游景点
	private RelativeLayout rl_shzs;  //生活助手
	
	/**
	 * Set only after initView has bound the views, so lazyLoad cannot start requests whose results
	 * would reach unbound views.
	 */
	private boolean isPrepared;
	 /** 是否已被加载过一次，第二次就不再去请求数据了	 */
	private boolean mHasLoadedOnce;
	
	private LifeDaoImpl dao;
	private List<Adv> listadvs;
	private ArrayList<Bitmap> imgList;
	private AdImageAdapter agAdapter;
	private Bitmap[] bitmaps;
	private List<StoreCategoryList> list;
	private ResultListBean<Adv> aBean;
	private ResultListBean<StoreCategoryList> cBean;
	private GridLifeAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_life_main, container, false);
		initView();
		initValue();
	    isPrepared = true;
		return view;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_shzs:
			CommonUtil.startActivity(mActivity, ActivityHomeHelper.class);
			break;
		case R.id.rl_gjcx:
			CommonUtil.startActivity(mActivity, ActivityLifeBus.class);
			break;
		case R.id.rl_lyjd:
			CommonUtil.startActivity(mActivity, ActivityLifeSpot.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 懒加载（要实现这个功能，fragment的onCreateView中不能实现任何网络请求功能）
	 */
	@Override
	protected void lazyLoad() {
		// Runs on every onResume. It fetches only once the view is built, the fragment is visible
		// and nothing has loaded yet.
		if(!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		mActivity.showProg();
		new getAdvThread().start();
	}

	@Override
	protected void initValue() {
	}

	@Override
	protected void initView() {
		pull_view_life = (PullLinearLayout) view.findViewById(R.id.pull_view_life);
        pull_view_life.setOnRefreshListener(this);
        pull_view_life.setLoadMore(false);
        
        rl_ad_life = (RelativeLayout) view.findViewById(R.id.rl_ad_life);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The banner height keeps a 720:338 ratio to the screen width. For example, a screen 1080
		// px wide gives 1080*338/720 = 507 px, and the gallery inside gets the same height.
		params.height = DensityUtil.getScreenWidth(mActivity)*338/720;
		rl_ad_life.setLayoutParams(params);
        
        ll_focus_life = (LinearLayout) view.findViewById(R.id.ll_focus_life);
        ag_life = (AdGallery) view.findViewById(R.id.ag_life);
        RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pm.height = DensityUtil.getScreenWidth(mActivity) * 338 / 720;
		ag_life.setLayoutParams(pm);
        
        gv_life = (NoScrollGridView) view.findViewById(R.id.gv_life);
        
        rl_gjcx = (RelativeLayout) view.findViewById(R.id.rl_gjcx);
        rl_gjcx.setOnClickListener(this);
        rl_lyjd = (RelativeLayout) view.findViewById(R.id.rl_lyjd);
        rl_lyjd.setOnClickListener(this);
        rl_shzs = (RelativeLayout) view.findViewById(R.id.rl_shzs);
        rl_shzs.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		lazyLoad();
	}
	
	@Override
	public void onRefresh() {
		mActivity.showProg();
		new getAdvThread().start();
	}

	@Override
	public void onLoadMore() {
		
	}
	
	private void initList() {
		// Called from the handler on code 11, so cBean here holds a successful response. A fresh
		// adapter is built on every load, replacing the earlier grid.
		list = cBean.getValue();
		adapter = new GridLifeAdapter(mActivity);
		gv_life.setAdapter(adapter);
		adapter.addAll(list);
	}
	
	private void initAdv() {
		// Resets the lit dot to the first one, because the indicators are rebuilt for the new ad
		// list.
		currentItem = 0;
		listadvs = aBean.getValue();
		InitAdImgList();
	}
	
	private void InitAdImgList() {
		if (listadvs != null && listadvs.size() > 0) {
			// Each ad image loads asynchronously into its own slot j of bitmaps, and every
			// completion calls initGallary. With three ads the gallery is rebuilt three times, and
			// slots still loading go into the list as null.
			bitmaps = new Bitmap[listadvs.size()];
			for (int i = 0; i < listadvs.size(); i++) {
				final int j = i;
				ImageLoader.getInstance().loadImage(listadvs.get(i).getUpFiles(), UIApplication.options,
						new SimpleImageLoadingListener() {	
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								bitmaps[j] = loadedImage;
								initGallary();
							}
						});
			}
		} else {
			return;
		}
	}
	
	private int currentItem = 0;
	protected void initGallary() {
		imgList = new ArrayList<Bitmap>();
		// A single ad makes the gallery stop auto-scrolling.
		if (listadvs != null && listadvs.size() == 1) {
			ag_life.StopScroll();
		}
		if (bitmaps != null && bitmaps.length > 0) {
			for (int i = 0; i < listadvs.size(); i++) {
				imgList.add(bitmaps[i]);
			}
		}
		InitFocusIndicatorContainer();
		agAdapter = new AdImageAdapter(getActivity(), imgList);
		ag_life.setAdapter(agAdapter);
		ag_life.setFocusable(true);
		agAdapter.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ag_life.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int selIndex, long arg3) {
				if (imgList.size() > 0) {
					// The gallery index wraps around the image count, so with 3 images index 7
					// selects dot 1. The previously lit dot is dimmed and the new one lit, and
					// currentItem remembers it for the next change.
					int i = selIndex % imgList.size();
					try {
						((ImageView) ll_focus_life.findViewById(currentItem))
								.setImageResource(R.drawable.dot_dark);
						// 改变当前背景图像
						((ImageView) ll_focus_life.findViewById(i))
								.setImageResource(R.drawable.dot_light);
					} catch (Exception e) {
						e.printStackTrace();
					}
					currentItem = i;
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// 响应广告图片栏的点击事件
		ag_life.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks wrap the same way over the ad list. Only an ad whose name equals the
				// fixed label opens the good-shop screen; other ads do nothing.
				int p = position % listadvs.size();
				Adv indexAdv = listadvs.get(p);
				if(indexAdv.getName().equals("发现好店")){
					CommonUtil.startActivity(mActivity, ActivityFindGoodShop.class);
				}
			}
		});
	}
	/**
	 * Clears the old dots and adds one 24x24 px dot per image. Each dot gets its index as view id
	 * so the selection listener can find it with findViewById.
	 */
	private void InitFocusIndicatorContainer() {
		ll_focus_life.removeAllViews();
		for (int i = 0; i < imgList.size(); i++) {
			ImageView localImageView = new ImageView(mActivity);
			localImageView.setId(i);
			ImageView.ScaleType localScaleType = ImageView.ScaleType.FIT_XY;
			localImageView.setScaleType(localScaleType);
			LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(24, 24);
			localImageView.setLayoutParams(localLayoutParams);
			localImageView.setPadding(5, 5, 5, 5);
			localImageView.setImageResource(R.drawable.dot_dark);
			ll_focus_life.addView(localImageView);
		}
	}
	
	/**
	 * 广告列表
	 */
	private class getAdvThread extends Thread{
		public void run(){
			// Runs off the main thread, and the DAO is created lazily and shared with getInfoList.
			// Code 1 means the ad list came back with code 200, 100 carries a server message, and
			// 2 means no result.
			if(cUtil.checkNetWork()){
				if(dao == null){
					dao = new LifeDaoImpl(mActivity);
				}
				aBean = dao.AdvListByType(1, 720);
				if(aBean != null && aBean.getCode() == 200){
					mHandler.sendEmptyMessage(1);
				}else if (aBean != null) {
					mHandler.sendEmptyMessage(100);
				} else {
					mHandler.sendEmptyMessage(2);
				}
				// The category list is fetched after the ads whatever their outcome, so one
				// refresh posts two messages to the handler.
				new getInfoList().start();
			}else{
				// Without a network only -100 is posted. The handler has no case for it, but it
				// still hides progress and ends the refresh.
				mHandler.sendEmptyMessage(-100);
			}
		}
	}
	
	/**
	 * 获取列表
	 */
	private class getInfoList extends Thread{
		public void run(){
			if(cUtil.checkNetWork()){
				if(dao == null){
					dao = new LifeDaoImpl(mActivity);
				}
				// Code 11 signals a usable category list, 12 a server message, and 2 no result.
				cBean = dao.GoodStoreCategoryList();
				if(cBean != null && cBean.getCode() == 200){
					mHandler.sendEmptyMessage(11);
				}else if(cBean != null){
					mHandler.sendEmptyMessage(12);
				}else {  
					mHandler.sendEmptyMessage(2);
				}
			}else{
				mHandler.sendEmptyMessage(-100);
			}
		}
	}
	
	private Handler mHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
        	// These two calls run for every message, including both messages of one refresh, so
        	// progress and the refresh header close after the first reply.
        	mActivity.hideProg();
        	pull_view_life.onHeaderRefreshComplete();
        	switch (msg.what) {
			case 1:
				// Ads are shown only when the successful response holds at least one entry.
				if(aBean.getValue().size()>0){
					initAdv();
				}
				break;
			case 100:
				commonUtil.shortToast(aBean.getMessage());
				break;	
			case 11:
				initList();
				break;
			case 12:
				commonUtil.shortToast(cBean.getMessage());
				break;
			case 2:
				// A missing response is forwarded to the host activity as BaseActivity.LOAD_ERR.
				mActivity.handler.sendEmptyMessage(BaseActivity.LOAD_ERR);
				break;
			default:
				break;
			}
			return false;
		}
	});
}
