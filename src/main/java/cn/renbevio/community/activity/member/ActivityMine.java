/*
 * Shows the signed-in member's home page: a header with nickname, avatar, verification status and
 * unread-message badge, plus rows whose counters come from the cached user and whose clicks open
 * other member screens. Each onResume refetches the member record on a worker thread. The thread
 * stores the result in the shared bean field, writes it back to uInfo as JSON, and signals
 * mHandler, which swaps in the fresh user and calls initValue on the main thread. EvZone events
 * received through EventBus overwrite the village label between refreshes, and the registration
 * made in initView is released in onDestroy.
 */
package cn.renbevio.community.activity.member;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.CommonUtil;
import cn.ixronix.library.util.JsonUtils;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.home.ActivityHomeHelper;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.User;
import cn.renbevio.community.dao.MemberDaoImpl;
import cn.renbevio.community.event.EvZone;
import cn.renbevio.community.view.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;

/**
 * 我的首页
 *
 */
public class ActivityMine extends BaseActivity {
    private CircleImageView iv_home_head;
    private FrameLayout fl_msg;

    private TextView tv_status, tv_msg, tv_home_name, tv_shzs;
    private RelativeLayout rl_01, rl_02, rl_03, rl_04, rl_05, rl_06, rl_07, rl_08, rl_home_top;
    private TextView tv_c01, tv_c02, tv_c03, tv_c04, tv_c05, tv_c06, tv_c07, tv_c08;
    private MemberDaoImpl mDao;
    /**
     * Written by getInfoThread just before it posts a message, and read by mHandler when that
     * message arrives.
     */
    private ResultBean<User> bean;
    /**
     * Village id passed to ActivityMyHome; it is recomputed on every click of the village row.
     */
    private int currentId;
    private int pageNo = 1;
    private boolean saveVid = false;
    private String VillageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);

        // initView binds every view field that initValue later writes to, and initValue is first
        // reached only after the fetch started in onResume, which the lifecycle runs after
        // onCreate.
        initView("");
        showBack();
        hideRight();
        setTopLineShow(0);

    }

    @Override
    protected void initView(String title) {
        super.initView(title);

        // onEventMainThread is the receiving method; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        iv_home_head = (CircleImageView) setView(R.id.iv_home_head);
        iv_home_head.setOnClickListener(this);
        fl_msg = (FrameLayout) setView(R.id.fl_msg);
        fl_msg.setOnClickListener(this);

        tv_msg = (TextView) setView(R.id.tv_msg);
        tv_home_name = (TextView) setView(R.id.tv_home_name);
        tv_status = (TextView) setView(R.id.tv_status);
        tv_status.setOnClickListener(this);
        tv_shzs = (TextView) setView(R.id.tv_shzs);
        tv_shzs.setOnClickListener(this);

        rl_home_top = (RelativeLayout) setView(R.id.rl_home_top);
        rl_01 = (RelativeLayout) setView(R.id.rl_01);
        rl_02 = (RelativeLayout) setView(R.id.rl_02);
        rl_03 = (RelativeLayout) setView(R.id.rl_03);
        rl_04 = (RelativeLayout) setView(R.id.rl_04);
        rl_05 = (RelativeLayout) setView(R.id.rl_05);
        rl_06 = (RelativeLayout) setView(R.id.rl_06);
        rl_07 = (RelativeLayout) setView(R.id.rl_07);
        rl_08 = (RelativeLayout) setView(R.id.rl_08);
        rl_01.setOnClickListener(this);
        rl_02.setOnClickListener(this);
        rl_03.setOnClickListener(this);
        rl_04.setOnClickListener(this);
        rl_05.setOnClickListener(this);
        rl_06.setOnClickListener(this);
        rl_07.setOnClickListener(this);
        rl_08.setOnClickListener(this);

        tv_c01 = (TextView) setView(R.id.tv_c01);
        tv_c02 = (TextView) setView(R.id.tv_c02);
        tv_c03 = (TextView) setView(R.id.tv_c03);
        tv_c04 = (TextView) setView(R.id.tv_c04);
        tv_c05 = (TextView) setView(R.id.tv_c05);
        tv_c06 = (TextView) setView(R.id.tv_c06);
        tv_c07 = (TextView) setView(R.id.tv_c07);
        tv_c08 = (TextView) setView(R.id.tv_c08);
    }

    /**
     * Fills the header and counters from user; mHandler calls it after a successful fetch, once
     * user has been replaced.
     */
    protected void initValue() {
        tv_home_name.setText(user.getNickName());
        VillageName = user.getVillageName();
        tv_c02.setText(VillageName);
        // Zero counters show blank rather than "0": a force of 0 yields "", and a force of 12
        // yields "12". The next four rows follow the same rule.
        tv_c03.setText(user.getForce() == 0 ? "" : user.getForce() + "");
        tv_c04.setText(user.getCollectionNum() == 0 ? "" : user.getCollectionNum() + "");
        tv_c05.setText(user.getTopicNum() == 0 ? "" : user.getTopicNum() + "");
        tv_c06.setText(user.getActivityNum() == 0 ? "" : user.getActivityNum() + "");
        tv_c07.setText(user.getPhotoNum() == 0 ? "" : user.getPhotoNum() + "");
        // The badge appears only for a positive count; otherwise it is set to GONE, so it takes no
        // space.
        if (user.getMessageCount() > 0) {
            tv_msg.setVisibility(View.VISIBLE);
            tv_msg.setText(user.getMessageCount() + "");
        } else {
            tv_msg.setVisibility(View.GONE);
        }
        fl_msg.setOnClickListener(this);

        // The avatar loads asynchronously, and only when the head URL is non-empty; otherwise the
        // current image stays.
        if (!StringUtil.IsEmpty(user.getHead())) {
            ImageLoader.getInstance().loadImage(user.getHead(), UIApplication.options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    iv_home_head.setImageBitmap(loadedImage);
                    // After the bitmap is set, the header container is asked to redraw 100 ms
                    // later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rl_home_top.postInvalidate();
                        }
                    }, 100);
                }
            });
        }

        // The label text comes from the server, while clicks branch on the numeric realNameType in
        // onClick.
        tv_status.setText(user.getRealNameTypeStr());
        tv_status.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_status:
                // Routes by verification state: 1 and 3 open the real-name form, and 2 opens the
                // pending-review screen. 4 sets the label to the passed text and opens the passed
                // screen; any other value does nothing.
                switch (user.getRealNameType()) {
                    case 1:
                        CommonUtil.startActivity(context, ActivityMyTrueName.class);
                        break;
                    case 2:
                        CommonUtil.startActivity(context, ActivityMyTrueNameCheck.class);
                        break;
                    case 3:
                        CommonUtil.startActivity(context, ActivityMyTrueName.class);
                        break;
                    case 4:
                        tv_status.setText("认证通过");
                        CommonUtil.startActivity(context, ActivityMyTrueNamePass.class);
                        break;
                }
                break;
            case R.id.fl_msg:
                CommonUtil.startActivity(context, ActivityMyNotice.class);
                break;
            case R.id.tv_shzs:
                CommonUtil.startActivity(context, ActivityHomeHelper.class);
                break;
            case R.id.rl_01:
                CommonUtil.startActivity(context, ActivityMyInfo.class);
                break;
            case R.id.rl_02:
                Intent intent = new Intent();
                // 是否是特殊村管理员，如果是模拟切换村庄
                if (user != null && user.getRealNameType() == 4 && user.getIsTeShuMember() == 1 && UIApplication.SelectCunJu) {
                    // Reads the village id saved under "currentId" in the "ZJCommunity"
                    // preferences, or 0 when none was saved.
                    SharedPreferences settings = getSharedPreferences("ZJCommunity", 0);
                    currentId = settings.getInt("currentId", 0);
                } else {
                    currentId = user.getVillageID();
                }

                intent.putExtra("id", currentId);
                // Only verified members (type 4) get lock=true; everyone else gets false.
                if (user.getRealNameType() == 4) {
                    intent.putExtra("lock", true);
                } else {
                    intent.putExtra("lock", false);
                }

                // save and pageType are both fixed at 1 for this entry point.
                intent.putExtra("save", 1);
                intent.putExtra("pageType", 1);
                CommonUtil.startActivity(context, ActivityMyHome.class, intent);
                break;
            case R.id.rl_03:
                CommonUtil.startActivity(context, ActivityMyPoint.class);
                break;
            case R.id.rl_04:
                CommonUtil.startActivity(context, ActivityMyCollect.class);
                break;
            case R.id.rl_06:
                CommonUtil.startActivity(context, ActivityMyActiveList.class);
                break;
            case R.id.rl_07:
                CommonUtil.startActivity(context, ActivityMyShow.class);
                break;
            case R.id.rl_08:
                CommonUtil.startActivity(context, ActivityMySet.class);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume triggers a refetch while logged in with a non-empty userno; otherwise the
        // screen closes.
        if (uInfo.getUserIsLogin() && !StringUtil.IsEmpty(userno)) {
            showProg();
            new getInfoThread().start();
        } else {
            finish();
        }
    }

    /**
     * 获取个人信息
     */
    private class getInfoThread extends Thread {
        @Override
        public void run() {
            // The DAO is created on the first run and reused by later threads.
            if (mDao == null) {
                mDao = new MemberDaoImpl(context);
            }
            if (!commonUtil.checkNetWork()) {
                handler.sendEmptyMessage(NET_ERR);
            } else {
                // When user is null or the login flag is off, no message is sent at all.
                if (user != null && uInfo.getUserIsLogin()) {
                    bean = mDao.member(userno);
                    // There are three outcomes. Code 200 with a value caches the user JSON and
                    // sends 1. Any other non-null response sends 100, so its message is toasted. A
                    // null response sends 2, which is forwarded as LOAD_ERR.
                    if (bean != null && bean.getValue() != null && bean.getCode() == 200) {
                        uInfo.setUser(true, JsonUtils.beanToJson(bean.getValue()));
                        mHandler.sendEmptyMessage(1);
                    } else if (bean != null) {
                        mHandler.sendEmptyMessage(100);
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }
                }
            }
        }
    }

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * its callback may touch views; hideProg runs first for every message.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            hideProg();
            switch (msg.what) {
                case 1:
                    // user must be replaced before initValue runs, because initValue reads only
                    // user, not bean.
                    user = bean.getValue();
                    initValue();
                    break;
                case 100:
                    commonUtil.shortToast(bean.getMessage());
                    break;
                case 2:
                    handler.sendEmptyMessage(LOAD_ERR);
                    break;
            }
            return false;
        }
    });

    /**
     * 更新所选区域名称
     */
    public void onEventMainThread(EvZone event) {
        switch (event.getId()) {
            default:
                tv_c02.setText(event.getItem().getName());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
