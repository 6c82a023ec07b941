/*
 * Shows one bus line's details: the two direction headings, times, price, update time and two stop
 * lists, loaded by id on a worker thread. onCreate reads id and title from the intent, prepares
 * the shared QQ share instance and starts getInfoThread, whose result code mHandler turns into
 * initList or an error. After a successful load, the top-right button opens a menu dialog for QQ
 * and WeChat sharing, favoriting and error reporting. Favoriting runs getCollectThread, and
 * mHandler flips isCollected and the menu's icon and label when the server answers 200. bean is
 * set by the worker and read by every menu action.
 */
package cn.renbevio.community.activity.life;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.CommonUtil;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.view.HorizontalListView;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.news.ActivityNewsError;
import cn.renbevio.community.adapter.ListBusSiteAdapter;
import cn.renbevio.community.application.WXUtils;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.Bus;
import cn.renbevio.community.bean.BusStopCounterList;
import cn.renbevio.community.dao.LifeDaoImpl;
import cn.renbevio.community.dao.MemberDaoImpl;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * 公交详情
 */
public class ActivityLifeBusDetail extends BaseActivity {

	@InView(R.id.tv_site1)
	private TextView tv_site1;
	@InView(R.id.tv_time1)
	private TextView tv_time1;
	@InView(R.id.tv_skb1)
	private TextView tv_skb1;
	@InView(R.id.tv_site2)
	private TextView tv_site2;
	@InView(R.id.tv_time2)
	private TextView tv_time2;
	@InView(R.id.tv_skb2)
	private TextView tv_skb2;
	@InView(R.id.tv_price)
	private TextView tv_price;
	@InView(R.id.tv_update)
	private TextView tv_update;
	@InView(R.id.hlv1)
	private HorizontalListView hlv1;
	@InView(R.id.hlv2)
	private HorizontalListView hlv2;
	private LifeDaoImpl dao;
	private ResultBean<Bus> bean;
	/**
	 * Line id from the intent. It is used for the detail request, the departure-schedule screen
	 * and the favorite calls.
	 */
	private int id;
	private String title;
	private List<BusStopCounterList> list1;
	private List<BusStopCounterList> list2;
	private ListBusSiteAdapter adapter1;
	private ListBusSiteAdapter adapter2;
	/**
	 * These views belong to the more dialog and are looked up again each time the dialog opens.
	 */
	private LinearLayout ll_shareqq, ll_sharemm, ll_sharefriend, ll_collect, ll_mistake;
	private WXUtils wxUtils;
	private MemberDaoImpl mdao;
	private ResultStringBean sBean;

	/**
	 * 1 when the line is in the user's favorites, 0 otherwise. It is read from the loaded bean and
	 * flipped after a successful favorite request.
	 */
	private int isCollected;// 收藏状态

