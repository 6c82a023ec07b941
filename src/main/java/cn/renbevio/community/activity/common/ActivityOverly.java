/*
 * Shows one place on a Baidu map from intent string extras. Name and Address fill two text views.
 * PicPath is loaded through the shared image loader, or replaced by a placeholder. A marker goes
 * at the parsed coordinates, and the map is centred on it. The MapView's pause, resume and destroy
 * calls are tied to the activity's lifecycle.
 */
package cn.renbevio.community.activity.common;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 地图位置：在地图上标出附带的经纬度，并显示名称、地址和图片
 * 附带 Name、Address、PicPath、Latitude、Longitude，均为字符串
 */
public class ActivityOverly extends BaseActivity {
	@InView(R.id.bmapView)
	private MapView bmapView;
	@InView(R.id.meishi_map_pic)
	private ImageView meishi_map_pic;
	@InView(R.id.meishi_map_title)
	private TextView meishi_map_title;
	@InView(R.id.meishi_map_address)
	private TextView meishi_map_address;

	private BaiduMap mBaiduMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_overly);
		initView("位置");
		showBack();
		hideRight();
	}

	@Override
	protected void initView(String title) {
		super.initView(title);
		meishi_map_title.setText(getIntent().getStringExtra("Name"));
		meishi_map_address.setText(getIntent().getStringExtra("Address"));
		// A missing or empty PicPath shows the bundled placeholder drawable instead of loading
		// anything.
		if (!StringUtil.IsEmpty(getIntent().getStringExtra("PicPath"))) {
			ImageLoader.getInstance().displayImage(getIntent().getStringExtra("PicPath"), meishi_map_pic, UIApplication.options);
		} else {
			meishi_map_pic.setImageResource(R.drawable.noimg);
		}
		initOverlay();
	}

	/**
	 * 标出位置并以其为中心显示
	 */
	private void initOverlay() {
		mBaiduMap = bmapView.getMap();
		// Latitude and Longitude must be present and numeric. parseDouble throws for a null extra
		// or unparsable text, and that propagates out of onCreate.
		LatLng ll = new LatLng(Double.parseDouble(getIntent().getStringExtra("Latitude")),
				Double.parseDouble(getIntent().getStringExtra("Longitude")));
		BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		mBaiduMap.addOverlay(new MarkerOptions().position(ll).icon(bd));
		// The map is centred on the marker at a fixed zoom level of 15.
		MapStatus mMapStatus = new MapStatus.Builder().target(ll).zoom(15).build();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
	}

	@Override
	protected void onPause() {
		// The map pauses before the activity's own onPause and is destroyed before its onDestroy.
		// It resumes after the activity's onResume, so the map runs only while the activity is
		// fully active.
		bmapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		bmapView.onResume();
	}

	@Override
	protected void onDestroy() {
		bmapView.onDestroy();
		super.onDestroy();
	}
}
