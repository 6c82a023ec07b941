/*
 * A registration form: on start it shows progress and runs a worker thread that fetches two groups
 * of option kinds, and the main-thread handler turns them into the intention and time choice
 * lists. initView pre-fills name, sex and birth date from the logged-in user, taking sex and date
 * from an ID code of 18 or 15 characters when it can. Clicks open a sex list, a three-wheel date
 * dialog at the bottom of the screen, and two multi-choice dialogs. The sign button checks the
 * fields in order and then starts a submit thread whose result goes to a second handler. On
 * success that handler opens the check screen, marks the cached user and refreshes the member
 * record, and the activity finishes once the refresh succeeds.
 */
package cn.renbevio.community.activity.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.action.ResultListBean;
import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.JsonUtils;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.adapter.WheelOneAdapter;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.PartyKindList;
import cn.renbevio.community.bean.User;
import cn.renbevio.community.dao.HomeDaoImpl;
import cn.renbevio.community.dao.MemberDaoImpl;
import cn.renbevio.community.view.wheel.AbstractWheel;
import cn.renbevio.community.view.wheel.OnWheelScrollListener;

import java.util.Calendar;

/**
 * 党员报到
 */

public class ActivityHomePartySign extends BaseActivity {

	/**
	 * Created on first use by whichever worker thread runs first, then reused by both.
	 */
	private HomeDaoImpl dao;
	private Dialog dialog_rq, dialog_dq;
	private Window window_rq, window_dq;
	/**
	 * Assigned each time the date dialog opens; updateDays, setDayAdapter and the OK branch read
	 * these wheels.
	 */
	private AbstractWheel month, day, year;
	private TextView tv_wdialog_cancel, tv_wdialog_ok;
	private Calendar calendar = Calendar.getInstance();
	private String[] listYears;
	private String[] listDays;
	/**
	 * iyear/imonth/iday hold the starting date (today, then replaced from birthday in updateDays);
	 * myear/mmonth/mday hold what scrolling picked, with 0 meaning not picked yet. sex is 1 for
	 * items[0] and 0 otherwise; mwheel is written only for a wheel with id R.id.wheel.
	 */
	private int curYear = calendar.get(Calendar.YEAR), mmonth, myear, mday, iyear, imonth, iday, sex,
			mwheel;
	/**
	 * Index 0 maps to sex 1 and index 1 to sex 0 in the sex dialog.
	 */
	private String[] items = { "男", "女" };

	@InView(R.id.tv_sex)
	private TextView tv_sex;
	@InView(R.id.tv_birth)
	private TextView tv_birth;
	@InView(R.id.et_name)
	private EditText et_name;
	@InView(R.id.et_have)
	private EditText et_have;
	@InView(R.id.rl_sex)
	private RelativeLayout rl_sex;
	@InView(R.id.rl_birth)
	private RelativeLayout rl_birth;
	@InView(R.id.btn_sign)
	private Button btn_sign;
	@InView(R.id.rl_want)
	private RelativeLayout rl_want;
	@InView(R.id.tv_want)
	private TextView tv_want;
	private AlertDialog.Builder builder;

	private Button btOk;
	private Button btCancel;

	/**
	 * birthday is the date string sent on submit; updateDays splits it on "-" into year, month and
	 * day to place the wheels.
	 */
	private String dq, birthday;

	private WindowManager.LayoutParams params;

	private String sf;

	/**
	 * Parallel to times; the dialog writes checks here, so they persist between openings. It stays
	 * null until initValue sees a non-empty second group.
	 */
	private boolean selecttimes[];

	/**
	 * Parallel to wants, kept the same way as selecttimes, for the first group.
	 */
	private boolean selectwants[];
	@InView(R.id.rl_time)
	private RelativeLayout rl_time;
	@InView(R.id.tv_time)
	private TextView tv_time;

	private String wants[], times[];

