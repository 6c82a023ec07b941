/*
 * Lists streets or villages fetched with MemberDaoImpl.getDivision and publishes the user's pick
 * as an EvZone event on EventBus; FragmentMine listens for these to update its village label.
 * onResume calls lazyLoad, which starts getZoneThread once the view is ready and visible and
 * nothing has loaded yet. The thread stores the reply in bean and signals mHandler, which rebuilds
 * the adapter through initValue. Pull-to-refresh and tapping the empty view clear mHasLoadedOnce
 * and fetch again. The host must be ActivityMyHome, and type, pageType, save, register and
 * currentId should be set before the first load.
 */
package cn.renbevio.community.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.ixronix.library.action.ResultListBean;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.member.ActivityMyHome;
import cn.renbevio.community.adapter.ListZoneAdapter;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.base.BaseFragment;
import cn.renbevio.community.bean.ZoneList;
import cn.renbevio.community.dao.MemberDaoImpl;
import cn.renbevio.community.event.EvZone;
import cn.renbevio.community.view.ZListView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 带动态村居／街道
 */
public class FragmentMyHomeZone extends BaseFragment implements ZListView.ZListViewListener {
	private ResultListBean<ZoneList> bean;
	private ListZoneAdapter adapter;
	private List<ZoneList> list;
	/**
	 * Starts at -1 and is passed to each new adapter. setCurrentId also pushes a new value into an
	 * existing adapter.
	 */
	private int currentId = -1;
	private int save;
	private boolean register;
	private int pageType = 1;
	private boolean mHasLoadedOnce;
	private boolean isPrepared;

	private MemberDaoImpl memberDao;
	private int type;

	private ZListView lv;
	private LinearLayout nodata;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_list, container, false);
		initView();
		return view;
	}

	@Override
	protected void lazyLoad() {
		// Loads at most once until onRefresh or an empty-view tap clears mHasLoadedOnce.
		if (isPrepared && isVisible && !mHasLoadedOnce) {
			mActivity.showProg();
			new getZoneThread().start();
		}
	}

	@Override
	protected void initView() {
		lv = (ZListView) view.findViewById(R.id.lv);
		nodata = (LinearLayout) view.findViewById(R.id.nodata);
		lv.setEmptyView(nodata);
		// Forwards empty-view taps to onClick, whose R.id.nodata case reloads the list.
		nodata.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentMyHomeZone.this.onClick(v);
			}
		});
		lv.setZListViewListener(this);
		// Load-more is hidden and disabled, so only pull-to-refresh triggers a fetch.
		lv.hideLoadMore(true);
		lv.setPullLoadEnable(false);
		this.isPrepared = true;
	}

	@Override
	protected void initValue() {
		// Runs only after a successful fetch. A new adapter is built each time, so a reload
		// replaces the earlier items instead of appending to them.
		list = bean.getValue();
		// The cast requires ActivityMyHome as host, and its lock field is handed to the adapter.
		adapter = new ListZoneAdapter(mActivity, currentId, ((ActivityMyHome) getActivity()).lock, new ListZoneAdapter.OnItemSelected() {
					@Override
					public void onItemSelected(ZoneList item) {
						if(BaseActivity.user != null){
							// Uses the same rule as FragmentMine: verified special members with
							// SelectCunJu on publish the stored "currentId" preference (default 0)
							// instead of the tapped item's id. The tapped item itself still
							// travels in the event.
							if (BaseActivity.user.getRealNameType() == 4 && BaseActivity.user.getIsTeShuMember() == 1 && UIApplication.SelectCunJu){
								SharedPreferences fPreferences = getActivity().getSharedPreferences("ZJCommunity", Context.MODE_PRIVATE);
								currentId = fPreferences.getInt("currentId", 0);
							}else {
								currentId = item.getID();
							}
						}else {
							currentId = item.getID();
						}
						
						EvZone event = new EvZone(currentId, item);
						// Copies this fragment's save value into the event.
						event.setSave(save);
						
						EventBus.getDefault().post(event);
					}
				}, save, register);

		lv.setAdapter(adapter);
		adapter.addAll(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nodata:
			mHasLoadedOnce = false;
			mActivity.showProg();
			new getZoneThread().start();
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		lazyLoad();
	}

	/**
	 * 刷新列表
	 */
	@Override
	public void onRefresh() {
		mHasLoadedOnce = false;
		mActivity.showProg();
		new getZoneThread().start();
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return the currentId
	 */
	public int getCurrentId() {
		return currentId;
	}

	/**
	 * @param currentId
	 *            the currentId to set
	 */
	public void setCurrentId(int currentId) {
		this.currentId = currentId;
		if (this.adapter != null) {
			this.adapter.setCurrentId(currentId);
		}
	}

	/**
	 * @return the save
	 */
	public int getSave() {
		return save;
	}

	/**
	 * @param save
	 *            the save to set
	 */
	public void setSave(int save) {
		this.save = save;
	}

	/**
	 * @return the pageType
	 */
	public int getPageType() {
		return pageType;
	}

	/**
	 * @param pageType
	 *            the pageType to set
	 */
	public void setPageType(int pageType) {
		this.pageType = pageType;
	}

	private class getZoneThread extends Thread {

		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (memberDao == null) {
					memberDao = new MemberDaoImpl(mActivity);
				}
				// Fetches with the configured type and pageType; the middle argument is always 1.
				bean = memberDao.getDivision(type, 1, pageType);
				// Success checks only a reply and code 200; the value is not checked before
				// initValue reads it.
				if (bean != null && bean.getCode() == 200) {
					mHandler.sendEmptyMessage(1);
				} else {
					if (bean != null) {
						mHandler.sendEmptyMessage(100);
					} else {
						mHandler.sendEmptyMessage(2);
					}
				}
			} else {
				// With no network, -100 reaches mHandler's default case, which still hides the
				// progress dialog and stops the refresh.
				mHandler.sendEmptyMessage(-100);
			}
		}
	}

	/**
	 * @return the register
	 */
	public boolean getRegister() {
		return register;
	}

	/**
	 * @param register
	 *            the register to set
	 */
	public void setRegister(boolean register) {
		this.register = register;
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			mActivity.hideProg();
			// Ends the pull-to-refresh indicator for every result code.
			lv.stopRefresh();
			switch (msg.what) {
			case 1:
				// Skipped when the fragment is detached, because initValue needs the host
				// activity.
				if (getActivity() == null)
					break;
				// Set before building the list, so a later resume does not fetch again.
				mHasLoadedOnce = true;
				initValue();
				break;
			case 2:
				mActivity.handler.sendEmptyMessage(BaseActivity.LOAD_ERR);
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
}
