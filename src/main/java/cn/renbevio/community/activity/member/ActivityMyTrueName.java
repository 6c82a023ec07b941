/*
 * Collects a real name, an ID card number and a photo of the card, then uploads them for review.
 * The photo comes from the chooser dialog built by HeadImgUtil. onActivityResult passes the result
 * to setImageToView, which resolves it to a file path in picPath and previews it. The submit
 * button validates the fields and starts SendThread only when picPath is set. SendThread
 * compresses the image, uploads it and reports an integer code to mHandler, which on success opens
 * the check screen and closes this one.
 */
package cn.renbevio.community.activity.member;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixronix.library.util.IdCard;
import cn.ixronix.library.util.ImageUtil;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.LogUtil;
import cn.ixronix.library.util.SDcardUtil;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.net.PhotoUpload;
import cn.renbevio.community.util.HeadImgUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 实名认证
 */
public class ActivityMyTrueName extends BaseActivity {

	@InView(R.id.et_name)
	private EditText et_name;
	@InView(R.id.et_code)
	private EditText et_code;
	@InView(R.id.tv_look)
	private TextView tv_look;
	@InView(R.id.iv_photo)
	private ImageView iv_photo;
	@InView(R.id.btn_ok)
	private Button btn_ok;

	private Dialog HeadDialog;

	/**
	 * Set only by setImageToView after a media query returns a cursor; whether it is empty decides
	 * if submission can go ahead.
	 */
	private String picPath;// 图片路径
	private String newPicPath;// 压缩后的图片路径

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_truename);
		initView("实名认证");
		showBack();
		hideRight();
	}

	protected void initView(String title) {
		super.initView(title);
		btn_ok.setOnClickListener(this);
		tv_look.setOnClickListener(this);
		iv_photo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			// Checks run in order and stop at the first failure. For example, a 14-character
			// number is rejected before the card check, and a trailing "x" is upper-cased to "X"
			// before IdCard.validateCard sees it.
			if (StringUtil.IsEmpty(et_name.getText().toString())) {
				msgDialog("真实姓名不能为空。");
			} else if (StringUtil.IsEmpty(et_code.getText().toString())) {
				msgDialog("身份证号不能为空。");
			} else if (et_code.getText().toString().length() < 15) {
				msgDialog("身份证号不正确。");
			} else if (!IdCard.validateCard(et_code.getText().toString()
					.replace("x", "X"))) {
				msgDialog("身份证号码无效");
			} else if (!StringUtil.IsEmpty(picPath)) {
				showProg();
				new SendThread().start();
			} else
				msgDialog("还未选择身份证照片");
			break;
		case R.id.iv_photo:
			HeadDialog = HeadImgUtil.showHeadDialog(context,0);
			HeadDialog.show();
			break;
		case R.id.tv_look:
			commonUtil.startActivity(ActivityIdDemo.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-cancelled result for request codes 0, 1 or 2 reaches setImageToView. Code 1 also
		// needs a storage card, and code 2 needs non-null data.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 0:
				setImageToView(data);
				break;
			case 1:
				if (SDcardUtil.isSDCardAvailable()) {
					setImageToView(data);
				} else {
					commonUtil.shortToast("未找到存储卡，无法存储照片！");
				}
				break;
			case 2:
				// 取得选择图片的URI
				if (data != null) {
					setImageToView(data);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * With data, the picked URI is stored in the shared HeadImgUtil.photoUri; without data, the
	 * URI already held there is used.
	 */
	private void setImageToView(Intent data) {
		// 判断是否是自动备份的路径
		if (data != null) {
			HeadImgUtil.photoUri = data.getData();
			if (HeadImgUtil.photoUri == null) {
				commonUtil.shortToast("选择图片文件出错");
				return;
			}

			// 选择的是自动备份文件
			if (HeadImgUtil.photoUri.toString().substring(10,
					HeadImgUtil.photoUri.toString().length()).startsWith("com.sec.android.gallery3d")) {
				
				// A URI whose text after its first ten characters starts with the gallery backup
				// package is only logged, and picPath is left unchanged.
				LogUtil.e("It's auto backup pic path:"
						+ HeadImgUtil.photoUri.toString().toString());
				return;
			}
		}
		// Reads the DATA column of the first row as the file path; when the query returns no
		// cursor, picPath keeps its earlier value.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(HeadImgUtil.photoUri, proj,
				null, null, null);

		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			picPath = cursor.getString(column_index);

			cursor.close();
		}
		LogUtil.i("imagePath = " + picPath);

		if ((picPath != null)
				&& (picPath.endsWith(".png")
						|| picPath.endsWith(".PNG")
						|| picPath.endsWith(".jpg") || picPath.endsWith(".JPG"))) {
			ImageLoader.getInstance().displayImage("file://" + picPath, iv_photo);
			if (HeadDialog != null && HeadDialog.isShowing()) {
				HeadDialog.dismiss();
			}
		} else {
			commonUtil.shortToast("选择图片文件不正确");
		}
	}

	private class SendThread extends Thread {
		@Override
		public void run() {
			try {
				// Compresses the picked image and writes it as mypic.jpg; newPicPath then names
				// that file under external storage.
				ImageUtil.Bitmap2File(ImageUtil.compressImage(picPath), "mypic.jpg");
				newPicPath = Environment.getExternalStorageDirectory() + "/mypic.jpg";
				// The name is URL-encoded as UTF-8 and the ID text is sent as typed. The
				// compressed file's path goes in as filename, while sendPhoto uploads the file at
				// picPath.
				String ServerUrl = "http://upload.example:42103/upload/RealAuth?uid=" + userno
						+ "&name=" + URLEncoder.encode(et_name.getText().toString(), "UTF-8")
						+ "&icode=" + et_code.getText().toString()
						+ "&filename=" + newPicPath;
				int res = PhotoUpload.sendPhoto(ServerUrl, picPath);// 第二个参数为要上传的文件的路径名

				// A return of 1 is success and posts 1; any other value posts 100, and an encoding
				// failure posts 2.
				if (res == 1) {
					mHandler.sendEmptyMessage(1);
				} else {
					mHandler.sendEmptyMessage(100);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(2);
			}
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			// Success shows a toast, opens ActivityMyTrueNameCheck and finishes this screen, so
			// Back does not return to the form.
			case 1:
				commonUtil.shortToast("提交资料成功，请等待审核。");
				commonUtil.startActivity(ActivityMyTrueNameCheck.class);
				finish();
				break;
			case 2:
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			case 100:
				commonUtil.shortToast("提交失败，请重试。");
				break;
			default:
				break;
			}
			return false;
		}
	});
}
