/*
 * Shows a city news screen: an ad gallery with indicator dots above a paged news list that
 * supports pull-to-refresh and load-more. Loading starts lazily from onResume until one fetch has
 * succeeded, or when an EvCityNewsType event picks a category. Category 990 fetches ad slides on a
 * worker thread and then chains a list fetch; any other category fetches only the list. Worker
 * threads pass results to two main-thread handlers, aHandler for ads and mHandler for list pages,
 * which hide the progress indicator and update the views. The fields pageNo, type and bean are
 * shared by these paths, and list results tagged with an outdated sequence number are ignored.
 */
package cn.renbevio.community.fragment;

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
import cn.renbevio.community.R;
import cn.renbevio.community.activity.homepage.MainTabActivity;
import cn.renbevio.community.activity.news.ActivityNewsDetail;
import cn.renbevio.community.adapter.AdImageAdapter;
import cn.renbevio.community.adapter.ListNewsAdapter;
import cn.renbevio.community.adapter.ListNewsOtherAdapter;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.base.BaseFragment;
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

/**
 * Registers itself as the listener of its own pull layout in initView, so pulling down calls
 * onRefresh and pulling up calls onLoadMore.
 */
public class FragmentCity extends BaseFragment implements PullLinearLayout.OnRefreshListener {

    private View view;
    private RelativeLayout rl_ad_city;
    private PullLinearLayout pull_view_city;
    private ScrollView sv_city;
    private RelativeLayout rl_nomore;
    private TextView nodata;
    private TextView tv_subtitel;
    private LinearListView lv_city;
    private ListNewsAdapter adapter;
    private ListNewsOtherAdapter otherListAdapter;
    private LinearLayout ll_focus_city;
    private AdGallery ag_city;
    private NewsDaoImpl newsDao;
    private AdImageAdapter agAdapter;

    /**
     * Ad items from the last successful slide fetch; gallery positions are mapped into it modulo
     * its size.
     */
    private List<NewsListBean> listadvs;
    private ArrayList<Bitmap> imgList;
    /**
     * One slot per ad, filled as images arrive. A new array is made on each ad load, so callbacks
     * from an earlier load can tell they are stale.
     */
    private Bitmap[] bitmaps;
    /**
     * Index of the indicator dot that is currently lit; reset to 0 on each ad load.
     */
    private int currentItem = 0;
    /**
     * Selects the list adapter in initList: 0 for ListNewsAdapter (category 990), 1 for
     * ListNewsOtherAdapter (any other category).
     */
    private int type = 0;
    /**
     * Page number starting at 1; reset to 1 on refresh and on category change, and incremented by
     * load-more.
     */
    private int pageNo = 1;
    /** Number of the newest list fetch; results of older fetches are dropped. */
    private final AtomicInteger listSeq = new AtomicInteger();

    /**
     * Set at the end of initView; lazyLoad does nothing until the view lookups are done.
     */
    private boolean isPrepared;
    /**
     * Set only when an ad or list fetch returns code 200, so after a failed load the next onResume
     * tries again.
     */
    private boolean mHasLoadedOnce;

    /**
     * Last list result delivered through mHandler; a message without a result leaves the previous
     * one in place.
     */
    private ResultBean<NewsListPageInfo> bean;
    /**
     * Written on the worker thread before its message is sent, then read by aHandler on the main
     * thread.
     */
    private ResultListBean<NewsListBean> aBean;
    private List<NewsListBean> list;

