/*
 * Shows the points shop: a paged list of goods filtered by a point range, plus an ad carousel with
 * dot indicators. Each resume fetches the range options on a worker thread, and Handlesr then
 * selects the first option and calls getInfoList. getInfoList fetches one page of goods on another
 * thread and reports a result code to mHandler, which fills the list and ads on success. Worker
 * threads write pageno, type, bean, memberbean and dao, and the handlers read them afterwards.
 * Pull-to-refresh restarts at page 1, and load-more asks for the next page.
 */
package cn.renbevio.community.activity.point;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.action.ResultListBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.ixronix.library.view.AdGallery;
import cn.ixronix.library.view.LinearListView;
import cn.renbevio.community.R;
import cn.renbevio.community.adapter.AdImageAdapter;
import cn.renbevio.community.adapter.ListViewAdapter;
import cn.renbevio.community.adapter.PointGoodsAdapter;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.Adv;
import cn.renbevio.community.bean.Goods;
import cn.renbevio.community.bean.GoodsList;
import cn.renbevio.community.bean.MarsterDetailList;
import cn.renbevio.community.dao.MemberDaoImpl;
import cn.renbevio.community.view.PullLinearLayout;
import cn.renbevio.community.view.PullLinearLayout.OnRefreshListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ActivityPointShop extends BaseActivity implements OnRefreshListener{
	@InView(R.id.pointshop_lv)
	private LinearListView pointshop_lv;
	@InView(R.id.pull_view_goods)
	private PullLinearLayout pull_view_goods;
	/**
	 * Latest goods-page response. It is written on a worker thread and read in mHandler and
	 * intlist only after the result message arrives.
	 */
	private ResultBean<GoodsList> bean;
	private MemberDaoImpl dao;
	/**
	 * 1-based page to request next. A value of 1 makes intlist replace the list instead of
	 * appending to it.
	 */
	private int pageno=1;
	private List<Goods> list;//商品信息集合
	@InView(R.id.ag_point)
	private AdGallery ag_point;// 轮播广告
	private List<Adv> bitList;																	
	/**
	 * Holds one slot per entry of bitList, in the same order, filled as each image finishes
	 * loading.
	 */
	private Bitmap[] bitmaps;
	private AdImageAdapter agAdapter;
	@InView(R.id.ll_focus_city)
	private LinearLayout ll_focus_city;// 线性布局里面装载点		
	private ArrayList<Bitmap> imgList;
	@InView(R.id.pointshop_allgoods)
	private TextView pointshop_allgoods;
	@InView(R.id.top_bar)
	private RelativeLayout top_bar;
	@InView(R.id.tv_pricerange)
	private TextView tv_pricerange;
	private ResultListBean<MarsterDetailList> memberbean;
	private PointGoodsAdapter adapter;
	private PopupWindow pw;
	/**
	 * Value of the selected range option, reused by refresh and load-more.
	 */
	private String type;
	/**
	 * Starts empty so the popup adapter has a list before the options arrive.
	 */
	private List<MarsterDetailList> strings;
	/**
	 * Index of the lit indicator dot, which is also that dot's view id.
	 */
	private int currentItem = 0;
	@InView(R.id.nodata)
	private TextView nodata;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_point_shop);
		strings=new ArrayList<MarsterDetailList>();
		initView("积分商城");
		showBack();
		hideRight();
	}
	@Override
	protected void initView(String title) {
		super.initView(title);
		tv_pricerange.setOnClickListener(this);
		pull_view_goods.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) { 
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_pricerange://积分范围
			// Closes any popup already showing, so only one menu is open at a time.
			if(pw!=null&&pw.isShowing()){
				pw.dismiss();
			}
			View myView= getLayoutInflater().inflate(R.layout.pop_menulist, null);
			final ListView lv=(ListView) myView.findViewById(R.id.menulist);
			lv.setAdapter(new ListViewAdapter(ActivityPointShop.this, strings));
			lv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if(pw!=null&&pw.isShowing()){
						pw.dismiss();
					}
					// Picking an option stores its value as the filter and restarts at page 1, so
					// the list is rebuilt rather than appended.
					String positions=strings.get(position).getValue();
					tv_pricerange.setText(strings.get(position).getName());
					type = positions;
					pageno = 1;
					getInfoList(positions);
					
				}
			});
			pw=new PopupWindow(myView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			// A fully transparent background, so only the inflated menu is visible.
			ColorDrawable cd = new ColorDrawable(   0x00000000 ); 
			pw.setBackgroundDrawable(cd);
			pw.update();
			pw.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			pw.setTouchable(true);
			pw.setOutsideTouchable(true);
			pw.setFocusable(true);
			pw.showAsDropDown(tv_pricerange, 0, 20);
			pw.setTouchInterceptor(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// A touch outside the popup closes it and consumes the event.
					if(event.getAction()==MotionEvent.ACTION_OUTSIDE){
						pw.dismiss();
						return true;
					}
					return false;
				}
			});
			break;
		default:
			break;
		}
		
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the range options on every resume, which in turn reloads page 1 of goods through
		// getList.
		showProg();
		new getmarsterdetailList().start();
	}

	@Override
	public void onRefresh() {
		pageno=1;
		getInfoList(type);
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request; mHandler steps it back if the request fails.
		pageno++;
		getInfoList(type);
	}
	/**
	 * Runs the request on a new thread and reads pageno when run executes. It posts 1 for code
	 * 200, 100 for a reply with another code, 2 for no reply, and -100 without network. -100
	 * reaches mHandler's default case, which only resets the progress and refresh state.
	 */
	public void getInfoList(final String type) {
		new Thread() {
			public void run() {
				if(cUtil.checkNetWork()){
					if (dao == null)
						dao = new MemberDaoImpl(ActivityPointShop.this);
					bean = dao.JF_ForceGoodsList(2, type, pageno, user.getTownID(), 0, userno, 720);

					if (bean != null && bean.getCode() == 200) {					
						mHandler.sendEmptyMessage(1);
					} else if (bean != null) {
						mHandler.sendEmptyMessage(100);
					} else {
						mHandler.sendEmptyMessage(2);
					}
				}else{
					mHandler.sendEmptyMessage(-100);
				}
			};
		}.start();
	}
	/**
	 * Runs on the main thread, so the views can be touched from here.
	 */
	private Handler mHandler = new Handler(new Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// 处理消息
			hideProg();
			pull_view_goods.onHeaderRefreshComplete(StringUtil
					.GetCurrentFormatTime());
			pull_view_goods.onFooterRefreshComplete();
			// Any result other than success undoes the load-more step. For example, if page 3
			// fails, pageno returns to 2, so the next load-more asks for page 3 again. Refresh is
			// unaffected because it is already at 1.
			if (msg.what != 1 && pageno > 1)
				pageno--;
			switch (msg.what) {
			case 1:	
				intlist();
				initAdv();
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
	/**
	 * Called after the options load. It selects the first option and fetches page 1. If no options
	 * come back, nothing is fetched and the previous options stay in place.
	 */
	public void getList() {
		if (memberbean.getValue()!=null&&memberbean.getValue().size()>0) {
			strings=memberbean.getValue();
			tv_pricerange.setText(strings.get(0).getName());
			type=strings.get(0).getValue();
			pageno=1;
			getInfoList(type);
		}
	}
	    
	private Handler Handlesr = new Handler(new Callback() {
		public boolean handleMessage(Message msg) {
			hideProg();
			pull_view_goods.onHeaderRefreshComplete(StringUtil
					.GetCurrentFormatTime());
			pull_view_goods.onFooterRefreshComplete();
			switch (msg.what) {
			case 1:
				getList();
				break;	
			case 2:
				
				handler.sendEmptyMessage(LOAD_ERR);
				
				break;
				
			case 100:
				// When the options request is answered with a non-200 code, it shows the server's
				// message and the no-data label.
				commonUtil.shortToast(memberbean.getMessage());
				nodata.setVisibility(View.VISIBLE);
				break;
			default:
				break;				
			}
			return false;
		};
	});
	private class getmarsterdetailList extends Thread {	
		public void run() {
			if (cUtil.checkNetWork()) {
				// Creates the DAO lazily; getInfoList shares the same instance.
				if (dao == null) 
					dao = new MemberDaoImpl(ActivityPointShop.this);
				
					memberbean = dao.JF_MarsterDetailList();
					if (memberbean != null && memberbean.getCode() == 200) {			
						Handlesr.sendEmptyMessage(1);
					} else if (memberbean != null) {
						Handlesr.sendEmptyMessage(100);
					} else {
						Handlesr.sendEmptyMessage(2);
					}
				} else {
					Handlesr.sendEmptyMessage(-100);
				}
		}
	}
	/**
	 * On page 1 it creates a new adapter, dropping old items, and enables load-more. Later pages
	 * append to the same adapter. An isLast of 1 turns load-more off. An empty page 1 clears the
	 * list and shows the no-data label, while an empty later page changes nothing.
	 */
	private void intlist() {
		if (bean.getValue() != null) {
			if (bean.getValue().getPageInfo() != null
					&& bean.getValue().getPageInfo().getDList() != null
					&& bean.getValue().getPageInfo().getDList().size() > 0) {
				nodata.setVisibility(View.GONE);
				list = bean.getValue().getPageInfo().getDList();
				if (pageno == 1) {
					adapter=new PointGoodsAdapter(context);	
					pointshop_lv.setAdapter(adapter);
				}
				adapter.addAll(list);
				adapter.notifyDataSetChanged();
				if (pageno == 1)
					pull_view_goods.setLoadMore(true);
			
				if (bean.getValue().getPageInfo().getIsLast() == 1)
					pull_view_goods.setLoadMore(false);
			} else if (pageno == 1 && adapter!=null) {
				nodata.setVisibility(View.VISIBLE);
				adapter.clear();
				adapter.notifyDataSetChanged();
			}
			// The ad list is replaced only when the response carries ads, so an empty list keeps
			// the previous ads.
			if(bean.getValue().getAdvList()!=null&&bean.getValue().getAdvList().size()>0){
				bitList=bean.getValue().getAdvList();
			}
		}
	}
	// 初始化广告
		private void initAdv() {
			// Restarts the indicator at the first dot, since the carousel is rebuilt.
			currentItem = 0;
			InitAdImgList();

		}
		
		// 得到URL获取图片
		public void InitAdImgList() {
			if (bitList == null || bitList.size() <= 0) {
				return;
			}
			bitmaps=new Bitmap[bitList.size()];
			for (int i = 0; i < bitList.size(); i++) {
				final int j = i; 
				ImageLoader.getInstance().loadImage(bitList.get(i).getUpFiles(),
						UIApplication.options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								bitmaps[j]=loadedImage;
								initGallary();
							}
						});
			}
		}
		/**
		 * Rebuilds the carousel from bitmaps in bitList order, with a new adapter and new dots
		 * each time. A single ad stops auto-scrolling.
		 */
		protected void initGallary() {
			imgList = new ArrayList<Bitmap>();
			if (bitList != null && bitList.size() == 1) {
				ag_point.StopScroll();
			}
			if(bitmaps!=null&&bitmaps.length>0){
				for (int i = 0; i < bitList.size(); i++) {
					imgList.add(bitmaps[i]);
				}
			}				
			InitFocusIndicatorContainer();
			agAdapter = new AdImageAdapter(this, imgList);
			ag_point.setAdapter(agAdapter);
			ag_point.setFocusable(true);
			agAdapter.setScaleType(ScaleType.CENTER_CROP);
			ag_point.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int selIndex, long arg3) {
					if (imgList.size() > 0) {
						// Maps the selected position onto an image index. With 3 images, position
						// 7 gives dot 1.
						final int i = selIndex % imgList.size();
						// With one image no dots exist, so findViewById returns null and the
						// exception is caught here.
						try {
							((ImageView) ll_focus_city.findViewById(currentItem))
									.setImageResource(R.drawable.dot_dark);
							((ImageView) ll_focus_city.findViewById(i))
									.setImageResource(R.drawable.dot_light);
						} catch (Exception e) {
							e.printStackTrace();
						}
						currentItem = i;
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
		}
		/**
		 * Adds one dark 24x24 px dot per image, with ids 0 to n-1, only when there is more than
		 * one image.
		 */
		private void InitFocusIndicatorContainer() {
			ll_focus_city.removeAllViews();// 清除所有原有的指示点
			if (imgList.size() > 1) {
				for (int i = 0; i < imgList.size(); i++) {
					ImageView localImageView = new ImageView(this);
					localImageView.setId(i);
					ScaleType localScaleType = ImageView.ScaleType.FIT_XY;
					localImageView.setScaleType(localScaleType); // 缩放类型
					LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
							24, 24);
					localImageView.setLayoutParams(localLayoutParams);
					localImageView.setPadding(5, 5, 5, 5);
					localImageView.setImageResource(R.drawable.dot_dark);
					ll_focus_city.addView(localImageView);
				}
			}
		}
}
