/*
 * Shows a pull-to-refresh list of join entries under an ad carousel, fetching each page on a
 * background thread through LiveDaoImpl and handing the outcome to mHandler as a message code.
 * onCreateView runs initView, which sets isPrepared; each onResume calls lazyLoad, which starts
 * the first fetch until one succeeds. Pull-down resets pageno to 1 and pull-up increments it; both
 * start a new fetch. The worker stores the response in bean, and the handler reads it to rebuild
 * the carousel (initAdv, InitAdImgList, initGallary, InitFocusIndicatorContainer) and to reset or
 * extend the list (initList).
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

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.StringUtil;
import cn.ixronix.library.view.AdGallery;
import cn.ixronix.library.view.LinearListView;
import cn.renbevio.community.R;
import cn.renbevio.community.adapter.AdImageAdapter;
import cn.renbevio.community.adapter.ListLiveJoinAdapter;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.base.BaseFragment;
import cn.renbevio.community.bean.Adv;
import cn.renbevio.community.bean.Join;
import cn.renbevio.community.bean.JoinPageInfo;
import cn.renbevio.community.dao.LiveDaoImpl;
import cn.renbevio.community.view.PullLinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentLiveJoin extends BaseFragment implements
		PullLinearLayout.OnRefreshListener {

	private View view;

	/**
	 * mHasLoadedOnce is set only after a successful response, so a failed first load is retried on
	 * the next resume.
	 */
	private boolean isPrepared, mHasLoadedOnce;

	/** 直播类型栏目列表 */
	private LinearListView lv_live_join;

	/** 直播类型栏目适配器 */
	private ListLiveJoinAdapter adapter;

	/** 数据仓库 */
	private LiveDaoImpl dao;

	private ResultBean<JoinPageInfo> bean;

	private PullLinearLayout pull_view_live_join;

	/**
	 * pageno starts at 1 for the first page; villageId is the logged-in user's village or 0.
	 */
	private int villageId, pageno = 1, townId = 1;

	private List<Join> list;

	/** 轮播图片布局 */
	private LinearLayout ll_focus_live_join;

	/** 轮播图片控件 */
	private AdGallery ag_live_join;

	/** 轮播图片适配器 */
	private AdImageAdapter agAdapter;

	/** 轮播图片索引 */
	private int currentItem = 0;

	/** 轮播数据List */
	private List<Adv> listadvs;

	/** 轮播图片List */
	private ArrayList<Bitmap> imgList;

	/** 轮播图片Bitmap */
	private Bitmap[] bitmaps;

	/**
	 * A Handler built without a Looper uses the looper of the thread constructing the fragment, so
	 * this callback runs there and can update views after the worker thread finishes.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			// Every message first hides progress and ends both refresh states; codes with no case,
			// such as -100 for no network, get only this.
			mActivity.hideProg();
			pull_view_live_join.onHeaderRefreshComplete();
			pull_view_live_join.onFooterRefreshComplete();
			switch (msg.what) {
			case 1:
				// Records the current formatted time as the last refresh time.
				pull_view_live_join.onHeaderRefreshComplete(StringUtil
						.GetCurrentFormatTime());

				if (bean.getValue() != null
						&& bean.getValue().getAdvList() != null
						&& bean.getValue().getAdvList().size() > 0) {
					initAdv();
				}

				// The list is rebuilt only when the page has rows; an empty page leaves the
				// current list as it is.
				if (bean.getValue() != null
						&& bean.getValue().getPageInfo() != null
						&& bean.getValue().getPageInfo().getDList() != null
						&& bean.getValue().getPageInfo().getDList().size() > 0) {
					initList();
				}

				mHasLoadedOnce = true;
				break;

			// The server answered with a non-200 code; its message is shown as a toast.
			case 100:
				commonUtil.shortToast(bean.getMessage());
				break;
			// A null response is passed to the hosting activity's handler as LOAD_ERR.
			case 2:
				mActivity.handler
						.sendEmptyMessage(BaseActivity.LOAD_ERR);
				break;
			}

			// Returning false lets the Handler's own handleMessage run too, which does nothing for
			// a plain Handler.
			return false;
		}
	});

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_live_join, container, false);

		initView();
		initValue();

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}

		// Progress stays visible until the handler receives the worker's result.
		mActivity.showProg();
		new getInfoList().start();
	}

	@Override
	protected void initView() {

		pull_view_live_join = (PullLinearLayout) view
				.findViewById(R.id.pull_view_live_join);
		pull_view_live_join.setOnRefreshListener(this);

		lv_live_join = (LinearListView) view.findViewById(R.id.lv_live_join);
		ll_focus_live_join = (LinearLayout) view
				.findViewById(R.id.ll_focus_live_join);
		ag_live_join = (AdGallery) view.findViewById(R.id.ag_live_join);

		// Uses the village of a logged-in user, otherwise 0.
		if (BaseActivity.user != null && BaseActivity.uInfo.getUserIsLogin()) {
			villageId = BaseActivity.user.getVillageID();
		} else {
			villageId = 0;
		}

		isPrepared = true;
	}

	@Override
	protected void initValue() {

	}

	@Override
	public void onRefresh() {
		// A refresh always restarts from page 1, so initList replaces the adapter instead of
		// appending.
		pageno = 1;
		new getInfoList().start();
	}

	@Override
	public void onLoadMore() {
		// Incremented before the fetch; the next response is appended to the existing rows.
		pageno++;
		new getInfoList().start();
	}

	private class getInfoList extends Thread {
		@Override
		public void run() {
			// The DAO is created on first use with the hosting activity.
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new LiveDaoImpl(mActivity);
				}
				bean = dao.CY_InteractionListShow(townId, villageId, 0,
						720, pageno);

				// villageId is re-read after the request, so a login change applies to the next
				// fetch.
				if (BaseActivity.user != null
						&& BaseActivity.uInfo.getUserIsLogin()) {
					villageId = BaseActivity.user.getVillageID();
				} else {
					villageId = 0;
				}

				// Code 200 sends 1, any other response sends 100, and a null response sends 2.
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
	 * 初始化数据
	 */
	private void initList() {
		list = bean.getValue().getPageInfo().getDList();
		// Page 1 gets a fresh adapter, discarding earlier rows; later pages reuse it.
		if (pageno == 1) {
			adapter = new ListLiveJoinAdapter(mActivity);
			lv_live_join.setAdapter(adapter);
		}
		// An isLast value of 1 turns off pull-up loading.
		if (bean.getValue().getPageInfo().getIsLast() == 1) {
			pull_view_live_join.setLoadMore(false);
		} else {
			pull_view_live_join.setLoadMore(true);
		}
		adapter.addAll(list);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 初始化轮播数据
	 */
	private void initAdv() {

		currentItem = 0;
		listadvs = bean.getValue().getAdvList();
		InitAdImgList();
	}

	/**
	 * 根据ADs列表下载图片
	 */
	private void InitAdImgList() {
		if (listadvs != null && listadvs.size() > 0) {
			// One slot per ad; each load callback writes its own index j, so images may finish in
			// any order.
			bitmaps = new Bitmap[listadvs.size()];
			for (int i = 0; i < listadvs.size(); i++) {
				final int j = i;
				ImageLoader.getInstance().loadImage(
						listadvs.get(i).getUpFiles(), UIApplication.options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {

								bitmaps[j] = loadedImage;
								// The gallery is rebuilt after every single image completes; slots
								// not yet loaded are still null, so with 3 ads the first rebuild
								// holds one bitmap and two nulls.
								initGallary();
							}
						});
			}
		}
	}

	/**
	 * 初始化轮播图片控件
	 */
	protected void initGallary() {
		imgList = new ArrayList<Bitmap>();
		// With a single ad the carousel stops scrolling.
		if (listadvs != null && listadvs.size() == 1) {
			ag_live_join.StopScroll();
		}
		if (bitmaps != null && bitmaps.length > 0) {
			for (int i = 0; i < listadvs.size(); i++) {
				imgList.add(bitmaps[i]);
			}
		}
		InitFocusIndicatorContainer();
		agAdapter = new AdImageAdapter(getActivity(), imgList);
		ag_live_join.setAdapter(agAdapter);
		ag_live_join.setFocusable(true);
		ag_live_join.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int selIndex, long arg3) {
				if (imgList.size() > 0) {
					// The selected position is reduced modulo the image count to match a dot id;
					// with 3 images, position 7 selects dot 1. The previous dot is darkened and
					// the new one lit, and lookup errors are only printed.
					int i = selIndex % imgList.size();
					try {
						ImageView iv_cur = (ImageView) ll_focus_live_join
								.findViewById(currentItem);
						iv_cur.setImageResource(R.drawable.dot_dark);
						ImageView iv_iy = (ImageView) ll_focus_live_join
								.findViewById(i);
						iv_iy.setImageResource(R.drawable.dot_light);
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
		ag_live_join.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The clicked position maps back to its ad the same way.
				final int p = position % listadvs.size();
				Adv adv = listadvs.get(p);
			}
		});
	}

	/**
	 * 初始化轮播焦点
	 */
	private void InitFocusIndicatorContainer() {
		// Old dots are removed first so a rebuild does not duplicate them.
		ll_focus_live_join.removeAllViews();
		for (int i = 0; i < imgList.size(); i++) {
			ImageView localImageView = new ImageView(mActivity);
			// Each dot's id equals its image index, which is how onItemSelected finds it by
			// findViewById.
			localImageView.setId(i);
			ImageView.ScaleType localScaleType = ImageView.ScaleType.FIT_XY;
			localImageView.setScaleType(localScaleType);
			LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
					24, 24);
			localImageView.setLayoutParams(localLayoutParams);
			localImageView.setPadding(5, 5, 5, 5);
			localImageView.setImageResource(R.drawable.dot_dark);
			ll_focus_live_join.addView(localImageView);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Called on every resume; the guards in lazyLoad stop repeat fetches after the first
		// success.
		lazyLoad();
	}
}
