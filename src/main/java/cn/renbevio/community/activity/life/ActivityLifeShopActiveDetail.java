/*
 * Shows one store activity: a banner image, the store's image, name and rating, the time, the
 * theme and an HTML body in a WebView. A background thread fetches the activity by the number in
 * the intent's "no" extra and stores the result in `bean`. It posts 1 on a 200 code, 100 on other
 * codes and 2 when there is no response. Code 1 fills the views and only then makes the store row,
 * name and arrow clickable. Those clicks open the store detail screen.
 */
package cn.renbevio.community.activity.life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.ShopActiveList;
import cn.renbevio.community.dao.LifeDaoImpl;
import cn.renbevio.community.view.LineText;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 功能: 活动详情
 */
public class ActivityLifeShopActiveDetail extends BaseActivity {

    @InView(R.id.iv_title)
    private ImageView iv_title;
    @InView(R.id.iv_img)
    private ImageView iv_img;
    @InView(R.id.iv_next)
    private ImageView iv_next;
    @InView(R.id.rb_rate)
    private RatingBar rb_rate;
    @InView(R.id.tv_shop)
    private TextView tv_shop;
    @InView(R.id.lt_time)
    private LineText lt_time;
    @InView(R.id.tv_active)
    private TextView tv_active;
    @InView(R.id.webview)
    private WebView webview;

    @InView(R.id.rl_top)
    private RelativeLayout rl_top;

    private String activityNo = "";
    private LifeDaoImpl dao;
    private ResultBean<ShopActiveList> bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_shop_active_detail);
        // Activity number used for the fetch.
        activityNo = getIntent().getExtras().getString("no");
        initView("");
        showBack();
        hideRight();
        showProg();
        new getInfoThread().start();
    }

    @Override
    protected void initView(String title) {
        super.initView(title);
        // Colour 0 is fully transparent, so the layout's background shows behind the HTML.
        webview.setBackgroundColor(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // These three views get this listener only in `initValue`, which runs after a 200 response
        // is stored in `bean`. The screen that opens is given that response's store numbers and
        // this screen's "title" extra.
        switch (v.getId()) {
            case R.id.tv_shop:
            case R.id.iv_next:
            case R.id.rl_top:
                Intent intent = new Intent();
                intent.putExtra("storeno", bean.getValue().getStoreNos());
                intent.putExtra("title", getIntent().getExtras().getString("title"));
                commonUtil.startActivity(ActivityLifeShopDetail.class, intent);
                break;
            default:
                break;
        }
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            hideProg();
            switch (msg.what) {
                case 1:
                    initValue();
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

    private void initValue() {
        // Each image loads only when its path is non-empty. Otherwise the image from the layout
        // stays.
        if (!StringUtil.IsEmpty(bean.getValue().getF_PicPath())) {
            ImageLoader.getInstance().displayImage(bean.getValue().getF_PicPath(), iv_title, UIApplication.options);
        }
        if (!StringUtil.IsEmpty(bean.getValue().getStorePath())) {
            ImageLoader.getInstance().displayImage(bean.getValue().getStorePath(), iv_img, UIApplication.options);
        }
        rl_top.setOnClickListener(this);
        tv_shop.setOnClickListener(this);
        iv_next.setOnClickListener(this);
        tv_shop.setText(bean.getValue().getStoreName());
        // The evaluation comes back as text. Empty or non-numeric values leave the rating as the
        // layout sets it.
        String evaluate = bean.getValue().getEvaluateType();
        if (!StringUtil.IsEmpty(evaluate)) {
            try {
                rb_rate.setRating(Float.parseFloat(evaluate));
            } catch (NumberFormatException e) {
                // keep the default rating
            }
        }
        lt_time.setText(bean.getValue().getActivityTimeStr());
        tv_active.setText(bean.getValue().getTheme());

        // `SINGLE_COLUMN` fits the HTML content to the WebView's width.
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The body is loaded as an HTML string in UTF-8 with no base URL.
        webview.loadDataWithBaseURL(null, bean.getValue().getContents(), "text/html", "utf-8", null);
        // A plain `WebChromeClient` is set, with none of its callbacks overridden.
        webview.setWebChromeClient(new WebChromeClient());
    }

    private class getInfoThread extends Thread {

        @Override
        public void run() {
            if (cUtil.checkNetWork()) {
                if (dao == null) {
                    dao = new LifeDaoImpl(context);
                }
                // Runs off the main thread. The result is kept in `bean` for the handler to read.
                bean = dao.GetStoreActivityByNo(activityNo, 0, 0);
                if (bean != null && bean.getCode() == 200) {
                    mHandler.sendEmptyMessage(1);
                } else if (bean != null) {
                    mHandler.sendEmptyMessage(100);
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            } else {
                // Offline posts -100, which the handler's default branch treats only as hiding the
                // progress indicator.
                mHandler.sendEmptyMessage(-100);
            }
        }

    }

}
