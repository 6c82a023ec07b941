/*
 * Polls the server for notices for the stored user and posts each one as a system notification.
 * onStartCommand starts a MessageThread. While UIApplication.MsgRunning holds and the network
 * check passes, that thread calls getMessage every two minutes. getMessage turns each notice's
 * open type into the Intent that a tap launches. onDestroy interrupts the thread to end the loop.
 */
package cn.renbevio.community.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import cn.ixronix.library.action.ResultListBean;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.common.WebActivity;
import cn.renbevio.community.activity.homepage.ActivitySplash;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.Notify;
import cn.renbevio.community.dao.CommonDaoImpl;
import cn.renbevio.community.util.CommonUtil;
import cn.renbevio.community.util.UserInfo;

import java.util.List;

/**
 * 消息轮询服务
 */
public class AlarmService extends Service {

	private UserInfo uInfo;
	private CommonDaoImpl dao;
	private CommonUtil cUtil;
	private MessageThread messageThread = null;
	/**
	 * MessageThread sleeps Times * 2 * 1000 ms, so 60 gives 120000 ms, which is two minutes
	 * between polls.
	 */
	private int Times = 60;// 间隔时间倍数
	private List<Notify> list;
	private ResultListBean<Notify> bean;
	public static NotificationManager notificationManager;
	public static Notification notification;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can be started but not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.uInfo = new UserInfo(this);
		this.dao = new CommonDaoImpl(getApplicationContext());
		this.cUtil = new CommonUtil(getApplicationContext());

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start command only creates a polling thread when none is running, so repeated starts
		// share one loop.
		if (messageThread == null || !messageThread.isAlive()) {
			messageThread = new MessageThread();
			messageThread.start();
		}
		// The thread stops when UIApplication.MsgRunning turns false or when the service is
		// destroyed.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		if (messageThread != null) {
			messageThread.interrupt();
			messageThread = null;
		}
		super.onDestroy();
	}

	/**
	 * 获取消息通知
	 **/
	private void getMessage() {
		// Any failure is caught below, such as a null user from getUser or a null result bean. A
		// bad poll therefore ends only that batch, and the thread keeps running.
		try {
			bean = dao.GetNotify(getApplicationContext(), uInfo.getUser()
					.getUserNo());
			System.out.println("获取消息");
			list = bean.getValue();
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					Notification notification = new Notification(
							R.drawable.ic_launcher, "美丽朱泾",
							System.currentTimeMillis() + 1000);
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					Intent it;
					// Open type "1" opens the notice in WebActivity, "2" hands the URL to whatever
					// app handles ACTION_VIEW, and any other value opens ActivitySplash. A null
					// open type throws and stops the rest of the list.
					if (list.get(i).getOpenType().equals("1")) {
						it = new Intent(this, WebActivity.class);
						it.setAction("android.cn.renbevio.alarm");
						String[] title_url = { list.get(i).getTitle(),
								list.get(i).getUrl() };
						it.putExtra("url", title_url);
						it.putExtra("title", list.get(i).getTitle());
					} else if (list.get(i).getOpenType().equals("2")) {
						it = new Intent();
						it.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse(list.get(i).getUrl());
						it.setData(content_url);
					}else{
						it = new Intent(this, ActivitySplash.class);
						it.setAction("android.cn.renbevio.alarm");
					}
					// Using the index as the request code keeps each item's PendingIntent
					// distinct. FLAG_CANCEL_CURRENT drops the previous poll's intent at the same
					// index, so its old extras are not reused.
					PendingIntent contentIntent = PendingIntent.getActivity(
							this, i, it, PendingIntent.FLAG_CANCEL_CURRENT);
					notification = Notification.Builder.recoverBuilder(this, notification)
							.setContentTitle(list.get(i).getTitle())
							.setContentText(list.get(i).getContent())
							.setContentIntent(contentIntent).build();
					// The tag is "renbevio" plus the index, so the item at position i of a new poll
					// replaces the one at position i of the previous poll instead of stacking up.
					notificationManager.notify(("renbevio" + i), R.drawable.ic_launcher,
							notification);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class MessageThread extends Thread {
		@Override
		public void run() {
			while (UIApplication.MsgRunning) {
				try {
					// Without a network the fetch is skipped, but the sleep still runs.
					if (cUtil.checkNetWork()) {
						getMessage();
					}
					Thread.sleep(Times * 2 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
		}
	}

}
