/*
 * Shows stores as a paged pull-to-refresh list and as markers on a Baidu map, filtered by keyword
 * type, parent and child category and a search keyword. goType sets the filters and starts two
 * threads: getInfoList fetches one store page through LifeDaoImpl into bean, and GetGKeyWordList
 * fetches keyword suggestions into gbean. Each thread reports by message code to mHandler, which
 * hides progress and then fills the list and map or the keyword grid. The list's refresh and
 * load-more callbacks set pageno before fetching, and the threads read the shared fields pageno,
 * keywords and dao. A location client started in initView feeds MyLocationListenner, which moves
 * the user's dot and centres the map once.
 */
package cn.renbevio.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.action.ResultListBean;
import cn.ixronix.library.util.StringUtil;
import cn.ixronix.library.view.NoScrollGridView;
import cn.renbevio.community.adapter.GridFoodsKeywordsAdapter;
import cn.renbevio.community.adapter.LifeFoodsAdapter;
import cn.renbevio.community.application.UIApplication;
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

public class FragmentLifeShop extends BaseFragment implements
		ZListView.ZListViewListener {
	private ClearEditText et_search; // 搜索
	private LinearLayout ll_life_search, ll_life_search_input;
	private LinearLayout nodata; // 没有数据显示
	private NoScrollGridView gv_life_foods_search; // 搜索关键字列表
	private GridFoodsKeywordsAdapter foodsKeywordsAdapter; // 搜索关键字列表适配器
	private ResultListBean<GetGKeyWord> gbean;
	private List<GetGKeyWord> listKeywords; // 关键字列表
	private ResultBean<StoreListPageInfo> bean;
	private ZListView lv_life_foods; // 商家list
	private LifeFoodsAdapter adapter; // 适配器
	private List<StoreList> list;

	private TextView gv_life_foods; // 已选关键字
	private RelativeLayout gv_life_foods_rel; // 已选关键字布局

	private LifeDaoImpl dao; // 生活服务dao

	/**
	 * Passed to both DAO calls; replaced by goType.
	 */
	private int keyWordsType=1;// 类型 默认美食
	/**
	 * onRefresh resets this to 1 and onLoadMore adds one; initVaule and the 11 message treat 1 as
	 * a new result set.
	 */
	private int pageno = 1;// 页码
	private String keywords;// 关键字空
	private String storeParentType;// 大类空
	private String storeType;// 小类空
	/**
	 * distance is not assigned anywhere in this class, so the store query always receives null for
	 * it; keywords and the two category fields stay null until a search or goType sets them.
	 */
	private String distance;// 默认计算多少米内 空

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// isPrepared is set before initView so lazyLoad sees the view as ready.
		view = inflater.inflate(R.layout.fragment_life_foods, container, false);
		isPrepared = true;
		initView();
		initValue();
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Tapping the selected-keyword chip drops the keyword and reloads from page 1;
			// keywords is set before onRefresh starts the thread that reads it.
			case R.id.gv_life_foods: // 进入刷新状态
				mActivity.showProg();
				keywords="";// 切换小类
				onRefresh(); // 刷新处理
				gv_life_foods_rel.setVisibility(View.GONE);
				break;
			case R.id.ll_life_search: // 隐藏搜索
				ll_life_search.setVisibility(View.GONE);
				ll_life_search_input.setVisibility(View.GONE);
				break;
			case R.id.iv_top_right_search: // 显示搜索
				ll_life_search.setVisibility(View.VISIBLE);
				ll_life_search_input.setVisibility(View.VISIBLE);
				break;
			// Swaps between map and list; isListMode records which one is showing and the top-bar
			// icon is changed to match.
			case R.id.iv_top_right_map: // 地图显示
				if (isListMode) {
					mActivity.iv_top_right_map.setImageResource(R.drawable.ico_list);
					bmapView.setVisibility(View.VISIBLE);
					lv_life_foods.setVisibility(View.GONE);
					isListMode = false;
				} else {
					mActivity.iv_top_right_map.setImageResource(R.drawable.menu_map);
					bmapView.setVisibility(View.GONE);
					lv_life_foods.setVisibility(View.VISIBLE);
					isListMode = true;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Returns early unless isPrepared, isVisible and mHasLoadedOnce are all true; onResume calls
	 * it after the map has resumed.
	 */
	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible || !mHasLoadedOnce) {
			return;
		}
	}

	private boolean mHasLoadedOnce;// 控制在visibleToUser为true并且view初始化后只加载一次数据。
	private boolean isPrepared;

	@Override
	protected void initView() {
		lv_life_foods = (ZListView) view.findViewById(R.id.lv_life_foods); // 商家列表
		// The list calls back onRefresh and onLoadMore on this fragment.
		lv_life_foods.setZListViewListener(this);
		ll_life_search = (LinearLayout) view.findViewById(R.id.ll_life_search); // 地图top搜索
		ll_life_search_input = (LinearLayout) view.findViewById(R.id.ll_life_search_input); // 地图搜索
		ll_life_search.setOnClickListener(this);
		ll_life_search_input.setOnClickListener(this);

		gv_life_foods = (TextView) view.findViewById(R.id.gv_life_foods); // 已选关键字
		gv_life_foods.setOnClickListener(this); // 已选关键字删除
		gv_life_foods_rel = (RelativeLayout) view
				.findViewById(R.id.gv_life_foods_rel); // 隐藏关键字布局
		gv_life_foods_search = (NoScrollGridView) view
				.findViewById(R.id.gv_life_foods_search); // 搜索关键字列表
		nodata = (LinearLayout) view.findViewById(R.id.nodata); // 没有数据时显示

		// The top-bar icons belong to the activity, so their clicks reach this fragment's onClick
		// only after these listeners are set.
		mActivity.iv_top_right_search.setOnClickListener(this); // 搜索
		mActivity.iv_top_right_map.setOnClickListener(this); // 地图列表切换

		et_search = (ClearEditText) view.findViewById(R.id.et_search); // 搜索框
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() { // 搜索关键字
					public boolean onEditorAction(TextView v, int actionId,
												  KeyEvent event) {
						// A submit is either an actionId equal to KeyEvent.KEYCODE_BACK's value or
						// a key event carrying Enter; both return true, so the editor consumes the
						// action even when the text is blank and no search starts.
						if ((actionId == KeyEvent.KEYCODE_BACK)
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
							if (StringUtil.isNotNull(et_search.getText()
									.toString())) {
								mActivity.showProg();
								// keywords is written before onRefresh so the fetch thread sends
								// the typed text.
								keywords = et_search.getText().toString();
								onRefresh(); // 刷新处理
								gv_life_foods_rel.setVisibility(View.VISIBLE);
								gv_life_foods.setText(et_search.getText()
										.toString());
								ll_life_search.setVisibility(View.GONE);
								ll_life_search_input.setVisibility(View.GONE);
							}
							return true;
						}
						return false;
					}
				});
		// Handler and runnable repaint the search panel on a timer while the field has focus.
		final Handler handler = new Handler(); // 定时刷新关键字列表显示
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Re-posts itself every 500 ms while the search panel is attached to a window. Each
				// focus gain while the search panel is visible restarts the single chain.
				if (ll_life_search.getWindowToken() != null) {
					handler.postDelayed(this, 500);
				}
				// Runs on every tick, including the last one after the panel has lost its window.
				ll_life_search.postInvalidate();
			}

		};
		et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() { // 聚焦监听
					public void onFocusChange(View arg0, boolean arg1) {
						if (arg1) { // 聚焦
							if (ll_life_search.getVisibility() == View.VISIBLE) {// 显示中
								handler.removeCallbacks(runnable);
								handler.postDelayed(runnable, 1000); // 一秒刷新关键字列表显示
							}
						}
					}
				});

		// 地图显示相关
		bmapView = (MapView) view.findViewById(R.id.bmapView); // 地图控件
		// Location is shown on the map's own layer and fed by mLocClient below.
		mBaiduMap = bmapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);// 开启定位图层
		// 定位初始化
		mLocClient = new LocationClient(mActivity);
		// myListener is initialised at its declaration, so it already exists when registered here.
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// 可选，设置返回经纬度坐标类型，默认gcj02
		option.setCoorType("bd09ll");
		// 可选，设置发起定位请求的间隔，int类型，单位ms
		// 如果设置为0，则代表单次定位，即仅定位一次，默认为0
		// 如果设置非0，需设置1000ms以上才有效
		option.setScanSpan(1000);

		// 初始化定位
		mLocClient.setLocOption(option);
		// Starts fixes every 1000 ms that keep arriving in myListener until onDestroy stops the
		// client.
		mLocClient.start();

		// NORMAL mode with direction enabled and a null icon, so the map draws its default
		// location marker.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, null));
		// 设置地图放大级别
		MapStatus mMapStatus = new MapStatus.Builder().zoom(15).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		// Zoom 15 is set before any fix; the first fix only recentres, keeping this zoom.
		mBaiduMap.setMapStatus(mMapStatusUpdate);

		// 点击标注时显示该店铺的信息窗口
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			// initOverlay stores each store's index in list as the marker's zIndex, so the zIndex
			// is read back here to build the window and find the store number.
			public boolean onMarkerClick(final Marker marker) {
				InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
					public void onInfoWindowClick() {
						LatLng ll = marker.getPosition();
						// Tapping the window moves the marker 0.005 degrees north and east, for
						// example 30.000,120.000 to 30.005,120.005, hides the window and opens the
						// store detail.
						LatLng llNew = new LatLng(ll.latitude + 0.005,
								ll.longitude + 0.005);
						marker.setPosition(llNew);
						mBaiduMap.hideInfoWindow();
						Intent intent = new Intent();
						intent.putExtra(
								"storeno",
								list.get(marker.getZIndex()).getStoreNo());
						commonUtil.startActivity(ActivityLifeShopDetail.class,
								intent);
					}
				};

				LatLng ll = marker.getPosition();

				// The view snapshot becomes the window bitmap; -107 is passed as its y offset from
				// the marker position.
				mInfoWindow = new InfoWindow(
						BitmapDescriptorFactory.fromView(layoutToView(marker
								.getZIndex())), ll, -107, listener);

				mBaiduMap.showInfoWindow(mInfoWindow);

				// Returning true marks the marker click as handled.
				return true;
			}
		});

	}

	private MapView bmapView;
	private BaiduMap mBaiduMap;
	private boolean isListMode = true;
	private Marker mMarkerA;
	private InfoWindow mInfoWindow;

	/**
	 * Runs on mHandler after code 1. list holds only the latest page while the adapter accumulates
	 * rows: page 1 with 10 stores then page 2 with 5 gives 15 rows but 5 markers and list.size()
	 * of 5.
	 */
	private void initVaule() {
		// Reads this response's page, or null when the value or page info is missing.
		List<StoreList> dList = bean.getValue() != null && bean.getValue().getPageInfo() != null
				? bean.getValue().getPageInfo().getDList() : null;
		// The empty-data view is decided only from the first page.
		if (pageno == 1) { // 第一页数据时处理
			if (bean.getValue() != null
					&& bean.getValue().getPageInfo() != null
					&& bean.getValue().getPageInfo().getDList() != null
					&& bean.getValue().getPageInfo().getDList().size() > 0) {
				nodata.setVisibility(View.GONE);
			} else {
				nodata.setVisibility(View.VISIBLE);
			}
		}
		// Only non-empty pages replace the list and touch the adapter and map. An empty first
		// page hides the list and clears the map; an empty later page leaves both as they are.
		if (dList != null && dList.size() > 0) {
			list = dList;
			try {
				lv_life_foods.setVisibility(View.VISIBLE);
				if (pageno == 1) {
					// A new adapter for page 1 discards earlier rows; later pages append through
					// addAll.
					adapter = new LifeFoodsAdapter(mActivity);
					lv_life_foods.setAdapter(adapter);
				}
				adapter.addAll(list);
				adapter.notifyDataSetChanged();
				lv_life_foods.setRefreshTime(StringUtil.GetCurrentFormatTime());
				if (pageno == 1) { // 第一页数据时显示加载更多按钮
					// Pulling to load more is enabled only after a non-empty first page.
					lv_life_foods.setPullLoadEnable(true);
				}
				// isLast equal to 1 tells the list no more pages exist.
				if (bean.getValue().getPageInfo().getIsLast() == 1) {
					lv_life_foods.setNoMore();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Clearing first leaves markers for the current list only; initOverlay reads
			// list.get(0), which this branch guarantees exists.
			mBaiduMap.clear();
			initOverlay();
		} else if (pageno == 1) {
			mBaiduMap.clear();
			lv_life_foods.setVisibility(View.GONE);
		}

	}

	/**
	 * No initial values; loading starts from goType.
	 */
	@Override
	protected void initValue() {
	}

	/**
	 * @Description 刷新处理
	 */
	public void onRefresh() {
		// pageno is set before the thread starts, since the thread reads it when it runs.
		pageno = 1;
		new getInfoList().start();
	};

	/**
	 * @Description 加载更多
	 */
	public void onLoadMore() {
		pageno = pageno + 1;
		new getInfoList().start();
	};

	/**
	 * The map view must receive the fragment's lifecycle calls.
	 */
	public void onPause() {
		bmapView.onPause();
		super.onPause();
	}

	public void onResume() {
		super.onResume();
		bmapView.onResume();
		lazyLoad();
	}

	public void onDestroy() {
		// The map is destroyed, location stopped and the layer disabled inside a try, then the
		// shared marker icon is freed after the fragment's own teardown.
		bmapView.onDestroy();
		// 退出时销毁定位
		mLocClient.stop();

		try {
			mBaiduMap.setMyLocationEnabled(false);// 关闭定位图层
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();

		markerIcon.recycle();
	}

	/**
	 * Builds the info-window content for list[pos]: inflates it, fills image, name and address,
	 * then measures with UNSPECIFIED so it takes its natural size, lays it out and builds a
	 * drawing cache so fromView can turn it into a bitmap.
	 */
	public View layoutToView(int pos) {
		View view = mActivity.getLayoutInflater().inflate(R.layout.map_store_adapter, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ImageView meishi_map_pic = (ImageView) view.findViewById(R.id.meishi_map_pic);// 图片
		TextView meishilist_title = (TextView) view.findViewById(R.id.meishi_map_title);// 标题
		TextView meishi_map_address = (TextView) view.findViewById(R.id.meishi_map_address);// 地址
		ImageLoader.getInstance().displayImage(list.get(pos).getF_PicPath(), meishi_map_pic, UIApplication.options);
		meishilist_title.setText(list.get(pos).getStoreName());
		meishi_map_address.setText(list.get(pos).getStoreAddress());
		view.setDrawingCacheEnabled(true);
		view.measure(View.MeasureSpec.makeMeasureSpec(0 /* any */, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0 /* any */, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		return view;
	}

	// 定位SDK监听函数
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || bmapView == null)
				return;
			// Accuracy comes from the fix radius, while direction is fixed at 100 for every fix.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Only the first fix recentres the map; later fixes just move the location dot.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
						.newLatLng(ll);
				mBaiduMap.animateMapStatus(mapStatusUpdate);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Cleared by the first fix and never set back.
	 */
	boolean isFirstLoc = true;// 是否首次定位

	/**
	 * Adds one marker per entry of list with zIndex equal to its index and the shared icon, keeps
	 * the last marker in mMarkerA, then centres on the first store at zoom 15; list must be
	 * non-empty.
	 */
	public void initOverlay() {
		for (int i = 0; i < list.size(); i++) {
			System.out.println(list.get(i).getLatitude() + "," + list.get(i).getLongitude());
			LatLng ll = new LatLng(list.get(i).getLatitude(), list.get(i).getLongitude());
			OverlayOptions overlayOptions = new MarkerOptions().position(ll).icon(markerIcon).zIndex(i).draggable(true);

			mMarkerA = (Marker) mBaiduMap.addOverlay(overlayOptions);
		}
		LatLng cenpt = new LatLng(list.get(0).getLatitude(), list.get(0).getLongitude());
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(15).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);

	}

	/**
	 * Created with the fragment, shared by every marker and recycled in onDestroy.
	 */
	BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);

	/**
	 * @Description 切换动作
	 */
	public void goType(String ParentType, String Type, int keyWordsType) {
		// Switches category: sets the filters, goes back to page 1, clears the keyword and search
		// UI, then loads stores and keywords for the new type.
		System.out.println("切换类别:" + ParentType + " " + Type);
		storeParentType = ParentType; // 大类
		storeType = Type; // 小类
		this.keyWordsType=keyWordsType;// 关键字类型
		pageno = 1;// 第一页
		keywords="";// 切换类型关键字清除
		nodata.setVisibility(View.GONE);
		// These locals shadow the fields but look up the same ids as initView.
		RelativeLayout gv_life_foods_rel = (RelativeLayout) view
				.findViewById(R.id.gv_life_foods_rel);// 隐藏关键字布局
		gv_life_foods_rel.setVisibility(View.GONE);
		LinearLayout ll_life_search = (LinearLayout) view.findViewById(R.id.ll_life_search); // 隐藏搜索
		ll_life_search.setVisibility(View.GONE);
		LinearLayout ll_life_search_input = (LinearLayout) view.findViewById(R.id.ll_life_search_input);
		ll_life_search_input.setVisibility(View.GONE);
		// Both threads run at once and post their own codes, so store and keyword results may
		// arrive in either order.
		new getInfoList().start(); // 获取店铺列表
		new GetGKeyWordList().start(); // 获取店铺列表关键字

	}

	/**
	 * @Description 搜索关键字
	 */
	private class GetGKeyWordList extends Thread {
		public void run() {
			// Without a network only -100 is sent, which mHandler handles by hiding progress and
			// stopping the list's refresh state.
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new LifeDaoImpl(mActivity);
				}
				// gbean is written here and read on mHandler's thread after the message is sent.
				gbean = dao.GetGKeyWord(keyWordsType);
				// 222 means the keywords are ready, 101 means the server returned a non-200 code,
				// 2 means there was no response, and -100 means there is no network.
				if (gbean != null && gbean.getCode() == 200) {// 成功处理
					mHandler.sendEmptyMessage(222);
				} else if (gbean != null) {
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
	 * @Description 获取数据
	 */
	private class getInfoList extends Thread {
		public void run() {
			((BaseActivity) mActivity).handler.sendEmptyMessage(-1); // 显示加载层
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new LifeDaoImpl(mActivity);
				}
				bean = dao.StoreList(keyWordsType, keywords, distance,
						storeParentType, storeType, pageno, 720);
				if (bean != null && bean.getCode() == 200) {// 成功处理
					mHandler.sendEmptyMessage(1);
				} else if (bean != null) {
					mHandler.sendEmptyMessage(100);
				} else {
					mHandler.sendEmptyMessage(2);
				}
				// 11 follows every result code when a network exists, so nodata is recomputed even
				// after failure: a first-page reply with code 500 and no value toasts its message,
				// then shows nodata.
				mHandler.sendEmptyMessage(11);
			} else {
				mHandler.sendEmptyMessage(-100);
			}
		}
	}

	/**
	 * Created with the fragment, so it runs callbacks on that thread; every message first hides
	 * progress and stops the list's refresh and load-more state, keyword messages included.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			mActivity.hideProg();
			lv_life_foods.stopLoadMore();
			lv_life_foods.stopRefresh();
			switch (msg.what) {
				case 1:
					initVaule();
					break;
				case 2: // 操作数据失败
					((BaseActivity) mActivity).handler.sendEmptyMessage(2);
					break;
				case 11: // 第一页处理
					if (pageno == 1) {
						if (bean != null
								&& bean.getValue() != null
								&& bean.getValue().getPageInfo() != null
								&& bean.getValue().getPageInfo().getDList() != null
								&& bean.getValue().getPageInfo().getDList()
								.size() > 0) {
							nodata.setVisibility(View.GONE);
						} else {
							nodata.setVisibility(View.VISIBLE);
						}
					}
					break;
				case 100: // 操作数据失败100
					// Shows the store response's message. A keyword failure sends 101 instead.
					commonUtil.shortToast(bean.getMessage());
					break;
				case 101: // 关键字操作失败
					commonUtil.shortToast(gbean.getMessage());
					break;
				case 222: // 关键字处理
					// Each keyword result builds a new adapter; choosing a keyword sets keywords,
					// reloads page 1, shows it as the chip and closes the search panel.
					foodsKeywordsAdapter = new GridFoodsKeywordsAdapter(mActivity,new GridFoodsKeywordsAdapter.OnSelect(){

						@Override
						public void onSelect(String name) {
							mActivity.showProg();

							keywords = name;
							onRefresh(); // 刷新处理
							gv_life_foods_rel.setVisibility(View.VISIBLE);
							gv_life_foods.setText(name);
							ll_life_search.setVisibility(View.GONE);
							ll_life_search_input.setVisibility(View.GONE);

						}
					});
					gv_life_foods_search.setAdapter(foodsKeywordsAdapter);
					foodsKeywordsAdapter.addAll(gbean.getValue());
					foodsKeywordsAdapter.notifyDataSetChanged();
					break;
			}
			// Returning false also lets the Handler's own handleMessage run.
			return false;
		}
	});
}
