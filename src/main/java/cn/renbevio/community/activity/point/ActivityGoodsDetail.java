/*
 * Shows one points-exchange goods item. On each resume or pull-to-refresh, a background thread
 * fetches the item by its store number and posts a result code to a main-thread Handler. The
 * Handler then fills the text views and the image carousel, shows a toast, or signals a load
 * error. The fetched result lives in a field that the worker writes and the Handler reads after
 * the message arrives. Carousel images load asynchronously, and each finished image rebuilds the
 * gallery and its dot indicators. The exchange button forwards the store number and whatever
 * details are already loaded to the exchange screen.
 */
package cn.renbevio.community.activity.point;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import cn.renbevio.community.adapter.AdImageAdapter;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.ForceGoodsByGoodNo;
import cn.renbevio.community.bean.ForceGoodsByGoodNoAdv;
import cn.renbevio.community.dao.MemberDaoImpl;
import cn.renbevio.community.view.PullLinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ActivityGoodsDetail extends BaseActivity implements PullLinearLayout.OnRefreshListener {

	@InView(R.id.pull_view_goodsdetail)
	private PullLinearLayout pull_view_goodsdetail;

	@InView(R.id.back)
	private ImageView back;

	@InView(R.id.tv_exchange)
	private TextView tv_exchange;

	private List<ForceGoodsByGoodNoAdv> listadvs;

	@InView(R.id.goods_titel)
	private TextView goods_titel;

	@InView(R.id.tv_point)
	private TextView tv_point;

	@InView(R.id.remaining_piece)
	private TextView remaining_piece;

	@InView(R.id.goods_details)
	private TextView goods_details;

	private MemberDaoImpl dao;

	private String storeno;

	@InView(R.id.ag_goods)
	private AdGallery ag_goods;

	@InView(R.id.ll_focus_city)
	private LinearLayout ll_focus_city;

	private ArrayList<Bitmap> imgList;

	private AdImageAdapter agAdapter;

	private Bitmap[] bitmaps;// 焦点图集合

	/**
	 * The selection listener uses this to darken the previously lit dot; initAdv resets it to 0
	 * whenever a new result arrives.
	 */
	private int currentItem = 0; // 当前选中的某一图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actiivty_goods_detail);
		storeno = getIntent().getStringExtra("storeno");
		showProg();
		tv_exchange.setOnClickListener(this);
		back.setOnClickListener(this);
		// Only pull-down refresh is used, which is why onLoadMore is empty.
		pull_view_goodsdetail.setLoadMore(false);
		pull_view_goodsdetail.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_exchange:
			Intent it = new Intent();
			it.putExtra("storeno", storeno);
			// Extras are added only for data that has already loaded, so tapping before the fetch
			// finishes opens the exchange screen with just the store number.
			if (listadvs != null && listadvs.size() > 0) {
				it.putExtra("PicPath", listadvs.get(0).getImageUrl());
			}
			if (goodsGoodNo != null && goodsGoodNo.getValue() != null) {
				it.putExtra("goodsname", goodsGoodNo.getValue().getGoodsName());
				it.putExtra("Points", goodsGoodNo.getValue().getPoints());
				it.putExtra("RestNum", goodsGoodNo.getValue().getRestNum());
			}
			commonUtil.startActivity(ActivityPointExchange.class, it);
			break;
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate reloads points and stock each time the screen
		// comes back to the foreground.
		new getforcegoodsbygoodno().start();
	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			//关闭进度框
			hideProg();

			// Both refresh indicators are ended on every message, whatever the outcome, so the
			// pull view never stays spinning.
			pull_view_goodsdetail.onHeaderRefreshComplete(StringUtil
					.GetCurrentFormatTime());
			pull_view_goodsdetail.onFooterRefreshComplete();

			// 1 means code 200, 100 means a reply with any other code, and 2 means no reply
			// object; any other value only closes the progress and refresh.
			switch (msg.what) {
			case 1:
				getGoodsDetail();
				initAdv();
				break;
			case 100:
				commonUtil.shortToast(goodsGoodNo.getMessage());
				break;
			case 2:
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			}
			return false;
		}
	});

	private ResultBean<ForceGoodsByGoodNo> goodsGoodNo;// ForceGoodsByGoodNo返回对象
	/**
	 * @描述 ：ForceGoodsByGoodNo接口
	 */
	private class getforcegoodsbygoodno extends Thread {
		@Override
		public void run() {
			// Without network only -100 is posted, which the switch above does not list.
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new MemberDaoImpl(ActivityGoodsDetail.this);
				}
				goodsGoodNo = dao.JF_ForceGoodsByGoodNo(
						storeno, 720, userno);
				if (goodsGoodNo != null && goodsGoodNo.getCode() == 200) {
					mHandler.sendEmptyMessage(1);
				} else if (goodsGoodNo != null) {
					mHandler.sendEmptyMessage(100);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			} else {
				mHandler.sendEmptyMessage(-100);
			}
		}
	};

	public void getGoodsDetail(){
		// A 200 reply can still carry no value; the text views then keep their previous content.
		if(goodsGoodNo.getValue()!=null){
			goods_titel.setText(goodsGoodNo.getValue().getGoodsName());
			// Units are appended to the numbers, so 50 points shows as "50积分" and 3 left shows as
			// "剩余3件".
			tv_point.setText(goodsGoodNo.getValue().getPoints()+"积分");
			remaining_piece.setText("剩余"+goodsGoodNo.getValue().getRestNum()+"件");
			goods_details.setText( goodsGoodNo.getValue().getIntro());
		}
	}

	private void initAdv() {
		currentItem = 0;
		if (goodsGoodNo.getValue() == null) {
			return;
		}
		listadvs = goodsGoodNo.getValue().getImageList();
		InitAdImgList();
	}

	private void InitAdImgList() {
		if (listadvs != null && listadvs.size() > 0) {
			// There is one slot per image URL, and a slot stays null until its load completes;
			// callbacks can arrive in any order.
			bitmaps = new Bitmap[listadvs.size()];
			for (int i = 0; i < listadvs.size(); i++) {
				final int j = i;
				ImageLoader.getInstance().loadImage(
						listadvs.get(i).getImageUrl(), UIApplication.options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								// j is a final copy of i so that each callback writes into its own
								// slot.
								bitmaps[j] = loadedImage;
								// The gallery is rebuilt after every completed image, so with 3
								// URLs it is rebuilt up to 3 times, and slots that have not loaded
								// yet are passed to the adapter as null.
								initGallary();
							}
						});
			}
		}
	}

	protected void initGallary() {
		imgList = new ArrayList<Bitmap>();
		// A single image is not auto-scrolled.
		if (listadvs != null && listadvs.size() == 1) {
			ag_goods.StopScroll();
		}
		if (bitmaps != null && bitmaps.length > 0) {
			for (int i = 0; i < listadvs.size(); i++) {
				imgList.add(bitmaps[i]);
			}
		}
		InitFocusIndicatorContainer();
		agAdapter = new AdImageAdapter(this, imgList);
		ag_goods.setAdapter(agAdapter);
		ag_goods.setFocusable(true);
		agAdapter.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ag_goods
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int selIndex, long arg3) {
						if (imgList.size() > 0) {
							// The modulo maps any selection index onto a dot; with 3 images,
							// position 7 selects dot 1.
							int i = selIndex % imgList.size();
							// Dots are looked up by an id equal to their index, and lookup or cast
							// failures are only logged.
							try {
								((ImageView) ll_focus_city
										.findViewById(currentItem))
										.setImageResource(R.drawable.dot_dark);
								((ImageView) ll_focus_city.findViewById(i))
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
	}

	private void InitFocusIndicatorContainer() {
		ll_focus_city.removeAllViews();
		for (int i = 0; i < imgList.size(); i++) {
			ImageView localImageView = new ImageView(this);
			// The id equals the image position so the selection listener can find this dot with
			// findViewById.
			localImageView.setId(i);
			ImageView.ScaleType localScaleType = ImageView.ScaleType.FIT_XY;
			localImageView.setScaleType(localScaleType);
			// Each dot is 24 by 24 pixels with 5-pixel padding, and all dots start dark.
			LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
					24, 24);
			localImageView.setLayoutParams(localLayoutParams);
			localImageView.setPadding(5, 5, 5, 5);
			localImageView.setImageResource(R.drawable.dot_dark);
			ll_focus_city.addView(localImageView);
		}
	}

	@Override
	public void onRefresh() {
		// Pull-down refresh runs the same fetch as onResume, and each call starts its own thread.
		new getforcegoodsbygoodno().start();
	}

	@Override
	public void onLoadMore() {}
}
