/*
 * Lets the user submit a real name, an ID card number and a cropped ID card photo, then uploads
 * them on a background thread. Tapping the photo opens a picker dialog. The picker's results come
 * back through onActivityResult, are cropped, and are kept both as a bitmap and as bytes. The
 * submit button checks the fields in order and starts SendThread only when all checks pass.
 * SendThread reports through mHandler: code 1 opens ActivityMyTrueNameCheck and closes this
 * screen, code 100 shows a failure toast, and code 2 is passed on to the inherited handler.
 */
package cn.renbevio.community;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixronix.library.util.IdCard;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.SDcardUtil;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.net.PhotoUpload;
import cn.renbevio.community.util.HeadUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ActivityMyTrueName extends BaseActivity {

	@InView(R.id.tv_look)
	private TextView tv_look;

	@InView(R.id.btn_ok)
	private Button btn_ok;

	@InView(R.id.et_name)
	private EditText et_name;
	@InView(R.id.et_code)
	private EditText et_code;

	@InView(R.id.iv_photo)
	private ImageView iv_photo;
	/** 身份证照片 */
	private Bitmap photoHead;
	/**
	 * Kept so setImageToView can close the picker dialog once a cropped photo has been accepted.
	 */
	private Dialog HeadDialog;

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Every message from SendThread ends the progress shown before the thread started,
			// whatever the result.
			hideProg();
			switch (msg.what) {
			case 100:
				commonUtil.shortToast("提交失败，请重试。");
				break;
			case 1:
				commonUtil.shortToast("提交资料成功，请等待审核。");
				commonUtil.startActivity(ActivityMyTrueNameCheck.class);
				finish();
				break;
			case 2:
				handler.sendEmptyMessage(2);
				break;

			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_truename);
		initView("实名认证");
		showBack();
		hideRight();
	}

	/**
	 * 初始化控件
	 */
	@Override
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
		case R.id.iv_photo:
			// The dialog comes from HeadUtil with argument 0; its choices come back here as
			// request codes 0 or 1.
			HeadDialog = HeadUtil.showHeadDialog(context, 0);
			HeadDialog.show();
			break;
		case R.id.btn_ok:
			// Checks run in order and stop at the first failure: empty name, empty ID number,
			// fewer than 15 characters, then the IdCard checksum. Before the checksum a lowercase
			// x becomes X, so an input ending in "x" is checked as ending in "X".
			if (StringUtil.IsEmpty(et_name.getText().toString())) {
				msgDialog("真实姓名不能为空。");
			} else if (StringUtil.IsEmpty(et_code.getText().toString())) {
				msgDialog("身份证号不能为空。");
			} else if (et_code.getText().toString().length() < 15) {
				msgDialog("身份证号不正确。");
			} else if (!IdCard.validateCard(et_code.getText().toString()
					.replace("x", "X"))) {
				msgDialog("身份证号码无效");
			} else if (head == null || photoHead == null) {
				msgDialog("还未选择身份证照片");
			} else {
				showProg();
				new SendThread().start();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Android's RESULT_CANCELED is 0, so cancelled picks and crops are ignored.
		if (resultCode != 0) {
			switch (requestCode) {
			case 0:
				// Request 0 crops the URI returned in data; the crop result comes back as request
				// 2.
				startActivityForResult(HeadUtil.startPhotoZoom(data.getData()),
						2);
				break;
			case 2:
				if (data != null) {
					setImageToView(data);
				}
				break;
			case 1:
				// Request 1 crops upload.jpg at the root of external storage, which needs the
				// storage to be present.
				if (SDcardUtil.isSDCardAvailable()) {
					File tempFile = new File(Environment
							.getExternalStorageDirectory() + "/upload.jpg");
					startActivityForResult(
							HeadUtil.startPhotoZoom(Uri.fromFile(tempFile)),
							2);
				} else {
					commonUtil.shortToast("未找到存储卡，无法存储照片！");
				}

				break;
			default:
				break;
			}
		}
		// The superclass is called for every request code, including ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 显示裁剪后的照片 */
	private void setImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// The crop result arrives as a bitmap under the "data" extra.
			photoHead = extras.getParcelable("data");
			HeadUtil.Bitmap2File(photoHead);
			head = HeadUtil.Bitmap2Bytes(photoHead);
			if (head != null) {
				// The dialog closes only once the photo bytes exist, so a failed conversion leaves
				// it open.
				if ((HeadDialog != null && HeadDialog.isShowing())) {
					HeadDialog.dismiss();
				}
				iv_photo.setImageBitmap(photoHead);
			}
		}
	}

	/** 上传的照片数据 */
	private byte[] head = null;

	private class SendThread extends Thread {
		@Override
		public void run() {
			// Rewrites the current bitmap to file so the upload reads the latest crop from
			// upload.jpg.
			HeadUtil.Bitmap2File(photoHead);
			String RequestURL = Environment.getExternalStorageDirectory()
					+ "/upload.jpg";
			try {
				// Only the name is URL-encoded as UTF-8. The ID number and the file path are
				// appended as they are.
				String Url = "http://203.0.113.10:42103/upload/RealAuth?uid="
						+ userno + "&name="
						+ URLEncoder.encode(et_name.getText().toString(),"UTF-8")
						+ "&icode=" + et_code.getText().toString()
						+ "&filename=" + Environment.getExternalStorageDirectory()
						+ "/upload.jpg";
				int status = PhotoUpload.sendPhoto(Url, RequestURL);
				// Only status 1 counts as success; any other value shows the failure toast.
				if (status == 1) {
					mHandler.sendEmptyMessage(1);
				} else {
					mHandler.sendEmptyMessage(100);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// An encoding failure is passed on as code 2 instead of a failure toast.
				mHandler.sendEmptyMessage(2);
			}
		}
	}

}
