/*
 * Shows one store's photo album as a paged grid, with a row of category tabs above it. A
 * background thread fetches one page for the store number in the launching intent's "storeno"
 * extra, using the current category and page number. It stores the result in the shared `bean`
 * field and then posts a code to `mHandler` on the main thread. Code 1 builds the tabs once and
 * shows the page, 100 shows the server's message, and 2 passes a load error to the base class
 * handler. Pull-to-refresh goes back to page 1, load-more moves to the next page, and picking a
 * different tab starts that category from page 1.
 */
package cn.renbevio.community.activity.life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.DensityUtil;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.common.ImagePagerActivity;
import cn.renbevio.community.adapter.GridGalleryTypeAdapter;
import cn.renbevio.community.adapter.GridShopGalleryAdapter;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.StorePhoto;
import cn.renbevio.community.bean.StorePhotoPageInfo;
import cn.renbevio.community.bean.TypeNoAttrTypeList;
import cn.renbevio.community.dao.LifeDaoImpl;
import cn.renbevio.community.view.PullLinearLayout;

import java.util.List;

/**
 * 功能: 商家相册
 */
public class ActivityLifeGallery extends BaseActivity implements PullLinearLayout.OnRefreshListener {

    @InView(R.id.gv)
    private GridView gv;
    @InView(R.id.pull_view)
    private PullLinearLayout pull_view;
    @InView(R.id.gv_type)
    private GridView gv_type;

    /**
     * One-based page number sent with each request. It is set back to 1 on refresh or a category
     * change and raised by one on load-more; `initValue` uses it to choose between replacing and
     * appending.
     */
    private int pageno = 1;
    private Bundle bundle;
    private LifeDaoImpl dao;
    /**
     * Category key sent with each request. It starts as "0" and becomes the key of whichever tab
     * the user taps.
     */
    private String type = "0";
    /**
     * Latest response. The fetch thread writes it before posting to `mHandler`, and the handler
     * then reads it on the main thread.
     */
    private ResultBean<StorePhotoPageInfo> bean;
    private List<StorePhoto> list;
    private GridShopGalleryAdapter adapter;
    private List<TypeNoAttrTypeList> listType;
    private GridGalleryTypeAdapter typeAdapter;
    /**
     * Tabs are built only from the first response that carries a non-empty type list. Later
     * responses never rebuild them.
     */
    private boolean typeLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        initView("相册");
        bundle = getIntent().getExtras();
        showBack();
        hideRight();
        showProg();
        new getInfoThread().start();
    }

    protected void initType() {
        listType = bean.getValue().getTypeNoAttrTypeList();
        // Tapping a different tab switches the category, restarts at page 1 and empties the grid.
        // Tapping the current tab re-requests the current page number, so that page is appended
        // again unless it is page 1.
        typeAdapter = new GridGalleryTypeAdapter(context, type, new GridGalleryTypeAdapter.OnItemClick() {
            @Override
            public void onClick(String ctype) {
                if (!ctype.equals(type)) {
                    type = ctype;
                    pageno = 1;
                    if (adapter != null) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                }
                showProg();
                new getInfoThread().start();
            }
        });
        gv_type.setAdapter(typeAdapter);
        typeAdapter.addAll(listType);
        // Each tab gets an equal share of the screen width minus 2dp. For example, on a 1080px
        // screen with 4 types and 2dp = 6px, each tab is 1080 / 4 - 6 = 264px. Any result under 80
        // is raised to 80px, and with stretching off many types can run past the screen edge.
        gv_type.setColumnWidth((DensityUtil.getScreenWidth(ActivityLifeGallery.this)) / listType.size() - DensityUtil.dip2px(context, 2));
        if ((DensityUtil.getScreenWidth(ActivityLifeGallery.this)) / listType.size() - DensityUtil.dip2px(context, 2) < 80) {
            gv_type.setColumnWidth(80);
        }
        // All types sit in a single row.
        gv_type.setNumColumns(listType.size());
        gv_type.setStretchMode(GridView.NO_STRETCH);
        typeAdapter.notifyDataSetChanged();
        typeLoaded = true;
    }

    /**
     * Shows the current page of photos. Page 1 gets a new adapter; a later page is added to the
     * photos already shown.
     */
    protected void initValue() {
        list = bean.getValue().getPageInfo().getDList();
        if (pageno == 1) {
            adapter = new GridShopGalleryAdapter(context);
            gv.setAdapter(adapter);
        }
        adapter.addAll(list);
        adapter.notifyDataSetChanged();
        // An `isLast` of 1 marks the final page and turns load-more off. Any other value keeps it
        // on.
        if (bean.getValue().getPageInfo().getIsLast() == 1) {
            pull_view.setLoadMore(false);
        } else {
            pull_view.setLoadMore(true);
        }
        // The click listener reads the adapter at tap time, so it covers every page loaded so far.
        // Setting it again on each page only replaces it.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Opens the viewer with the shown photos' paths, starting at the tapped position.
                String[] pic = new String[adapter.getCount()];
                for (int i = 0; i < adapter.getCount(); i++) {
                    pic[i] = adapter.getItem(i).getPicPath();
                }
                Intent intent = new Intent();
                intent.putExtra("image_urls", pic);
                intent.putExtra("image_index", arg2);
                commonUtil.startActivity(ImagePagerActivity.class, intent);
                ActivityLifeGallery.this.overridePendingTransition(0, R.anim.popout);
            }
        });
    }

    @Override
    protected void initView(String title) {
        super.initView(title);
        pull_view.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every message, including unhandled codes such as -100, ends the progress indicator
            // and both pull states.
            hideProg();
            pull_view.onHeaderRefreshComplete(StringUtil.GetCurrentFormatTime());
            pull_view.onFooterRefreshComplete();
            switch (msg.what) {
                case 1:
                    if (bean.getValue() != null && bean.getValue().getTypeNoAttrTypeList() != null && bean.getValue().getTypeNoAttrTypeList().size() > 0) {
                        if (!typeLoaded) {
                            initType();
                        }
                    }
                    // `initValue` runs only when the page has at least one photo. An empty page
                    // leaves the grid and the load-more state as they were.
                    if (bean.getValue() != null && bean.getValue().getPageInfo() != null && bean.getValue().getPageInfo().getDList() != null && bean.getValue().getPageInfo().getDList().size() > 0) {
                        initValue();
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

    private class getInfoThread extends Thread {

        @Override
        public void run() {
            // With no network the thread posts -100. The handler's default branch only ends the
            // loading state for that code.
            if (cUtil.checkNetWork()) {
                if (dao == null) {
                    dao = new LifeDaoImpl(context);
                }
                // Runs off the main thread. A 200 code posts 1, any other code posts 100, and no
                // response at all posts 2.
                bean = dao.StorePhoto(bundle.getString("storeno"),
                        type, pageno, 720, 720);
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

    @Override
    public void onRefresh() {
        // Page 1 makes `initValue` replace the grid's adapter instead of appending to it.
        pageno = 1;
        new getInfoThread().start();
    }

    @Override
    public void onLoadMore() {
        // The next page's photos are appended to those already shown.
        pageno += 1;
        new getInfoThread().start();
    }
}
