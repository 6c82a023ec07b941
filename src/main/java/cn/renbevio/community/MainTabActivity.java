/*
 * Runs the main screen: a five-page pager tied to five radio buttons, plus a right-side drawer
 * that shows a category menu and a weather and air-quality panel. Checking a radio button moves
 * the pager and sets the top bar and pager margins for that page. Swiping the pager clicks the
 * matching radio button. Background threads fetch categories, weather and version info, then post
 * result codes to handlers that update views on the main thread. EventBus events change bar
 * transparency, title and menu rows, and the back key must be pressed twice within two seconds to
 * close the screen.
 */
package cn.renbevio.community;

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
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.action.ResultListBean;
import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.CommonUtil;
import cn.ixronix.library.util.StringUtil;
import cn.ixronix.library.view.NavDrawer;
import cn.ixronix.library.view.SViewPager;
import cn.renbevio.community.adapter.FragmentAdapter;
import cn.renbevio.community.adapter.ListMenuAdapter;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.GuidPage;
import cn.renbevio.community.bean.MenuItem;
import cn.renbevio.community.bean.Weather;
import cn.renbevio.community.dao.NewsDaoImpl;
import cn.renbevio.community.event.EvCityNewsType;
import cn.renbevio.community.event.EvHome;
import cn.renbevio.community.event.EvLogin;
import cn.renbevio.community.event.EvTransBar;
import cn.renbevio.community.event.EvZone;
import cn.renbevio.community.net.VersionUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainTabActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Static, so it is shared by every instance; index i must match page i of fragmentList.
	 */
	private static RadioButton[] radioButtons = new RadioButton[5];
	/**
	 * Written by both pager callbacks and radio checks. During a drag, onPageScrolled sets it to
	 * the left-hand page.
	 */
	public static int currentPage = 0;
	/**
	 * Last ViewPager scroll state, kept so the next state change can be compared with it.
	 */
	private static int scrollState;
	/**
	 * Gates dialogLogin: callers set it true first, and the dialog's buttons and cancel clear it.
	 */
	public static boolean showDialog = false;
	private static Dialog dialogLogin;

	/**
	 * 990 means no news type is chosen. The value is static, so onDestroy restores it for the next
	 * instance.
	 */
	public static int cid = 990;

	/**
	 * True only during the two seconds after the first back press; a Timer thread resets it.
	 */
	private static Boolean isExit = false;

	/**
	 * Remembered margin mode for page 0, either 0 or 1. It is set by EvTransBar and applied when
	 * radio 0 is checked.
	 */
	private int noTop = 0;
	/**
	 * Empty means the default bar on page 0; otherwise it holds the news type name from
	 * EvCityNewsType.
	 */
	private String title = "";

	/**
	 * cHandler handles category results, vHandler handles version checks and wHandler handles
	 * weather. All three are built in onCreate, so their callbacks run on the main thread.
	 */
	private Handler cHandler, vHandler, wHandler;

	private FragmentHome fHome;
	private FragmentLife fLife;
	private FragmentCity fCity;
	private FragmentDo fDo;
	private FragmentLive fLive;
	private FragmentAdapter fmAdapter;
	private List<Fragment> fragmentList;

	private NavDrawer mDrawer;
	private SViewPager viewPager;
	private NewsDaoImpl newsDao;
	private ResultListBean<MenuItem> cBean;
	private ResultListBean<GuidPage> bean;

	private ResultBean<Weather> wBean;

	private TextView tvAqi, tvAqiStatus, tvJinshan, tvTemp, tvMenuSwithHome;
	private ImageView ivWeather;

	private ListView lvMenuLeft;
	private List<MenuItem> listMenu;
	private ListMenuAdapter menuAdapter;

	private VersionUtil versionUtil;

	private ResultStringBean sBean;

	public MainTabActivity() {
		fHome = new FragmentHome();
		fLife = new FragmentLife();
		fCity = new FragmentCity();
		fDo = new FragmentDo();
		fLive = new FragmentLive();
		fragmentList = new ArrayList<Fragment>();
		// Drawer data counts as unloaded until initMenu and initWeather succeed.
		isLoadMenu = false;
		isLoadAQI = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		initView("美丽朱泾");

		// initView must run before initFragment, because initFragment reads viewPager, which
		// initView finds.
		initHandler();
		initFragment();

		// The version check runs only when a network is available.
		if (cUtil.checkNetWork()) {
			new verThread().start();
		}
	}

	private void initHandler() {
		cHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				hideProg();
				// Codes: 1 means success, 100 shows the server message, and 2 (null result) goes
				// to the inherited handler. The -100 sent without network has no case, so it only
				// hides the progress.
				switch (msg.what) {
				case 1:
					initMenu();
					break;
				case 100:
					commonUtil.shortToast(cBean.getMessage());
					break;
				case 2:
					handler.sendEmptyMessage(2);
					break;
				}
				return false;
			}
		});
		vHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// 1003 and 1001 both open the update dialog and pass their own code to it; 1002
				// and 1000 only log.
				case 1003:
					System.out.println("必须更新");
					versionUtil.showUpdataDialog(vHandler, 1003);
					break;
				case 1001:
					System.out.println("需要更新");
					versionUtil.showUpdataDialog(vHandler, 1001);
					break;
				case 1002:
					System.out.println("不需要更新");
					break;
				case 1000:
					System.out.println("获取版本信息失败或异常");
					if (null != msg.obj)
						cUtil.shortToast(msg.obj.toString());
					break;
				}
				return false;
			}
		});
		wHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				hideProg();
				// Uses the same codes as cHandler; 1 is posted only after wBean has a 200 code, so
				// initWeather can read its value.
				switch (msg.what) {
				case 1:
					initWeather();
					break;
				case 100:
					commonUtil.shortToast(wBean.getMessage());
					break;
				case 2:
					handler.sendEmptyMessage(2);
					break;
				}
				return false;
			}
		});
	}

	/**
	 * The order of additions fixes the page indices that initRadios and onCheckedChanged assume.
	 */
	private void initFragment() {
		fragmentList.add(fCity);
		fragmentList.add(fLife);
		fragmentList.add(fHome);
		fragmentList.add(fDo);
		fragmentList.add(fLive);

		fmAdapter = new FragmentAdapter(fManager, fragmentList);
		viewPager.setAdapter(fmAdapter);
		// Five pages with a limit of 5 keep every fragment alive while swiping.
		viewPager.setOffscreenPageLimit(5);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				currentPage = index;
				// Clicking a radio button that is already checked does not fire onCheckedChanged
				// again, so this cannot loop back through setCurrentItem.
				radioButtons[index].performClick();
			}

			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {
				currentPage = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// State 1 is dragging and 0 is idle. This detects a drag that ends on page 0, and
				// only logs it.
				if (scrollState == 1 && state == 0 && currentPage == 0) {
					System.out.println("第一页向左滑动");
				}
				scrollState = state;
			}
		});
	}

	/**
	 * Rebuilds the drawer adapter from cBean. It runs on every category load, including the reload
	 * after login.
	 */
	private void initMenu() {
		listMenu = cBean.getValue();
		menuAdapter = new ListMenuAdapter(context, cid);
		lvMenuLeft.setAdapter(menuAdapter);
		menuAdapter.addAll(listMenu);
		menuAdapter.notifyDataSetChanged();

		for (int i = 0; i < listMenu.size(); i++) {
			MenuItem item = listMenu.get(i);
			// The first menu title equal to the user's village name becomes zoneItem. Once
			// zoneItem is set, later loads keep it.
			if (zoneItem == null && null != user && uInfo.getUserIsLogin() && item.getTitle().equals(user.getVillageName())) {
				zoneItem = item;
				break;
			}
		}

		isLoadMenu = true;
	}

	private void initWeather() {
		if (!StringUtil.IsEmpty(wBean.getValue().getWeatherImgUrl()))
			ImageLoader.getInstance().displayImage(wBean.getValue().getWeatherImgUrl(), ivWeather, UIApplication.options);
		tvJinshan.setText(wBean.getValue().getArea());
		tvTemp.setText(wBean.getValue().getTemperatureDay());
		// getAQI() is shown as a number when it parses; an empty or non-numeric value leaves the field blank.
		String aqi = wBean.getValue().getAQI();
		try {
			tvAqi.setText(StringUtil.IsEmpty(aqi) ? "" : StringUtil.DoubleToString(Double.valueOf(aqi)));
		} catch (NumberFormatException e) {
			tvAqi.setText("");
		}
		tvAqiStatus.setText(wBean.getValue().getDescription());
		// Levels 1 to 6 pick grade colors 01 to 06; any other level, including 0, falls to the
		// default grade01.
		switch (wBean.getValue().getLevel()) {
		case 1:
		default:
			tvAqiStatus.setBackgroundResource(R.color.grade01);
			break;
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
		}

		isLoadAQI = true;
	}

	@Override
	protected void initView(String title) {
		super.initView(title);
		mDrawer = new NavDrawer(this);
		// Registered here and unregistered in onDestroy, so the onEventMainThread methods receive
		// events only between the two.
		EventBus.getDefault().register(this);
		mDrawer.setRightBehindContentView(R.layout.menu_left_behind);

		ivWeather = (ImageView) setView(R.id.ivWeather);
		tvJinshan = (TextView) setView(R.id.tvJinshan);
		tvTemp = (TextView) setView(R.id.tvTemp);
		tvAqi = (TextView) setView(R.id.tvAqi);
		tvAqiStatus = (TextView) setView(R.id.tvAqiStatus);
		lvMenuLeft = (ListView) setView(R.id.lvMenuLeft);

		tvMenuSwithHome = (TextView) setView(R.id.tvMenuSwithHome);
		tvMenuSwithHome.setOnClickListener(this);

		viewPager = (SViewPager) findViewById(R.id.viewpager);
		initRadios();
		// Sets up the page 0 bar before the pager adapter exists; initFragment attaches it
		// afterwards.
		radioButtons[0].performClick();
	}

	/**
	 * Mode 0 gives only a bottom margin for the nav bar. Mode 1 adds a top margin of top-bar
	 * height plus status bar height (API 19+) minus 2. Mode 2 uses the status bar height minus 2.
	 * For example, a 100px bar and 50px status bar give y = 148. Any other value leaves all
	 * margins at zero.
	 */
	private void setNoTopMargin(int isTop) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		if (isTop == 0) {
			lp.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.nav_height));
		} else if (isTop == 1) {
			int y = (((int) getResources().getDimension(R.dimen.activity_top_height)) + ((Build.VERSION.SDK_INT >= 19) ? (getStatusBarHeight())
					: 0)) - 2;
			lp.setMargins(0, y, 0, (int) getResources().getDimension(R.dimen.nav_height));

		} else if (isTop == 2) {
			lp.setMargins(0, ((Build.VERSION.SDK_INT >= 19) ? getStatusBarHeight() : 0) - 2, 0, (int) getResources().getDimension(R.dimen.nav_height));
		}

		viewPager.setLayoutParams(lp);
	}

	private void initRadios() {
		radioButtons[0] = (RadioButton) findViewById(R.id.radio_button1);
		radioButtons[1] = (RadioButton) findViewById(R.id.radio_button2);
		radioButtons[2] = (RadioButton) findViewById(R.id.radio_button3);
		radioButtons[3] = (RadioButton) findViewById(R.id.radio_button4);
		radioButtons[4] = (RadioButton) findViewById(R.id.radio_button5);

		for (int i = 0; i < radioButtons.length; i++) {
			radioButtons[i].setOnCheckedChangeListener(this);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking events are ignored, so each switch acts once, on the newly checked button.
		if (isChecked) {
			for (int i = 0; i < radioButtons.length; i++) {
				if (buttonView.getId() == radioButtons[i].getId()) {
					viewPager.setCurrentItem(i);
					currentPage = i;

					switch (i) {
					case 0:
						// An empty title shows line mode 0; a chosen news type shows mode 2.
						if (StringUtil.IsEmpty(title)) {
							setTopLineShow(0);
						} else {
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
						// Page 2 changes margins only for a logged-in user, but it always posts
						// EvHome.
						if (null != user && uInfo.getUserIsLogin()) {
							setNoTopMargin(0);
							setTopLineShow(0);
						}

						EventBus.getDefault().post(new EvHome(0, null));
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
					}
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back press goes to exitBy2Click, and super.onKeyDown is not called for any key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		return false;
	}

	/**
	 * 双击退出函数
	 */
	private void exitBy2Click() {
		// Example: a press at 0s shows the toast; a press at 1.5s finishes the activity; a press
		// at 2.5s shows the toast again.
		if (!isExit) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", android.widget.Toast.LENGTH_SHORT).show();
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_top_left:
			// A logged-in user is sent to page 2 and the inherited settings icon is clicked;
			// anyone else goes to login.
			if (null != user && uInfo.getUserIsLogin()) {
				viewPager.setCurrentItem(2);
				iv_top_right_set.performClick();
			} else {
				cUtil.startMyActivity(ActivityLogin.class);
			}
			break;
		case R.id.iv_top_right:
			if (null != user && uInfo.getUserIsLogin()) {
				// Loads run in order: menu first, then weather. Only when both flags are true does
				// a tap open or close the drawer, so early taps start loads instead.
				if (!isLoadMenu) {
					showProg();
					new getCatThread().start();
				} else {
					if (!isLoadAQI) {
						showProg();
						new getWeatherThread().start();
					} else {
						mDrawer.toggleRightDrawer();
					}
				}
			} else {
				showDialog = true;
				// goHome true means that declining or cancelling returns to page 0.
				dialogLogin(true);
			}
			break;
		case R.id.tvMenuSwithHome:
			if (null != user && uInfo.getUserIsLogin()) {
				Intent intent = new Intent();
				// VillageID comes from onResume or from the latest EvZone.
				intent.putExtra("id", VillageID);
				intent.putExtra("lock", false);
				intent.putExtra("save", false);
				commonUtil.startActivity(ActivityMyHome.class, intent);
			}
			break;
		}
	}

	/**
	 * VillageID and zoneItem describe the user's current village: its id for ActivityMyHome and
	 * its row in listMenu.
	 */
	private int VillageID;
	private MenuItem zoneItem;
	private boolean isLoadMenu, isLoadAQI;

	@Override
	protected void onResume() {
		// Each resume restarts whichever load has not yet succeeded. Both threads can run at once
		// and share the lazily created newsDao.
		if (null != user && uInfo.getUserIsLogin()) {
			if (!isLoadMenu) {
				VillageID = user.getVillageID();
				showProg();
				new getCatThread().start();
			}
			if (!isLoadAQI) {
				showProg();
				new getWeatherThread().start();
			}
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainTabActivity.cid = 990;

		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(EvTransBar event) {
		// The mode is remembered for page 0 only while the pager is on page 0, but the margin is
		// applied at once on any page.
		if (viewPager.getCurrentItem() == 0) {
			noTop = event.isTrans() ? 0 : 1;
		}
		setNoTopMargin(event.isTrans() ? 0 : 1);
		// Closes the drawer if it is open while page 0 is current.
		if (currentPage == 0 && !mDrawer.isClosed()) {
			mDrawer.toggleRightDrawer();
		}
	}

	public void onEventMainThread(EvCityNewsType event) {
		MainTabActivity.cid = event.getID();
		// 990 clears the title and uses line mode 0; any other id stores its name and uses mode 2.
		if (event.getID() == 990) {
			title = "";
			setTopLineShow(0);
		} else {
			title = event.getName();
			setTopLineShow(2);
		}
	}

	public void onEventMainThread(EvLogin event) {
		// Reloads categories after login; initMenu then rebuilds the menu adapter.
		if (null != user && uInfo.getUserIsLogin())
			new getCatThread().start();
	}

	public void onEventMainThread(EvZone event) {
		// Replaces zoneItem's row with a new item whose id is the event's connect id and whose
		// title is its name, then rebuilds the adapter. If zoneItem is null, nothing changes.
		for (int i = 0; i < listMenu.size(); i++) {
			if (zoneItem != null && listMenu.get(i).getId() == zoneItem.getId()) {
				MenuItem item = new MenuItem();
				item.setId(event.getItem().getConnectID());
				item.setTitle(event.getItem().getName());
				listMenu.set(i, item);
				menuAdapter.clear();
				menuAdapter.addAll(listMenu);
				menuAdapter.notifyDataSetChanged();
				zoneItem = item;
				VillageID = event.getItem().getID();
				break;
			}
		}
	}

	public void dialogLogin(final boolean goHome) {
		// Does nothing unless showDialog was set to true first.
		if (showDialog) {
			dialogLogin = cUtil.showDialog("提示", "您还未登录，请先登录", "取消", "登录");
			Button bt_dialog_left = (Button) dialogLogin.findViewById(R.id.bt_dialog_left);
			Button bt_dialog_right = (Button) dialogLogin.findViewById(R.id.bt_dialog_right);

			bt_dialog_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialogLogin != null && dialogLogin.isShowing()) {
						showDialog = false;
						dialogLogin.dismiss();
						if (goHome)
							radioButtons[0].performClick();
					}
				}
			});
			bt_dialog_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialogLogin != null && dialogLogin.isShowing()) {
						showDialog = false;
						dialogLogin.dismiss();
					}
					Intent intent = new Intent();
					// jumpLink 5 is passed to ActivityLogin as an extra.
					intent.putExtra("jumpLink", 5);
					CommonUtil.startActivity(context, ActivityLogin.class, intent);
				}
			});
			dialogLogin.setOnDismissListener(new OnDialogDismiss());
			dialogLogin.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					showDialog = false;
					dialogLogin.dismiss();
					if (goHome)
						radioButtons[0].performClick();
				}
			});
			dialogLogin.show();
		}
	}

	/**
	 * Fetches categories off the main thread. cBean is written before the message is sent, so the
	 * handler reads the new result.
	 */
	private class getCatThread extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (newsDao == null)
					newsDao = new NewsDaoImpl(context);
				// Needs user to be non-null; every caller checks login first.
				cBean = newsDao.news_category(user.getUserNo());
				if (cBean != null && cBean.getCode() == 200) {
					cHandler.sendEmptyMessage(1);
				} else if (null != cBean) {
					cHandler.sendEmptyMessage(100);
				} else {
					cHandler.sendEmptyMessage(2);
				}
			} else {
				cHandler.sendEmptyMessage(-100);
			}
		}
	}

	private class getWeatherThread extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (newsDao == null)
					newsDao = new NewsDaoImpl(context);
				wBean = newsDao.getCurrentAirQ();
				if (wBean != null && wBean.getCode() == 200) {
					wHandler.sendEmptyMessage(1);
				} else if (null != wBean) {
					wHandler.sendEmptyMessage(100);
				} else {
					wHandler.sendEmptyMessage(2);
				}
			} else {
				wHandler.sendEmptyMessage(-100);
			}
		}
	}

	private class verThread extends Thread {
		@Override
		public void run() {
			// versionUtil is assigned before CheckVersion can post to vHandler, which later uses
			// it for the update dialog.
			versionUtil = new VersionUtil(context);
			versionUtil.CheckVersion(vHandler);
		}
	}
}
