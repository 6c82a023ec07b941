/*
 * Shows the user's notices one page at a time, with pull-to-refresh and load-more. getListThread
 * requests page pageNo of the chosen type for BaseActivity.userno, stores the reply in bean and
 * posts a result code to mHandler. The handler stops both list indicators and steps pageNo back
 * after any failure. On success it either clears the adapter for an empty page or calls initValue.
 * Page 1 builds a new adapter, later pages add to it, and a last-page flag ends load-more. As with
 * the zone list, the first load waits until the view is ready and the fragment is visible.
 */
package cn.renbevio.community;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.adapter.ListMyNoticeAdapter;
import cn.renbevio.community.bean.MyNotice;
import cn.renbevio.community.bean.MyNoticePageInfo;
import cn.renbevio.community.dao.MemberDaoImpl;
import cn.renbevio.community.view.ZListView;

import java.util.List;

public class FragmentMyNotice extends BaseFragment implements ZListView.ZListViewListener {
    private ZListView lv;
    private LinearLayout nodata;
    private ListMyNoticeAdapter adapter;
    private int type = 0;
    private ResultBean<MyNoticePageInfo> bean;
    private List<MyNotice> list;
    private int pageNo = 1;
    private MemberDaoImpl dao;
    /**
     * mHasLoadedOnce is set on the first success and never cleared, so later loads come only from
     * refresh or load-more.
     */
    private boolean isPrepared, mHasLoadedOnce;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list, container, false);
        initView();
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            mActivity.showProg();
            new getListThread().start();
        }
    }

    private class getListThread extends Thread {
        @Override
        public void run() {
            if (cUtil.checkNetWork()) {
                if (dao == null)
                    dao = new MemberDaoImpl(mActivity);
                // pageNo and type are read when the thread runs, so their values at that moment
                // decide which page is requested.
                bean = dao.usermessage_list(BaseActivity.userno, pageNo, type);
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
        lv.setEmptyView(nodata);
        lv.setZListViewListener(this);
        lv.hideLoadMore(true);
        // Load-more stays off until the first page loads, when initValue turns it on.
        lv.setPullLoadEnable(false);
        isPrepared = true;
    }

    @Override
    protected void initValue() {
        // The handler has already checked that the value, page info and list are non-null and that
        // the list is not empty.
        list = bean.getValue().getPageInfo().getDList();
        // For example, a refresh sets pageNo to 1 and builds a new adapter, dropping the old rows;
        // a following load-more asks for page 2 and adds to the same adapter.
        if (pageNo == 1) {
            adapter = new ListMyNoticeAdapter(mActivity);
            lv.setAdapter(adapter);
        }
        adapter.addAll(list);
        adapter.notifyDataSetChanged();
        if (pageNo == 1)
            lv.setPullLoadEnable(true);
        // A value of 1 marks the final page, so the footer stops offering more.
        if (bean.getValue().getPageInfo().getIsLast() == 1)
            lv.setNoMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            mActivity.hideProg();
            lv.stopRefresh();
            lv.stopLoadMore();
            // For example, if a request for page 3 fails, pageNo goes back to 2 and the next
            // load-more asks for page 3 again; page 1 is never lowered.
            if (msg.what != 1 && pageNo > 1)
                pageNo--;
            switch (msg.what) {
                case 1:
                    mHasLoadedOnce = true;
                    lv.setRefreshTime(StringUtil.GetCurrentFormatTime());
                    // A missing or empty list clears every row in the adapter instead of calling
                    // initValue.
                    if (bean.getValue() == null || bean.getValue().getPageInfo() == null
                            || bean.getValue().getPageInfo().getDList() == null
                            || bean.getValue().getPageInfo().getDList().size() <= 0) {
                        if (adapter != null) {
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        initValue();
                    }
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
        // Unlike the first load, no progress indicator is shown here, since the list's own refresh
        // header is active; resetting pageNo makes initValue build a new adapter.
        pageNo = 1;
        new getListThread().start();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request and undone in the handler on failure, so a failed page is
        // requested again on the next load-more.
        pageNo++;
        new getListThread().start();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        // The type is sent with every request, so set it before the first load or follow the
        // change with a refresh.
        this.type = type;
    }
}