	// 1: 默认图文分享
	private int shareType = 1;
	/**
	 * Bit flags passed to QQ as cflag. Bit 1 and bit 2 each trigger a toast in shareqq; with 0x00
	 * neither does.
	 */
	private int mExtarFlag = 0x00;
	/** QQ 开放平台实例 */
	public static Tencent mTencent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 // The thread policy logs disk and network access on the main thread. The VM policy ends
		 // the process when SQLite objects leak.
		 StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
	                .detectDiskReads()
	                .detectDiskWrites()
	                .detectNetwork() // or .detectAll() for all detectable problems
	                .penaltyLog()
	                .build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects()
				.penaltyLog().penaltyDeath().build());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_bus_detail);
		// Assumes the intent carries extras; both id and title are read from them.
		id = getIntent().getExtras().getInt("id");
		title = getIntent().getExtras().getString("title");
		initView(title);
		showBack();
		showRightBt();
		wxUtils = WXUtils.getInstance(getBaseContext());
		/*
		 * 初始化QQ分享
		 */
		if (mTencent == null) {
			// mTencent is static, so it is created once per process and shared by later instances
			// of this screen.
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
					ActivityLifeBusDetail.this);
			System.out.println("AppConstants.APP_ID=YOUR_QQ_APP_ID");
		}
		showProg();
		new getInfoThread().start();

	}

	@Override
	protected void initView(String title) {
		super.initView(title);
		tv_skb1.setOnClickListener(this);
		tv_skb2.setOnClickListener(this);
	}

	// 点击事件 定义 响应事件功能对象
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Both timetable buttons open the same schedule screen with this line's id.
		case R.id.tv_skb1:
			Intent intent = new Intent();
			intent.putExtra("id", id);
			CommonUtil.startActivity(context, ActivityDepartureSchedule.class, intent);
			break;
		case R.id.tv_skb2:
			Intent intent1 = new Intent();
			intent1.putExtra("id", id);
			CommonUtil.startActivity(context, ActivityDepartureSchedule.class, intent1);
			break;
		case R.id.bt_top_right:
			// The menu's actions use bean, so it opens only after a successful load.
			if (bean == null || bean.getValue() == null)
				break;
			moreDialog = showMore();
			// The label names the action to take: 收藏 when the line is not collected, 取消收藏 when it
			// is.
			if (isCollected == 0) {
				((ImageView) moreDialog.findViewById(R.id.iv_favorite))
						.setImageResource(R.drawable.ico_collect);
				((TextView) moreDialog.findViewById(R.id.iv_favorite_tv))
						.setText("收藏");
			} else {
				((ImageView) moreDialog.findViewById(R.id.iv_favorite))
						.setImageResource(R.drawable.ico_collect_none);
				((TextView) moreDialog.findViewById(R.id.iv_favorite_tv))
						.setText("取消收藏");
			}
			// 初始化对应的回调
			ll_shareqq = (LinearLayout) moreDialog.findViewById(R.id.ll_shareqq);
			ll_shareqq.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
                    shareqq();
				}
			});
			ll_sharemm = (LinearLayout) moreDialog.findViewById(R.id.ll_sharemm);
			ll_sharemm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
                    // WeChat sharing downloads the image over the network, so it runs on a new
                    // thread. QQ sharing runs directly on the UI thread.
                    new Thread() {
                        public void run() {
                            sharewx();
                        }
                    }.start();
				}
			});
			ll_sharefriend = (LinearLayout) moreDialog
					.findViewById(R.id.ll_sharefriend);
			ll_sharefriend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
                    new Thread() {
                        public void run() {
                            sharefriend();
                        }
                    }.start();
				}
			});
			ll_collect = (LinearLayout) moreDialog.findViewById(R.id.ll_collect);
			ll_mistake = (LinearLayout) moreDialog.findViewById(R.id.ll_mistake);
			ll_collect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Favoriting and error reporting both require a logged-in user; otherwise the
					// login dialog opens.
					if (user == null || !uInfo.getUserIsLogin())
						loginDialog();
					else
						new getCollectThread().start();
				}
			});
			ll_mistake.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (user == null || !uInfo.getUserIsLogin())
						loginDialog();
					else {
						Intent intent = new Intent();
						// The report screen receives the ID from the loaded bean, not the id from
						// the intent.
						intent.putExtra("id", bean.getValue().getID());
						CommonUtil.startActivity(context, ActivityNewsError.class, intent);
					}
				}
			});
			moreDialog.show();
			moreDialog.setOnDismissListener(new OnDialogDismiss());
			moreDialog.setCanceledOnTouchOutside(true);
			break;
		default:
			break;
		}
	}

	/*
	 * 绘制数据
	 */
	private void initList() {
		// Start_End fills the first direction and End_Start the second. The counter stop list goes
		// to hlv1 and the positive list to hlv2.
		tv_site1.setText(bean.getValue().getStart_End());
		tv_site2.setText(bean.getValue().getEnd_Start());
		tv_time1.setText(bean.getValue().getSE_Time());
		tv_time2.setText(bean.getValue().getES_Time());
		tv_price.setText(bean.getValue().getPrice());
        tv_update.setText(bean.getValue().getUpdateTimeStr());
        list1 = bean.getValue().getBusStopCounterList();
        list2 = bean.getValue().getBusStopPositiveList();
		// isCollected is refreshed on each load, so the menu reflects the server's state.
		isCollected = bean.getValue().getIsCollection();

		// New adapters are created on each call, so a reload replaces both stop lists instead of
		// appending.
		adapter1 = new ListBusSiteAdapter(context);
		hlv1.setAdapter(adapter1);
		adapter1.addAll(list1);
		adapter1.notifyDataSetChanged();
		
		adapter2 = new ListBusSiteAdapter(context);
		hlv2.setAdapter(adapter2);
		adapter2.addAll(list2);
		adapter2.notifyDataSetChanged();	
	}

	private class getInfoThread extends Thread {
		public void run() {
			// Posts 1 for server code 200, 100 for any other server code, 2 for no response, and
			// -100 for no network.
			if (cUtil.checkNetWork()) {
				if (dao == null)
					dao = new LifeDaoImpl(context);
                bean = dao.BusLineById(id);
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

	private class getCollectThread extends Thread {
		public void run() {
			// LOAD_START goes to the base handler first; hideProg in mHandler ends the progress
			// when the result arrives.
			handler.sendEmptyMessage(LOAD_START);
			if (cUtil.checkNetWork()) {
				if (mdao == null)
					mdao = new MemberDaoImpl(context);
				// Deletes the favorite when the line is collected and submits it with the line
				// name otherwise. In both cases the id is sent as its decimal string (42 becomes
				// "42") with type 3.
				if (isCollected == 1) {
					sBean = mdao.collection_delete(userno, new StringBuilder(
							String.valueOf(id)).toString(), 3);
				} else
					sBean = mdao.collection_submit(userno, new StringBuilder(
							String.valueOf(id)).toString(), bean.getValue()
							.getName(), 3);
				// Any non-null response posts 11. The 200 check happens in mHandler, so a non-200
				// answer leaves isCollected unchanged and shows nothing.
				if (sBean != null) {
					mHandler.sendEmptyMessage(11);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			} else {
				mHandler.sendEmptyMessage(-100);
			}
			super.run();
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Every message hides the progress first, including -100, which reaches only the
			// default branch.
			hideProg();
			switch (msg.what) {
			case 1:
				initList();
				break;
			case 2:
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			case 11:
				// For example, with isCollected 1 and code 200, the state becomes 0 and the menu
				// shows ico_collect and 收藏. Starting from 0, it becomes 1 and shows
				// ico_collect_none and 取消收藏.
				if (sBean.getCode() == 200) {
					if (isCollected == 1) {
						isCollected = 0;
						if (moreDialog != null)
							((TextView) moreDialog.findViewById(R.id.iv_favorite_tv))
									.setText("收藏");
						((ImageView) moreDialog.findViewById(R.id.iv_favorite))
								.setImageResource(R.drawable.ico_collect);
					} else {
						isCollected = 1;
						((TextView) moreDialog.findViewById(R.id.iv_favorite_tv))
								.setText("取消收藏");
						((ImageView) moreDialog.findViewById(R.id.iv_favorite))
								.setImageResource(R.drawable.ico_collect_none);
					}
				}
				break;
			case 100:
				commonUtil.shortToast(bean.getMessage());
				break;
			default:
				break;
			}
			return false;
		}
	});
	/**
	 * 分享qq
	 */
	private void shareqq() {
		// With shareType 1, the bundle carries the title, target URL, summary and a remote
		// imageUrl. Type 5 would send only a local image path.
		Bundle params = new Bundle();
		// 5: 纯图片分享
		if (shareType != 5) {
			params.putString("title", bean.getValue()
					.getName());
			params.putString("targetUrl", bean.getValue()
					.getShareUrl());
			params.putString("summary", bean.getValue()
					.getDescribe());
		}
		if (shareType == 5) {
			params.putString("imageLocalUrl", bean
                    .getValue().getF_Pithpath());
		} else {
			params.putString("imageUrl", bean
					.getValue().getF_Pithpath());
		}
		params.putString(
				shareType == 5 ? "imageLocalUrl"
						: "imageUrl", bean.getValue().getF_Pithpath());
		params.putString("appName", "美丽朱泾");
		// req_type carries shareType, and cflag carries mExtarFlag.
		params.putInt("req_type", shareType);
		// 附加标志，控制QZone分享选项
		params.putInt("cflag", mExtarFlag);
		// 2: 音频分享
		if (shareType == 2) {
			params.putString("audio_url",
					"mEditTextAudioUrl.getText().toString()");
		}
		// With mExtarFlag 0, both 0 & 1 and 0 & 2 are 0, so no toast appears.
		if ((mExtarFlag & 1) != 0) {
			cUtil.shortToast("在好友选择列表会自动打开分享到qzone的弹窗~~~");
		} else if ((mExtarFlag & 2) != 0) {
			cUtil.shortToast("在好友选择列表隐藏了qzone分享选项~~~");
		}
		doShareToQQ(params);
	}
	/**
	 * Only errors reach the user, as a toast; cancel and complete do nothing.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object response) {

		}

		@Override
		public void onError(UiError e) {
			CommonUtil.toastMessage(context,"onError: " + e.errorMessage,
							"e");
		}
	};

	private void doShareToQQ(Bundle params) {
		mTencent.shareToQQ(this, params, qqShareListener);
	}

	/**
	 * 分享微信
	 */
	public void sharewx() {
		Bitmap bmp;
		try {
			// Downloads the line image synchronously from the F_Pithpath URL, which is why the
			// callers run this on a background thread.
			bmp = BitmapFactory.decodeStream(new URL(bean
					.getValue().getF_Pithpath()).openStream());
			Bitmap bit = Bitmap.createScaledBitmap(bmp, 120, 120,
					true);// 参数
							// 是调整成的宽高，true为是否捕获。简单的说就是性能和质量的区别
			// 因为图片会释放，所以要在下一步action之前将图片保存下来
			bmp.recycle();
			// If sendWebpage returns false, sendWebpage2 is tried once with the same arguments.
			// sharefriend differs only by passing true and using a 40x40 thumbnail.
			boolean c = wxUtils.sendWebpage(bean.getValue()
					.getShareUrl(), bean.getValue().getDescribe(), bit, bean
					.getValue().getName(), false);
			if (c == false) {
				Log.i("c", "false");
				wxUtils.sendWebpage2(bean.getValue().getShareUrl(),
						bean.getValue().getDescribe(), bit, bean
								.getValue().getName(), false);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分享朋友圈
	 */
	public void sharefriend() {
		Bitmap bmp;
		try {
			bmp = BitmapFactory.decodeStream(new URL(bean
					.getValue().getF_Pithpath()).openStream());
			// A 40x40 thumbnail, smaller than the 120x120 one used in sharewx.
			Bitmap bit = Bitmap.createScaledBitmap(bmp, 40, 40, true);// 参数
																		// 是调整成的宽高，true为是否捕获。简单的说就是性能和质量的区别
			// 因为图片会释放，所以要在下一步action之前将图片保存下来
			bmp.recycle();
			boolean c = wxUtils.sendWebpage(bean.getValue()
					.getShareUrl(), bean.getValue().getDescribe(), bit, bean
					.getValue().getName(), true);
			if (c == false) {
				Log.i("c", "false");
				wxUtils.sendWebpage2(bean.getValue().getShareUrl(),
						bean.getValue().getDescribe(), bit, bean
								.getValue().getName(), true);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
