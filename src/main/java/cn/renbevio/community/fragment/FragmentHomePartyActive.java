/*
 * Shows a paged list of party activities for the user's town and village, loading on each resume,
 * pull-down or scroll to the end. getListThread fetches page pageNo from HomeDaoImpl off the main
 * thread, stores the reply in bean and posts 1, 100, 2 or -100 to mHandler. The handler stops the
 * list spinners, then either appends rows through initValue or reports the error. Page 1 always
 * gets a fresh adapter, while later pages append to it.
 */
package cn.renbevio.community.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.adapter.ListPartyActiveAdapter;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.base.BaseFragment;
import cn.renbevio.community.bean.PartyActiveList;
import cn.renbevio.community.bean.PartyActivePageInfo;
import cn.renbevio.community.dao.HomeDaoImpl;
import cn.renbevio.community.view.ZListView;

import java.util.List;

public class FragmentHomePartyActive extends BaseFragment implements
        ZListView.ZListViewListener
{
    private boolean mHasLoadedOnce;
    private boolean isPrepared;
    private ZListView lv;
    private ListPartyActiveAdapter adapter;
    private LinearLayout nodata;
    /**
     * 1-based page index; onLoadMore raises it before the request, and mHandler steps it back if
     * that request fails.
     */
    private int pageNo = 1;
    private List<PartyActiveList> list;
    private ResultBean<PartyActivePageInfo> bean;
    private HomeDaoImpl dao;
    private int currentId;
  
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_list, container, false);

        initView();
        return view;
    }

    private Handler mHandler = new Handler(new Handler.Callback()
    {

        @Override
        public boolean handleMessage(Message msg)
        {
            mActivity.hideProg();
            lv.stopRefresh();
            lv.stopLoadMore();
            // Undoes the load-more increment on any failure. For example, a failed request for
            // page 3 sets pageNo back to 2, so the next scroll asks for page 3 again.
            if (msg.what != 1 && pageNo > 1)
                pageNo--;
            switch (msg.what)
            {
            case 1:
                mHasLoadedOnce = true;
                lv.setRefreshTime(StringUtil.GetCurrentFormatTime());
                // An empty page 1 clears the list so the empty view shows; an empty later page
                // keeps the rows already shown.
                if (bean.getValue() == null
                        || bean.getValue().getPageInfo() == null
                        || bean.getValue().getPageInfo().getDList() == null
                        || bean.getValue().getPageInfo().getDList().size() <= 0)
                {
                	if(adapter!=null && pageNo == 1)
                	{
                		adapter.clear();
                		adapter.notifyDataSetChanged();
                	}
                } else
                    initValue();
                break;
            case 100:
                commonUtil.shortToast(bean.getMessage());
                break;
            case 2:
                mActivity
                        .handler.sendEmptyMessage(BaseActivity.LOAD_ERR);
                break;
            }
            return false;
        }
    });

    @Override
    public void onClick(View v)
    {

    }

    @Override
    protected void lazyLoad()
    {
        // Unlike the home tab, mHasLoadedOnce is not checked, so every resume reloads from
        // page 1.
        if (!isPrepared || !isVisible)
        {

            return;
        }
        mActivity.showProg();
        pageNo = 1;
        new getListThread().start();
    }

    @Override
    protected void initView()
    {
        lv = (ZListView) view.findViewById(R.id.lv);
        nodata = (LinearLayout) view.findViewById(R.id.nodata);
        lv.setEmptyView(nodata);
        lv.setZListViewListener(this);
        isPrepared = true;
    }

    @Override
    protected void initValue()
    {
        list = bean.getValue().getPageInfo().getDList();

        // A new adapter for page 1 drops rows from any earlier load, so a refresh replaces the
        // list instead of growing it.
        if (pageNo == 1)
        {
            adapter = new ListPartyActiveAdapter(mActivity, 1);
            lv.setAdapter(adapter);
        }
        if (pageNo == 1)
            lv.setPullLoadEnable(true);
        // An isLast of 1 marks the final page, after which the list stops offering load-more.
        if (bean.getValue().getPageInfo().getIsLast() == 1)
            lv.setNoMore();
        adapter.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        lazyLoad();
    }

    @Override
    public void onRefresh()
    {
        mHasLoadedOnce = false;
        pageNo = 1;
        new getListThread().start();
    }

    @Override
    public void onLoadMore()
    {
        // pageNo rises before the request; mHandler steps it back if the request fails.
        pageNo++;
        new getListThread().start();
    }

    private class getListThread extends Thread
    {

        @Override
        public void run()
        {
            if (cUtil.checkNetWork())
            {
                if (dao == null)
                    dao = new HomeDaoImpl(mActivity);
                // With no user nothing is fetched; -100 only stops the spinners and steps pageNo
                // back.
                if (BaseActivity.user == null) {
                    mHandler.sendEmptyMessage(-100);
                    return;
                }
                // Same village choice as the home tab: the saved currentId for special members
                // with SelectCunJu on, otherwise 0.
                if (BaseActivity.user != null
                        && BaseActivity.user.getRealNameType() == 4
                        && BaseActivity.user.getIsTeShuMember() == 1
                        && UIApplication.SelectCunJu)
                {
                	SharedPreferences fPreferences = mActivity
                            .getSharedPreferences("ZJCommunity",
                                    0);

                    currentId = fPreferences.getInt("currentId", 0);
                } else
                    currentId = 0;
                // bean is assigned here, on the worker thread, before any message tells mHandler
                // to read it.
                bean = dao.DY_VActivityList(
                        1,
                        pageNo,
                        BaseActivity.user.getTownID(),
                        BaseActivity.user.getVillageID(),
                       720,
                        BaseActivity.userno,currentId);
                if (bean != null && bean.getCode() == 200)
                    mHandler.sendEmptyMessage(1);
                else if (bean != null)
                    mHandler.sendEmptyMessage(100);
                else
                    mHandler.sendEmptyMessage(2);
            } else
                mHandler.sendEmptyMessage(-100);
        }

    }
}
