/*
 * Shows one of the user's event registrations. The header first shows the review state and submit
 * time passed in the launching Intent. A background thread then fetches the registration detail.
 * On a successful reply with at least one field, the header is rewritten from the server data and
 * one row per submitted field is added to ll_list. The worker thread stores the reply in bean and
 * then posts a code to mHandler, which reads bean on the main thread. When the review failed,
 * btn_go is shown and reopens the sign-up screen for the same event.
 */
package cn.renbevio.community.activity.member;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.home.ActivityHomeActiveSign;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.ActivityRegisterDetail;
import cn.renbevio.community.bean.ReportDetailList;
import cn.renbevio.community.dao.MemberDaoImpl;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyActiveDetail extends BaseActivity{
    
    @InView(R.id.tv_info)
    private TextView tv_info;
    @InView(R.id.tv_state)
    private TextView tv_state;
    @InView(R.id.tv_time)
    private TextView tv_time;
    
    @InView(R.id.ll_list)
    private LinearLayout ll_list;
    @InView(R.id.ll_title)
    private LinearLayout ll_title;
    @InView(R.id.btn_go)
    private Button btn_go;
    
    /**
     * Inflated rows, one per entry of list and in the same order, so views.get(i) is the row for
     * list.get(i).
     */
    private ArrayList<View> views;
    private List<ReportDetailList> list;
    
    
    private MemberDaoImpl dao;
    /**
     * Last reply from the detail request; written by getListThread and read after mHandler
     * receives code 1 or 100.
     */
    private ResultBean<ActivityRegisterDetail> bean;
    private int type;//0审核中  1报名成功  其他审核失败
    /**
     * Event number, event title and submit time copied from the launching Intent; activityNo and
     * title are passed on to the sign-up screen.
     */
    private String activityNo,title,time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_active_detail);
        // getExtras() returns null when the Intent carries no extras, so the caller must put them;
        // a missing "type" falls back to 1, the success layout.
        type = getIntent().getExtras().getInt("type", 1);
        activityNo = getIntent().getExtras().getString("no");
        title = getIntent().getExtras().getString("title");
        time = getIntent().getExtras().getString("time");
        // An empty title is passed; initView also paints the header from type and time before any
        // network data exists.
        initView("");
        showBack();
        hideRight();
        showProg();
        // The request runs off the main thread, and its result comes back through mHandler.
        new getListThread().start();
    }
    
    private class getListThread extends Thread{

        @Override
        public void run() {
            // Reply codes: 1 success, 100 a reply whose code is not 200, 2 no reply object, -100
            // no network; -100 falls to the handler's default branch and only hides the progress
            // indicator.
            if(cUtil.checkNetWork()){
                if(dao == null) dao = new MemberDaoImpl(context);
                bean = dao.DY_ActivityRegisterDetail(activityNo, userno);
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
            // Progress is hidden for every code, including -100.
            hideProg();
            switch (msg.what) {
            case 1:
                // With an empty or missing field list, initList is skipped and the header keeps
                // the values drawn from the Intent.
                if(bean.getValue() != null && bean.getValue().getReportDetailList() != null && bean.getValue().getReportDetailList().size() > 0){
                    initList();
                }
                break;
            case 2://网络错误
                // LOAD_ERR goes to the handler inherited from BaseActivity.
                handler.sendEmptyMessage(LOAD_ERR);
                break;
            case 100://请求失败
                // bean is non-null here because code 100 is sent only when the reply exists.
                commonUtil.shortToast(bean.getMessage());
                break;
            default:
                break;
            }
            return false;
        }
    });
    
    
    protected void initList() {
        // Server values replace those from the Intent; the state here uses colour resources while
        // initView uses drawables.
        tv_time.setText("报名时间:" + bean.getValue().getSubmitTimeStr());
        list = bean.getValue().getReportDetailList();
        // adiuState uses the same codes as type: 0 under review, 1 accepted, anything else
        // rejected with the server's reason shown in tv_info.
        switch (bean.getValue().getAdiuState()) {
        case 0:
            tv_state.setText("资料审核中");
            ll_title.setBackgroundResource(R.color.orange);
            break;
        case 1:
            tv_state.setText("报名成功");
            ll_title.setBackgroundResource(R.color.blue);
            break;
        default://审核失败
            tv_state.setText("资料审核失败");
            ll_title.setBackgroundResource(R.color.black_ccc);
            btn_go.setVisibility(View.VISIBLE);
            tv_info.setVisibility(View.VISIBLE);
            tv_info.setText(bean.getValue().getReason());
            break;
        }

        views = new ArrayList<View>();
        for (int i = 0; i < list.size(); i++) {
            // With attachToRoot false, inflate returns the row itself rather than ll_list, and the
            // row is then added by hand; one row is added per pass, so views.size() - 1 equals i.
            views.add(layoutInflater.inflate(R.layout.layout_active_detail, ll_list, false));
            ll_list.addView((ViewGroup) views.get(views.size() - 1));
            // Without an image URL the icon is INVISIBLE, which keeps its space in the row.
            if (!StringUtil.IsEmpty(list.get(i).getImageUrl())) {
                ( (ImageView) views.get(i).findViewById(R.id.iv_img)).setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(list.get(i).getImageUrl(),
                                ((ImageView) views.get(i).findViewById(R.id.iv_img)),
                                UIApplication.options);
            } else {
                ((ImageView) views.get(i).findViewById(R.id.iv_img)).setVisibility(View.INVISIBLE);
            }
            ((TextView) views.get(i).findViewById(R.id.tv_type)).setText(list.get(i).getFieldCN());
            TextView tv_name = ((TextView) views.get(i).findViewById(R.id.tv_name));
            tv_name.setText(list.get(i).getFieldVal());
            // controlType "1" keeps the value on one line; "4" lets it wrap and removes both the
            // icon and the field label with GONE; other types keep the layout defaults.
            if ("1".equals(list.get(i).getControlType()))
                tv_name.setSingleLine(true);
            if ("4".equals(list.get(i).getControlType())){
                tv_name.setSingleLine(false);
                ((ImageView) views.get(i).findViewById(R.id.iv_img)).setVisibility(View.GONE);
                ((TextView) views.get(i).findViewById(R.id.tv_type)).setVisibility(View.GONE);
            }
                
        }
    }

    @Override
    protected void initView(String title) {
        super.initView(title);
        // Placeholder header from the Intent, shown while the request runs; for a failed review
        // the reason stays blank until initList fills it.
        tv_time.setText("报名时间:" + time);
        switch (type) {
        case 0:
            tv_state.setText("资料审核中");
            ll_title.setBackgroundResource(R.drawable.btn_orange);
            break;
        case 1:
            tv_state.setText("报名成功");
            ll_title.setBackgroundResource(R.drawable.btn_blue);
            break;
        default://审核失败
            tv_state.setText("资料审核失败");
            ll_title.setBackgroundResource(R.drawable.btn_gray);
            btn_go.setVisibility(View.VISIBLE);
            tv_info.setVisibility(View.VISIBLE);
            tv_info.setText("");
            break;
        }
        // The listener is set in every state, but btn_go is made visible only in the failure
        // branches.
        btn_go.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.btn_go:
            // Reopens the sign-up screen with the same title and event number under the keys
            // "title" and "no".
            Intent intent = new Intent();
            intent.putExtra("title", title);
            intent.putExtra("no", activityNo);
            commonUtil.startActivity(ActivityHomeActiveSign.class,intent);
            break;
        default:
            break;
        }
    }

}
