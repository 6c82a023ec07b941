/*
 * Shows a paged grid of bus lines matching a search, fetching each page on a worker thread and
 * drawing it on the main thread. onCreate, the search box's editor action, pull-to-refresh and
 * load-more each set pageno and start getInfoList. getInfoList calls the DAO with the shared
 * filter fields and posts a result code to mHandler. mHandler stops the progress and refresh
 * indicators and, on success, calls initList, which builds a new adapter for page 1 and appends
 * for later pages. The bean field is written by the worker and read by the handler, so it holds
 * only the most recent response.
 */
package cn.renbevio.community.activity.life;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.ixronix.library.view.NoScrollGridView;
import cn.renbevio.community.R;
import cn.renbevio.community.adapter.GridBusAdapter;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.Bus;
import cn.renbevio.community.bean.BusPageInfo;
import cn.renbevio.community.dao.LifeDaoImpl;
import cn.renbevio.community.view.ClearEditText;
import cn.renbevio.community.view.PullLinearLayout;

import java.util.List;

/**
 * 公交查询
 */
public class ActivityLifeBus extends BaseActivity implements PullLinearLayout.OnRefreshListener {

    @InView(R.id.iv_img)
    private ImageView iv_img;
    @InView(R.id.pull_view)
    private PullLinearLayout pull_view;
    @InView(R.id.gv)
    private NoScrollGridView gv;
    @InView(R.id.ll_search)
    private LinearLayout ll_search;
    @InView(R.id.et_search)
    private ClearEditText et_search;
    @InView(R.id.rl_nomore)
    private RelativeLayout rl_nomore;
    /**
     * townId and keyWordsType are fixed and sent with every request, together with keywords,
     * pageno and traffics.
     */
    private int townId = 1;
    private int keyWordsType = 9;
    private String keywords;
    /**
     * Page numbers start at 1. A new search or a refresh resets the page to 1, and load-more
     * increments it.
     */
    private int pageno = 1;
    private ResultBean<BusPageInfo> bean;
    private List<Bus> list;
    private GridBusAdapter adapter;
    private LifeDaoImpl dao;
    /**
     * Optional filter taken from the launching intent. It stays "" when the intent carries no
     * extras.
     */
    private String traffics = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_bus);
        // getExtras() returns null when the activity is started without extras; the empty catch
        // then leaves traffics as "".
        try {
            traffics = getIntent().getExtras().getString("traffics");
        } catch (Exception e) {
        }
        initView("公交查询");
        showBack();
        showSearch(0);

        // The first load runs before any search is typed, so keywords is still null in that
        // request.
        showProg();
        new getInfoList().start();

    }

    @Override
    protected void initView(String title) {
        super.initView(title);
        pull_view.setOnRefreshListener(this);
        iv_top_right_search.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ll_search.postInvalidate();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean bool = false;
                // Keywords are read on every editor action, but a reload starts only for the
                // search action or the Enter key. Returning true marks that event as handled.
                keywords = et_search.getText().toString().trim();
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    bool = true;
                    ll_search.setVisibility(View.GONE);
                    showProg();
                    // A new query restarts at page 1 so that initList replaces the adapter instead
                    // of appending to the old results.
                    pageno = 1;
                    new getInfoList().start();
                }
                return bool;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Tapping the search overlay hides it, and the top-right search icon shows it again.
            case R.id.ll_search:
                ll_search.setVisibility(View.GONE);
                break;
            case R.id.iv_top_right_search:
                ll_search.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        pageno = 1;
        new getInfoList().start();
    }

    @Override
    public void onLoadMore() {
        // For example, load-more from page 2 requests page 3, and initList appends those items to
        // the existing adapter.
        pageno++;
        new getInfoList().start();
    }

    /*
     * 绘制
     */
    private void initList() {
        // list holds only this page's items, not the accumulated rows.
        list = bean.getValue().getPageInfo().getDList();
        // Page 1 creates a fresh adapter, which drops earlier rows. Later pages reuse the adapter,
        // so it must already exist from an earlier page-1 load.
        if (pageno == 1) {
            adapter = new GridBusAdapter(context);
            gv.setAdapter(adapter);
        }
        // getIsLast() == 1 turns load-more off. Otherwise load-more stays on and the no-more
        // footer is hidden.
        if (bean.getValue().getPageInfo().getIsLast() == 1) {// 最后一页
            pull_view.setLoadMore(false);
        } else {
            rl_nomore.setVisibility(View.GONE);
            pull_view.setLoadMore(true);
        }
        adapter.addAll(list);
        adapter.notifyDataSetChanged();
    }

    private class getInfoList extends Thread {
        public void run() {
            // Runs off the main thread, so all UI work goes through mHandler. The codes are 1 for
            // server code 200, 100 for any other server code, 2 for no response, and -100 for no
            // network.
            if (cUtil.checkNetWork()) {
                // The DAO is created on the first run and reused for later pages.
                if (dao == null)
                    dao = new LifeDaoImpl(context);
                bean = dao.BusLineList(townId, keyWordsType, keywords, pageno, traffics);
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

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every message first clears the progress dialog and both refresh indicators, so -100,
            // which falls to the default branch, only stops the spinners.
            hideProg();
            pull_view.onHeaderRefreshComplete();
            pull_view.onFooterRefreshComplete();
            switch (msg.what) {
                case 1:
                    // Marks the header refresh as finished, using the current formatted time as
                    // its label.
                    pull_view.onHeaderRefreshComplete(StringUtil.GetCurrentFormatTime());
                    // A missing or empty page clears the adapter, if one exists, so stale rows are
                    // not left on screen.
                    if (bean.getValue() != null && bean.getValue().getPageInfo() != null
                            && bean.getValue().getPageInfo().getDList() != null
                            && bean.getValue().getPageInfo().getDList().size() > 0) {
                        initList();
                    } else {
                        if (adapter != null) {
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 2:
                    handler.sendEmptyMessage(LOAD_ERR);
                    break;
                case 100:
                    // For a non-200 answer, the server's own message is shown as a toast.
                    commonUtil.shortToast(bean.getMessage());
                    break;
                default:
                    break;
            }
            return false;
        }
    });
}
