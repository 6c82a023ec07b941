/*
 * Hosts the app's five-page main screen: a swipe pager of fragments kept in step with a row of
 * five radio buttons, a side drawer with a category menu and a weather/air-quality panel, and a
 * double-press back exit. At start-up a background version check reports to vHandler, and every
 * reply it handles also starts the menu and weather fetches. Worker threads store their results in
 * the bean fields and signal cHandler or wHandler, so the views are filled on the main thread.
 * EventBus events registered in initView adjust margins, titles, the menu's zone entry and
 * login-dependent work. Static fields keep page and category state shared across callbacks.
 */
package cn.renbevio.community.activity.homepage;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.action.ResultListBean;
import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.CommonUtil;
import cn.ixronix.library.util.StringUtil;
import cn.ixronix.library.view.LinearListView;
import cn.ixronix.library.view.NavDrawer;
import cn.ixronix.library.view.SViewPager;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.member.ActivityLogin;
import cn.renbevio.community.activity.member.ActivityMine;
import cn.renbevio.community.activity.member.ActivityMyHome;
import cn.renbevio.community.adapter.FragmentAdapter;
import cn.renbevio.community.adapter.ListMenuAdapter;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.MenuItem;
import cn.renbevio.community.bean.Weather;
import cn.renbevio.community.dao.CommonDaoImpl;
import cn.renbevio.community.dao.NewsDaoImpl;
import cn.renbevio.community.event.EvCityNewsType;
import cn.renbevio.community.event.EvExit;
import cn.renbevio.community.event.EvLogin;
import cn.renbevio.community.event.EvTransBar;
import cn.renbevio.community.event.EvZone;
import cn.renbevio.community.fragment.FragmentCity;
import cn.renbevio.community.fragment.FragmentDo;
import cn.renbevio.community.fragment.FragmentHome;
import cn.renbevio.community.fragment.FragmentLife;
import cn.renbevio.community.fragment.FragmentLive;
import cn.renbevio.community.net.VersionUtil;
import cn.renbevio.community.task.AlarmService;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainTabActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener
{
    /**
     * Index i holds the button for pager page i; the array is static and refilled by initRadios
     * for each new activity.
     */
    private static RadioButton[] radioButtons = new RadioButton[5];
    /**
     * Written by the pager listener and by onCheckedChanged; read by the scroll-state check and
     * the EvTransBar handler.
     */
    public static int currentPage = 0;
    /**
     * Page saved when the top-left icon is used by a logged-in user, so goPage can return to it.
     */
    public static int lastPage = 0;
    private static int scrollState;
    public static boolean showDialog = false;
    /**
     * Current news category id, with 990 as the default that means "no category title". It is
     * passed to each new ListMenuAdapter and reset to 990 in onDestroy, because a static value
     * outlives the activity.
     */
    public static int cid = 990;
    /**
     * Set for two seconds after the first back press; a second press inside that window finishes
     * the activity.
     */
    private static Boolean isExit = false;
    private NavDrawer mDrawer;
    private TextView tvMenuSwithHome;
    private ImageView ivWeather;
    private TextView tvJinshan, tvTemp, tvAqi, tvAqiStatus;
    private LinearListView lvMenuLeft;
    private ListMenuAdapter menuAdapter;
    private List<MenuItem> listMenu;
    private FragmentCity fCity;
    private FragmentLife fLife;
    private FragmentHome fHome;
    private FragmentDo fDo;
    private FragmentLive fLive;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private FragmentAdapter fmAdapter;
    private VersionUtil util;
    private SViewPager viewPager;
    /**
     * Margin mode for page 0 (0 or 1, see setNoTopMargin), remembered from EvTransBar so switching
     * back to page 0 restores it.
     */
    private int noTop;
    private String title;
    private static Dialog dialogLogin;
    private NewsDaoImpl newsDao;
    private ResultListBean<MenuItem> cBean;
    private ResultBean<Weather> wBean;
    private ResultStringBean sBean;
    private CommonDaoImpl dao;
    private boolean isLoadMenu, isLoadAQI;
    private MenuItem zoneItem;
    /**
     * Village id sent with the home-switch intent; it comes from the menu's switch-area item or
     * from an EvZone event.
     */
    private int villageID;

    /**
     * 通过handler异步更新版本信息
     */
    private Handler vHandler = new Handler(new Handler.Callback()
    {

        @Override
        public boolean handleMessage(Message msg)
        {
            // These fetches start on every reply, whatever its code, so the menu and weather load
            // only after the version check has answered. Without a network at start-up no check
            // runs, and they load later from a top-right click or an event.
            new getCatThread().start();
            new getWeatherThread().start(); //天气
            switch (msg.what)
            {
                case 1001: // 如果有更新
                    System.out.println("需要更新");
                    // util is assigned in verThread before CheckVersion runs, so it is set by the
                    // time this reply arrives.
                    util.showUpdataDialog(vHandler,
                            1001);
                    break;
                case 1002: // 如果不需要更新
                    System.out.println("不需要更新");
                    break;
                case 1000: // 如果更新错误
                    System.out.println("获取版本信息失败或异常");
                    if (null != msg.obj)
                    {
                        String string = msg.obj.toString();
                        cUtil.shortToast(string);
                    }
                    break;
                case 1003: // 强制更新
                    System.out.println("必须更新");
                    util.showUpdataDialog(vHandler,
                            1003);
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The fragments, noTop and title are set before initView because initView clicks the first
        // radio button, and that case reads title and noTop.
        fCity = new FragmentCity();
        fLife = new FragmentLife();
        fHome = new FragmentHome();
        fDo = new FragmentDo();
        fLive = new FragmentLive();
        noTop = 0;
        title = "";
        isLoadMenu = false;
        isLoadAQI = false;
        villageID = 0;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        initView("美丽朱泾");
        initFragment();
        // The version check runs only with a network; its reply is what starts the first menu and
        // weather loads.
        if (cUtil.checkNetWork()) {
            new verThread().start();
        } //获取版本信息
    }

    private void initFragment()
    {
        // List order gives the page indices and must match radioButtons: 0 city, 1 life, 2 home, 3
        // do, 4 live.
        fragmentList.add(fCity);
        fragmentList.add(fLife);
        fragmentList.add(fHome);
        fragmentList.add(fDo);
        fragmentList.add(fLive);
        fmAdapter = new FragmentAdapter(fManager, fragmentList);
        viewPager.setAdapter(fmAdapter);
        // With a limit of 5, all five fragments stay alive, so switching pages does not recreate
        // them.
        viewPager.setOffscreenPageLimit(5);

        //设置ViewPager的页面切换监听器
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int index)
            {
                currentPage = index;
                // Clicking the matching radio button runs onCheckedChanged, which applies that
                // page's title bar and margins. Its setCurrentItem call targets the page already
                // shown.
                radioButtons[index].performClick();
            }

            @Override
            public void onPageScrolled(int index, float f, int whihc)
            {
                // While dragging, this receives the index of the leftmost visible page, so
                // currentPage can briefly differ from the selected page.
                currentPage = index;
            }

            @Override
            public void onPageScrollStateChanged(int which)
            {
                // 在第一页继续向左拖动时输出提示
                if (scrollState == 1 && which == 0
                        && currentPage == 0)
                {
                    System.out.println("第一页向左滑动");
                }
                scrollState = which;
            }
        });
    }

    private void initMenu()
    {
        // Runs on the main thread from cHandler after a 200 reply. Each call builds a fresh
        // adapter using the current static cid.
        listMenu = cBean.getValue();// 获取数据
        menuAdapter = new ListMenuAdapter(context, cid);
        lvMenuLeft.setAdapter(menuAdapter);
        menuAdapter.addAll(listMenu);
        menuAdapter.notifyDataSetChanged();

        // Only the first item flagged with isSwitchArea 1 becomes the zone entry. If none is
        // flagged, zoneItem and villageID keep their old values.
        for (int i = 0; i < listMenu.size(); i++)
        {
            MenuItem item = listMenu.get(i);
            if (item.getIsSwitchArea() == 1)
            {
                zoneItem = item;
                villageID = item.getVillageid();
                break;
            }
        }

        // Once set, a top-right click opens the drawer instead of fetching the menu again.
        isLoadMenu = true;
    }

    private void initWeather()
    {
        // The image is requested only when a URL is present; otherwise the previous image stays.
        if (!StringUtil.IsEmpty(wBean.getValue().getWeatherImgUrl()))
        {
            // 显示图片的配置
            ImageLoader.getInstance().displayImage(wBean.getValue()
                    .getWeatherImgUrl(), ivWeather,
                    UIApplication.options);
        }
        tvJinshan.setText(wBean.getValue().getArea());
        tvTemp.setText(wBean.getValue().getTemperatureDay());
        // The AQI value goes through Double.valueOf before formatting by
        // StringUtil.DoubleToString, so it must be numeric or this throws.
        tvAqi.setText(StringUtil.DoubleToString(Double.valueOf(wBean.getValue()
                .getAQI())));
        tvAqiStatus.setText(wBean.getValue().getDescription());
        // 判断状态，换颜色背景
        switch (wBean.getValue().getLevel())
        {
            case 2:
                tvAqiStatus.setBackgroundResource(R.color.grade02);
                break;
            case 3:
                tvAqiStatus.setBackgroundResource(R.color.grade03);
                break;
            case 4:
                tvAqiStatus.setBackgroundResource(R.color.grade04);
                break;
            case 5:
                tvAqiStatus.setBackgroundResource(R.color.grade05);
                break;
            case 6:
                tvAqiStatus.setBackgroundResource(R.color.grade06);
                break;
            default:
                tvAqiStatus.setBackgroundResource(R.color.grade01);
                break;
        }
        isLoadAQI = true;
    }

    @Override
    protected void initView(String title)
    {
        super.initView(title);
        mDrawer = new NavDrawer(this);
        // Registered here and unregistered in onDestroy; the onEventMainThread methods receive
        // events only between those two calls.
        EventBus.getDefault().register(this);
        mDrawer.setRightBehindContentView(R.layout.menu_left_behind);
        ivWeather = (ImageView) setView(R.id.ivWeather);
        tvJinshan = (TextView) setView(R.id.tvJinshan);
        tvTemp = (TextView) setView(R.id.tvTemp);
        tvAqi = (TextView) setView(R.id.tvAqi);
        tvAqiStatus = (TextView) setView(R.id.tvAqiStatus);
        lvMenuLeft = (LinearListView) setView(R.id.lvMenuLeft);
        tvMenuSwithHome = (TextView) setView(R.id.tvMenuSwithHome);
        tvMenuSwithHome.setOnClickListener(this);
        // The pager must be found before the first radio click below, because onCheckedChanged
        // calls viewPager.setCurrentItem and setNoTopMargin. Its adapter is attached later, in
        // initFragment.
        viewPager = (SViewPager) this
                .findViewById(R.id.viewpager);
        initRadios();
        //设置默认是第一页
        radioButtons[0].performClick();

        tv_top_right.setOnClickListener(this);
    }

    /**
     * 设置中间布局距离顶边的距离
     */
    private void setNoTopMargin(int isTop)
    {
        // Fresh params fill the parent. Modes other than 0, 1 and 2 leave all margins at zero.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (isTop == 0)
        {
            // Mode 0 reserves only the bottom navigation height, so content starts at the very
            // top.
            lp.setMargins(0, 0, 0, (int) getResources().getDimension(
                    R.dimen.nav_height));
        }
        else if (isTop == 1)
        {
            int margin = (int) getResources().getDimension(
                    R.dimen.activity_top_height);
            int h = 0;
            // Below API 19 the status-bar height is left at 0. For example, with a 50px top bar
            // and a 25px status bar, the top margin is 50 + 25 - 2 = 73.
            if (Build.VERSION.SDK_INT >= 19)
            {
                h = getStatusBarHeight();
            }

            lp.setMargins(0, margin + h - 2, 0, (int) getResources()
                    .getDimension(R.dimen.nav_height));
        }
        else if (isTop == 2)
        {
            int h = 0;
            if (Build.VERSION.SDK_INT >= 19)
            {
                h = getStatusBarHeight();
            }

            // Mode 2 drops the top bar and offsets by the status bar alone, less 2px.
            lp.setMargins(0, h - 2, 0, (int) getResources().getDimension(
                    R.dimen.nav_height));
        }
        viewPager.setLayoutParams(lp);
    }

    private void initRadios()
    {
        radioButtons[0] = (RadioButton) findViewById(R.id.radio_button1);
        radioButtons[1] = (RadioButton) findViewById(R.id.radio_button2);
        radioButtons[2] = (RadioButton) findViewById(R.id.radio_button3);
        radioButtons[3] = (RadioButton) findViewById(R.id.radio_button4);
        radioButtons[4] = (RadioButton) findViewById(R.id.radio_button5);

        for (int i = 0; i < radioButtons.length; i++)
        {
            // Every button reports to this activity's onCheckedChanged.
            radioButtons[i].setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Unchecking events are ignored, so each selection is handled once, by the button becoming
        // checked.
        if (isChecked)
        {
            for (int i = 0; i < radioButtons.length; i++)
            {
                // The page index comes from the button's position in radioButtons, found by
                // comparing view ids.
                if (buttonView.getId() == radioButtons[i].getId())
                {
                    viewPager.setCurrentItem(i); //切换到指定page
                    currentPage = i;
                    switch (i)
                    {
                        case 0:
                            // Page 0 shows a category title only when EvCityNewsType has set one.
                            // It reuses noTop, so a transparent-bar state from EvTransBar survives
                            // page switches.
                            if (StringUtil.IsEmpty(title)) {
                                setTopLineShow(0);
                            } else{
                                setTopLineShow(2);
                            }
                            setMyTitle(title);
                            showRightIv();
                            setNoTopMargin(noTop);
                            showLeft();
                            break;
                        case 1:
                            setNoTopMargin(1);
                            setTopLineShow(2);
                            break;
                        case 2:
                            // When not logged in, page 2 keeps whatever margins and top line the
                            // previous page left.
                            if (user != null && uInfo.getUserIsLogin())
                            {
                                setNoTopMargin(0);
                                setTopLineShow(0);
                            }
                            break;
                        case 3:
                            setNoTopMargin(1);
                            setMyTitle("办事");
                            setTopLineShow(2);
                            showLeft();
                            hideRight();
                            break;
                        case 4:
                            setNoTopMargin(2);
                            setMyTitle("");
                            setTopLineShow(2);
                            showLeft();
                            hideRight();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Every back press goes to the double-press check; this method never calls super.onKeyDown
        // and always returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            exitBy2Click();
        }
        return false;
    }

    /**
     * 双击退出函数
     */
    private void exitBy2Click()
    {
        // The Timer is created only on the first press. Its task runs on the timer thread and
        // clears the static flag after 2000 ms.
        Timer tExit = null;
        if (isExit == false)
        {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            // 2秒后取消退出
            tExit.schedule(new TimerTask()
            {

                @Override
                public void run()
                {
                    isExit = false; // 取消退出
                }
            }, 2000);

        }
        else
        {
            // A second press within two seconds of the first ends the activity.
            finish();
        }

    }

    @Override
    public void onClick(View v)
    {
        // The base class handles its own views first; the cases below add this screen's buttons.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.iv_top_left:
                if (user != null && uInfo.getUserIsLogin())
                {
                    // The page is saved before the user-centre click, so goPage can bring the
                    // pager back to it.
                    lastPage = currentPage;
                    tv_top_right.performClick();
                }
                else
                {
                    cUtil.startMyActivity(ActivityLogin.class);
                }
                break;
            case R.id.iv_top_right:
                // The first click starts the menu fetch with a progress indicator instead of
                // opening the drawer. Later clicks toggle it. The weather panel is fetched again
                // on every click.
                if (!isLoadMenu) {
                    showProg();
                    new getCatThread().start();
                } else{
                    mDrawer.toggleRightDrawer();
                }
                new getWeatherThread().start();
                break;
            case R.id.tv_top_right:
                // The user-centre opens only when the base user, the login flag and the stored
                // user are all present. Otherwise the login dialog is forced on through
                // showDialog.
                if (user != null && uInfo.getUserIsLogin()
                        && uInfo.getUser() != null)
                {
                    // 跳转到用户中心
                    commonUtil.startActivity(ActivityMine.class);
                }
                else
                {
                    showDialog = true;
                    dialogLogin(false);
                }
                break;
            case R.id.tvMenuSwithHome:
                {
                    Intent intent = new Intent();
                    // Uses the village id taken from the menu or the latest EvZone. It stays 0 if
                    // neither has supplied one.
                    intent.putExtra("id", villageID);
                    intent.putExtra("lock", false);
                    intent.putExtra("save", 0);
                    intent.putExtra("pageType", 2);
                    commonUtil.startActivity(ActivityMyHome.class, intent);
                }
                break;
        }
    }

    /**
     * 跳转回之前的页面
     */
    public void goPage()
    {
        // lastPage is set only by the top-left click, so before that this goes to page 0.
        viewPager.setCurrentItem(lastPage);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The static category id is reset so a new instance starts at the default 990.
        cid = 990;
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EvTransBar event)
    {
        // The margin mode is remembered only when the event arrives on page 0, so page 0 can
        // restore it later. The margin itself is applied on whatever page is shown.
        if (viewPager.getCurrentItem() == 0)
        {
            noTop = event.isTrans() ? 0 : 1;
        }
        setNoTopMargin(event.isTrans() ? 0 : 1);
        // Closes the drawer if page 0 is shown and the drawer is not closed.
        if (currentPage == 0 && !mDrawer.isClosed())
        {
            mDrawer.toggleRightDrawer();
        }
    }

    public void onEventMainThread(EvCityNewsType event)
    {
        // The new id is used the next time initMenu builds its adapter. The stored title is shown
        // the next time page 0 is selected.
        cid = event.getID();
        if (event.getID() == 990)
        {
            title = "";
            setTopLineShow(0);
        }
        else
        {
            title = event.getName();
            setTopLineShow(2);
        }
    }

    public void onEventMainThread(EvLogin event)
    {
        // Calls the base onResume directly, then reloads the menu and registers the device only
        // when a user is now logged in.
        super.onResume();
        if (user != null && uInfo.getUserIsLogin())
        {
            /**
             * 判断是否需要设置并开启通讯
             */
            new setDeviceIdThread().start();
            new getCatThread().start();
        }

    }

    public void onEventMainThread(EvExit event)
    {
        super.onResume();
        // Calls the base onResume directly, then reloads the menu whatever the login state.
        new getCatThread().start();
    }

    public void onEventMainThread(EvZone event)
    {
        // Only the currently selected zone (save 0) replaces the menu entry; other save values are
        // ignored.
        if (event.getSave() == 0) //表示是当前选中的
        {
            for (int i=0; i<listMenu.size(); i++)
            {
                // The replacement happens only if initMenu found a switch-area item. It targets
                // the first flagged item in listMenu.
                if (zoneItem != null && listMenu.get(i).getIsSwitchArea() == 1)
                {
                    // The new entry carries only the event's connect id, name and the switch flag.
                    // The village id is kept separately in villageID.
                    MenuItem item = new MenuItem();
                    item.setId(event.getItem().getConnectID());
                    item.setTitle(event.getItem().getName());
                    item.setIsSwitchArea(1);
                    listMenu.set(i, item);
                    // The adapter is cleared and refilled from listMenu so its contents match the
                    // modified list.
                    menuAdapter.clear();
                    menuAdapter.addAll(listMenu);
                    menuAdapter.notifyDataSetChanged();
                    zoneItem = item;
                    villageID = event.getItem().getID();
                    break;
                }
            }
        }
    }

    private class getCatThread extends Thread
    {
        @Override
        public void run()
        {
            // Reply codes sent to cHandler: 1 success (200), 100 server error with a message, 2 no
            // result, -100 no network. cHandler handles -100 only by hiding progress.
            if (cUtil.checkNetWork())
            {
                // The DAO is created lazily on this background thread.
                if (newsDao == null)
                {
                    newsDao = new NewsDaoImpl(context);
                }
                // cBean is a field shared with the main thread; cHandler reads it only after the
                // matching message is posted.
                cBean = newsDao.news_category(userno);
                if (cBean != null && cBean.getCode() == 200)
                {
                    cHandler.sendEmptyMessage(1);
                }
                else if (cBean != null)
                {
                    cHandler.sendEmptyMessage(100);
                }
                else
                    cHandler.sendEmptyMessage(2);
            }
            else
                cHandler.sendEmptyMessage(-100);
        }
    }

    public void dialogLogin(final boolean goHome)
    {
        // Only callers that set showDialog to true first get the dialog. The flag is cleared again
        // when the dialog is cancelled or a button dismisses it.
        if (showDialog)
        {
            dialogLogin = cUtil.showDialog("提示",
                    "您还未登录，请先登录", "取消", "登录");
            // Both buttons come from the view returned by cUtil.showDialog, which must contain
            // these ids.
            Button bt_dialog_left = (Button) dialogLogin
                    .findViewById(R.id.bt_dialog_left);
            Button bt_dialog_right = (Button) dialogLogin
                    .findViewById(R.id.bt_dialog_right);
            bt_dialog_left.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    // Only a showing dialog is dismissed. With goHome set, cancelling also sends
                    // the user back to page 0.
                    if (dialogLogin != null && dialogLogin.isShowing())
                    {
                        showDialog = false;
                        dialogLogin.dismiss();
                        if (goHome) //去往首页
                        {
                            radioButtons[0].performClick();
                        }
                    }
                }
            });

            bt_dialog_right.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    if (dialogLogin != null && dialogLogin.isShowing())
                    {
                        showDialog = false;
                        dialogLogin.dismiss();
                    }
                    // 跳转界面到登陆界面
                    Intent intent = new Intent();
                    // The login screen is opened even if the dialog had already closed; jumpLink 5
                    // is passed to ActivityLogin.
                    intent.putExtra("jumpLink", 5); // 跳转
                    CommonUtil.startActivity(context,
                            ActivityLogin.class, intent);
                }
            });

            // 设置dialog的监听事件
            dialogLogin.setOnDismissListener(new OnDialogDismiss());
            // Back-button cancellation follows the left button's path, so a goHome caller returns
            // to page 0 either way.
            dialogLogin
                    .setOnCancelListener(new DialogInterface.OnCancelListener()
                    {
                        @Override
                        public void onCancel(DialogInterface arg0)
                        {
                            showDialog = false;
                            dialogLogin.dismiss();
                            if (goHome) //去往首页
                            {
                                radioButtons[0].performClick();
                            }
                        }
                    });
            dialogLogin.show();
        }
    }

    private Handler cHandler = new Handler(new Handler.Callback()
    {

        @Override
        public boolean handleMessage(Message msg)
        {
            // Progress is hidden for every reply, including the unhandled no-network code -100.
            hideProg();
            switch (msg.what)
            {
                case 1:
                    initMenu();
                    break;
                case 2:
                    // A missing result is passed on as LOAD_ERR to the base class handler.
                    handler.sendEmptyMessage(LOAD_ERR);
                    break;
                case 100:
                    // Code 100 is sent only when cBean is non-null, so its message can be read
                    // here.
                    commonUtil.shortToast(cBean.getMessage());
                    break;
            }
            return false;
        }
    });

    private Handler wHandler = new Handler(new Handler.Callback()
    {

        @Override
        public boolean handleMessage(Message msg)
        {
            // Same reply scheme as cHandler, applied to the weather panel through initWeather.
            hideProg();
            switch (msg.what)
            {
                case 1:
                    initWeather();
                    break;
                case 2:
                    handler.sendEmptyMessage(LOAD_ERR);
                    break;
                case 100:
                    commonUtil.shortToast(wBean.getMessage());
                    break;
            }
            return false;
        }
    });

    private class getWeatherThread extends Thread
    {
        @Override
        public void run()
        {
            if (cUtil.checkNetWork())
            {
                // its own DAO: the menu thread runs at the same time, and a DAO holds one call's parameters
                wBean = new NewsDaoImpl(context).getCurrentAirQ();
                // Codes match getCatThread: 1 for 200, 100 for another code, 2 for null, -100 for
                // no network.
                if (wBean != null && wBean.getCode() == 200)
                {
                    wHandler.sendEmptyMessage(1);
                }
                else if (wBean != null)
                {
                    wHandler.sendEmptyMessage(100);
                }
                else
                    wHandler.sendEmptyMessage(2);
            }
            else
                wHandler.sendEmptyMessage(-100);
        }
    }

    private class setDeviceIdThread extends Thread
    {
        @Override
        public void run()
        {
            // The DAO is created once, and only while a network is available.
            if (dao == null && cUtil.checkNetWork())
            {
                dao = new CommonDaoImpl(context);
            }
            // 无网络时未创建dao，不上报
            if (dao == null)
            {
                return;
            }
            sBean = dao.DeviceToken(context, 2);
            // Only a 200 reply changes settings. Any other reply leaves the push and device flags
            // untouched.
            if (sBean != null && sBean.getCode() == 200)
            { // success
                // A value of "1" turns push messages on and starts AlarmService; any other value,
                // including null through String.valueOf, turns them off.
                if (String.valueOf(sBean.getValue()).equals("1"))
                {
                    uInfo.setPushMsg(true);
                    if (uInfo != null)
                    {
                        commonUtil.startService(AlarmService.class);
                    }
                }
                else
                {
                    uInfo.setPushMsg(false);
                }
                // Recorded on every 200 reply, whichever push setting was chosen.
                uInfo.setDeviceId(true);
            }
        }
    }

    private class verThread extends Thread
    {
        @Override
        public void run()
        {
            // util is assigned before CheckVersion, so it is ready when vHandler uses it to show
            // the update dialog.
            util = new VersionUtil(context);
            // 检查需要更新版本
            util.CheckVersion(vHandler);
        }
    }
}
