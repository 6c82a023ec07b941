/*
 * Collects Android helpers. Instance methods use the Context given to the constructor, and static
 * ones take their own Context or Activity. Both dialog builders call createDialog, which sets the
 * mdialog layout at 90% of screen width and hides an empty title, an empty info and the input box.
 * Each showDialog then shows only its own buttons, gives each one a default dismiss listener and
 * returns the dialog unshown. The toast field is static, so every instance shows text through the
 * same Toast.
 */
package cn.renbevio.community.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.renbevio.community.R;

import java.io.ByteArrayOutputStream;

/**
 * 应用自己的工具类（网络判断、提示、拨号、对话框、启动界面等）。
 * 实例方法都使用构造时传入的 context。
 */
public class CommonUtil {

	/**
	 * Used for system services, toasts, dialogs and starting activities. No FLAG_ACTIVITY_NEW_TASK
	 * is added before startActivity, so the starting methods need an Activity here.
	 */
	private Context context;

	/** 单例的toast，新的提示替换还在显示的旧提示 */
	private static Toast mToast;

	public CommonUtil(Context context) {
		this.context = context;
	}

	/**
	 * 判断是否有网络连接
	 * 
	 * @return boolean
	 */
	public boolean checkNetWork() {
		ConnectivityManager cManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null result means no active network. True requires both isAvailable and isConnected.
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable() && info.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * 短提示，需在主线程调用
	 * 
	 * @param msg
	 */
	public void shortToast(String msg) {
		// The first call creates the Toast with this instance's context. Later calls from any
		// instance reuse it, replacing its text and duration and showing it again.
		if (mToast == null) {
			mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	/**
	 * 调用系统拨号界面，号码填好由用户拨出
	 * 
	 * @param phone
	 */
	public void dialPhone(String phone) {
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call
		// itself.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}

	/**
	 * 单按钮对话框（中间按钮 bt_dialog_middle）。返回的对话框还未显示，由调用者设置监听后 show()。
	 * 
	 * @param title 标题，为空时不显示标题
	 * @param info 内容，为空时不显示内容
	 * @param middle 按钮文字
	 * @return Dialog
	 */
	public Dialog showDialog(String title, String info, String middle) {
		final Dialog dialog = createDialog(title, info);
		Button btMiddle = (Button) dialog.findViewById(R.id.bt_dialog_middle);
		btMiddle.setVisibility(View.VISIBLE);
		btMiddle.setText(middle);
		// The left and right buttons are hidden after this, so only the middle one shows.
		setDismiss(dialog, btMiddle);
		dialog.findViewById(R.id.bt_dialog_left).setVisibility(View.GONE);
		dialog.findViewById(R.id.bt_dialog_right).setVisibility(View.GONE);
		return dialog;
	}

	/**
	 * 双按钮对话框（左 bt_dialog_left，右 bt_dialog_right）。返回的对话框还未显示，由调用者设置监听后 show()。
	 * 输入框 et_dialog_input 默认隐藏，需要输入时由调用者显示。
	 * 
	 * @param title 标题，为空时不显示标题
	 * @param info 内容，为空时不显示内容
	 * @param left 左按钮文字
	 * @param right 右按钮文字
	 * @return Dialog
	 */
	public Dialog showDialog(String title, String info, String left, String right) {
		final Dialog dialog = createDialog(title, info);
		Button btLeft = (Button) dialog.findViewById(R.id.bt_dialog_left);
		Button btRight = (Button) dialog.findViewById(R.id.bt_dialog_right);
		btLeft.setVisibility(View.VISIBLE);
		btLeft.setText(left);
		btRight.setVisibility(View.VISIBLE);
		btRight.setText(right);
		// Each button gets its own dismiss listener, so a caller that overrides only the right one
		// still has the left one closing the dialog.
		setDismiss(dialog, btLeft);
		setDismiss(dialog, btRight);
		dialog.findViewById(R.id.bt_dialog_middle).setVisibility(View.GONE);
		return dialog;
	}

	private Dialog createDialog(String title, String info) {
		Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.mdialog);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// 宽度设置为屏幕的0.9
		p.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
		// The width set just above truncates through the int cast: a 1080-pixel screen gives 972,
		// and a 1079-pixel screen gives 971.
		dialogWindow.setAttributes(p);
		TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_dialog_title);
		// Null and empty both hide the title, so passing "" builds a dialog without one.
		if (title == null || title.length() == 0) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(title);
		}
		TextView tvInfo = (TextView) dialog.findViewById(R.id.tv_dialog_info);
		if (info == null || info.length() == 0) {
			tvInfo.setVisibility(View.GONE);
		} else {
			tvInfo.setVisibility(View.VISIBLE);
			tvInfo.setText(info);
		}
		dialog.findViewById(R.id.et_dialog_input).setVisibility(View.GONE);
		return dialog;
	}

	/** 按钮默认关闭对话框，调用者设置自己的监听后即被替换 */
	private void setDismiss(final Dialog dialog, View button) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dialog is final so this anonymous listener can capture it.
				dialog.dismiss();
			}
		});
	}

	/**
	 * 启动指定的activity
	 * 
	 * @param myclass
	 */
	public void startMyActivity(Class<?> myclass) {
		// Starts the class with no extras, using the instance context.
		Intent intent = new Intent(context, myclass);
		context.startActivity(intent);
	}

	/**
	 * 带intent打开activity，intent 的目标被改为 cls，其中的参数保留
	 * 
	 * @param context
	 * @param cls
	 * @param intent
	 */
	public static void startActivity(Context context, Class<?> cls, Intent intent) {
		// The passed intent is changed in place, so if the caller reuses it later it still points
		// at cls.
		intent.setClass(context, cls);
		context.startActivity(intent);
	}

	/**
	 * 启动一个service
	 * 
	 * @param context
	 * @param cls
	 */
	public static void startService(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		// Only starts the service; nothing is bound, so the caller gets no handle to it.
		context.startService(intent);
	}

	/**
	 * 获取屏幕尺寸
	 * 
	 * @param activity
	 * @return DisplayMetrics
	 */
	public static DisplayMetrics getScreen(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// Needs an Activity because the window manager comes from it. A fresh DisplayMetrics is
		// filled on each call.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/**
	 * Bitmap 转为 PNG 字节数组
	 * 
	 * @param bmp
	 * @param needRecycle 转换后是否回收 bmp
	 * @return byte[]
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bmp.compress(CompressFormat.PNG, 100, output);
		if (needRecycle) {
			// Recycling happens after compress has written all bytes, so the result is complete.
			// When needRecycle is true, the caller must not use bmp afterwards.
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			// Closing a ByteArrayOutputStream has no effect; toByteArray has already copied the
			// bytes.
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
