/*
 * Shows the stores of a chosen category as a paged pull-to-refresh list and, on demand, as markers
 * on a Baidu map, with a keyword search pop-up fed by hot keywords. goType sets the category
 * filters and starts two background threads: one fetches a page of stores into bean, the other
 * fetches hot keywords into gbean. The threads report through mHandler with message codes, and on
 * the main thread code 1 hands the page to initVaule, which fills the adapter and redraws the
 * markers from list. Refresh, load-more, keyword taps and search change pageno or keywords and
 * rerun the store thread, so those fields are read by worker threads and written by the UI. The
 * top-bar map button swaps between list and map, tracked by ml.
 */
package cn.renbevio.community.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.action.ResultListBean;
import cn.ixronix.library.util.StringUtil;
import cn.ixronix.library.view.NoScrollGridView;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.life.ActivityLifeShopAdmDetail;
import cn.renbevio.community.activity.life.ActivityLifeShopDetail;
import cn.renbevio.community.adapter.GridFoodsKeywordsAdapter;
import cn.renbevio.community.adapter.LifeFoodsAdapter;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.base.BaseFragment;
import cn.renbevio.community.bean.GetGKeyWord;
import cn.renbevio.community.bean.StoreList;
import cn.renbevio.community.bean.StoreListPageInfo;
import cn.renbevio.community.dao.LifeDaoImpl;
import cn.renbevio.community.view.ClearEditText;
import cn.renbevio.community.view.ZListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 美食
 */
public class FragmentLifeShop extends BaseFragment implements ZListView.ZListViewListener {

