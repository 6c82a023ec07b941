/*
 * Shows the user's events as a paged list with pull-to-refresh and load-more. pageNo is shared
 * state: onRefresh resets it to 1, and onLoadMore adds one before each fetch. getListThread sends
 * pageNo with the request, and mHandler and initList read it again to decide whether to replace or
 * extend the adapter. The worker thread stores the reply in bean and signals mHandler, which
 * handles it on the main thread.
 */
package cn.renbevio.community.activity.member;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.adapter.ListMyActiveAdapter;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.MyActiveList;
import cn.renbevio.community.bean.MyActivePageInfo;
import cn.renbevio.community.dao.HomeDaoImpl;
import cn.renbevio.community.view.ZListView;

import java.util.List;

public class ActivityMyActiveList extends BaseActivity implements ZListView.ZListViewListener{
    
    @InView(R.id.lv)
    private ZListView lv;
    @InView(R.id.nodata)
    private LinearLayout nodata;
    
    
    private HomeDaoImpl dao;
    private ResultBean<MyActivePageInfo> bean;
    private List<MyActiveList> list;
    private ListMyActiveAdapter adapter;
    /**
     * Page to request next; 1 means the list is rebuilt from scratch.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        initView("我的活动");
        showBack();
        hideRight();
        showProg();
        new getListThread().start();
    }
    
    @Override
    protected void initView(String title) {
        super.initView(title);
        lv.setZListViewListener(this);
        // nodata is registered as the list's empty view, for when the adapter has no rows.
        lv.setEmptyView(nodata);
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
    
    @Override
    public void onRefresh() {
        pageNo = 1;
        new getListThread().start();
    }

    @Override
    public void onLoadMore() {
        // Example: after page 1 loads, a pull-up sets pageNo to 2, and that reply is appended to
        // the existing adapter.
        pageNo ++;
        new getListThread().start();
    }
    
    private class getListThread extends Thread{

        @Override
        public void run() {
            if(cUtil.checkNetWork()){
                if(dao == null) dao = new HomeDaoImpl(context);
                // The reply is stored in bean before the message is sent, and mHandler reads it
                // from there.
                bean = dao.DY_MyVActivityList(pageNo,720,userno);
                if(bean != null && bean.getCode() == 200){
                    mHandler.sendEmptyMessage(1);
                }else if(bean != null){
                    mHandler.sendEmptyMessage(100);
                }else{
                    mHandler.sendEmptyMessage(2);
                }
            }else{
                mHandler.sendEmptyMessage(-100);
            }
        }
        
    }
    
    private Handler mHandler = new Handler(new Handler.Callback() {
        @SuppressLint("NewApi")
        @Override
        public boolean handleMessage(Message msg) {
            hideProg();
            // Both indicators are stopped for every code, so neither spinner stays on after a
            // failure.
            lv.stopRefresh();
            lv.stopLoadMore();
            switch (msg.what) {
            case 1:
                lv.setRefreshTime(StringUtil.GetCurrentFormatTime());
                if(bean.getValue() != null && bean.getValue().getPageInfo() != null && bean.getValue().getPageInfo().getDList() != null && bean.getValue().getPageInfo().getDList().size() > 0){
                    initList();
                }else{
                    // An empty first page empties the existing adapter; an empty later page only
                    // marks the end of the list.
                    if(pageNo == 1 && adapter != null){
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }else if(pageNo > 1){
                        lv.setNoMore();
                    }
                }
                break;
            case 2://网络错误
                handler.sendEmptyMessage(LOAD_ERR);
                break;
            case 100://请求失败
                commonUtil.shortToast(bean.getMessage());
                break;
            default:
                break;
            }
            return false;
        }
    });

    private void initList() {
        list = bean.getValue().getPageInfo().getDList();

        // Page 1 gets a new adapter, dropping earlier rows; later pages are appended to the same
        // one.
        if (pageNo == 1) {
            adapter = new ListMyActiveAdapter(context);
            lv.setAdapter(adapter);
        }
        
        if (pageNo == 1) lv.setPullLoadEnable(true);
        // isLast == 1 from the server stops further load-more requests.
        if (bean.getValue().getPageInfo().getIsLast() == 1) lv.setNoMore();
        
        adapter.addAll(list);
        adapter.notifyDataSetChanged();
    }

}
