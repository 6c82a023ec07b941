/*
 * Shows a one-page list of zones for the hosting activity and lets the user pick one. A worker
 * thread fetches page 1 for the current type into the shared field bean and posts a result code to
 * mHandler. On success the handler builds a fresh adapter, and picking an item records its ID and
 * posts an EvZone on the default EventBus. Loading starts only once the view exists and the
 * fragment is visible, and it runs at most once until a refresh or a tap on the empty view clears
 * mHasLoadedOnce. Load-more stays turned off.
 */
package cn.renbevio.community;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.ixronix.library.action.ResultListBean;
import cn.renbevio.community.adapter.ListZoneAdapter;
import cn.renbevio.community.bean.ZoneList;
import cn.renbevio.community.dao.MemberDaoImpl;
import cn.renbevio.community.event.EvZone;
import cn.renbevio.community.view.ZListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FragmentMyHomeZone extends BaseFragment implements ZListView.ZListViewListener {
    private ZListView lv;
    private LinearLayout nodata;
    private ListZoneAdapter adapter;
    private int type;
    private ResultListBean<ZoneList> bean;
    private List<ZoneList> list;
    private MemberDaoImpl memberDao;
    private boolean isPrepared, mHasLoadedOnce;
    /**
     * Holds -1 until an item is picked or setCurrentId is called, and is handed to each new
     * adapter.
     */
    private int currentId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list, container, false);
        initView();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // isPrepared is set only in initView, so no request starts before the list exists;
        // mHasLoadedOnce turns true only on success, so a failed load is tried again on the next
        // onResume.
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            mActivity.showProg();
            new getZoneThread().start();
        }
    }

    private class getZoneThread extends Thread {
        @Override
        public void run() {
            if (cUtil.checkNetWork()) {
                if (memberDao == null)
                    memberDao = new MemberDaoImpl(mActivity);
                // The page is always 1. Codes sent: 1 for a 200 response, 100 for any other code,
                // 2 for a null result and -100 with no network, which only hides the progress
                // indicator.
                bean = memberDao.getDivision(type, 1);
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        mHandler.sendEmptyMessage(1);
                    } else {
                        mHandler.sendEmptyMessage(100);
                    }
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            } else {
                mHandler.sendEmptyMessage(-100);
            }
        }
    }

    @Override
    protected void initView() {
        lv = (ZListView) view.findViewById(R.id.lv);
        nodata = (LinearLayout) view.findViewById(R.id.nodata);
        // The nodata layout shows whenever the adapter is empty, including before the first
        // success.
        lv.setEmptyView(nodata);
        lv.setZListViewListener(this);
        lv.hideLoadMore(true);
        lv.setPullLoadEnable(false);
        isPrepared = true;
    }

    @Override
    protected void initValue() {
        // Runs only from handler case 1, so bean is non-null with code 200 here; a new adapter is
        // built each time, so a refresh replaces the rows instead of adding to them.
        list = bean.getValue();
        adapter = new ListZoneAdapter(mActivity, currentId, ((ActivityMyHome) getActivity()).lock,
                new ListZoneAdapter.OnItemSelected() {
                    @Override
                    public void onItemSelected(ZoneList item) {
                        currentId = item.getID();
                        EvZone event = new EvZone(currentId, item);
                        EventBus.getDefault().post(event);
                    }
                });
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

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            mActivity.hideProg();
            switch (msg.what) {
                case 1:
                    // A detached fragment skips the update and leaves mHasLoadedOnce false,
                    // because initValue casts getActivity() to ActivityMyHome.
                    if (getActivity() == null)
                        break;
                    mHasLoadedOnce = true;
                    initValue();
                    break;
                case 2:
                    ((BaseActivity) mActivity).handler.sendEmptyMessage(2);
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

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    @Override
    public void onRefresh() {
        mHasLoadedOnce = false;
        mActivity.showProg();
        new getZoneThread().start();
    }

    @Override
    public void onLoadMore() {

    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCurrentId() {
        return currentId;
    }

    public void setCurrentId(int currentId) {
        // Before the first load there is no adapter, so the ID is only stored and passed in when
        // initValue builds one.
        this.currentId = currentId;
        if (adapter != null)
            adapter.setCurrentId(currentId);
    }

}