    /**
     * Runs after onCreateView, so the layout is already inflated when initView looks up its
     * children.
     */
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

        }
    }

    /**
     * Example: on the first resume, with the view prepared and visible, this shows progress and
     * starts the ad thread, which also fetches the list. Once a fetch has succeeded, later resumes
     * return at once.
     */
    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }

        mActivity.showProg();
        new getAdvThread().start();
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy; a recreated view finds it registered
        // already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rl_ad_city = (RelativeLayout) view.findViewById(R.id.rl_ad_city);
        pull_view_city = (PullLinearLayout) view.findViewById(R.id.pull_view_city);
        sv_city = (ScrollView) view.findViewById(R.id.sv_city);
        pull_view_city.setOnRefreshListener(this);
        rl_nomore = (RelativeLayout) view.findViewById(R.id.rl_nomore);
        nodata = (TextView) view.findViewById(R.id.nodata);
        lv_city = (LinearListView) view.findViewById(R.id.lv_city);
        ll_focus_city = (LinearLayout) view.findViewById(R.id.ll_focus_city);
        ag_city = (AdGallery) view.findViewById(R.id.ag_city);
        tv_subtitel = (TextView) view.findViewById(R.id.tv_subtitel);
        isPrepared = true;
    }

    @Override
    protected void initValue() {

    }

    /**
     * pageNo is reset before the thread is built, because getInfoList copies it at construction.
     * For category 990 the ad thread reloads both the ads and the list.
     */
    @Override
    public void onRefresh() {
        pageNo = 1;
        if(MainTabActivity.cid == 990){
            new getAdvThread().start();
        }else{
            new getInfoList().start();
        }

    }

    /**
     * The increment comes first so the new thread takes the next page; for example, pageNo 2
     * becomes 3 and page 3 is fetched.
     */
    @Override
    public void onLoadMore() {
        pageNo++;
        new getInfoList().start();
    }

    /**
     * Pairs with the registration in initView so the destroyed fragment stops receiving category
     * events.
     */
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
     * EventBus delivers this on the main thread. It resets to page 1, switches the ad area, the
     * title, the type and the posted EvTransBar flag, starts the matching fetch, and scrolls back
     * to the top.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(EvCityNewsType event) {
        pageNo = 1;
        if(event.getID() == 990){
            mActivity.setMyTitle("");
            rl_ad_city.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new EvTransBar(true));
            type = 0;
            mActivity.showProg();
            new getAdvThread().start();
            sv_city.scrollTo(0,0);
        }else{
            mActivity.setMyTitle(event.getName());
            rl_ad_city.setVisibility(View.GONE);
            EventBus.getDefault().post(new EvTransBar(false));
            type = 1;
            mActivity.showProg();
            new getInfoList().start();
            sv_city.scrollTo(0,0);
        }

    }

    /**
     * If the value, the page info or its list is null, nothing changes and the previous rows stay
     * on screen. Otherwise the adapter for the given type is rebuilt on page 1 or appended to on
     * later pages.
     */
    private void initList(int type) {
        if(bean.getValue() != null && bean.getValue().getPageInfo() != null && bean.getValue().getPageInfo().getDList() != null){
            list = bean.getValue().getPageInfo().getDList();
            if(type == 0){
                if(bean.getValue().getPageInfo().getDList().size() > 0){
                    // A new adapter on page 1 drops the rows of the earlier category or earlier
                    // refresh; later pages add to the existing adapter.
                    if(pageNo == 1){
                        adapter = new ListNewsAdapter(mActivity);
                        lv_city.setAdapter(adapter);
                    }
                    adapter.addAll(list);
                    adapter.notifyDataSetChanged();
                }else{
                    // An empty first page clears both adapters, so no rows from either category
                    // remain.
                    if(pageNo == 1 && adapter != null){
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if(pageNo == 1 && otherListAdapter != null){
                        otherListAdapter.clear();
                        otherListAdapter.notifyDataSetChanged();
                    }
                }

            }else{
                if(bean.getValue().getPageInfo().getDList().size() > 0){
                    if(pageNo == 1){
                        otherListAdapter = new ListNewsOtherAdapter(mActivity);
                        lv_city.setAdapter(otherListAdapter);
                    }
                    otherListAdapter.addAll(list);
                    otherListAdapter.notifyDataSetChanged();
                }else{
                    if(pageNo == 1 && adapter != null){
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if(pageNo == 1 && otherListAdapter != null){
                        otherListAdapter.clear();
                        otherListAdapter.notifyDataSetChanged();
                    }
                }
            }

            //isLast 为 1 时不再加载更多，非首页时显示没有更多数据
            if(bean.getValue().getPageInfo().getIsLast() == 1){
                if(bean.getValue().getPageInfo().getPageNo() == 1){
                    rl_nomore.setVisibility(View.GONE);
                }else{
                    rl_nomore.setVisibility(View.VISIBLE);
                }
                pull_view_city.setLoadMore(false);
            }else{
                rl_nomore.setVisibility(View.GONE);
                pull_view_city.setLoadMore(true);
            }

            // The empty-state text appears only for an empty first page; an empty later page keeps
            // the rows already loaded.
            if(pageNo == 1 && (list == null || list.size() == 0)){
                nodata.setVisibility(View.VISIBLE);
                lv_city.setVisibility(View.GONE);
            }else{
                nodata.setVisibility(View.GONE);
                lv_city.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Message codes: 1 is success, 100 is a result with a code other than 200 (its message is
     * toasted), 2 is no result (load error), and -100 is no network. Every message that gets past
     * the sequence check hides progress and ends both refresh animations.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // arg1 0 comes from the ad thread's no-network message and always passes. Example: if
            // fetch 4 returns after fetch 5 started, it is dropped, and fetch 5 settles progress
            // and refresh state.
            if (msg.arg1 != 0 && msg.arg1 != listSeq.get())
                return false;
            if (msg.obj != null)
                bean = (ResultBean<NewsListPageInfo>) msg.obj;
            mActivity.hideProg();
            pull_view_city.onHeaderRefreshComplete(StringUtil.GetCurrentFormatTime());
            pull_view_city.onFooterRefreshComplete();
            switch (msg.what) {
                case 1:
                    mHasLoadedOnce = true;
                    initList(type);
                    break;
                case 2:
                    mActivity.handler.sendEmptyMessage(BaseActivity.LOAD_ERR);
                    break;
                case 100:
                    commonUtil.shortToast(bean.getMessage());
                    break;
            }
            return false;
        }
    });

    /**
     * Takes pageNo when it is created and reads cid when it runs; its result travels with its
     * message, so a newer fetch's result is not overwritten.
     */
    private class getInfoList extends Thread {
        /**
         * Incrementing in the field initializer marks every earlier fetch stale at once, even
         * before this thread runs.
         */
        private final int seq = listSeq.incrementAndGet();
        private final int page = pageNo;

        @Override
        public void run() {
            if (cUtil.checkNetWork()) {
                if (newsDao == null)
                    newsDao = new NewsDaoImpl(mActivity);

                // An empty string is sent for the user number when BaseActivity.userno is empty.
                ResultBean<NewsListPageInfo> result = newsDao.news_list(MainTabActivity.cid, page, 720, (StringUtil.IsEmpty(BaseActivity.userno) ? "" : BaseActivity.userno));
                if (result != null && result.getCode() == 200) {
                    mHandler.obtainMessage(1, seq, 0, result).sendToTarget();
                } else if (result != null) {
                    mHandler.obtainMessage(100, seq, 0, result).sendToTarget();
                } else {
                    mHandler.obtainMessage(2, seq, 0).sendToTarget();
                }
            } else {
                // No network: mHandler only hides progress and ends the refresh animations; bean
                // and the list stay unchanged.
                mHandler.obtainMessage(-100, seq, 0).sendToTarget();
            }
        }
    }

    /**
     * currentItem is reset so that dot 0 starts as the lit one for the new ad list.
     */
    private void initAdv() {
        currentItem = 0;
        listadvs = aBean.getValue();
        InitAdImgList();
    }

    /**
     * Images load asynchronously, and the gallery is rebuilt after each single arrival. With 3 ads
     * it is built up to 3 times, and slots not yet loaded are still null when it is built.
     */
    private void InitAdImgList() {
        if (listadvs != null && listadvs.size() > 0) {
            bitmaps = new Bitmap[listadvs.size()];
            final Bitmap[] slots = bitmaps;
            for (int i = 0; i < listadvs.size(); i++) {
                final int j = i;
                ImageLoader.getInstance().loadImage(listadvs.get(i).getImg_url(), UIApplication.options, new SimpleImageLoadingListener(){
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // A callback from an earlier ad load finds a newer array in bitmaps and
                        // returns, so old images never land in the new slots.
                        if (slots != bitmaps)
                            return;
                        bitmaps[j] = loadedImage;
                        initGallary();
                    }
                });
            }
        }
    }

    /**
     * Fetches ads for MainTabActivity.cid, then always chains a list fetch, even when the ad fetch
     * fails. The chained getInfoList is built on this worker thread and copies pageNo there.
     */
    private class getAdvThread extends Thread {

        @Override
        public void run() {
            if (cUtil.checkNetWork()) {
                if (newsDao == null)
                    newsDao = new NewsDaoImpl(mActivity);

                aBean = newsDao.news_slideNew(MainTabActivity.cid, 720);
                if (aBean != null && aBean.getCode() == 200) {
                    aHandler.sendEmptyMessage(1);
                } else if (aBean != null) {
                    aHandler.sendEmptyMessage(100);
                } else {
                    aHandler.sendEmptyMessage(2);
                }
                new getInfoList().start();
            } else {
                // Both handlers get -100; mHandler's message has arg1 0, so it passes the sequence
                // check and ends the refresh animations.
                aHandler.sendEmptyMessage(-100);
                mHandler.sendEmptyMessage(-100);
            }
        }
    }

    /**
     * A successful fetch with an empty ad list still counts as loaded but leaves the previous
     * gallery as it was.
     */
    private Handler aHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            mActivity.hideProg();
            switch (msg.what) {
                case 1:
                    mHasLoadedOnce = true;
                    if (aBean.getValue() != null && aBean.getValue().size() > 0)
                        initAdv();
                    break;
                case 2:
                    mActivity.handler.sendEmptyMessage(BaseActivity.LOAD_ERR);
                    break;
                case 100:
                    commonUtil.shortToast(aBean.getMessage());
                    break;
            }
            return false;
        }
    });

    /**
     * Rebuilds imgList in ad order from the bitmaps slots, then replaces the dots, the adapter and
     * both listeners.
     */
    protected void initGallary() {
        imgList = new ArrayList<Bitmap>();
        // With a single ad the gallery's scrolling is stopped.
        if (listadvs != null && listadvs.size() == 1)
            ag_city.StopScroll();
        if (bitmaps != null && bitmaps.length > 0) {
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

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int selIndex, long arg3) {
                if (imgList.size() > 0) {
                    // Gallery positions can run past the image count and are wrapped; for example,
                    // with 3 images position 7 maps to 1.
                    final int i = selIndex % imgList.size();
                    tv_subtitel.setText((listadvs.get(i).getTitle()));

                    // Dots are found by the ids 0 to n-1 set in InitFocusIndicatorContainer. A
                    // failed lookup is caught and printed, and currentItem is still updated below.
                    try {
                        ((ImageView) ll_focus_city.findViewById(currentItem))
                                .setImageResource(R.drawable.dot_dark);
                        ((ImageView) ll_focus_city.findViewById(i))
                                .setImageResource(R.drawable.dot_light);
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

        ag_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position is wrapped by the ad count, and the ad's id and news number are
                // passed with a fixed title to ActivityNewsDetail.
                final int p = position % listadvs.size();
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

    /**
     * Removes the old dots and adds one 24 by 24 pixel dark dot per image, with its id set to the
     * image index so the selection listener can light it.
     */
    private void InitFocusIndicatorContainer() {
        ll_focus_city.removeAllViews();
        for (int i = 0; i < imgList.size(); i++) {
            ImageView localImageView = new ImageView(mActivity);
            localImageView.setId(i);
            ImageView.ScaleType localScaleType = ImageView.ScaleType.FIT_XY;
            localImageView.setScaleType(localScaleType);

            LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
                    24, 24);
            localImageView.setLayoutParams(localLayoutParams);
            localImageView.setPadding(5, 5, 5, 5);
            localImageView.setImageResource(R.drawable.dot_dark);

            ll_focus_city.addView(localImageView);
        }
    }

}
