/*
 * Shows the home tab's header (photo with a blurred copy behind it, name, address, phone), a grid
 * of category entries and a horizontal strip of notices for the logged-in user's division. Each
 * load runs getInfoThread, which calls HomeDaoImpl.SQ_GetDivisionIndex off the main thread and
 * posts the result to mHandler. The handler stores the result in bean, then initValue, initList
 * and initNotice read from it in that order. Loads start from lazyLoad on resume, from a pull on
 * the header, and from login or exit events while MainTabActivity.currentPage is 2.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.CommonUtil;
import cn.ixronix.library.util.ImageUtil;
import cn.ixronix.library.util.StringUtil;
import cn.ixronix.library.view.FitImageView;
import cn.ixronix.library.view.HorizontalListView;
import cn.ixronix.library.view.NoScrollGridView;
import cn.renbevio.community.adapter.GridHomeAdapter;
import cn.renbevio.community.adapter.ListHomeNoticeAdapter;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.CJTypeList;
import cn.renbevio.community.bean.HomeIndex;
import cn.renbevio.community.bean.Notice;
import cn.renbevio.community.dao.HomeDaoImpl;
import cn.renbevio.community.event.EvExit;
import cn.renbevio.community.event.EvLogin;
import cn.renbevio.community.view.CircleImageView;
import cn.renbevio.community.view.PullLinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FragmentHomeMain extends BaseFragment implements
		PullLinearLayout.OnRefreshListener {
	private PullLinearLayout pull_view_home;
	private ImageView iv_user_home;
	private FitImageView iv_back_home;
	private CircleImageView iv_head_home;
	private TextView tv_name, tv_address_home, tv_tel_home;
	private NoScrollGridView gv_home;
	private HorizontalListView hlv_home;

	private GridHomeAdapter adapter;
	private List<CJTypeList> list;

	private LinearLayout ll_notice;

	private ListHomeNoticeAdapter nAdapter;
	private List<Notice> nlist;

	/**
	 * Last result, assigned only on the main thread by mHandler; initValue, initList, initNotice,
	 * the phone click and the error toast all read it and assume it is non-null.
	 */
	private ResultBean<HomeIndex> bean;
	private HomeDaoImpl dao;

	/**
	 * isPrepared marks that the views exist; mHasLoadedOnce stops lazyLoad from refetching once a
	 * successful load has been shown, and login and exit events clear it.
	 */
	private boolean isPrepared, mHasLoadedOnce;

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Every message, including the -100 sent when there is no network, hides the progress
			// indicator and ends the header refresh, whichever way the load started.
			mActivity.hideProg();
			pull_view_home.onHeaderRefreshComplete();
			// Only replaced when the message carries a result; messages 2 and -100 carry none, so
			// bean keeps the previous load.
			if (msg.obj != null)
				bean = (ResultBean<HomeIndex>) msg.obj;
			switch (msg.what) {
			case 1:
				initValue();
				initList();
				initNotice();
				mHasLoadedOnce = true;
				break;
			// No result object came back; the hosting activity's own handler deals with it as its
			// message 2.
			case 2:
				((BaseActivity) mActivity).handler.sendEmptyMessage(2);
				break;
			case 100:
				// server answered with an error message
				commonUtil.shortToast(bean.getMessage());
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home_main, container, false);
		initView();
		isPrepared = true;
		mHasLoadedOnce = false;
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tel_home:
			// Hyphens are stripped before dialing, so "12-34" is dialed as "1234".
			cUtil.dialPhone(bean.getValue().getPhone().replace("-", ""));
			break;
		case R.id.iv_user_home:
			// Opens the waiter screen only for a logged-in user whose real-name type is 4; anyone
			// else gets the activity's check dialog.
			if ((BaseActivity.user != null && BaseActivity.uInfo.getUserIsLogin())
					&& BaseActivity.user.getRealNameType() == 4)
				CommonUtil.startActivity(mActivity,
						ActivityHomeWaiter.class);
			else
				mActivity.checkDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void lazyLoad() {
		// Fetches only when a user is logged in with a non-empty userno, the views exist, the
		// fragment is visible and no load has succeeded yet, so returning to the tab after a load
		// does not refetch.
		if ((BaseActivity.user != null && BaseActivity.uInfo.getUserIsLogin())
				&& (isPrepared && isVisible && !mHasLoadedOnce)
				&& (BaseActivity.user != null && BaseActivity.uInfo.getUserIsLogin())
				&& !StringUtil.IsEmpty(BaseActivity.userno)) {
			mActivity.showProg();
			new getInfoThread().start();
		}
	}

	@Override
	protected void initValue() {
		// With an empty picture path no image request is made, and the head and background keep
		// whatever they showed before.
		if (!StringUtil.IsEmpty(bean.getValue().getF_Picpath())) {
			ImageLoader.getInstance().loadImage(bean.getValue().getF_Picpath(),
					UIApplication.options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							if (loadedImage != null) {
								iv_head_home.setImageBitmap(loadedImage);
								// The background reuses the same downloaded bitmap, blurred by
								// ImageUtil.doBlur, instead of loading a second image.
								iv_back_home.setImageBitmap(ImageUtil
										.doBlur(loadedImage, 5, false));
								mHasLoadedOnce = true;
							}
						}
					});
		}
		tv_name.setText(bean.getValue().getName());
		tv_address_home.setText(bean.getValue().getAddress());
		// The phone line is clickable only when a number exists; clearing the listener otherwise
		// keeps onClick from dialing a previous or empty value.
		if (!StringUtil.IsEmpty(bean.getValue().getPhone())) {
			tv_tel_home.setOnClickListener(this);
			tv_tel_home.setText(bean.getValue().getPhone());
		} else {
			tv_tel_home.setOnClickListener(null);
		}
		// The user icon reacts to clicks only when the division has a duty person name.
		if (!StringUtil.IsEmpty(bean.getValue().getDutyPersonName()))
			iv_user_home.setOnClickListener(this);
		else
			iv_user_home.setOnClickListener(null);
	}

	@Override
	protected void initView() {
		// initView runs on every onCreateView while the registration lasts until onDestroy, so the
		// check avoids registering twice when the view is recreated.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		pull_view_home = (PullLinearLayout) view
				.findViewById(R.id.pull_view_home);
		pull_view_home.setOnRefreshListener(this);
		// Only pull-to-refresh is used here; onLoadMore is left empty.
		pull_view_home.setLoadMore(false);
		iv_back_home = (FitImageView) view.findViewById(R.id.iv_back_home);
		iv_head_home = (CircleImageView) view.findViewById(R.id.iv_head_home);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_address_home = (TextView) view.findViewById(R.id.tv_address_home);
		tv_tel_home = (TextView) view.findViewById(R.id.tv_tel_home);
		iv_user_home = (ImageView) view.findViewById(R.id.iv_user_home);
		ll_notice = (LinearLayout) view.findViewById(R.id.ll_notice);
		hlv_home = (HorizontalListView) view.findViewById(R.id.hlv_home);
		gv_home = (NoScrollGridView) view.findViewById(R.id.gv_home);
		isPrepared = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		lazyLoad();
	}

	@Override
	public void onRefresh() {
		// Unlike lazyLoad, a pull refetches regardless of mHasLoadedOnce, as long as someone is
		// logged in with a userno.
		if ((BaseActivity.user != null && BaseActivity.uInfo.getUserIsLogin())
				&& !StringUtil.IsEmpty(BaseActivity.userno)) {
			mActivity.showProg();
			new getInfoThread().start();
		}
	}

	@Override
	public void onLoadMore() {
	}

	private void initList() {
		list = bean.getValue().getCJTypeList();
		// A fresh adapter on each load replaces the grid's previous rows instead of appending to
		// them.
		adapter = new GridHomeAdapter(mActivity);
		gv_home.setAdapter(adapter);
		adapter.addAll(list);
	}

	/**
	 * Clearing the flag makes the next resume reload; when currentPage is 2 and the login checks
	 * pass, a reload starts at once, without showing the progress indicator.
	 */
	public void onEventMainThread(EvExit event) {
		mHasLoadedOnce = false;
		if (MainTabActivity.currentPage == 2) {
			if ((BaseActivity.user != null && BaseActivity.uInfo.getUserIsLogin())
					&& !StringUtil.IsEmpty(BaseActivity.userno)) {
				new getInfoThread().start();
			}
		}
	}

	/**
	 * Same as the exit handler, so data for the newly logged-in user is fetched immediately or on
	 * the next resume.
	 */
	public void onEventMainThread(EvLogin event) {
		mHasLoadedOnce = false;
		if (MainTabActivity.currentPage == 2) {
			if ((BaseActivity.user != null && BaseActivity.uInfo.getUserIsLogin())
					&& !StringUtil.IsEmpty(BaseActivity.userno)) {
				new getInfoThread().start();
			}
		}
	}

	private class getInfoThread extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				// The DAO is created on first use and kept for later loads.
				if (dao == null) {
					dao = new HomeDaoImpl(mActivity);
				}
				// The result travels with the message; the handler sets bean on the main thread.
				ResultBean<HomeIndex> result = dao.SQ_GetDivisionIndex(BaseActivity.userno, 0);
				// Code 200 maps to message 1, any other code to 100 with the result attached for
				// its message, and a null result to 2.
				if (result != null && result.getCode() == 200) {
					mHandler.obtainMessage(1, result).sendToTarget();
				} else if (result != null) {
					mHandler.obtainMessage(100, result).sendToTarget();
				} else {
					mHandler.sendEmptyMessage(2);
				}
			} else {
				// no network
				mHandler.sendEmptyMessage(-100);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the guarded registration in initView.
		EventBus.getDefault().unregister(this);
	}

	private void initNotice() {
		nlist = bean.getValue().getNoticeList();
		// A null or empty notice list hides the whole notice strip.
		if (nlist == null || nlist.size() == 0) {
			ll_notice.setVisibility(View.GONE);
		} else {
			ll_notice.setVisibility(View.VISIBLE);
			nAdapter = new ListHomeNoticeAdapter(mActivity,
					new ListHomeNoticeAdapter.OnItemClick() {

						@Override
						public void onItemClick(int pos) {
							Intent intent = new Intent();
							// pos indexes nlist, the same list handed to this adapter below.
							intent.putExtra("id", nlist.get(pos).getID());
							intent.putExtra("title", nlist.get(pos).getTitle());
							commonUtil.startActivity(
									ActivityHomeNoticeDetail.class, intent);
						}

					});
			hlv_home.setAdapter(nAdapter);
			nAdapter.addAll(nlist);
			nAdapter.notifyDataSetChanged();
		}
	}
}
