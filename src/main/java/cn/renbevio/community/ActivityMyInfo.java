/*
 * Shows the signed-in user's account details and lets them change the avatar and nickname, open
 * password or real-name screens, or log out. The avatar path runs through onActivityResult: a
 * picked image or a camera file under external storage is sent to a crop screen, and the crop
 * result is written to that file and uploaded by SendThread. Nickname edits go to the server on
 * UpdateNickThread. Both background threads report back through mHandler, whose message codes
 * decide whether to refresh, toast or forward to the inherited handler. On success, the nickname
 * path saves the returned user and re-runs initView to redraw the screen.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.CommonUtil;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.JsonUtils;
import cn.ixronix.library.util.SDcardUtil;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.User;
import cn.renbevio.community.dao.MemberDaoImpl;
import cn.renbevio.community.event.EvExit;
import cn.renbevio.community.net.PhotoUpload;
import cn.renbevio.community.util.HeadUtil;
import cn.renbevio.community.view.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;

public class ActivityMyInfo extends BaseActivity {

	@InView(R.id.rl_username)
	private RelativeLayout rl_username;

	@InView(R.id.iv_head)
	private CircleImageView iv_head;
	@InView(R.id.rl_head)
	private RelativeLayout rl_head;

	@InView(R.id.rl_nickname)
	private RelativeLayout rl_nickname;
	@InView(R.id.rl_smrz)
	private RelativeLayout rl_smrz;

	@InView(R.id.rl_phone)
	private RelativeLayout rl_phone;

	@InView(R.id.rl_password)
	private RelativeLayout rl_password;

	@InView(R.id.tv_exit)
	private TextView tv_exit;

	private Dialog HeadDialog;
	private Dialog exitDialog;

	@InView(R.id.tv_username)
	private TextView tv_username;

	@InView(R.id.tv_nickname)
	private TextView tv_nickname;

	@InView(R.id.tv_smrz)
	private TextView tv_smrz;

	@InView(R.id.tv_phone)
	private TextView tv_phone;

	private EditText etNickName;
	private Button btOk;
	private Button btCancel;
	private String nickName;
	private Dialog dialog;

	private ResultBean<User> bean;

	private MemberDaoImpl dao;
	private Bitmap photoHead;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info);
		initView("账户信息");
		showBack();
		hideRight();
	}
	
	
	@Override
	protected void initView(String title) {
		super.initView(title);
		rl_username.setOnClickListener(this);
		rl_head.setOnClickListener(this);
		rl_nickname.setOnClickListener(this);
		rl_phone.setOnClickListener(this);
		rl_password.setOnClickListener(this);
		tv_exit.setOnClickListener(this);

		tv_username.setText(user.getUserName());

		if (!StringUtil.IsEmpty(user.getHead())) {
			ImageLoader.getInstance().displayImage(user.getHead(), iv_head,
					UIApplication.options);
		} 

		tv_nickname.setText(user.getNickName());
		tv_phone.setText(StringUtil.hideRepMidPhoneNum(user.getMobile()));

		// The real-name row is clickable only in states 1 (not verified) and 3 (rejected); in
		// states 2 and 4 its listener is removed. Other values leave both the label and the
		// listener unchanged.
		switch (user.getRealNameType()) {
		case 1:
			tv_smrz.setText("未认证");
			rl_smrz.setOnClickListener(this);
			break;
		case 2:
			tv_smrz.setText("已认证待审核");
			rl_smrz.setOnClickListener(null);
			break;
		case 3:
			tv_smrz.setText("认证不通过");
			rl_smrz.setOnClickListener(this);
			break;
		case 4:
			tv_smrz.setText("认证通过");
			rl_smrz.setOnClickListener(null);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_head:
			HeadDialog = HeadUtil.showHeadDialog(context, 0);
			HeadDialog.show();

			break;

		case R.id.rl_nickname:
			// The dialog is built once and reused. Later taps show it again with whatever text was
			// last left in the field, not a reset nickname.
			if (dialog == null) {
				dialog = cUtil.showDialog("昵称", "", "取消", "确定");
				etNickName = (EditText) dialog
						.findViewById(R.id.et_dialog_input);
				if (user != null) {
					etNickName.setText(user.getNickName());
				}
				etNickName.selectAll();
				etNickName.setVisibility(View.VISIBLE);
				dialog.show();
				etNickName.requestFocus();
				// Forces the soft keyboard open so the user can type at once.
				dialog.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				btOk = (Button) dialog.findViewById(R.id.bt_dialog_right);
				// Both dialog buttons route back to this onClick through their ids, handled by the
				// bt_dialog_left and bt_dialog_right cases below.
				btOk.setOnClickListener(this);

				btCancel = (Button) dialog.findViewById(R.id.bt_dialog_left);
				btCancel.setOnClickListener(this);
			} else {
				if (!dialog.isShowing()) {
					dialog.show();
				}

			}

			break;
		case R. id.rl_password:
			CommonUtil.startActivity(context, ActivityModifyPassword.class);

			break;
		case R. id.rl_smrz:
			switch (user.getRealNameType()) {
			case 1:
				CommonUtil.startActivity(context, ActivityMyTrueName.class);
				break;
			case 2:
				CommonUtil
						.startActivity(context, ActivityMyTrueNameCheck.class);
				break;
			case 3:
				CommonUtil.startActivity(context, ActivityMyTrueName.class);
				break;
			case 4:
				CommonUtil.startActivity(context, ActivityMyTrueNamePass.class);
				break;

			default:
				break;
			}

			break;
		case R.id.tv_exit:
			DialogExit();
			break;

		case R.id.bt_dialog_left:
			dialog.dismiss();
			break;
		case R.id.bt_dialog_right:
			nickName = etNickName.getText().toString();
			// An empty nickname never reaches the server; only a non-empty one shows progress and
			// starts the update thread.
			if (!StringUtil.IsEmpty(nickName)) {
				showProg();
              new Thread(new UpdateNickThread()).start();
			} else {
				commonUtil.shortToast("昵称不能为空");
			}

			break;

		default:
			break;
		}
	}

 

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 0 is RESULT_CANCELED, so cancelled pick, camera or crop screens are ignored.
		if (resultCode != 0) {
			switch (requestCode) {
			case 0:
				// Request 0 carries the chosen image URI in the intent; request 1 reads the photo
				// from upload.jpg on external storage. Both open the crop screen with request 2.
				startActivityForResult(HeadUtil.startPhotoZoom(data.getData()),
						2);
				break;
			case 1:
				if (SDcardUtil.isSDCardAvailable()) {
					File tempFile = new File(Environment
							.getExternalStorageDirectory() + "/upload.jpg");
					startActivityForResult(
							HeadUtil.startPhotoZoom(Uri.fromFile(tempFile)), 2);
				} else {
					commonUtil.shortToast("未找到存储卡，无法存储照片！");
				}
				break;
			case 2:
				// A crop result without data is dropped, and no upload starts.
				if (data != null) {
					setImageToView(data);
				}
				break;

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private byte[] head = null;;

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case 1:
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();

				}
				// The returned user is saved as JSON and replaces the in-memory user before
				// initView redraws, so the new nickname shows at once.
				uInfo.setUser(true,
						JsonUtils.beanToJson(bean.getValue()));
				user = bean.getValue();

				initView("账户信息");
				commonUtil.shortToast(bean.getMessage());
				break;
			case 100:
				commonUtil.shortToast(bean.getMessage());
				break;
			case 2:
				// A null server response is passed on to the inherited handler as message 2; -100
				// (no network) falls through and only hides the progress.
				handler.sendEmptyMessage(2);
				break;
			case 11:
				// Posted only by SendThread after a successful upload, so the on-screen avatar
				// changes only once the server has accepted it.
				iv_head.setImageBitmap(photoHead);
				commonUtil.shortToast("头像上传成功");
				break;

			default:
				break;
			}
			return false;
		}
	});

	private void setImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// The cropped bitmap comes back in the "data" extra. The byte array serves only as a
			// check that conversion worked before the upload starts.
			photoHead = extras.getParcelable("data");
			HeadUtil.Bitmap2File(photoHead);
			head = HeadUtil.Bitmap2Bytes(photoHead);
			if (head != null) {
				if (HeadDialog != null && HeadDialog.isShowing()) {
					HeadDialog.dismiss();
				}
				new SendThread().start();
			}
		}
	}

	private class SendThread extends Thread {
		@Override
		public void run() {
			HeadUtil.Bitmap2File(photoHead);
			String path = Environment.getExternalStorageDirectory()
					+ "/upload.jpg";
			String PHOTO_URL = "http://203.0.113.10:42103/upload/photoapp?uid="
					+ userno
					+ "&filename="
					+ Environment.getExternalStorageDirectory()
					+ "/upload.jpg";// 服务器路径
			// Only a return of 1 posts a message; any other result posts nothing and the old
			// avatar stays on screen.
			int ret = PhotoUpload.sendPhoto(PHOTO_URL, path);
			if (ret == 1) {
				mHandler.sendEmptyMessage(11);
			}
		}
	}

	private void DialogExit() {
		exitDialog = cUtil.showDialog("提示", "是否退出登录？", "取消", "确定");
		exitDialog.findViewById(R.id.bt_dialog_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						exitDialog.dismiss();
					}
				});
		exitDialog.findViewById(R.id.bt_dialog_right).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showProg();
						// The exit event is posted first, then login state and stored user are
						// cleared, and the in-memory user, userid and userno are reset before
						// closing.
						EventBus.getDefault().post(new EvExit());
						uInfo.setUserIsLogin(false);
                        uInfo.clearUser();
						
						user=null;
						userid=0;
						userno="";
						
						finish();

					}
				});
		exitDialog.show();
	}

	private class UpdateNickThread implements Runnable {

		@Override
		public void run() {
			// Message codes match the handler: 1 for code 200, 100 for other responses, 2 for a
			// null response, -100 with no network.
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao=new MemberDaoImpl(context);
				}
				bean=dao.nickname(userno, nickName);
				if (bean != null && bean.getCode() == 200) {
					mHandler.sendEmptyMessage(1);
				} else if(bean!=null){
					mHandler.sendEmptyMessage(100);
				}else {
					mHandler.sendEmptyMessage(2);
				}
			} else {
				mHandler.sendEmptyMessage(-100);
			}
		}

	}
}