	private ZListView lv_life_foods;
	private LifeFoodsAdapter adapter;
	private PopupWindow pw;
	private ClearEditText et_search;
	private NoScrollGridView gv_life_foods_search;
	private GridFoodsKeywordsAdapter foodsKeywordsAdapter;
	private TextView gv_life_foods;
	private RelativeLayout gv_life_foods_rel;
	private LinearLayout nodata;
	private LinearLayout ll_life_search; 
	private LinearLayout ll_life_search_input;
	private MapView bmapView;
	private BaiduMap mBaiduMap;// 地图相关
	private LifeDaoImpl dao;
	private ResultListBean<GetGKeyWord> gbean;
	private ResultBean<StoreListPageInfo> bean;
	/**
	 * Holds only the most recent non-empty page, while the adapter holds every page appended so
	 * far; markers and info windows index into this field by position.
	 */
	private List<StoreList> list;
	private List<GetGKeyWord> listKeywords;
	private Marker mMarkerA;
	/**
	 * Sent with both the store request and the hot-keyword request; goType sets it.
	 */
	private int keyWordsType = 1;   //关键词类型
	private String storeParentType;
	private String storeType;
	private String storeTitle;
	/**
	 * Empty after goType or after the keyword chip is tapped; search text or a tapped hot keyword
	 * sets it before a page-1 reload.
	 */
	private String keywords;//要查询的关键词
	private String distance;    //距离
	/**
	 * 1 marks a fresh load: initVaule then builds a new adapter and sets the empty view.
	 */
	private int pageno = 1;     // 页码
	/**
	 * True while the list side is showing; each tap on the map button flips it.
	 */
	private boolean ml=true;
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated before initView, which finds every child through view.
		view = inflater.inflate(R.layout.fragment_life_foods, container, false);
		isPrepared = true;
		initView();
		initValue();
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// Tapping the keyword chip drops the keyword, reloads page 1 and hides the chip.
			case R.id.gv_life_foods_rel:
				mActivity.showProg();
				keywords = "";
				onRefresh();
				gv_life_foods_rel.setVisibility(View.GONE);
				break;
			case R.id.ll_life_search:
				ll_life_search.setVisibility(View.GONE);
				ll_life_search_input.setVisibility(View.GONE);;
				break;
			case R.id.iv_top_right_search:
				LifeSerchPop();
				break;
			case R.id.iv_top_right_map:
				// When switching back to the list, the list stays hidden unless list holds stores.
				if(ml){
					mActivity.iv_top_right_map.setImageResource(R.drawable.ico_list);
					bmapView.setVisibility(View.VISIBLE);
					lv_life_foods.setVisibility(View.GONE);
					ml=false;
				}else{
					mActivity.iv_top_right_map.setImageResource(R.drawable.menu_map);
					bmapView.setVisibility(View.GONE);
					if(list!=null&&list.size()>0){
						lv_life_foods.setVisibility(View.VISIBLE);
					}else{
						lv_life_foods.setVisibility(View.GONE);
					}
					ml=true;
				}
				break;
			
		}
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible || !mHasLoadedOnce) {
		}
	}

	@Override
	protected void initView() {
		lv_life_foods = (ZListView) view.findViewById(R.id.lv_life_foods);
		lv_life_foods.setZListViewListener(this);
		ll_life_search = (LinearLayout) view.findViewById(R.id.ll_life_search);
		ll_life_search_input = (LinearLayout) view.findViewById(R.id.ll_life_search_input);
		ll_life_search.setOnClickListener(this);
		ll_life_search_input.setOnClickListener(this);
		gv_life_foods = (TextView) view.findViewById(R.id.gv_life_foods);
		gv_life_foods_rel = (RelativeLayout) view.findViewById(R.id.gv_life_foods_rel);
		gv_life_foods_rel.setOnClickListener(this);
		nodata = (LinearLayout) view.findViewById(R.id.nodata);
		mActivity.iv_top_right_search.setOnClickListener(this);
		mActivity.iv_top_right_map.setOnClickListener(this);
		bmapView = (MapView) view.findViewById(R.id.bmapView);
		mBaiduMap =  bmapView.getMap();
		// Turns on the my-location layer that myListener feeds.
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(mActivity);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 1000 ms; each fix moves the location dot, but only the first
		// recentres the map.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, null));
		// 地图初始化
		MapStatus mMapStatus = new MapStatus.Builder().zoom(15).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {
				InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
					@Override
					public void onInfoWindowClick() {
						// Moves the tapped marker by 0.005 degrees each way before opening the
						// store, e.g. 30.000, 120.000 becomes 30.005, 120.005.
						LatLng ll = marker.getPosition();
						LatLng llNew = new LatLng(ll.latitude + 0.005,
								ll.longitude + 0.005);
						marker.setPosition(llNew);
						mBaiduMap.hideInfoWindow();
						Intent it = new Intent();
						// The marker's z-index was set to its row in the loaded list by
						// initOverlay, so it doubles as the index into the current page's store
						// list; only a non-empty page replaces that list, and the markers with it.
						it.putExtra("storeno", list.get(marker.getZIndex()).getStoreNo());
						it.putExtra("title", storeTitle);
						// admType 1 opens ActivityLifeShopDetail; any other value opens
						// ActivityLifeShopAdmDetail.
						if(list.get(marker.getZIndex()).getAdmType()==1){
							commonUtil.startActivity(ActivityLifeShopDetail.class,it);
						}else{
							commonUtil.startActivity(ActivityLifeShopAdmDetail.class,it);
						}
					}
				};
				LatLng ll = marker.getPosition();
				// The y offset of -107 places the window above the marker position rather than on
				// it.
				mInfoWindow = new InfoWindow(layoutToView(marker.getZIndex()), ll,
						-107);
				mBaiduMap.showInfoWindow(mInfoWindow);
				// Returning true marks the tap as handled by this listener.
				return true;
			}
		});
	}

	/**
	 * Runs on the main thread for message 1, sent only after a 200 response.
	 */
	private void initVaule() {
		// Reads this response's page, or null when the value or page info is missing; an empty or
		// missing page falls through to the else branches.
		List<StoreList> dList = bean.getValue() != null && bean.getValue().getPageInfo() != null
				? bean.getValue().getPageInfo().getDList() : null;
		lv_life_foods.setVisibility(View.VISIBLE);
		// Page 1 decides the empty view here; message 11, queued right after message 1, repeats
		// the same check.
		if(pageno==1){
			if(dList != null && dList.size() > 0){
				nodata.setVisibility(View.GONE);
			}else{
				nodata.setVisibility(View.VISIBLE);
			}
		}
		if (dList != null && dList.size() > 0) {
			list = dList;
			try {
				lv_life_foods.setVisibility(View.VISIBLE);
				// A new adapter on page 1 drops the rows of any earlier query; later pages append
				// to the existing one.
				if (pageno == 1) {
					adapter = new LifeFoodsAdapter(mActivity,storeTitle);
					lv_life_foods.setAdapter(adapter);
				}
				adapter.addAll(list);
				adapter.notifyDataSetChanged();
				lv_life_foods.setRefreshTime(StringUtil.GetCurrentFormatTime());
				if(pageno==1){
					// Load-more is enabled once per fresh load; isLast equal to 1 then turns
					// paging off.
					lv_life_foods.setPullLoadEnable(true);
				}
				if(bean.getValue().getPageInfo().getIsLast()==1){
					lv_life_foods.setNoMore();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Clearing first keeps marker z-indexes in step with the new contents of list.
			mBaiduMap.clear();// 清楚所有覆盖物
			initOverlay();
		} else if (pageno == 1) {
			//提示
			if(adapter!=null){
				adapter.clear();
				adapter.notifyDataSetChanged();
			}
			mBaiduMap.clear();// 清楚所有覆盖物
			lv_life_foods.setVisibility(View.GONE);
		} else {
			lv_life_foods.setNoMore();
		}

	}

	@Override
	protected void initValue() {

	}

	/**
	 * 获取列表数据
	 */
	private class getInfoList extends Thread {
		@Override
		public void run() {
			// Signals the activity that a load started, before the network check.
			mActivity.handler.sendEmptyMessage(BaseActivity.LOAD_START);
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new LifeDaoImpl(mActivity);
				}
				// Blocking call made with keywords, distance, the store types and pageno as they
				// stand when it runs.
				bean = dao.StoreList(keyWordsType,keywords,distance,storeParentType,storeType,pageno,720);
				// Codes: 1 for a 200 response, 100 for any other code (its message is toasted), 2
				// for no response.
				if (bean != null && bean.getCode() == 200) {
					mHandler.sendEmptyMessage(1);
				} else {
					if (bean != null) {
						mHandler.sendEmptyMessage(100);
					}else {
						mHandler.sendEmptyMessage(2);
					}
				}
				// Sent after the result from the same thread, so the handler processes it after
				// initVaule.
				mHandler.sendEmptyMessage(11);
			} else {
				// No case matches -100, so it only stops the progress indicators.
				mHandler.sendEmptyMessage(-100);
			}

		}
	}

	/**
	 * 获取热门搜索数据
	 */
	private class GetGKeyWordList extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				// The hot-keyword result lands in gbean, which LifeSerchPop reads when the search
				// pop-up opens. Its own DAO: the list thread runs at the same time, and a DAO holds
				// one call's parameters.
				gbean = new LifeDaoImpl(mActivity).GetGKeyWord(keyWordsType);
				// 222 has no case in mHandler, so the keywords reach the screen only when the
				// search pop-up next opens.
				if (gbean != null && gbean.getCode() == 200) {
					mHandler.sendEmptyMessage(222);
				} else {
					if (gbean != null) {
						mHandler.sendEmptyMessage(101);
					}else {
						mHandler.sendEmptyMessage(2);
					}
				}
			} else {
				mHandler.sendEmptyMessage(-100);
			}

		}
	}

	/**
	 * Created with the fragment on the main thread, so every callback runs where views may be
	 * changed.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Every message, errors and keyword results included, stops the progress dialog and
			// both list spinners.
			mActivity.hideProg();
			lv_life_foods.stopLoadMore();
			lv_life_foods.stopRefresh();
			switch (msg.what) {
				case 1:
					initVaule();
					break;
				case 2:
					mActivity.handler.sendEmptyMessage(BaseActivity.LOAD_ERR);
					break;
				case 11:
					if(pageno==1){
						if(bean!=null&&bean.getValue()!=null&&bean.getValue().getPageInfo()!=null&&bean.getValue().getPageInfo().getDList()!=null&&bean.getValue().getPageInfo().getDList().size()>0){
							nodata.setVisibility(View.GONE);
						}else{
							nodata.setVisibility(View.VISIBLE);
						}
					}
					break;
				case 100:
					commonUtil.shortToast(bean.getMessage());
					break;
				case 101:
					if (gbean != null) {
						commonUtil.shortToast(gbean.getMessage());
					}
					break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	@Override
	public void onRefresh() {
		// Resets to page 1 so initVaule replaces the adapter instead of appending.
		pageno = 1;
		new getInfoList().start();
	}

	@Override
	public void onLoadMore() {
		// Raised before the thread starts, so the request asks for the next page and initVaule
		// appends it.
		pageno += 1;
		new getInfoList().start();
	}

	// 获取定位数据-----------------------------

	LocationClient mLocClient;
	/**
	 * Only the first fix recentres the map; later fixes move just the location dot.
	 */
	boolean isFirstLoc = true;
	/**
	 * Built by the field initializer, so it already exists when initView registers it.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();

	// 该类用来接收异步返回的定位结果，并将定位数据如经纬度信息、地址信息传递给MapView
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || bmapView == null) {
				return;
			}
			// Heading is a fixed 100 rather than a measured value.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	public void onPause() {
		// The map view is paused with the fragment and resumed after it.
		bmapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		bmapView.onResume();
		// lazyLoad has an empty body, so resuming triggers no load.
		lazyLoad();
	}

	@Override
	public void onDestroy() {
		// 清除定位相关
		bmapView.onDestroy();
		// Stops the once-per-second fixes set up in initView.
		mLocClient.stop();
		try {
			// Failures here are printed and skipped so super.onDestroy still runs.
			mBaiduMap.setMyLocationEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
		// 回收 bitmap 资源
		bdA.recycle();
	}

	// 弹出的信息
	public View layoutToView(final int pos) {
		// Builds the info-window content (image, name and address) for the store at pos in list.
		View view = mActivity.getLayoutInflater().inflate(R.layout.map_store_adapter, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		ImageView meishi_map_pic = (ImageView) view.findViewById(R.id.meishi_map_pic);
		TextView meishilist_title = (TextView) view
				.findViewById(R.id.meishi_map_title);
		TextView meishi_map_address = (TextView) view
				.findViewById(R.id.meishi_map_address);
		ImageLoader.getInstance().displayImage(
				list.get(pos).getF_PicPath(), meishi_map_pic, UIApplication.options);
		meishilist_title.setText(list.get(pos).getStoreName());
		meishi_map_address.setText(list.get(pos).getStoreAddress());
		view.setDrawingCacheEnabled(true);
		// Measured with unspecified specs and laid out by hand because the view has no parent; the
		// map draws it at that measured size.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		// Opens the same detail page as the info-window listener, chosen by admType.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.putExtra("storeno", list.get(pos).getStoreNo());
				it.putExtra("title", storeTitle);
				if(list.get(pos).getAdmType()==1){
					commonUtil.startActivity(ActivityLifeShopDetail.class,it);
				}else{
					commonUtil.startActivity(ActivityLifeShopAdmDetail.class,it);
				}
			}
		});
		return view;
	}

	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);// 标签图像
	private InfoWindow mInfoWindow;// 弹出框

	// 标签
	public void initOverlay() {
		// One draggable marker per store, with z-index equal to its position so a tapped marker
		// maps back to its row.
		for (int i = 0; i < list.size(); i++) {
			System.out.println(list.get(i).getLatitude() + "," + list.get(i).getLongitude());
			LatLng ll = new LatLng(list.get(i).getLatitude(), list.get(i).getLongitude());
			OverlayOptions ooA = new MarkerOptions().position(ll).icon(bdA).zIndex(i).draggable(true);
			mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
		}
		// Centres on the first store; initVaule calls this only with a non-empty list.
		LatLng cenpt = new LatLng(list.get(0).getLatitude(),
				list.get(0).getLongitude());
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(15)
				.build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
	}
	//切换类别
	public void goType(String ParentType,String Type,int keyWordsType,String title) {
		// Resets filters and paging, hides the search, chip and map, then starts the store and
		// keyword loads in parallel.
		System.out.println("切换类别:"+ParentType+" "+ Type+" "+title);
		storeParentType = ParentType;
		storeType = Type;
		storeTitle = title;
		this.keyWordsType = keyWordsType;
		pageno = 1;
		keywords = "";
		nodata.setVisibility(View.GONE);
		// Local lookups of the same ids shadow the fields of the same name.
		RelativeLayout gv_life_foods_rel = (RelativeLayout) view.findViewById(R.id.gv_life_foods_rel);
		gv_life_foods_rel.setVisibility(View.GONE);
		LinearLayout ll_life_search = (LinearLayout) view.findViewById(R.id.ll_life_search);
		LinearLayout ll_life_search_input = (LinearLayout) view.findViewById(R.id.ll_life_search_input);
		ll_life_search.setVisibility(View.GONE);
		ll_life_search_input.setVisibility(View.GONE);
		mActivity.iv_top_right_map.setImageResource(R.drawable.menu_map);
		bmapView.setVisibility(View.GONE);
		// The list stays hidden until initVaule shows it.
		lv_life_foods.setVisibility(View.GONE);
		new getInfoList().start();
		new GetGKeyWordList().start();
	}

	public void LifeSerchPop() {
		// Only one search pop-up is kept: any open one is closed before a new one is built.
		if (pw != null && pw.isShowing()) pw.dismiss();
		View myView = mActivity.getLayoutInflater().inflate(R.layout.life_serch, null);
		// This local is the pop-up's own row and shadows the field; ll_life_search_input below
		// still refers to the fragment's field.
		final LinearLayout ll_life_search = (LinearLayout) myView.findViewById(R.id.ll_life_search);
		gv_life_foods_search = (NoScrollGridView) myView.findViewById(R.id.gv_life_foods_search);
		et_search = (ClearEditText) myView.findViewById(R.id.et_search);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 判断是否是发送键或回车键
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event!=null&&event.getKeyCode()== KeyEvent.KEYCODE_ENTER)) {
					// Blank text is ignored but the key is still consumed by returning true.
					if (StringUtil.isNotNull(et_search.getText().toString())) {
						//有文字
						mActivity.showProg();
						keywords = et_search.getText().toString();
						onRefresh();
						gv_life_foods_rel.setVisibility(View.VISIBLE);
						gv_life_foods.setText(et_search.getText().toString());
						ll_life_search.setVisibility(View.GONE);
						ll_life_search_input.setVisibility(View.GONE);
						if (pw != null && pw.isShowing())
							pw.dismiss();
					}
					return true;
				}
				return false;
			}
		});

		// A tapped hot keyword runs the same flow as a typed search.
		foodsKeywordsAdapter = new GridFoodsKeywordsAdapter(mActivity, new GridFoodsKeywordsAdapter.OnSelect() {
			@Override
			public void onSelect(String name) {
				mActivity.showProg();
				keywords = name;
				onRefresh();
				gv_life_foods_rel.setVisibility(View.VISIBLE);
				gv_life_foods.setText(name);
				ll_life_search.setVisibility(View.GONE);
				ll_life_search_input.setVisibility(View.GONE);
				if (pw != null && pw.isShowing())
					pw.dismiss();
			}
		});
		gv_life_foods_search.setAdapter(foodsKeywordsAdapter);
		// Uses the hot keywords from the last GetGKeyWordList result, when gbean has been
		// loaded before the pop-up opens.
		if (gbean != null) {
			foodsKeywordsAdapter.addAll(gbean.getValue());
		}
		foodsKeywordsAdapter.notifyDataSetChanged();
		ll_life_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pw != null && pw.isShowing())
					pw.dismiss();
			}
		});

		// Full-screen and focusable so the search field can take the keyboard.
		pw = new PopupWindow(myView, android.view.WindowManager.LayoutParams.FILL_PARENT, android.view.WindowManager.LayoutParams.FILL_PARENT, true);
		ColorDrawable cd = new ColorDrawable(0x0);
		// A background drawable is set so the window can respond to outside touches.
		pw.setBackgroundDrawable(cd);

		pw.update();
		pw.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		pw.setTouchable(true);
		pw.setOutsideTouchable(true);
		pw.setFocusable(true);

		// Anchored under the search icon, 10 pixels down.
		pw.showAsDropDown(mActivity.iv_top_right_search, 0, 10);
		pw.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch outside the window closes it and is consumed.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					pw.dismiss();
					return true;
				}
				return false;

			}
		});
	}
	/*
    * 获取地图的显示
    * */
	public boolean GetMapShow(){
		// Reads visibility directly, which follows each ml flip.
		return bmapView.getVisibility()==View.VISIBLE;
	}

	public void ClickMap(){
		// performClick runs onClick's map case, so ml and the icon change with the views.
		mActivity.iv_top_right_map.performClick();
	}
	
}
