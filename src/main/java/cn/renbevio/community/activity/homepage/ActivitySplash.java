/*
 * Shows a splash screen, then after a delay opens the guide screen on first launch or the main tab
 * screen otherwise. With a network connection, a background task fetches the guide page list,
 * shows the first entry's image and stores its version; if there is no image, a logged-in user's
 * head picture replaces the splash instead. Without a network it sends NET_ERR and starts the
 * delayed navigation at once. A separate thread registers the device token and turns push messages
 * and the alarm service on or off. The skip button navigates at once, and the delayed runnable
 * then returns early because the activity is finishing.
 */
package cn.renbevio.community.activity.homepage;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixronix.library.action.ResultListBean;
import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.CommonUtil;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.GuidPage;
import cn.renbevio.community.dao.CommonDaoImpl;
import cn.renbevio.community.task.AlarmService;
import cn.renbevio.community.view.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 名称：启动界面
 * 功能：加载后台设置的启动图，延时后进入引导页或主页
 */
public class ActivitySplash extends BaseActivity {
    @InView(R.id.iv_splash)
    private ImageView iv_splash;
    @InView(R.id.tv_skip)
    private TextView tv_skip;
    @InView(R.id.ll_welcome)
    private LinearLayout ll_welcome;
    @InView(R.id.iv_head)
    private CircleImageView iv_head;
    private CommonDaoImpl dao;
    private ResultListBean<GuidPage> bean;
    private ResultStringBean sBean;

    /** 启动下个界面 */
    private final int SPLASH_DISPLAY_LENGHT = 2500;
    private final int SERVICE_START_LENGTH = 1500;
    /*** 显示头像的延时 */
    private final int SERVICE_VISIBILITY = 2000;

    //图片路径
    private static final String IMG_PATH = Environment.getExternalStorageDirectory()+"/RenbeVio/splash.png";

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initView("");
        hideTop();
    }

    @Override
    protected void initView(String title) {
        super.initView(title);
        UIApplication.reloadHomeOnce = false;
        UIApplication.SelectCunJu=false;
        tv_skip.setOnClickListener(this);
        dao = new CommonDaoImpl(context);
        // Online, the 2500 ms navigation timer starts only after GetInfoTask finishes, from
        // onPostExecute; offline, goNext is called directly so the splash never waits on a fetch.
        if (cUtil.checkNetWork()) new GetInfoTask().execute();//启动页图
        else {
            handler.sendEmptyMessage(NET_ERR);
            goNext();
        }
        // The network is checked again, and the device-token thread runs independently of the
        // splash image task.
        if (cUtil.checkNetWork()) new setDeviceIdThread().start();//devicetoken通讯线程
    }

    private void goNext(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                   // 已通过跳过按钮离开时不再重复跳转
                   if (isFinishing()) {
                       return;
                   }
                   // The first-load flag decides the target and is cleared afterwards, so only the
                   // first launch reaches the guide.
                   if (uInfo.isFirstLoad()) {
                       CommonUtil.startActivity(context, ActivityGuide.class);
                    }else {
                       // Only this timed path sets cid; the skip path leaves it unchanged.
                       MainTabActivity.cid = 990;
                        CommonUtil.startActivity(context, MainTabActivity.class);
                    }
                    uInfo.setFirstLoad(false);
                    finish();

            }

        }, SPLASH_DISPLAY_LENGHT);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_skip:
                // Same branching as goNext; calling finish here makes the still-pending goNext
                // runnable see isFinishing and return.
                if (uInfo.isFirstLoad()) {
                    CommonUtil.startActivity(context, ActivityGuide.class);
                } else {
                    CommonUtil.startActivity(context, MainTabActivity.class);
                }
                uInfo.setFirstLoad(false);
                finish();
                break;
        }
    }

    /**
     * 已登录用户隐藏启动图并显示头像
     */
    public void VisibilityHead() {
        // Both this and goNext start from onPostExecute, so the head picture appears at 2000 ms
        // and navigation follows at 2500 ms, about 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                    // With no user, or a user not logged in, the default splash stays visible.
                    if (user != null) {
                        if (uInfo.getUserIsLogin()) {
                            iv_splash.setVisibility(View.GONE);
                            if (!StringUtil.IsEmpty(user.getHead_PicPath())) {
                                ImageLoader.getInstance().displayImage(user.getHead_PicPath(), iv_head, UIApplication.options);
                            }
                        }
                    }
            }
        }, SERVICE_VISIBILITY);
    }

    /** 获取启动图 */
    private class GetInfoTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            bean = dao.getGuidPageList();
            // A usable image needs code 200 and a non-empty list; any other outcome returns "" to
            // select the default splash.
            if (bean != null && bean.getCode() == 200 && bean.getValue()!=null && bean.getValue().size()>0) {
                return bean.getValue().get(0).getImgurl();
            }else
                return "";//无启动图，使用默认的splash
        }

        @Override
        protected void onPostExecute(String result) {
            // A non-empty result implies bean passed the checks in doInBackground, so reading its
            // first entry here is safe.
            if(!"".equals(result)){
                ImageLoader.getInstance().displayImage(result, iv_splash, UIApplication.options);
                uInfo.setSplashVer(bean.getValue().get(0).getVersion());
            }
            else {
                VisibilityHead();
            }
            // Reached on both branches, so navigation is always scheduled once the task completes.
            goNext();
            super.onPostExecute(result);
        }
    }

    private class setDeviceIdThread extends Thread
    {

        @Override
        public void run() {
            sBean = dao.DeviceToken(context, 2);
            if (sBean != null) {
                if (sBean.getCode() == 200) {
                    // Only the value "1" enables push messages and starts AlarmService; any other
                    // value disables push.
                    if (String.valueOf(sBean.getValue()).equals("1")) {
                        uInfo.setPushMsg(true);
                        if(uInfo!=null)
                        commonUtil.startService(AlarmService.class);
                    } else  uInfo.setPushMsg(false);
                    // Set on any 200 response whatever the push value; a null or non-200 result
                    // leaves both flags unchanged.
                    uInfo.setDeviceId(true);
                }
            }
        }
    }
}