	private String want, time;
	/**
	 * Comma-joined kind numbers of the checked intentions; submit is blocked while it is empty.
	 */
	private String wantid;

	/**
	 * Group 0 of the value holds the service intentions and group 1 the service times.
	 */
	private ResultListBean<PartyKindList> bean;
	private ResultBean<User> mBean;
	private MemberDaoImpl mDao;
	private ResultStringBean sBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_party_sign);

		initView("党员报到");

		showBack();
		hideRight();

		// mHandler hides this progress first, whatever code the fetch thread sends.
		showProg();
		new getInfoThread().start();
	}

	protected void initValue() {
		// Each array is built only when its group exists and has kinds; otherwise wants/times stay
		// null.
		if (bean.getValue() != null) {

			if (bean.getValue().size() > 0
					&& bean.getValue().get(0).getValue() != null
					&& bean.getValue().get(0).getValue().size() > 0) {
				// Example: three kinds in group 0 give three names in wants and three false flags
				// in selectwants.
				wants = new String[bean.getValue().get(0).getValue().size()];
				selectwants = new boolean[bean.getValue().get(0).getValue()
						.size()];
				for (int i = 0; i < bean.getValue().get(0).getValue().size(); i++) {
					wants[i] = bean.getValue().get(0).getValue().get(i)
							.getKindName();
				}
			}
			if (bean.getValue().size() > 1
					&& bean.getValue().get(1).getValue() != null
					&& bean.getValue().get(1).getValue().size() > 0) {
				times = new String[bean.getValue().get(1).getValue().size()];
				selecttimes = new boolean[bean.getValue().get(1).getValue()
						.size()];
				for (int i = 0; i < bean.getValue().get(1).getValue().size(); i++) {
					times[i] = bean.getValue().get(1).getValue().get(i)
							.getKindName();
				}
			}
		}

	}

	@Override
	protected void initView(String head) {
		super.initView(head);
		btn_sign.setOnClickListener(this);
		rl_want.setOnClickListener(this);
		rl_time.setOnClickListener(this);

		// Pre-filling runs only for a logged-in user; otherwise birthday defaults to today.
		if (user != null && uInfo.getUserIsLogin()) {
			try {
				// Month or day parsed as 0 is forced to 1, so index imonth - 1 or iday - 1 is
				// never negative.
				String[] ss = StringUtil.GetCurrentDate().split("-");
				if (ss.length == 3) {
					iyear = Integer.parseInt(ss[0]);
					imonth = Integer.parseInt(ss[1]);
					imonth = imonth == 0 ? 1 : imonth;
					iday = Integer.parseInt(ss[2]);
					iday = iday == 0 ? 1 : iday;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Example: "1990年5月6日" becomes "1990.5.6" and then "1990-5-6", the same hyphen form
			// that updateDays splits.
			birthday = user.getBirthStr().replace("年", ".").replace("月", ".")
					.replace("日", "").replace(".", "-");

			et_name.setText(user.getName());
			String cardid = user.getICode();
			int leh = cardid.length();
			// 18-character code: characters 6–13 are read as year, month and day, and the parity
			// of the digit at index 16 sets sex (odd gives 1). Example: "19900506" at 6–13 with
			// "3" at 16 gives "1990-05-06" and sex 1.
			if (leh == 18) {
				int i = leh - 2;
				try {
					// A non-digit throws and is caught, leaving sex and the labels unset and
					// birthday as taken from getBirthStr.
					int se = Integer.valueOf(cardid.substring(i, leh - 1)) % 2;
					String dates = new StringBuilder().append(cardid.substring(6, 10))
							.append("-").append(cardid.substring(10, 12))
							.append("-").append(cardid.substring(12, 14))
							.toString();
					if (se == 1) {
						sex = 1;
						tv_sex.setText("男");
					} else {
						sex = 0;
						tv_sex.setText("女");
					}
					tv_birth.setText(dates);
					birthday = dates;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (leh == 15) {
				int i = leh - 2;
				try {
					int se = Integer.valueOf(cardid.substring(i)) % 2;
					String dates = new StringBuilder("19").append(cardid.substring(6, 8))
							.append("-").append(cardid.substring(8, 10))
							.append("-").append(cardid.substring(10, 12)).toString();
					if (se == 1) {
						sex = 1;
						tv_sex.setText("男");
					} else {
						sex = 0;
						tv_sex.setText("女");
					}
					tv_birth.setText(dates);
					birthday = dates;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// Without a login, the wheels start at today's date.
			birthday = StringUtil.GetCurrentDate();
		}
	}

	/**
	 * Handles fetch and member-refresh results on the main thread. -100 (no network) does nothing;
	 * 100 shows the server message; 2 (no response) forwards LOAD_ERR to the base handler; 11
	 * replaces the user and finishes.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case -100:
				break;
			case 1:
				initValue();
				break;
			case 100:
				commonUtil.shortToast(bean.getMessage());
				break;
			case 2:
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			case 11:
				user = mBean.getValue();
				finish();
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Handles submit results with the same codes as the fetch thread.
	 */
	private Handler sHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case -100:
				break;
			case 1:
				cUtil.shortToast("提交成功，请等待审核。");
				Intent intent = new Intent();
				intent.putExtra("time", sBean.getValue().toString());
				commonUtil.startActivity(ActivityHomePartyCheck.class);
				// The local user is marked pending with the returned time before the server
				// refresh; code 11 then finishes this screen.
				user.setPartyState(0);
				user.setPartyRegisterTimeStr(sBean.getValue().toString());
				new mInfoThread().start();
				break;
			case 100:
				commonUtil.shortToast(sBean.getMessage());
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

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A new builder is made for every click, so each dialog starts without items or buttons
		// from an earlier one.
		builder = new AlertDialog.Builder(context);

		switch (v.getId()) {
		case R.id.rl_sex:
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Row 0 gives sex 1 and row 1 gives sex 0, matching the ID-code parity rule.
					sex = (which == 0 ? 1 : 0);
					tv_sex.setText(items[which]);
					dialog.dismiss();
				}
			});
			builder.show();
			break;
		case R.id.rl_birth:
			// Reset so that setDayAdapter inside updateDays falls back to iday for the starting
			// day.
			mday = 0;
			dialog_rq = new android.app.AlertDialog.Builder(this).create();
			window_rq = dialog_rq.getWindow();
			window_rq.setGravity(Gravity.BOTTOM);
			window_rq.setWindowAnimations(R.style.citydialogstyle);
			// The dialog is shown before its window attributes and content view are replaced,
			// which makes it full-width and anchored at the bottom with the wheel layout.
			dialog_rq.show();
			params = dialog_rq.getWindow()
					.getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window_rq
					.setAttributes(params);
			window_rq.setContentView(R.layout.dialog_wheel_date);
			month = (AbstractWheel) window_rq
					.findViewById(R.id.wmonth);
			day = (AbstractWheel) window_rq.findViewById(R.id.wday);
			year = (AbstractWheel) window_rq.findViewById(R.id.wyear);

			tv_wdialog_cancel = (TextView) window_rq
					.findViewById(R.id.tv_wdialog_cancel);
			tv_wdialog_ok = (TextView) window_rq
					.findViewById(R.id.tv_wdialog_ok);

			// Both buttons route back into this onClick, to the tv_wdialog cases.
			tv_wdialog_cancel.setOnClickListener(this);
			tv_wdialog_ok.setOnClickListener(this);

			updateDays(year, month, day);

			// Each scroll end updates the picked fields and, for year or month, rebuilds the day
			// list.
			year.addScrollingListener(onWheelScrollListener);
			month.addScrollingListener(onWheelScrollListener);
			day.addScrollingListener(onWheelScrollListener);
			break;
		case R.id.rl_want:

			// 设置参数
			DialogInterface.OnMultiChoiceClickListener mutiListener = new DialogInterface.OnMultiChoiceClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which,
						boolean isChecked) {
					// Stores each toggle in selectwants, which the builder was given, so the
					// choices survive a reopen.
					selectwants[which] = isChecked;
				}
			};

			builder.setMultiChoiceItems(wants, selectwants, mutiListener);

			DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Rebuilt from scratch on confirm. Example: checks at rows 0 and 2 give wantid
					// "k0,k2" and want "n0,n2" from those kinds. With no checks both stay empty,
					// so submit stays blocked.
					wantid = "";
					want = "";
					for (int i = 0; selectwants != null && i < selectwants.length; i++) {
						if (selectwants[i]) {
							if ("".equals(want)) {
								wantid = bean.getValue().get(0).getValue()
										.get(i).getKindNo();
								want = bean.getValue().get(0).getValue()
										.get(i).getKindName();
							} else {
								wantid += ","
										+ bean.getValue().get(0).getValue()
												.get(i).getKindNo();
								want += ","
										+ bean.getValue().get(0).getValue()
												.get(i).getKindName();
							}

						}

					}
					tv_want.setText(want);

				}
			};

			builder.setPositiveButton("确定", btnListener);
			// 显示对话框
			builder.show();
			break;
		case R.id.rl_time:
			// 设置参数
			DialogInterface.OnMultiChoiceClickListener mutiListener1 = new DialogInterface.OnMultiChoiceClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which,
						boolean isChecked) {
					selecttimes[which] = isChecked;
				}
			};

			builder.setMultiChoiceItems(times, selecttimes, mutiListener1);

			DialogInterface.OnClickListener btnListener1 = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only names are joined here, and that joined text is what submit sends as the
					// service time.
					time = "";
					for (int i = 0; selecttimes != null && i < selecttimes.length; i++) {
						if (selecttimes[i]) {
							if ("".equals(time)) {
								time = bean.getValue().get(1).getValue()
										.get(i).getKindName();
							} else {
								time += ","
										+ bean.getValue().get(1).getValue()
												.get(i).getKindName();
							}
						}
					}
					tv_time.setText(time);
				}
			};
			builder.setPositiveButton("确定", btnListener1);
			// 显示对话框
			builder.show();
			break;
		case R.id.btn_sign:
			// The first empty field shows a toast and stops; the submit thread starts only when
			// every check passes.
			if (StringUtil.IsEmpty(et_name.getText().toString())) {
				cUtil.shortToast("姓名不能为空");
				et_name.requestFocus();
			} else if (StringUtil.IsEmpty(tv_sex.getText().toString())) {
				cUtil.shortToast("还未选择性别");
			} else if (StringUtil.IsEmpty(tv_birth.getText().toString())) {
				cUtil.shortToast("还未选择出生年月");
			} else if (StringUtil.IsEmpty(wantid)) {
				cUtil.shortToast("还未选择服务意向");
			} else if (StringUtil.IsEmpty(time)) {
				cUtil.shortToast("还未选择服务时间");
			} else if (StringUtil.IsEmpty(et_have.getText().toString())) {
				cUtil.shortToast("还未填写您的爱好特长");
				et_have.requestFocus();
			} else {
				showProg();
				new submitThread().start();
			}
			break;
		// Closes whichever date dialog is showing, leaving birthday and the label as they were.
		case R.id.tv_wdialog_cancel:
			if (dialog_dq != null && dialog_dq.isShowing()) {
				dialog_dq.dismiss();
			}
			if (dialog_rq != null && dialog_rq.isShowing()) {
				dialog_rq.dismiss();
			}
			break;
		case R.id.tv_wdialog_ok:
			if (dialog_rq != null && dialog_rq.isShowing()) {
				// The zero fallbacks are overwritten below by the wheels, which are non-null once
				// the dialog has opened. Example: year item 90, month item 4 and day item 5 give
				// curYear - 10, 5 and 6.
				myear = (myear == 0 ? iyear : myear);
				mmonth = (mmonth == 0 ? imonth : mmonth);
				mday = (mday == 0 ? iday : mday);
				myear = (myear == 0 ? 1990 : myear);
				mmonth = (mmonth == 0 ? 1 : mmonth);
				mday = (mday == 0 ? 1 : mday);
				if (year != null) {
					myear = curYear - 100 + year.getCurrentItem();
				}
				if (month != null) {
					mmonth = month.getCurrentItem() + 1;
				}
				if (day != null) {
					mday = day.getCurrentItem() + 1;
				}
				// The date sent is the date picked; the label is rewritten only when the text
				// changes. The date is unpadded, like "1990-1-5".
				birthday = new StringBuilder().append(myear).append("-").append(mmonth)
						.append("-").append(mday).toString();
				if (!(birthday.equals(tv_birth
						.getText().toString()))) {
					tv_birth.setText(birthday);

				}
				dialog_rq.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 更新天数
	 * 
	 * @param year
	 * @param month
	 * @param day
	 */
	private void updateDays(AbstractWheel year, AbstractWheel month,
			AbstractWheel day) {
		// Month index k shows month k + 1; that offset is used everywhere else.
		String[] listMonth = { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月",
				"9月", "10月", "11月", "12月" };
		WheelOneAdapter monthAdapter = new WheelOneAdapter(this, listMonth);
		month.setViewAdapter(monthAdapter);
		// Starts at the calendar's month; it is moved to imonth below when that is known.
		month.setCurrentItem(calendar.get(Calendar.MONTH));

		// 101 years, curYear - 100 through curYear; index k stands for year curYear - 100 + k.
		WheelOneAdapter yearAdapter = new WheelOneAdapter(this,
				getListYears(curYear - 100, curYear));
		year.setViewAdapter(yearAdapter);

		// First day list from the calendar's current month; setDayAdapter recomputes it for imonth
		// below.
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		WheelOneAdapter dayAdapter = new WheelOneAdapter(this, getListDays(1,
				maxDays));
		day.setViewAdapter(dayAdapter);
		// Padded parts such as "05" parse to 5. A parse failure keeps the earlier
		// iyear/imonth/iday.
		if (birthday.split("-").length == 3) {
			String[] ss = birthday.split("-");
			try {
				iyear = Integer.parseInt(ss[0]);
				System.out.println("iyear:" + iyear);
				imonth = Integer.parseInt(ss[1]);
				iday = Integer.parseInt(ss[2]);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		if (iday > 0) {
			day.setCurrentItem(iday - 1);
		}
		if (imonth > 0) {
			month.setCurrentItem(imonth - 1);
		}
		// Passing imonth - 1 sets the calendar month and rebuilds the day list, keeping the
		// starting day if it fits; a value of -1 is read as a year change instead.
		setDayAdapter(imonth - 1);
		// Example: iyear = curYear - 34 selects index 66. A year at or below curYear - 100 leaves
		// the year wheel where it is.
		if (iyear > (curYear - 100)) {
			year.setCurrentItem(100 - curYear + iyear);

		}

	}

	/**
	 * 初始化年，日
	 * 
	 * @param min
	 * @param max
	 * @return
	 */
	private String[] getListYears(int min, int max) {
		// Builds max - min + 1 labels, min through max inclusive, each with the year suffix, in
		// the shared array field.
		listDays = new String[max - min + 1];
		for (int i = 0; i <= max - min; i++) {
			listDays[i] = new StringBuilder().append(min + i).append("年").toString();
		}
		return listDays;
	}

	/**
	 * Day labels run 1 through max, so item k stands for day k + 1.
	 */
	private String[] getListDays(int min, int max) {
		listYears = new String[max - min + 1];
		for (int i = 0; i <= max - min; i++) {
			listYears[i] = new StringBuilder().append(min + i).append("日").toString();
		}
		return listYears;
	}

	private OnWheelScrollListener onWheelScrollListener = new OnWheelScrollListener() {

		public void onScrollingStarted(AbstractWheel wheel) {
		}

		// Year changes store myear and rebuild the days for that year, which matters for February.
		// Month changes rebuild with the new index before mmonth is stored.
		public void onScrollingFinished(AbstractWheel wheel) {
			switch (wheel.getId()) {
			case R.id.wheel:
				mwheel = wheel.getCurrentItem();
				break;
			case R.id.wyear:
				myear = curYear - 100 + wheel.getCurrentItem();
				setDayAdapter(-1);
				break;
			case R.id.wmonth:
				setDayAdapter(wheel.getCurrentItem());
				mmonth = wheel.getCurrentItem() + 1;
				break;
			case R.id.wday:
				mday = wheel.getCurrentItem() + 1;
				break;
			default:
				break;
			}
		}
	};

	/**
	 * month -1 sets only the calendar's year to myear; otherwise only its month is set, so changes
	 * to year and month add up across calls. The wheel keeps the picked day (mday, or iday if
	 * none), or goes to day 1 if it no longer fits. Example: day 31 kept while switching to index
	 * 3 (30 days) moves the wheel to item 0.
	 */
	private void setDayAdapter(int month) {
		int tempday = 0;
		if (mday == 0) {
			tempday = iday;
		} else {
			tempday = mday;
		}
		if (month == -1) {
			calendar.set(Calendar.YEAR, myear);
		} else {
			calendar.set(Calendar.MONTH, month);
		}

		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		WheelOneAdapter dayAdapter = new WheelOneAdapter(this, getListDays(1,
				maxDays));
		day.setViewAdapter(dayAdapter);
		if (tempday > 0) {
			if (tempday <= maxDays) {
				day.setCurrentItem(tempday - 1);
			} else {
				day.setCurrentItem(0);
			}
		} else {
			day.setCurrentItem(0);
		}
	}

	/**
	 * Fetches the option groups off the main thread. Code 200 sends 1, any other code sends 100, a
	 * null result sends 2, and no network sends -100, all to mHandler.
	 */
	private class getInfoThread extends Thread {

		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new HomeDaoImpl(context);
				}
				bean = dao.DY_ServerIntentionAndTime();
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

	/**
	 * Refreshes the member record; only a 200 result saves it as JSON in uInfo and sends 11. Any
	 * other outcome sends nothing, and no network sends NET_ERR to the base handler.
	 */
	private class mInfoThread extends Thread {
		@Override
		public void run() {
			if (mDao == null) {
				mDao = new MemberDaoImpl(context);
			}
			if (!commonUtil.checkNetWork()) {
				handler.sendEmptyMessage(NET_ERR);
			} else {
				if (user != null && uInfo.getUserIsLogin()) {
					mBean = mDao.member(userno);
					if (mBean != null
							&& mBean.getCode() == 200) {
						uInfo.setUser(true, JsonUtils.beanToJson(mBean.getValue()));
						mHandler.sendEmptyMessage(11);
					}
				}
			}

		}
	}

	/**
	 * Sends the name, sex, birthday, intention numbers, time names and hobbies text; the result
	 * codes go to sHandler, mapped as in the fetch thread.
	 */
	private class submitThread extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new HomeDaoImpl(context);
				}
				sBean = dao.DY_PartyRegistAdd(userno,
						et_name.getText().toString(), sex, birthday, wantid,
						time, et_have.getText().toString());
				if (sBean != null && sBean.getCode() == 200) {
					sHandler.sendEmptyMessage(1);
				} else if (sBean != null) {
					sHandler.sendEmptyMessage(100);
				} else {
					sHandler.sendEmptyMessage(2);
				}
			} else {
				sHandler.sendEmptyMessage(-100);
			}
		}

	}

}
