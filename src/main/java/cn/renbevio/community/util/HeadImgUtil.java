/*
 * Builds the dialog that lets the user add a picture, either by taking a photo or by picking one
 * from the gallery. showHeadDialog makes the window as wide as the screen, shows how many pictures
 * remain, and wires three buttons. The two source buttons start activities for a result on the
 * calling Activity. That Activity then receives CAMERA_REQUEST_CODE or IMAGE_REQUEST_CODE in
 * onActivityResult and tells the two sources apart by those distinct codes.
 */
package cn.renbevio.community.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.ixronix.library.util.SDcardUtil;
import cn.renbevio.community.R;

import java.io.File;

/**
 * 工具类
 * 
 */
public class HeadImgUtil {

	public static Uri photoUri;

	/* 用来标识请求照相功能的activity */
	public static final int CAMERA_REQUEST_CODE = 1;

	/* 用来标识请求gallery的activity */
	public static final int IMAGE_REQUEST_CODE = 0;
	public static String[] items = new String[] { "拍照", "相册" };

	/* 裁剪过的图片的回执 */
	public static final int RESULT_REQUEST_CODE = 2;

	/* 头像名称 */
	public static final String IMAGE_FILE_NAME = "image.jpg";
	public static final String KEY_PHOTO_PATH = "photo_path";

	private Context context;

	public HeadImgUtil(Context c) {
		this.context = c;
	}

	/**
	 * The context is cast to Activity, both to get the window manager and to start the pickers, so
	 * any other Context throws ClassCastException. The dialog is returned without being shown, and
	 * the caller must call show().
	 */
	public static Dialog showHeadDialog(final Context context, int chosenCount) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.dialog_head);
		CommonUtil cUtil = new CommonUtil(context);
		Window dialogWindow = dialog.getWindow();
		WindowManager m = ((Activity) context).getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		android.view.WindowManager.LayoutParams p = dialogWindow
				.getAttributes();
		p.width = d.getWidth(); // 宽度设置为屏幕宽度
		DisplayMetrics dm = cUtil.getScreen((Activity) context);
		p.y = dm.heightPixels - p.height;
		dialogWindow.setAttributes(p);
		// chosenCount counts images already chosen, and the text implies at most three; with chosenCount 1 the
		// message offers 2 more.
		if (chosenCount == 0) {
			((TextView) dialog.findViewById(R.id.tv_num)).setText("请选择您要上传的图片");
		} else {
			((TextView) dialog.findViewById(R.id.tv_num)).setText("亲，你还可以上传"
					+ (3 - chosenCount) + "张图片");
		}
		((Button) dialog.findViewById(R.id.bt_dialog_capture))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intentFromCapture = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// 判断存储卡是否可以用，可用进行存储
						if (SDcardUtil.isSDCardAvailable()) {
							intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(Environment
											.getExternalStorageDirectory(),
											IMAGE_FILE_NAME)));
						}
						((Activity) context).startActivityForResult(
								intentFromCapture, CAMERA_REQUEST_CODE);
					}
				});
		((Button) dialog.findViewById(R.id.bt_dialog_photo))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// 从相册中去获取
						Intent intentFromGallery = new Intent();
						intentFromGallery.setType("image/*"); // 设置文件类型
						intentFromGallery
								.setAction(Intent.ACTION_PICK);
						((Activity) context).startActivityForResult(
								intentFromGallery, IMAGE_REQUEST_CODE);
					}
				});
		((Button) dialog.findViewById(R.id.bt_dialog_cancel))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Cancel only dismisses the dialog; no activity is started and no result
						// code is sent.
						dialog.dismiss();
					}
				});
		return dialog;
	}
}
