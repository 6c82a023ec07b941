/*
 * Shows a paged news list for the city tab in MainTabActivity.cid, and for cid 990 an
 * auto-scrolling ad gallery above it with one indicator dot per image. Fetches run on short-lived
 * threads that post results to two main-thread handlers: getAdvThread (slides) to aHandler and
 * getInfoList (list pages) to mHandler. When its network check passes, getAdvThread starts a
 * getInfoList after its slide request, so the ad view gets both. Refresh, load-more and
 * EvCityNewsType events set pageNo and type before starting a thread, and listSeq lets mHandler
 * ignore list results from superseded fetches. Slide results go through initAdv, InitAdImgList, a
 * per-image initGallary and InitFocusIndicatorContainer.
 */
package cn.renbevio.community;

import android.content.Intent;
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
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.action.ResultListBean;
import cn.ixronix.library.util.CommonUtil;
import cn.ixronix.library.util.StringUtil;
import cn.ixronix.library.view.AdGallery;
import cn.ixronix.library.view.LinearListView;
import cn.renbevio.community.adapter.AdImageAdapter;
import cn.renbevio.community.adapter.ListNewsAdapter;
import cn.renbevio.community.adapter.ListNewsOtherAdapter;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.NewsListBean;
import cn.renbevio.community.bean.NewsListPageInfo;
import cn.renbevio.community.dao.NewsDaoImpl;
import cn.renbevio.community.event.EvCityNewsType;
import cn.renbevio.community.event.EvTransBar;
import cn.renbevio.community.view.PullLinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FragmentCity extends BaseFragment implements PullLinearLayout.OnRefreshListener {
	/** 布局 */
	private View view;
	/**
	 * list holds the rows of the latest accepted page; listadvs holds the slide entries shown in
	 * the gallery.
	 */
	private List<NewsListBean> list, listadvs;
	private ListNewsAdapter adapter;
	private ListNewsOtherAdapter otherListAdapter;
	private PullLinearLayout pull_view_city;
	private LinearListView lv_city;
	/**
	 * Last list response accepted by mHandler; initList and the error toast read it.
	 */
	private ResultBean<NewsListPageInfo> bean;
	/**
	 * Slide response, written by getAdvThread on its own thread and read by aHandler after the
	 * message arrives.
	 */
	private ResultListBean<NewsListBean> aBean;

	/** 轮播 */
	private AdGallery ag_city;
	private ArrayList<Bitmap> imgList;
	private RelativeLayout rl_ad_city;
	private LinearLayout ll_focus_city;
	/**
	 * One slot per ad, filled as each image finishes loading; each InitAdImgList call makes a new
	 * array, which marks earlier loads as stale.
	 */
	private Bitmap[] bitmaps;
	/**
	 * Index of the lit indicator dot, which is also that dot's view id.
	 */
	private int currentItem = 0;
	private AdImageAdapter agAdapter;
	private ScrollView sv_city;

	/** -------------------------------- 数据处理 -------------------------------- */
	private int type = 0;
	private NewsDaoImpl newsDao;
	private RelativeLayout rl_nomore;
	/**
	 * 1-based page to request; refresh and tab events reset it to 1, and load-more increments it.
	 */
	private int pageNo = 1;
	/** Number of the newest list fetch; results of older fetches are dropped. */
	private final AtomicInteger listSeq = new AtomicInteger();
	private TextView nodata;

	/** 数据加载 */
	private boolean isPrepared;
	/**
	 * Set on the first successful list or slide result so later resumes do not fetch again.
	 */
	private boolean mHasLoadedOnce;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initView();
		initValue();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_city, container, false);
		
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	protected void lazyLoad() {
		// isPrepared is set by initView and isVisible comes from the base class, so loading waits
		// for the views and runs until mHasLoadedOnce is set.
		if (!isPrepared || !isVisible || mHasLoadedOnce)
			return;

		mActivity.showProg();
		// The ad thread loads slides and then starts the list fetch itself.
		new getAdvThread().start();
	}

	@Override
	protected void initView() {
		// Unregistered in onDestroy; while registered, onEventMainThread receives tab changes.
		EventBus.getDefault().register(this);

		rl_ad_city = (RelativeLayout) view.findViewById(R.id.rl_ad_city);
		pull_view_city = (PullLinearLayout) view.findViewById(R.id.pull_view_city);
		sv_city = (ScrollView) view.findViewById(R.id.sv_city);
		pull_view_city.setOnRefreshListener(this);

		rl_nomore = (RelativeLayout) view.findViewById(R.id.rl_nomore);
		nodata = (TextView) view.findViewById(R.id.nodata);
		lv_city = (LinearListView) view.findViewById(R.id.lv_city);
		ll_focus_city = (LinearLayout) view.findViewById(R.id.ll_focus_city);
		ag_city = (AdGallery) view.findViewById(R.id.ag_city);

		// Marks the views as found so lazyLoad may start fetching.
		isPrepared = true;
	}

	@Override
	protected void initValue() {
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		// 990 is the id that onEventMainThread treats as the ad layout, so refreshing it reloads
		// slides as well as the list.
		if (MainTabActivity.cid == 990) {
			new getAdvThread().start();
		} else {
			new getInfoList().start();
		}
	}

	@Override
	public void onLoadMore() {
		// Incremented before the thread is built, because getInfoList copies pageNo when
		// constructed.
		pageNo++;
		new getInfoList().start();
	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message arg0) {
			// An arg1 of 0 carries no sequence, as with the offline notice from getAdvThread, and
			// always passes. A nonzero arg1 must equal the newest listSeq: if a refresh takes seq
			// 4 and a tab change then takes seq 5, the seq 4 result is dropped.
			if (arg0.arg1 != 0 && arg0.arg1 != listSeq.get())
				return false;
			// Messages sent without a result (null response, offline) keep the previous bean.
			if (arg0.obj != null)
				bean = (ResultBean<NewsListPageInfo>) arg0.obj;
			// Every current result, failed ones included, hides progress and ends both pull states,
			// so the spinner never stays up.
			mActivity.hideProg();
			pull_view_city.onHeaderRefreshComplete(StringUtil.GetCurrentFormatTime());
			pull_view_city.onFooterRefreshComplete();
			// 1 is a 200 response, 100 another code whose message is toasted, and 2 a null
			// response, forwarded to the activity handler as 2; -100 (offline) only clears
			// progress.
			switch (arg0.what) {
			case 1:
				mHasLoadedOnce = true;
				initList(type);
				break;
			case 100:
				commonUtil.shortToast(bean.getMessage());
				break;
			case 2:
				((BaseActivity) mActivity).handler.sendEmptyMessage(2);
				break;

			default:
				break;
			}

			return false;
		}
	});

	private class getInfoList extends Thread {
		/**
		 * Taken when the thread object is built, so the most recently constructed fetch wins, not
		 * the last to finish.
		 */
		private final int seq = listSeq.incrementAndGet();
		/**
		 * Fixed at construction so a later pageNo change does not alter this request.
		 */
		private final int page = pageNo;

		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (newsDao == null)
					newsDao = new NewsDaoImpl(mActivity);

				// cid is read when the thread runs, so a tab switch right before can change what
				// gets fetched.
				ResultBean<NewsListPageInfo> result = newsDao.news_list(MainTabActivity.cid, page, 720);
				if (result != null && result.getCode() == 200) {
					mHandler.obtainMessage(1, seq, 0, result).sendToTarget();
				} else if (result != null) {
					mHandler.obtainMessage(100, seq, 0, result).sendToTarget();
				} else {
					mHandler.obtainMessage(2, seq, 0).sendToTarget();
				}
			} else {
				// Offline still replies, so the handler stops the spinner and both pull states.
				mHandler.obtainMessage(-100, seq, 0).sendToTarget();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		lazyLoad();
	}

	/**
	 * EventBus calls this on the main thread for each EvCityNewsType post.
	 */
	public void onEventMainThread(EvCityNewsType even) {
		pageNo = 1;
		// 990 switches to the ad layout: empty title, gallery shown, EvTransBar(true), then slides
		// and list fetched. Other ids use the event's name as title, hide the gallery and fetch
		// only the list.
		if (even.getID() == 990) {
			mActivity.setMyTitle("");
			rl_ad_city.setVisibility(View.VISIBLE);
			EventBus.getDefault().post(new EvTransBar(true));
			
			type = 0;
			mActivity.showProg();
			new getAdvThread().start();
			sv_city.scrollTo(0, 0);
		} else {
			mActivity.setMyTitle(even.getName());
			rl_ad_city.setVisibility(View.GONE);
			EventBus.getDefault().post(new EvTransBar(false));
			
			type = 1;
			mActivity.showProg();
			new getInfoList().start();
			sv_city.scrollTo(0, 0);
		}

	}

	/** -------------------------------- 数据分析与填充 -------------------------------- */
	private void initList(int itemType) {
		// If any level of the response is missing, the list and the no-more row stay as they were.
		if (bean.getValue() == null || bean.getValue().getPageInfo() == null || bean.getValue().getPageInfo().getDList() == null) {
			return;
		}
		list = bean.getValue().getPageInfo().getDList();
		// Both branches follow the same rules with different adapters: a non-empty page 1 replaces
		// the adapter, later pages append, and an empty page 1 clears both adapters.
		if (itemType == 0) {
			if (bean.getValue().getPageInfo().getDList().size() > 0) {
				// pageNo is read when the message is handled, not taken from the page the request
				// carried.
				if (pageNo == 1) {
					adapter = new ListNewsAdapter(mActivity);
					lv_city.setAdapter(adapter);
				}
				adapter.addAll(list);
				adapter.notifyDataSetChanged();
			} else {
				if (pageNo == 1 && adapter != null) {
					adapter.clear();
					adapter.notifyDataSetChanged();
				}
				if (pageNo == 1 && otherListAdapter != null) {
					otherListAdapter.clear();
					otherListAdapter.notifyDataSetChanged();
				}
			}
		} else {
			if (bean.getValue().getPageInfo().getDList().size() > 0) {
				if (pageNo == 1) {
					otherListAdapter = new ListNewsOtherAdapter(mActivity);
					lv_city.setAdapter(otherListAdapter);
				}
				otherListAdapter.addAll(list);
				otherListAdapter.notifyDataSetChanged();
			} else {
				if (pageNo == 1 && adapter != null) {
					adapter.clear();
					adapter.notifyDataSetChanged();
				}
				if (pageNo == 1 && otherListAdapter != null) {
					otherListAdapter.clear();
					otherListAdapter.notifyDataSetChanged();
				}
			}

		}
		// isLast 1 shows the no-more row and turns off load-more; any other value hides it and
		// re-enables load-more.
		if (bean.getValue().getPageInfo().getIsLast() == 1) {
			rl_nomore.setVisibility(View.VISIBLE);
			pull_view_city.setLoadMore(false);
		} else {
			rl_nomore.setVisibility(View.GONE);
			pull_view_city.setLoadMore(true);
		}
	}

	private class getAdvThread extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (newsDao == null)
					newsDao = new NewsDaoImpl(mActivity);

				// aBean is assigned on this thread before the message is sent, so aHandler sees it
				// when it runs.
				aBean = newsDao.news_slideNew(MainTabActivity.cid, 720);
				if (aBean != null && aBean.getCode() == 200) {
					aHandler.sendEmptyMessage(1);
				} else if (aBean != null) {
					aHandler.sendEmptyMessage(100);
				} else {
					aHandler.sendEmptyMessage(2);
				}

				// Started after the slide message, so one refresh loads slides and then the list.
				new getInfoList().start();
			} else {
				// Sent with arg1 0, so mHandler does not drop it as stale.
				mHandler.sendEmptyMessage(-100);
			}
		}
	}

	private Handler aHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message arg0) {
			// Progress is hidden as soon as slides arrive, while the list fetch may still be
			// running.
			mActivity.hideProg();
			switch (arg0.what) {
			case 1:
				mHasLoadedOnce = true;
				initAdv();
				break;
			case 100:
				commonUtil.shortToast(aBean.getMessage());
				break;
			case 2:
				((BaseActivity) mActivity).handler.sendEmptyMessage(2);
				break;
			default:
				break;
			}
			return false;
		}
	});

	private void initAdv() {
		// Dot 0 is treated as lit when the gallery is rebuilt.
		currentItem = 0;
		listadvs = aBean.getValue();
		
		InitAdImgList();
	}

	private void InitAdImgList() {
		if (listadvs != null && listadvs.size() > 0) {
			bitmaps = new Bitmap[listadvs.size()];
			// Each listener keeps this array; once a later InitAdImgList has replaced bitmaps, its
			// result is ignored.
			final Bitmap[] slots = bitmaps;
			for (int i = 0; i < listadvs.size(); i++) {
				final int j = i;
				// Images load asynchronously, and each completion rebuilds the whole gallery, so
				// with three ads it is rebuilt up to three times as images arrive.
				ImageLoader.getInstance().loadImage(listadvs.get(i).getImg_url(), UIApplication.options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (slots != bitmaps)
							return;
						bitmaps[j] = loadedImage;
						initGallary();
					}
				});
			}
		}
	}

	protected void initGallary() {
		// 设置推荐图片
		imgList = new ArrayList<Bitmap>();
		// A single ad stops the gallery's automatic scrolling.
		if (listadvs != null && listadvs.size() == 1) {
			ag_city.StopScroll();
		}

		if (bitmaps != null && bitmaps.length > 0) {
			// Copies every slot in ad order, including slots whose image has not arrived yet.
			for (int i = 0; i < listadvs.size(); i++) {
				imgList.add(bitmaps[i]);
			}
		}
		InitFocusIndicatorContainer();

		agAdapter = new AdImageAdapter(getActivity(), imgList);
		ag_city.setAdapter(agAdapter);
		ag_city.setFocusable(true);
		agAdapter.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ag_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int selIndex, long arg3) {
				if (imgList.size() > 0) {
					// Gallery positions wrap onto image indices: with 3 images, position 7 gives
					// dot 1.
					int i = selIndex % imgList.size();
					// Dots are found by the ids set in InitFocusIndicatorContainer; a failed
					// lookup is printed and currentItem still moves.
					try {
						((ImageView) ll_focus_city.findViewById(currentItem)).setImageResource(R.drawable.dot_dark);
						((ImageView) ll_focus_city.findViewById(i)).setImageResource(R.drawable.dot_light);
					} catch (Exception e) {
						e.printStackTrace();
					}
					currentItem = i;
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		ag_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The same wrap maps a clicked position to its ad; the detail screen receives its
				// id, newsno and a title.
				int p = position % listadvs.size();
				if (listadvs != null && listadvs.size() > p) {
					Intent intent = new Intent();
					intent.putExtra("id", listadvs.get(p).getId());
					intent.putExtra("no", listadvs.get(p).getNewsno());
					intent.putExtra("title", "新闻详情");
					CommonUtil.startActivity(mActivity, ActivityNewsDetail.class, intent);
				}
			}
		});

	}

	private void InitFocusIndicatorContainer() {
		// Old dots are removed first so the dot count matches the rebuilt image list.
		ll_focus_city.removeAllViews();
		for (int i = 0; i < imgList.size(); i++) {
			ImageView localImageView = new ImageView(mActivity);
			// The id equals the image index so the selection listener can find this dot.
			localImageView.setId(i);
			ImageView.ScaleType localScaleType = ImageView.ScaleType.FIT_XY;
			localImageView.setScaleType(localScaleType);
			LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(24, 24);
			localImageView.setLayoutParams(localLayoutParams);
			localImageView.setPadding(5, 5, 5, 5);
			localImageView.setImageResource(R.drawable.dot_dark);
			ll_focus_city.addView(localImageView);
		}
	}
}
