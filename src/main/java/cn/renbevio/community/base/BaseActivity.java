/*
 * Serves as the shared base for the app's screens: onCreate builds a loading dialog, two helper
 * utilities and the user info store, and every onResume copies the logged-in user's id and number
 * into static fields that any screen and the static urlClick read. Subclasses set a layout holding
 * the header ids and call initView before any header show/hide method, because those view fields
 * stay null until then. Background work posts the LOAD_ and NET_ codes to handler, which shows or
 * dismisses the loading dialog and toasts. It also supplies prompt dialogs, a bottom sheet and
 * link routing to WebActivity or a browser.
 */
package cn.renbevio.community.base;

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
import cn.renbevio.community.R;
import cn.renbevio.community.activity.common.WebActivity;
import cn.renbevio.community.activity.member.ActivityLogin;
import cn.renbevio.community.activity.member.ActivityMyTrueName;
import cn.renbevio.community.activity.member.ActivityMyTrueNameCheck;
import cn.renbevio.community.activity.member.ActivityMyTrueNamePass;
import cn.renbevio.community.bean.User;
import cn.renbevio.community.util.CommonUtil;
import cn.renbevio.community.util.UserInfo;
import cn.renbevio.community.view.LoadingDialog;
import cn.renbevio.community.view.SystemBarTintManager;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {
	/** 加载完成 */
	public static final int LOAD_SUCCESS = 1;
	/** 加载失败 */
	public static final int LOAD_ERR = 2;
	/** 显示加载dialog **/
	public static final int LOAD_START = -1;
	public static final int LOAD_END = -200;
	public static final int LOAD_NOMORE = 3;
	/** 提示框 **/
	public static final int LOAD_MSG = 100;
	public static final int NET_ERR = -100;
	/** 没有数据 */
	public static final int LOAD_EMPTY = 0;
	/**
	 * Static, so one user snapshot is shared by every activity instance; onResume refreshes user,
	 * userid and userno, and each onCreate replaces uInfo.
	 */
	public static User user;
	public static int userid;
	public static String userno;
	public static UserInfo uInfo;
	public FragmentManager fManager;
	public Context context;
	public AlertDialog moreDialog;
	private View top; // 头部导航栏
	private RelativeLayout rl_top;
	private TextView tv_top_title; // 标题栏中视图元素
	private View v_top_line;
	public ImageView iv_top_left, iv_top_left_back,
			iv_top_right, iv_top_right_set, iv_top_right_search,
			iv_top_right_map;
	private ImageView iv_top_left_close, bt_top_right;
	public TextView tv_top_right;
	private TextView tv_top_right_set;
	public LoadingDialog loadingDialog;
	public CommonUtil cUtil;
	public cn.ixronix.library.util.CommonUtil commonUtil;
	public LayoutInflater layoutInflater;
	public LayoutInflater inflate;
	/**
	 * Built during field initialisation, so it is bound to the looper of the thread that
	 * constructs the activity; its cases rely on commonUtil and loadingDialog from onCreate.
	 * Returning false lets the Handler's own handleMessage run after this callback.
	 */
	public Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Error, empty, end, network-error and message codes all dismiss the loading dialog
			// only if it is currently showing; LOAD_SUCCESS and unknown codes change nothing.
			case LOAD_ERR:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				commonUtil.shortToast("加载数据失败，请检查网络连接。");
				break;
			case LOAD_SUCCESS:
				break;
			case LOAD_EMPTY:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				commonUtil.shortToast("没有数据");
				break;
			case LOAD_END:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			case NET_ERR:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				commonUtil.shortToast("网络连接异常");
				break;
			// Shows the dialog without checking whether it is already showing.
			case LOAD_START:
				if (loadingDialog != null) {
					loadingDialog.show();
				}
				break;
			case LOAD_MSG:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				// Only a ResultStringBean in obj produces a toast with its message; any other
				// object makes the cast throw, which is caught and ignored, and a null obj just
				// closes the dialog.
				if(msg.obj!=null){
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
			return false;
		}
	});
	public Handler baseHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All helpers here are created once per activity; the handler cases and the progress and
		// dialog methods depend on them.
		fManager = getSupportFragmentManager();
		context = this;
		layoutInflater = LayoutInflater.from(this);
		loadingDialog = new LoadingDialog(context);
		// Touching outside does not close the loading dialog, so it stays until dismissed in code.
		loadingDialog.setCanceledOnTouchOutside(false);
		commonUtil = new cn.ixronix.library.util.CommonUtil(context);
		cUtil = new CommonUtil(context);
		uInfo = new UserInfo(context);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Called after super so the new layout's views already exist when InViewer's findView
		// runs.
		InViewer.get(this).findView();
	}

	/**
	 * 方法描述：初始化View
	 * 
	 * @param title
	 */
	protected void initView(String title) {
		// 如果版本为4.4 即19版本及以上 使用沉浸式状态栏 top 是页面头部的布局,直接设置了顶部内边距
		// 使用沉浸式  
		top = setView(R.id.top);
		// On API 19 and higher the status bar is made translucent and the header is padded by the
		// status bar height so its content starts below the bar instead of under it.
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.transparent);
			top.setPadding(0, getStatusBarHeight(), 0, 0);
		}
		v_top_line = setView(R.id.v_top_line);
		// rl_top is searched inside top only, while the other views are searched in the whole
		// window.
		rl_top = (RelativeLayout) top.findViewById(R.id.rl_top);
		tv_top_title = (TextView) setView(R.id.tv_top_title);
		// Every id looked up here must exist in the current layout; a missing one gives null and
		// the following setOnClickListener throws.
		iv_top_left = (ImageView) setView(R.id.iv_top_left);
		iv_top_left.setOnClickListener(this);
		iv_top_left_back = (ImageView) setView(R.id.iv_top_left_back);
		iv_top_left_back.setOnClickListener(this);
		iv_top_left_close = (ImageView) setView(R.id.iv_top_left_close);
		iv_top_left_close.setOnClickListener(this);
		iv_top_right = (ImageView) setView(R.id.iv_top_right);
		iv_top_right.setOnClickListener(this);
		bt_top_right = (ImageView) setView(R.id.bt_top_right);
		bt_top_right.setOnClickListener(this);
		iv_top_right_set = (ImageView) setView(R.id.iv_top_right_set);
		iv_top_right_set.setOnClickListener(this);
		tv_top_title.setText(title);
		tv_top_right_set = (TextView) setView(R.id.tv_top_right_set);
		tv_top_right = (TextView) setView(R.id.tv_top_right);
		tv_top_right.setOnClickListener(this);
		// The search and map icons get no click listener here, so clicks on them reach onClick
		// only if a subclass attaches one.
		iv_top_right_search = (ImageView) setView(R.id.iv_top_right_search);
		iv_top_right_map = (ImageView) setView(R.id.iv_top_right_map);
	}

	@Override
	public void onClick(View v) {
		// Back and close both finish the activity; the cancel button belongs to the showMore
		// sheet. Subclasses that override onClick lose these cases unless they call super.
		switch (v.getId()) {
		case R.id.iv_top_left_back:
		case R.id.iv_top_left_close:
			finish();
			break;
		case R.id.bt_dialog_cancel:
			if (moreDialog != null && moreDialog.isShowing()) {
				moreDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 方法描述 findView()
	 * 
	 * @param id
	 * @return
	 * @返回类型：View 实体类
	 */
	@SuppressWarnings("unchecked")
	public final <E extends View> E setView(int id) {
		try {
			// The element type is taken from the assignment target, so callers need no cast;
			// findViewById returns null for an id not in the current layout.
			return (E) findViewById(id);
		} catch (ClassCastException ex) {
			LogUtil.e("Could not cast View to concrete class." + ex);
			throw ex;
		}
	}

	/**
	 * 方法描述：设置导航栏标题内容
	 * 
	 * @param title
	 */
	public void setMyTitle(String title) {
		// Requires initView to have run; before that tv_top_title is null.
		tv_top_title.setText(title);
	}

	public void showTop() {
		// Rebuilds the header height from activity_top_height, adding the status bar height on API
		// 19+ to match the padding from initView; for example a 48px header with a 24px status bar
		// ends up 72px high.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.activity_top_height));
		lp.height = (int) getResources().getDimension(
				R.dimen.activity_top_height);
		if (Build.VERSION.SDK_INT >= 19) {
			lp.height = lp.height + getStatusBarHeight();
		}
		top.setLayoutParams(lp);
		rl_top.setBackgroundResource(R.color.white);
		v_top_line.setVisibility(View.VISIBLE);
	}

	public void hideTop() {
		// Collapses the header to 1px high instead of removing it, and clears its background and
		// bottom line.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		top.setLayoutParams(lp);
		rl_top.setBackgroundResource(R.color.transparent);
		v_top_line.setVisibility(View.GONE);
	}

	public void setTopLineShow(int state) {
		// Picks one of four header looks: 0 gives white icons and title on transparent with no
		// line, and is the only case that changes the bt_top_right icon; 1 uses dark icons and
		// title with no line; 2 adds the line; any other value also shows the line on a white
		// background.
		if (state == 0) {
			iv_top_left.setImageResource(R.drawable.icon_user);
			iv_top_right.setImageResource(R.drawable.menu_list);
			iv_top_left_back.setImageResource(R.drawable.arrowback);
			bt_top_right.setImageResource(R.drawable.point);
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
	 * Each left-side method leaves at most one of the three left buttons visible: hideLeft none,
	 * showBack the back arrow, showLeft the user icon, showClose the close icon.
	 */
	public void hideLeft() {
		iv_top_left_back.setVisibility(View.GONE);
		iv_top_left_close.setVisibility(View.GONE);
		iv_top_left.setVisibility(View.GONE);
	}

	public void showBack() {
		iv_top_left_back.setVisibility(View.VISIBLE);
		iv_top_left_close.setVisibility(View.GONE);
		iv_top_left.setVisibility(View.GONE);
	}

	public void showLeft() {
		iv_top_left_back.setVisibility(View.GONE);
		iv_top_left.setVisibility(View.VISIBLE);
		iv_top_left_close.setVisibility(View.GONE);
	}
	
	public void showClose() {
		iv_top_left_back.setVisibility(View.GONE);
		iv_top_left.setVisibility(View.GONE);
		iv_top_left_close.setVisibility(View.VISIBLE);
	}

	/**
	 * Each right-side method hides the other right-side views listed here and shows at most one:
	 * icon, settings icon, button, text, or search with an optional map icon.
	 */
	public void hideRight() {
		iv_top_right.setVisibility(View.GONE);
		tv_top_right_set.setVisibility(View.GONE);
		iv_top_right_search.setVisibility(View.GONE);
		iv_top_right_map.setVisibility(View.GONE);
		bt_top_right.setVisibility(View.GONE);
		iv_top_right_set.setVisibility(View.GONE);
	}

	public void showRightIv() {
		iv_top_right.setVisibility(View.VISIBLE);
		tv_top_right_set.setVisibility(View.GONE);
		iv_top_right_search.setVisibility(View.GONE);
		iv_top_right_map.setVisibility(View.GONE);
		bt_top_right.setVisibility(View.GONE);
		
		iv_top_right_set.setVisibility(View.GONE);
	}

	public void showRightSet() {
		iv_top_right.setVisibility(View.GONE);
		tv_top_right_set.setVisibility(View.GONE);
		iv_top_right_search.setVisibility(View.GONE);
		iv_top_right_map.setVisibility(View.GONE);
		bt_top_right.setVisibility(View.GONE);
		iv_top_right_set.setVisibility(View.VISIBLE);
	}

	public void showRightBt() {
		iv_top_right.setVisibility(View.GONE);
		tv_top_right_set.setVisibility(View.GONE);
		iv_top_right_search.setVisibility(View.GONE);
		iv_top_right_map.setVisibility(View.GONE);
		bt_top_right.setVisibility(View.VISIBLE);
		
		iv_top_right_set.setVisibility(View.GONE);
	}

	public void showRightTv(String str) {
		iv_top_right.setVisibility(View.GONE);
		tv_top_right_set.setVisibility(View.VISIBLE);
		iv_top_right_search.setVisibility(View.GONE);
		iv_top_right_map.setVisibility(View.GONE);
		bt_top_right.setVisibility(View.GONE);
		
		tv_top_right_set.setText(str);
		// The text view gets its click listener only here, so a click on it reaches onClick only
		// after showRightTv has run.
		tv_top_right_set.setOnClickListener(this);
		iv_top_right_set.setVisibility(View.GONE);
	}

	public void showSearch(int showMap) {
		iv_top_right.setVisibility(View.GONE);
		bt_top_right.setVisibility(View.GONE);
		tv_top_right_set.setVisibility(View.GONE);
		iv_top_right_set.setVisibility(View.GONE);
		// showMap 1 shows the map icon and 2 the list icon on the same view; any other value hides
		// it, while the search icon is always shown.
		if (showMap == 1) {
			iv_top_right_map.setImageResource(R.drawable.menu_map);
			iv_top_right_map.setVisibility(View.VISIBLE);
		} else if (showMap == 2) {
			iv_top_right_map.setImageResource(R.drawable.menu_list);
			iv_top_right_map.setVisibility(View.VISIBLE);
		} else {
			iv_top_right_map.setVisibility(View.GONE);
		}
		iv_top_right_search.setVisibility(View.VISIBLE);
	}

	/**
	 * 方法描述：获取状态栏的高度
	 * 
	 * @return
	 */
	public int getStatusBarHeight() {
		int result = 0;
		// Reads the platform's own status_bar_height dimension; getIdentifier returns 0 when it is
		// not found, so the method then returns 0 and callers add no padding.
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	@TargetApi(19)
	public void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Sets the flag with OR and clears it with AND-NOT, keeping the other window flags; the
		// change takes effect through setAttributes.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * 该对话框默认单按钮
	 * 
	 * @param msg
	 * @return
	 */
	public Dialog msgDialog(String msg) {
		// The middle button only dismisses; the dialog is returned so callers can keep a handle to
		// it.
		final Dialog dialog = cUtil.showDialog("提示", msg, "确定");
		dialog.findViewById(R.id.bt_dialog_middle).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
		dialog.show();
		return dialog;
	}

	public void showProg() {
		// Any exception from show is caught and dropped, so this call never throws to the caller.
		try {
			if (loadingDialog != null) {
				loadingDialog.show();
			}
		} catch (Exception e) {
		}
	}

	public void hideProg() {
		// Same as showProg: a failing dismiss is caught and dropped.
		try {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume, so a subclass calling super first already sees fresh values;
		// userid and userno are filled only when a user exists and the login flag is set,
		// otherwise they are reset to 0 and the empty string.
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
	 * 未登录提示弹框
	 * 
	 * @return
	 */
	public Dialog loginDialog() {
		// Left button only closes; right button opens ActivityLogin with extra jumpLink set to 1,
		// then closes.
		final Dialog dialog = cUtil.showDialog("提示", "您还未登录，请先登录。", "取消",
				"确定");
		dialog.findViewById(R.id.bt_dialog_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.bt_dialog_right).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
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
	 * 非实名认证用户提示弹框
	 * 
	 * @return
	 */
	public Dialog checkDialog() {
		final Dialog dialog = cUtil.showDialog("提示", "非实名认证用户，此项功能无法使用。",
				"取消", "认证");
		dialog.findViewById(R.id.bt_dialog_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.bt_dialog_right).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.putExtra("jumpLink", 1);
						// Routes by real-name state: 1 and 3 open ActivityMyTrueName, 2 opens
						// ActivityMyTrueNameCheck, 4 opens ActivityMyTrueNamePass, and any other
						// value just closes the dialog.
						switch (user.getRealNameType()) {
						case 1:
							cn.ixronix.library.util.CommonUtil.startActivity(
									context, ActivityMyTrueName.class);
							break;
						case 2:
							cn.ixronix.library.util.CommonUtil.startActivity(
									context, ActivityMyTrueNameCheck.class);
							break;
						case 3:
							cn.ixronix.library.util.CommonUtil.startActivity(
									context, ActivityMyTrueName.class);
							break;
						case 4:
							cn.ixronix.library.util.CommonUtil.startActivity(
									context, ActivityMyTrueNamePass.class);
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

	public AlertDialog showMore() {
		// Built and shown only on the first call; later calls return the existing dialog without
		// showing it again, so a caller that needs it visible again must show it.
		if (moreDialog == null) {
			moreDialog = new AlertDialog.Builder(this)
					.setTitle("title")
					.setMessage("message")
					.create();

			Window window = moreDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle); // 添加动画

			moreDialog.show();
			// The content is replaced after show because AlertDialog installs its own title and
			// message layout when first shown, which would overwrite an earlier setContentView.
			// Its cancel button reaches onClick, which dismisses this dialog.
			window.setContentView(R.layout.dialog_more);
			// 取消按钮
			Button bt_dialog_cancel = (Button) window
					.findViewById(R.id.bt_dialog_cancel);
			bt_dialog_cancel.setOnClickListener(this);

			// Stretches the sheet to full width at the bottom of the screen, with height wrapping
			// dialog_more.
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
		}
		return moreDialog;
	}
	
	/**
	 * Inner class so it can reach moreDialog: cancelling any dialog that uses this listener also
	 * cancels the more sheet if it is open.
	 */
	public class OnDialogCancel implements DialogInterface.OnCancelListener {

		@Override
		public void onCancel(DialogInterface dialog) {
			dialog.cancel();
			if (moreDialog != null && moreDialog.isShowing()) {
				moreDialog.cancel();
			}
		}
	}

	/**
	 * Same pairing for dismissal: dismissing the watched dialog also dismisses the more sheet if
	 * it is showing.
	 */
	public class OnDialogDismiss implements DialogInterface.OnDismissListener {

		@Override
		public void onDismiss(DialogInterface dialog) {
			dialog.dismiss();
			if (moreDialog != null && moreDialog.isShowing()) {
				moreDialog.dismiss();
			}
		}
	}

	public static void urlClick(Context context, int openType, String url,
			String title) {
		// An empty url does nothing. The part before "://" picks the route: without "http" it is
		// an in-app link whose second part names the target, with "http" (which also matches
		// https) it is a web page.
		if (!url.equals("")) {
			String[] surl = url.split("://");
			if (!surl[0].contains("http")) {
				try {
					String[] strtmp = null;
					Intent it;
					// The checks run in order active, goods, coupon, plist, matching anywhere in
					// the second part; for a second part of "goods/A12", splitting on "/" gives
					// ["goods", "A12"] and goodsno becomes "A12". A second part matching none
					// starts nothing. With no "://" the missing second part throws, and like a
					// non-numeric active id it ends in the format toast.
					if (surl[1].contains("active")) {
						strtmp = surl[1].split("/");
						it = new Intent(context, WebActivity.class);
						if (strtmp.length > 1) {
							it.putExtra("aid", Integer.parseInt(strtmp[1]));
						}
						context.startActivity(it);
					} else if (surl[1].contains("goods")) {
						strtmp = surl[1].split("/");
						it = new Intent(context, WebActivity.class);
						if (strtmp.length > 1) {
							it.putExtra("goodsno", strtmp[1]);
						}
						context.startActivity(it);
					} else if (surl[1].contains("coupon")) {
						strtmp = surl[1].split("/");
						it = new Intent(context, WebActivity.class);
						if (strtmp.length > 1) {
							it.putExtra("id", strtmp[1]);
							it.putExtra("item_cname", "");
							it.putExtra("shouchang", "1");
						}
						context.startActivity(it);
					} else if (surl[1].contains("plist")) {
						strtmp = surl[1].split("/");
						it = new Intent(context, WebActivity.class);
						if (strtmp.length > 1) {
							it.putExtra("tags", strtmp[1]);
							it.putExtra("status", 1);
						}
						context.startActivity(it);
					}
				} catch (Exception e) {
					new cn.ixronix.library.util.CommonUtil(context).shortToast("链接格式不正确");
					e.printStackTrace();
				}
			} else if (surl[0].contains("http")) {
				String myuid = "";
				// The uid is "0" when no user is loaded, otherwise the static userid, which
				// onResume sets to 0 for a logged-out user.
				String uidStr = BaseActivity.user == null ? "0" : BaseActivity.userid + "";
				if (StringUtil.IsEmpty(uidStr)) {
					myuid = "";
				} else {
					myuid = uidStr;
				}
				try {
					// 2 是打开浏览器，其他在app内打开
					if (openType == 2) {
						String intent_url = "";
						if (url.contains("?")) {
							intent_url = url + "&uid=" + myuid;
						} else {
							intent_url = url + "?uid=" + myuid;
						}
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(intent_url);
						intent.setData(content_url);
						context.startActivity(intent);
					} else {
						Intent it = new Intent(context, WebActivity.class);
						String intent_url = "";
						if (url.contains("?")) {
							intent_url = url + "&uid=" + myuid;
						} else {
							intent_url = url + "?uid=" + myuid;
						}
						String[] webview = { title, intent_url };
						it.putExtra("url", webview);
						context.startActivity(it);
					}
				} catch (Exception e) {
					// A failed start, such as no app handling the view intent, is only logged with
					// the url.
					LogUtil.e("Url:" + url);
				}
			}
		}
	}
}
