/*
 * Lists a store's activities in a paged pull-to-refresh list, for the store number in the
 * launching intent's "storeno" extra. The `getInfoList` thread fetches one page into the shared
 * `bean` field and posts a code to `mHandler`. Code 1 fills or clears the list, 100 shows the
 * server's message, and 2 passes a load error to the base class handler. The `nodata` view appears
 * whenever the list has no rows.
 */
package cn.renbevio.community.activity.life;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.adapter.ListShopActiveAdapter;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.ShopActiveList;
import cn.renbevio.community.bean.ShopActivePageInfo;
import cn.renbevio.community.dao.LifeDaoImpl;
import cn.renbevio.community.view.ZListView;

import java.util.List;

/**
 * 功能: 列表页
 */
public class ActivityLifeShopActive extends BaseActivity implements ZListView.ZListViewListener {

    @InView(R.id.nodata)
    private LinearLayout nodata;
    @InView(R.id.lv)
    private ZListView lv;

    /**
     * One-based page number sent with each request. Refresh sets it back to 1 and load-more raises
     * it by one.
     */
    private int pageNo = 1;
    private String storeno = "";
    private LifeDaoImpl dao;
    private List<ShopActiveList> list;
    private ListShopActiveAdapter adapter;
    private ResultBean<ShopActivePageInfo> bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_shop_active);
        storeno = getIntent().getExtras().getString("storeno");
        initView("活动");
        showBack();
        hideRight();
        showProg();
        new getInfoList().start();
    }

    @Override
    protected void initView(String title) {
        super.initView(title);
        lv.setZListViewListener(this);
        // Load-more stays hidden until a first page with items arrives in `initList`.
        lv.hideLoadMore(true);
        lv.setEmptyView(nodata);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            hideProg();
            lv.stopRefresh();
            lv.stopLoadMore();
            switch (msg.what) {
                case 1:
                    lv.setRefreshTime(StringUtil.GetCurrentFormatTime());
                    // A 200 response with no value or no page info empties any rows already shown.
                    if (bean.getValue() != null && bean.getValue().getPageInfo() != null) {
                        initList();
                    } else {
                        if (adapter != null) {
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 100:
                    commonUtil.shortToast(bean.getMessage());
                    break;
                case 2:
                    handler.sendEmptyMessage(LOAD_ERR);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    private void initList() {
        if (bean.getValue().getPageInfo().getDList() != null && bean.getValue().getPageInfo().getDList().size() > 0) {
            list = bean.getValue().getPageInfo().getDList();
            // Page 1 builds a fresh adapter, passing the "title" extra, which drops earlier rows
            // and shows load-more again. Later pages append to the existing adapter.
            if (pageNo == 1) {
                lv.hideLoadMore(false);
                adapter = new ListShopActiveAdapter(context, getIntent().getExtras().getString("title"));
                lv.setAdapter(adapter);
            }
            // An `isLast` of 1 tells the list there is nothing more to load.
            if (bean.getValue().getPageInfo().getIsLast() == 1) {
                lv.setNoMore();
            }
            adapter.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            // An empty page 1 clears the rows. An empty later page leaves the rows already shown
            // unchanged.
            if (pageNo == 1 && adapter != null) {
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    private class getInfoList extends Thread {

        @Override
        public void run() {
            if (cUtil.checkNetWork()) {
                if (dao == null) {
                    dao = new LifeDaoImpl(context);
                }
                // Runs off the main thread. A 200 code posts 1, any other code posts 100, and no
                // response at all posts 2.
                bean = dao.GetStoreActivityList(storeno, pageNo, 720);
                if (bean != null && bean.getCode() == 200) {
                    mHandler.sendEmptyMessage(1);
                } else if (bean != null) {
                    mHandler.sendEmptyMessage(100);
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            } else {
                // Offline posts -100, which the handler's default branch treats only as ending the
                // loading state.
                mHandler.sendEmptyMessage(-100);
            }
        }

    }

    @Override
    public void onRefresh() {
        // Page 1 makes `initList` replace the adapter instead of appending.
        pageNo = 1;
        new getInfoList().start();
    }

    @Override
    public void onLoadMore() {
        // The next page is appended to the rows already shown.
        pageNo += 1;
        new getInfoList().start();
    }
}
