/*
 * Lists the user's saved items under four tabs (news, shops/facilities, topics, events), page by
 * page, and deletes an item when the adapter reports a delete tap. A tab click sets two codes:
 * type, the tab number 1 to 4 sent with the list request, and delType, the code 1, 2, 6 or 7 sent
 * with the delete request. The same click resets pageNo and starts a fetch. Fetched pages are
 * appended to allList, which mirrors the adapter, and after each delete reply the adapter is
 * rebuilt from allList. Both workers store their reply in a field and signal a handler that reads
 * it on the main thread.
 */
package cn.renbevio.community.activity.member;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.adapter.ListMyCollectAdapter;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.CollectItem;
import cn.renbevio.community.bean.CollectPageInfo;
import cn.renbevio.community.dao.MemberDaoImpl;
import cn.renbevio.community.view.ZListView;

import java.util.ArrayList;
import java.util.List;

//收藏列表
public class ActivityMyCollect extends BaseActivity implements ZListView.ZListViewListener{
    
    @InView(R.id.rb_news)
    private RadioButton rb_news;
    @InView(R.id.rb_shop)
    private RadioButton rb_shop;
    @InView(R.id.rb_talk)
    private RadioButton rb_talk;
    @InView(R.id.rb_active)
    private RadioButton rb_active;
    @InView(R.id.lv)
    private ZListView lv;
    @InView(R.id.nodata)
    private LinearLayout nodata;
    
    
    private MemberDaoImpl dao;
    private ResultBean<CollectPageInfo> bean;
    private ResultStringBean sBean;
    private List<CollectItem> list;
    private List<CollectItem> allList = new ArrayList<CollectItem>();
    private ListMyCollectAdapter adapter;
    /**
     * pageNo restarts at 1 on every tab change and refresh; type is the tab number sent to
     * collection_list.
     */
    private int pageNo = 1,type = 1; //type 1～4
    /**
     * Business id of the item being deleted, taken from allList when the adapter reports a tap.
     */
    private String delItemId = "";
    private int delType = 1;//1新闻 2店铺 6话题 7活动
    /**
     * Index in allList of the item being deleted; -1 means none, and any click resets it.
     */
    private int delPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        initView("我的收藏");
        showBack();
        hideRight();
        showProg();
        // setLeftNav, reached through initView's click on the news tab, also starts a fetch.
        new getInfoList().start();
    }
    
    @Override
    protected void initView(String title) {
        super.initView(title);
        lv.setZListViewListener(this);
        lv.hideLoadMore(true);
        lv.setEmptyView(nodata);
        rb_news.setOnClickListener(this);
        rb_shop.setOnClickListener(this);
        rb_talk.setOnClickListener(this);
        rb_active.setOnClickListener(this);
        // performClick runs onClick, which selects tab 1 and starts its fetch through setLeftNav.
        rb_news.performClick();
    }
    
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // This reset runs before the switch, so a tab change between a delete tap and its reply
        // stops sHandler from removing any entry.
        delPos = -1;
        switch (v.getId()) {
        case R.id.rb_news:
            delType = 1;
            setLeftNav(1);
            break;
        case R.id.rb_shop:
            delType = 2;
            setLeftNav(2);
            break;
        case R.id.rb_talk:
            // Tab numbers and delete codes differ here: topics are tab 3 but delete code 6, and
            // events are tab 4 but code 7.
            delType = 6;
            setLeftNav(3);
            break;
        case R.id.rb_active:
            delType = 7;
            setLeftNav(4);
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onRefresh() {
        pageNo = 1;
        new getInfoList().start();
    }

    @Override
    public void onLoadMore() {
        pageNo ++;
        new getInfoList().start();
    }
    
    /**
     * Greys all four tabs and then marks the selected one, so for 1 to 4 exactly one is blue; an
     * unknown type leaves all grey but still fetches.
     */
    private void setLeftNav(int type) {
        pageNo = 1;
        this.type = type;
        rb_news.setBackgroundColor(getResources().getColor(R.color.black_666));
        rb_shop.setBackgroundColor(getResources().getColor(R.color.black_666));
        rb_talk.setBackgroundColor(getResources().getColor(R.color.black_666));
        rb_active.setBackgroundColor(getResources().getColor(R.color.black_666));
        switch (type) {
        case 1:
            rb_news.setBackgroundColor(getResources().getColor(R.color.special_blue));
            break;
        case 2:
            rb_shop.setBackgroundColor(getResources().getColor(R.color.special_blue));
            break;
        case 3:
            rb_talk.setBackgroundColor(getResources().getColor(R.color.special_blue));
            break;
        case 4:
            rb_active.setBackgroundColor(getResources().getColor(R.color.special_blue));
            break;
        default:
            break;
        }
        showProg();
        new getInfoList().start();
    }
    
    private class getInfoList extends Thread{

        @Override
        public void run() {
            if(cUtil.checkNetWork()){
                if(dao == null) dao = new MemberDaoImpl(context);
                // Sends the current tab type and page number; the reply is kept in bean for
                // mHandler.
                bean = dao.collection_list(userno,type, pageNo, 10);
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
            lv.stopRefresh();
            lv.stopLoadMore();
            switch (msg.what) {
            case 1:
                lv.setRefreshTime(StringUtil.GetCurrentFormatTime());
                // Only a non-empty page reaches initList; an empty first page clears the adapter,
                // and an empty later page marks the end.
                if(bean.getValue() != null && bean.getValue().getPageInfo() != null && bean.getValue().getPageInfo().getDList() != null && bean.getValue().getPageInfo().getDList().size() > 0){
                    initList(type);
                }else{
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

    private void initList(int type) {
        // Each tab shows its count above the label when positive; for example, a news count of 3
        // gives "3", a line break, then "新闻". A count of 0 shows the label alone.
        if(bean.getValue().getNewsNum() > 0)rb_news.setText(bean.getValue().getNewsNum() + "\n新闻");
        else rb_news.setText("新闻");
        if(bean.getValue().getStoreNum() > 0)rb_shop.setText(bean.getValue().getStoreNum() + "\n店铺/设施");
        else rb_shop.setText("店铺/设施");
        if(bean.getValue().getTopicNum() > 0)rb_talk.setText(bean.getValue().getTopicNum() + "\n话题");
        else rb_talk.setText("话题");
        if(bean.getValue().getActivityNum() > 0)rb_active.setText(bean.getValue().getActivityNum() + "\n活动");
        else rb_active.setText("活动");
        list = bean.getValue().getPageInfo().getDList();
        // allList restarts on page 1 and grows on later pages, so it holds the same rows as the
        // adapter; for example, a first page of 10 items and a second of 4 give 14 entries and
        // valid positions 0 to 13.
        if (pageNo == 1) allList.clear();
        allList.addAll(list);
        if (pageNo == 1) {
            // The adapter is created with the current tab type. The delete callback looks up the
            // id in allList, which holds every loaded page, so pos is an index into the whole
            // adapter list.
            adapter = new ListMyCollectAdapter(context,new ListMyCollectAdapter.OnItemDeleted() {
                @Override
                public void onItemDeleted(int pos, int type) {
                    delPos = pos;
                    delItemId = allList.get(pos).getBusinessID();
                    showProg();
                    new delThread().start();
                }
            },type);
            lv.setAdapter(adapter);
        }
        adapter.addAll(list);
        adapter.notifyDataSetChanged();
        // Load-more is enabled after a first page arrives, and isLast == 1 switches it off.
        if (pageNo == 1) lv.setPullLoadEnable(true);
        if (bean.getValue().getPageInfo().getIsLast() == 1) lv.setNoMore();
    }
    
    private class delThread extends Thread{

        @Override
        public void run() {
            if(cUtil.checkNetWork()){
                if(dao == null) dao = new MemberDaoImpl(context);
                // Deletes by the tapped item's business id, under the delType of the tab selected
                // when the request starts.
                sBean = dao.collection_delete(userno,delItemId,delType);
                if(sBean != null && sBean.getCode() == 200){
                    sHandler.sendEmptyMessage(1);
                }else if(sBean != null){
                    sHandler.sendEmptyMessage(100);
                }else{
                    sHandler.sendEmptyMessage(2);
                }
            }else{
                sHandler.sendEmptyMessage(-100);
            }
        }
        
    }
    
    private Handler sHandler = new Handler(new Handler.Callback() {
        @SuppressLint("NewApi")
        @Override
        public boolean handleMessage(Message msg) {
            // Progress is hidden for every reply code, and the adapter is refilled from allList
            // after every code, including -100 for no network.
            hideProg();
            switch (msg.what) {
            case 1://成功
                // The server's message is shown both here on success and on a failed request.
                commonUtil.shortToast(sBean.getMessage());
                // On success the entry is removed from the full list.
                if (delPos >= 0) {
                    allList.remove(delPos);
                }
                break;
            case 2://网络错误
                handler.sendEmptyMessage(LOAD_ERR);
                break;
            case 100://请求失败
                commonUtil.shortToast(sBean.getMessage());
                break;
            default:
                break;
            }
            // The adapter dropped the row at the tap; refilling it from the full list puts a row
            // whose delete failed back.
            adapter.clear();
            adapter.addAll(allList);
            adapter.notifyDataSetChanged();
            return false;
        }
    });
    
    
}
