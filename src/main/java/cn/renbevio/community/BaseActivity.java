/*
 * Base for the app's activities: onCreate builds shared helpers (fragment manager, loading dialog,
 * two utility objects, user store), initView binds a custom top bar, and the show and hide methods
 * then switch which of its left and right views appear. A Handler maps loading-state codes to
 * closing the loading dialog and showing toasts, so work elsewhere can report progress by posting
 * a code. onResume copies the current login into static fields that every activity shares, and the
 * dialog helpers and urlClick read them. Dialog helpers prompt for login or a real-name check.
 * urlClick sends app-scheme links to WebActivity and http links to WebActivity or the system
 * browser.
 */
package cn.renbevio.community;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.InViewer;
import cn.ixronix.library.util.LogUtil;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.bean.User;
import cn.renbevio.community.util.CommonUtil;
import cn.renbevio.community.util.UserInfo;
import cn.renbevio.community.view.LoadingDialog;
import cn.renbevio.community.view.SystemBarTintManager;

/**
 * Subclasses that override onClick should pass ids they do not handle on to super, since the back,
 * close and more-dialog cancel buttons are handled only here.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * 顶部布局
     **/
    private View top;
    /**
     * 顶部线
     **/
    private View v_top_line;
    /**
     * Inner bar inside top, found through top rather than the window; showTop, hideTop and
     * setTopLineShow switch its background between white and transparent.
     */
    private RelativeLayout rl_top;

    /**
     * 标题
     **/
    private TextView tv_top_title;

    /**
     * 顶部右边按钮
     **/
    protected ImageView iv_top_right;

    /**
     * 顶部右边搜索按钮
     **/
    protected ImageView iv_top_right_search;
    /**
     * 顶部右边地图按钮
     **/
    protected ImageView iv_top_right_map;
    /**
     * 顶部左边按钮
     **/
    protected ImageView iv_top_left;
    /**
     * 顶部左边按钮 返回
     **/
    protected ImageView iv_top_left_back;
    /**
     * 顶部左边按钮关闭
     **/
    private ImageView iv_top_left_close;
    /**
     * 顶部右边设置按钮
     **/
    protected ImageView iv_top_right_set;

    /**
     * Text slot on the right of the bar; it gets its click listener in showRightTv, not in
     * initView.
     */
    private TextView tv_top_right_set;

    /**
     * 顶部右边btn
     **/
    private ImageView bt_top_right;

    /**
     * Message codes for the what field of handler. LOAD_SUCCESS and LOAD_NOMORE have no case
     * there, so posting them does nothing; NET_ERR, LOAD_END, LOAD_EMPTY, LOAD_ERR and LOAD_MSG
     * all close the loading dialog first.
     */
    public static final int NET_ERR = -100;
    public static final int LOAD_MSG = 100;
    public static final int LOAD_END = -200;
    public static final int LOAD_START = -1;
    public static final int LOAD_EMPTY = 0;
    public static final int LOAD_SUCCESS = 1;
    public static final int LOAD_ERR = 2;
    public static final int LOAD_NOMORE = 3;

    /**
     * 上下文
     **/
    protected Context context;
    /**
     * dialog
     **/
    protected LoadingDialog loadingDialog;
    /**
     * 常用方法
     **/
    protected cn.ixronix.library.util.CommonUtil commonUtil;
    /**
     * App-level helper used to build the prompt dialogs in msgDialog, loginDialog and checkDialog;
     * commonUtil above is the library helper used for toasts and for starting activities.
     */
    protected CommonUtil cUtil;
    /**
     * fragment管理器
     **/
    protected FragmentManager fManager;
    /**
     * Handler
     **/
    protected Handler baseHandler;
    /**
     * layoutInflater
     **/
    protected LayoutInflater layoutInflater;
    protected LayoutInflater inflate;

    /**
     * Bottom sheet that showMore creates once and then reuses; the cancel case in onClick,
     * OnDialogDismiss and OnDialogCancel also close it.
     */
    protected AlertDialog moreDialog;

    /**
     * Static, so every activity instance shares it; each onResume rewrites it, and userid is 0 and
     * userno empty whenever no user is stored or the stored one is not logged in.
     */
    public static User user;
    public static int userid;
    public static String userno;
    /**
     * Every onCreate reassigns it with that activity's context, so the static instance belongs to
     * whichever activity was created last.
     */
    public static UserInfo uInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 工具
        fManager = getSupportFragmentManager();
        // 上下文
        context = this;
        // 获取Inflater
        layoutInflater = LayoutInflater.from(this);
        // dialog
        loadingDialog = new LoadingDialog(this.context);
        // Touching outside the loading dialog does not close it, so it stays up until handler or
        // hideProg dismisses it.
        loadingDialog.setCanceledOnTouchOutside(false);
        // 常用方法
        commonUtil = new cn.ixronix.library.util.CommonUtil(this.context);
        // 用于util通用操作
        cUtil = new CommonUtil(this.context);
        // 用户
        uInfo = new UserInfo(this.context);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // InViewer.get(this).findView() runs only after the layout is inflated, and every
        // setContentView(int) call in a subclass triggers it.
        InViewer.get(this).findView();
    }

    /**
     * initView 初始化标题栏
     **/
    protected void initView(String title) {
        // Must run after setContentView, because every lookup uses findViewById on the inflated
        // layout; every other top-bar method dereferences the fields set here and throws
        // NullPointerException if called first.
        top = setView(R.id.top);
        // From API 19 the status bar is made translucent with a transparent tint, so the window
        // draws under it; top is padded by the status-bar height to keep the bar's contents below
        // it.
        if (Build.VERSION.SDK_INT >= 19) {
            this.setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);//透明状态栏
            tintManager.setStatusBarTintEnabled(true);
            // 自定义颜色
            tintManager.setStatusBarTintResource(R.color.transparent);// 状态栏无背景

            top.setPadding(0, this.getStatusBarHeight(), 0, 0);
        }
        v_top_line = setView(R.id.v_top_line);
        rl_top = (RelativeLayout) top.findViewById(R.id.rl_top);
        tv_top_title = setView(R.id.tv_top_title);
        iv_top_left = setView(R.id.iv_top_left);
        // Only the three left views, iv_top_right, bt_top_right and iv_top_right_set get this
        // activity as listener here; the back and close ids finish the activity in onClick, and
        // the rest need a subclass onClick.
        iv_top_left.setOnClickListener(this);
        iv_top_left_back = setView(R.id.iv_top_left_back);
        iv_top_left_back.setOnClickListener(this);
        iv_top_left_close = setView(R.id.iv_top_left_close);
        iv_top_left_close.setOnClickListener(this);

        iv_top_right = setView(R.id.iv_top_right);
        iv_top_right.setOnClickListener(this);
        bt_top_right = setView(R.id.bt_top_right);
        bt_top_right.setOnClickListener(this);

        iv_top_right_set = setView(R.id.iv_top_right_set);
        iv_top_right_set.setOnClickListener(this);

        tv_top_title.setText(title);
        tv_top_right_set = setView(R.id.tv_top_right_set);

        iv_top_right_search = setView(R.id.iv_top_right_search);

        iv_top_right_map = setView(R.id.iv_top_right_map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cancel button inside the more-dialog layout is wired to this listener in
            // showMore.
            case R.id.bt_dialog_cancel:
                if (this.moreDialog != null && this.moreDialog.isShowing()) {
                    this.moreDialog.dismiss();
                }
                break;
            case R.id.iv_top_left_back:
            case R.id.iv_top_left_close:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Created during field initialisation with a constructor that takes no looper, so it binds to
     * the looper of the thread constructing the activity, normally the main thread; messages
     * posted from worker threads therefore update dialogs and toasts on that thread.
     */
    protected Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_START:
                    // LOAD_START only shows the dialog; every other handled code closes it only if
                    // it is showing, so an end message without a prior start does no harm.
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }
                    break;
                case NET_ERR:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    commonUtil.shortToast("网络连接异常");
                    break;
                case LOAD_END:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                case LOAD_EMPTY:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    commonUtil.shortToast("没有数据");
                    break;
                case LOAD_ERR:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    commonUtil.shortToast("加载数据失败，请检查网络连接。");
                    break;
                case LOAD_MSG:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // obj must be a ResultStringBean; any other type, or a failure reading its
                    // message, is swallowed, which leaves the dialog closed and shows no toast.
                    if (msg.obj != null) {
                        try {
                            ResultStringBean sBean = (ResultStringBean) msg.obj;
                            commonUtil.shortToast(sBean.getMessage());
                        } catch (Exception e) {
                        }
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback; for a
            // plain Handler that does nothing.
            return false;
        }
    });

    /**
     * setView 设置view
     **/
    public final <E extends View> E setView(int id) {
        // The return type is inferred from the assignment target, e.g. TextView t =
        // setView(R.id.tv_top_title); the result is null if the id is not in the layout.
        try {
            return (E) findViewById(id);
        } catch (ClassCastException ex) {
            LogUtil.e("Could not cast View to concrete class." + ex);
            // The exception is logged and then rethrown, so callers still see the failure.
            throw ex;
        }
    }

    /**
     * 设置标题名称
     **/
    protected void setMyTitle(String str) {
        // Requires initView to have run, since tv_top_title is bound there.
        tv_top_title.setText(str);
    }

    /**
     * showTop 显示标题
     **/
    protected void showTop() {
        // Height comes from the activity_top_height dimen; from API 19 the status-bar height is
        // added, matching the padding initView puts on top. For example, a 144 px dimen and a 72
        // px status bar give 216 px.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.activity_top_height));
        lp.height = (int) getResources().getDimension(R.dimen.activity_top_height);
        if (Build.VERSION.SDK_INT >= 19) {
            lp.height += this.getStatusBarHeight();
        }
        top.setLayoutParams(lp);
        // A solid white background and a visible divider mark the shown state; hideTop reverses
        // both.
        rl_top.setBackgroundResource(R.color.white);
        v_top_line.setVisibility(View.VISIBLE);
    }

    /**
     * hideTop 隐藏标题
     **/
    protected void hideTop() {
        // top stays VISIBLE but shrinks to 1 px high, with a transparent inner bar and no divider;
        // showTop restores the full height.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        top.setLayoutParams(lp);
        rl_top.setBackgroundResource(R.color.transparent);
        v_top_line.setVisibility(View.GONE);
    }

    /**
     * setTopLineShow 设置线显示隐藏
     **/
    protected void setTopLineShow(int state) {
        // state picks a colour scheme: 0 gives a white title, light icons and no divider; 1 gives
        // a dark title, blue icons and no divider; 2 is like 1 with the divider; any other value
        // is like 2 on a white background. Only state 0 sets the bt_top_right image, so the other
        // states leave it as it was.
        if (state == 0) {
            iv_top_left.setImageResource(R.drawable.icon_user);
            iv_top_right.setImageResource(R.drawable.menu_list);
            iv_top_left_back.setImageResource(R.drawable.arrowback);
            this.bt_top_right.setImageResource(R.drawable.point);
            v_top_line.setVisibility(View.GONE);
            tv_top_title.setTextColor(Color.WHITE);
            rl_top.setBackgroundResource(R.color.transparent);
        } else if (state == 1) {
            iv_top_left.setImageResource(R.drawable.icon_user_blue);
            iv_top_right.setImageResource(R.drawable.menu_list_blue);
            iv_top_left_back.setImageResource(R.drawable.arrow_back_blue);
            tv_top_title.setTextColor(Color.BLACK);
            v_top_line.setVisibility(View.GONE);
            rl_top.setBackgroundResource(R.color.transparent);
        } else if (state == 2) {
            iv_top_left.setImageResource(R.drawable.icon_user_blue);
            iv_top_right.setImageResource(R.drawable.menu_list_blue);
            iv_top_left_back.setImageResource(R.drawable.arrow_back_blue);
            tv_top_title.setTextColor(Color.BLACK);
            v_top_line.setVisibility(View.VISIBLE);
            rl_top.setBackgroundResource(R.color.transparent);
        } else {
            iv_top_left.setImageResource(R.drawable.icon_user_blue);
            iv_top_right.setImageResource(R.drawable.menu_list_blue);
            iv_top_left_back.setImageResource(R.drawable.arrow_back_blue);
            tv_top_title.setTextColor(Color.BLACK);
            v_top_line.setVisibility(View.VISIBLE);
            rl_top.setBackgroundResource(R.color.white);
        }
    }

    /**
     * hideLeft 隐藏左边元素
     **/
    protected void hideLeft() {
        // The three left views are shown one at a time: this hides all of them, and showBack,
        // showLeft and showClose each show one and hide the other two.
        iv_top_left_back.setVisibility(View.GONE);
        iv_top_left_close.setVisibility(View.GONE);
        iv_top_left.setVisibility(View.GONE);
    }

    /**
     * showBack 显示返回
     **/
    protected void showBack() {
        iv_top_left_back.setVisibility(View.VISIBLE);
        iv_top_left_close.setVisibility(View.GONE);
        iv_top_left.setVisibility(View.GONE);
    }

    /**
     * showLeft 显示用户中心
     **/
    protected void showLeft() {
        iv_top_left_back.setVisibility(View.GONE);
        iv_top_left.setVisibility(View.VISIBLE);
        iv_top_left_close.setVisibility(View.GONE);
    }

    /**
     * showClose 显示关闭
     **/
    protected void showClose() {
        iv_top_left_back.setVisibility(View.GONE);
        iv_top_left.setVisibility(View.GONE);
        iv_top_left_close.setVisibility(View.VISIBLE);
    }

    /**
     * hideRight 隐藏右边
     **/
    protected void hideRight() {

        // The right side has six views; this hides all of them, and each showRight method below
        // shows exactly one and hides the other five.
        iv_top_right.setVisibility(View.GONE);
        tv_top_right_set.setVisibility(View.GONE);
        iv_top_right_search.setVisibility(View.GONE);
        iv_top_right_map.setVisibility(View.GONE);
        bt_top_right.setVisibility(View.GONE);
        iv_top_right_set.setVisibility(View.GONE);
    }

    /**
     * showRightIv 显示右边IV
     **/
    protected void showRightIv() {
        iv_top_right.setVisibility(View.VISIBLE);
        tv_top_right_set.setVisibility(View.GONE);
        iv_top_right_search.setVisibility(View.GONE);
        iv_top_right_map.setVisibility(View.GONE);
        bt_top_right.setVisibility(View.GONE);
        iv_top_right_set.setVisibility(View.GONE);
    }

    /**
     * showRightSet 显示右边设置按钮
     **/
    protected void showRightSet() {
        iv_top_right.setVisibility(View.GONE);
        tv_top_right_set.setVisibility(View.GONE);
        iv_top_right_search.setVisibility(View.GONE);
        iv_top_right_map.setVisibility(View.GONE);
        bt_top_right.setVisibility(View.GONE);

        iv_top_right_set.setVisibility(View.VISIBLE);
    }

    /**
     * showRightBt 显示右边button
     **/
    protected void showRightBt() {
        iv_top_right.setVisibility(View.GONE);
        tv_top_right_set.setVisibility(View.GONE);
        iv_top_right_search.setVisibility(View.GONE);
        iv_top_right_map.setVisibility(View.GONE);
        bt_top_right.setVisibility(View.VISIBLE);

        iv_top_right_set.setVisibility(View.GONE);
    }

    protected void showRightTv(String title) {
        iv_top_right.setVisibility(View.GONE);
        tv_top_right_set.setVisibility(View.VISIBLE);
        iv_top_right_search.setVisibility(View.GONE);
        iv_top_right_map.setVisibility(View.GONE);
        bt_top_right.setVisibility(View.GONE);
        // The text slot gets its listener here on each call, so its clicks reach onClick only
        // after showRightTv has run.
        tv_top_right_set.setText(title);
        tv_top_right_set.setOnClickListener(this);

        iv_top_right_set.setVisibility(View.GONE);
    }

    /**
     * Hides the four other right views and always shows the search icon; map 1 shows the map icon
     * with the menu_map image, 2 shows it with menu_list, and any other value hides it.
     */
    protected void showSearch(int map) {
        this.iv_top_right.setVisibility(View.GONE);
        this.bt_top_right.setVisibility(View.GONE);
        this.tv_top_right_set.setVisibility(View.GONE);
        this.iv_top_right_set.setVisibility(View.GONE);
        if (map == 1) {
            iv_top_right_map.setImageResource(R.drawable.menu_map);
            this.iv_top_right_map.setVisibility(View.VISIBLE);
        } else if (map == 2) {
            iv_top_right_map.setImageResource(R.drawable.menu_list);
            this.iv_top_right_map.setVisibility(View.VISIBLE);
        } else {
            this.iv_top_right_map.setVisibility(View.GONE);
        }
        this.iv_top_right_search.setVisibility(View.VISIBLE);
    }

    protected int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimen by name; a lookup id of 0 means it was
        // not found, and the method then returns 0, so callers add no padding or height.
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @TargetApi(19)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets and AND-NOT clears just this bit, leaving the other window flags as they
            // were; the change applies when setAttributes writes the params back.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    protected Dialog msgDialog(String msg) {
        // Single-button prompt; the middle button id must exist in the layout that the
        // three-argument showDialog produces, or findViewById returns null here.
        final Dialog dialog = cUtil.showDialog("提示", msg, "确定");
        dialog.findViewById(R.id.bt_dialog_middle).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
        return dialog;
    }

    /**
     * Exceptions from show() are swallowed, so calling this when the window can no longer show a
     * dialog fails silently.
     */
    protected void showProg() {
        if (loadingDialog != null) {
            try {
                loadingDialog.show();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Dismisses only when the dialog is showing, so it can be called repeatedly or without a prior
     * showProg.
     */
    protected void hideProg() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    protected void onResume() {
        // Refreshed on every resume before super.onResume, so returning from the login screen
        // updates the static user fields for all activities. A stored user who is not flagged as
        // logged in stays in user, but userid and userno are reset to 0 and empty.
        user = uInfo.getUser();
        if (user != null) {
            if (uInfo.getUserIsLogin()) {
                userid = user.getID();
                userno = user.getUserNo();
            } else {
                userid = 0;
                userno = "";
            }
        } else {
            userid = 0;
            userno = "";
        }
        super.onResume();
    }

    /**
     * 登录提示
     **/
    protected Dialog loginDialog() {
        // The left button only closes the prompt; the right one opens ActivityLogin with the extra
        // jumpLink set to 1 and then closes the prompt.
        final Dialog dialog = cUtil.showDialog("提示", "您还未登录，请先登录。", "取消", "确定");
        dialog.findViewById(R.id.bt_dialog_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.bt_dialog_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("jumpLink", 1);
                commonUtil.startActivity(ActivityLogin.class, intent);
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * 实名认证
     **/
    protected Dialog checkDialog() {
        final Dialog dialog = cUtil.showDialog("提示", "此项需实名认证，实名认证后您将获得更多服务。", "取消", "认证");
        dialog.findViewById(R.id.bt_dialog_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.bt_dialog_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("jumpLink", 1);
                // 按实名认证状态跳转到对应页面
                switch (user.getRealNameType()) {
                    // Reads the static user, so it must be non-null when the button is pressed;
                    // types 1 and 3 both open ActivityMyTrueName, 2 opens ActivityMyTrueNameCheck,
                    // 4 opens ActivityMyTrueNamePass, and any other value opens nothing but still
                    // closes the dialog.
                    case 1:
                        cn.ixronix.library.util.CommonUtil.startActivity(context, ActivityMyTrueName.class);
                        break;
                    case 2:
                        cn.ixronix.library.util.CommonUtil.startActivity(context, ActivityMyTrueNameCheck.class);
                        break;
                    case 3:
                        cn.ixronix.library.util.CommonUtil.startActivity(context, ActivityMyTrueName.class);
                        break;
                    case 4:
                        cn.ixronix.library.util.CommonUtil.startActivity(context, ActivityMyTrueNamePass.class);
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    protected AlertDialog showMore() {
        // Built only on the first call and returned as is afterwards; only that first call shows
        // it, so later callers must call show() themselves.
        if (this.moreDialog == null) {
            this.moreDialog = new AlertDialog.Builder(this)
                    .setTitle("title").setMessage("message").create();
            Window window = this.moreDialog.getWindow();

            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.mystyle);
            // show() comes before window.setContentView because AlertDialog installs its own
            // layout when first shown, which would replace dialog_more if it were set earlier.
            this.moreDialog.show();
            window.setContentView(R.layout.dialog_more);
            Button bt_dialog_cancel = (Button) window
                    .findViewById(R.id.bt_dialog_cancel);
            bt_dialog_cancel.setOnClickListener(this);
            // Width is set to fill the screen after the content is in place; with BOTTOM gravity
            // the sheet spans the bottom edge.
            window.setLayout(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        }
        return this.moreDialog;
    }

    public static void urlClick(Context context, int mode, String url,
                                String url_name) {
        // url must not be null; an empty url does nothing.
        if (!url.equals("")) {
            String[] s = url.split("://");
            if (!s[0].contains("http")) {
                try {
                    // A link without "://" leaves s with one element, so s[1] throws inside this
                    // try and the user sees the bad-link toast; a non-numeric id in the active
                    // branch fails the same way through parseInt. A rest that matches none of the
                    // four keywords opens nothing.
                    if (s[1].contains("active")) {
                        String[] s1 = s[1].split("/");
                        Intent it = new Intent(context, WebActivity.class);
                        if (s1.length > 1) {
                            // Only the active branch sends its id as an int; the other branches
                            // pass the segment as a string.
                            it.putExtra("aid", Integer.parseInt(s1[1]));
                        }
                        context.startActivity(it);
                    } else if (s[1].contains("goods")) {
                        String[] s1 = s[1].split("/");
                        Intent it = new Intent(context, WebActivity.class);
                        if (s1.length > 1) {
                            it.putExtra("goodsno", s1[1]);
                        }
                        context.startActivity(it);
                    } else if (s[1].contains("coupon")) {
                        String[] s1 = s[1].split("/");
                        Intent it = new Intent(context, WebActivity.class);
                        if (s1.length > 1) {
                            it.putExtra("id", s1[1]);
                            it.putExtra("item_cname", "");
                            it.putExtra("shouchang", "1");
                        }
                        context.startActivity(it);
                    } else if (s[1].contains("plist")) {
                        String[] s1 = s[1].split("/");
                        Intent it = new Intent(context, WebActivity.class);
                        if (s1.length > 1) {
                            it.putExtra("tags", s1[1]);
                            it.putExtra("status", 1);
                        }
                        context.startActivity(it);
                    }
                } catch (Exception e) {
                    cn.ixronix.library.util.CommonUtil cu = new cn.ixronix.library.util.CommonUtil(context);
                    cu.shortToast("链接格式不正确");
                    e.printStackTrace();
                }
            } else {
                if (s[0].contains("http")) {
                    String uid1 = user == null ? "0" : String.valueOf(user.getID());
                    String uid = "";
                    if (!StringUtil.IsEmpty(uid1)) {
                        uid = uid1;
                    } else {
                        uid = "";
                    }
                    try {
                        if (mode == 2) {
                            String intent_url;
                            if (url.contains("?")) {
                                intent_url = url + "&uid=" + uid;
                            } else {
                                intent_url = url + "?uid=" + uid;
                            }
                            // 选择系统浏览器浏览
                            Intent intent = new Intent();
                            // ACTION_VIEW with the http uri lets the system pick a browser; if
                            // nothing can handle it, the exception is only logged.
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(intent_url);
                            intent.setData(content_url);
                            context.startActivity(intent);
                        } else {
                            Intent it = new Intent(context, WebActivity.class);
                            String intent_url;
                            if (url.contains("?")) {
                                intent_url = url + "&uid=" + uid;
                            } else {
                                intent_url = url + "?uid=" + uid;
                            }
                            // WebActivity receives a two-element String array under "url": the
                            // display name first, then the url with uid.
                            String[] webview = {url_name, intent_url};
                            it.putExtra("url", webview);
                            context.startActivity(it);
                        }
                    } catch (Exception e) {
                        LogUtil.e("Url:" + url);
                    }
                }
            }
        }
    }

    /**
     * Dismissing the dialog this listens to also dismisses the more-dialog if it is showing, so
     * closing the attached dialog closes the sheet too.
     */
    protected class OnDialogDismiss implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            dialog.dismiss();
            if (moreDialog != null) {
                if (moreDialog.isShowing()) {
                    moreDialog.dismiss();
                }
            }
        }
    }

    /**
     * Works like OnDialogDismiss but through cancel(), which also fires the cancel listeners of
     * the dialogs involved.
     */
    protected class OnDialogCancel implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            dialog.cancel();
            if (moreDialog != null) {
                if (moreDialog.isShowing()) {
                    moreDialog.cancel();
                }
            }
        }
    }
}
