/*
 * Shows the signed-in user's account screen and lets the user edit it: the rows are filled from
 * the shared user object, the nickname is changed through an input dialog, a new avatar goes
 * through the pick or camera, crop and upload steps, other rows open the password and real-name
 * screens, and the exit row logs out. Network work runs on worker threads (UpdateNickThread,
 * SendThread). These store their results in the fields bean and photoHead and then post a message
 * code to mHandler, which hides the progress indicator and updates the views. The avatar flow runs
 * onActivityResult (request 0 or 1), then a crop with request 2, then setImageToView, then
 * SendThread, and ends in mHandler case 11.
 */
package cn.renbevio.community.activity.member;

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
import cn.ixronix.library.util.ImageUtil;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.JsonUtils;
import cn.ixronix.library.util.SDcardUtil;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.User;
import cn.renbevio.community.dao.MemberDaoImpl;
import cn.renbevio.community.event.EvExit;
import cn.renbevio.community.net.PhotoUpload;
import cn.renbevio.community.util.HeadImgUtil;
import cn.renbevio.community.view.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 个人信息界面
 *
 */
public class ActivityMyInfo extends BaseActivity {
	@InView(value = R.id.rl_head)
	private RelativeLayout rl_head;
	@InView(value = R.id.rl_username)
	private RelativeLayout rl_username;
	@InView(value = R.id.rl_nickname)
	private RelativeLayout rl_nickname;
	@InView(value = R.id.rl_phone)
	private RelativeLayout rl_phone;
	@InView(value = R.id.rl_password)
	private RelativeLayout rl_password;
	@InView(value = R.id.rl_smrz)
	private RelativeLayout rl_smrz;
	@InView(value = R.id.iv_head)
	private CircleImageView iv_head;
	@InView(value = R.id.tv_exit)
	private TextView tv_exit;
	@InView(value = R.id.tv_username)
	private TextView tv_username;
	@InView(value = R.id.tv_nickname)
	private TextView tv_nickname;
	@InView(value = R.id.tv_phone)
	private TextView tv_phone;
	@InView(value = R.id.tv_smrz)
	private TextView tv_smrz;

	private Dialog HeadDialog;
	private Dialog dialog;
	private Dialog exitDialog;
	private EditText etNickName;
	private String nickName;// 昵称
	private Button btOk;
	private Button btCancel;
	private ResultBean<User> bean;
	private MemberDaoImpl dao;

	/**
	 * The Handler is created while the activity is constructed, so it is bound to that thread's
	 * looper; the worker threads post here so that only this thread touches views.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Runs for every code, including ones with no case below such as -100, so the progress
			// shown before each worker thread always ends.
			hideProg();
			switch (msg.what) {
			case 1:// 修改昵称成功
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// 重新设置到xml中
				uInfo.setUser(true, JsonUtils.beanToJson(bean.getValue()));
				// 设置到全局变量
				user = bean.getValue();
				initView("账户信息");
				commonUtil.shortToast(bean.getMessage());
				break;
			case 11:// 头像上传成功
				iv_head.setImageBitmap(photoHead);
				commonUtil.shortToast("头像上传成功");
				break;
			case 2:// 网络连接失败
				// Code 2 means no usable result came back; it is forwarded as LOAD_ERR to the base
				// class handler.
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			case 100:// 提示信息
				commonUtil.shortToast(bean.getMessage());
				break;
			}
			return false;
		}
	});

	/**
	 * Cropped avatar bitmap: it is written in setImageToView, saved again by SendThread, and shown
	 * by mHandler case 11 once the upload reports success.
	 */
	private Bitmap photoHead;
	/**
	 * Byte form of photoHead; the upload only starts when this is non-null.
	 */
	private byte[] head = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info);
		initView("账户信息");
		showBack();// 显示返回按钮
		hideRight();// 隐藏右边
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
		// With an empty head address the layout's default image stays in iv_head.
		if (!StringUtil.IsEmpty(user.getHead())) {
			// 有头像地址的话加载地址的图片
			ImageLoader.getInstance().displayImage(user.getHead(), iv_head, UIApplication.options);
		}
		tv_nickname.setText(user.getNickName());
		tv_phone.setText(StringUtil.hideRepMidPhoneNum(user.getTel()));
		tv_smrz.setText(user.getRealNameTypeStr());
		// Only types 1 and 3 get a click listener; types 2 and 4 clear it, so the row ignores
		// taps. Any other value leaves whatever listener was set before.
		switch (user.getRealNameType()) {// 1未认证 2审核中 3审核失败 4审核通过
		case 1:
			// 未认证
			rl_smrz.setOnClickListener(this);
			break;
		case 2:
			// 审核中
			rl_smrz.setOnClickListener(null);
			break;
		case 3:
			// 审核失败
			rl_smrz.setOnClickListener(this);
			break;
		case 4:
			// 审核通过
			rl_smrz.setOnClickListener(null);
			break;
		default:
			break;
		}

		rl_head.setBackgroundColor(getResources().getColor(R.color.white));
		rl_head.postInvalidate();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_head:
			// 上传头像
			HeadDialog = HeadImgUtil.showHeadDialog(context, 0);
			HeadDialog.show();
			break;
		case R.id.rl_nickname:
			// 昵称
			if (dialog == null) {
				dialog = cUtil.showDialog("昵称", "", "取消", "确定");
				etNickName = (EditText) dialog.findViewById(R.id.et_dialog_input);
				if (user != null) {
					etNickName.setText(user.getNickName());
				}
				etNickName.selectAll();
				etNickName.setVisibility(View.VISIBLE);
				dialog.show();
				etNickName.requestFocus();// 获取焦点
				// Forces the soft keyboard open so the selected nickname can be overwritten at
				// once.
				dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				// Both dialog buttons route back into this onClick, which is why bt_dialog_left
				// and bt_dialog_right have cases below.
				btOk = (Button) dialog.findViewById(R.id.bt_dialog_right);
				btOk.setOnClickListener(this);
				btCancel = (Button) dialog.findViewById(R.id.bt_dialog_left);
				btCancel.setOnClickListener(this);
			} else {
				if (!dialog.isShowing()) {
					dialog.show();
				}
			}
			break;
		case R.id.rl_password:
			CommonUtil.startActivity(context, ActivityModifyPassword.class);
			break;

		case R.id.rl_smrz:
			switch (user.getRealNameType()) {// 1未认证 2审核中 3审核失败 4审核通过
			case 1:
				// 未认证
				CommonUtil.startActivity(context, ActivityMyTrueName.class);
				break;
			case 2:
				// 审核中
				CommonUtil.startActivity(context, ActivityMyTrueNameCheck.class);
				break;
			case 3:
				// 审核失败
				CommonUtil.startActivity(context, ActivityMyTrueName.class);
				break;
			case 4:
				// 审核通过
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
			// A nickname that StringUtil.IsEmpty reports as empty is rejected with a toast and
			// sent nowhere.
			if (!StringUtil.IsEmpty(nickName)) {
				showProg();
				// nickName is stored in a field before the thread starts because UpdateNickThread
				// reads it from there.
				new Thread(new UpdateNickThread()).start();
			} else {
				commonUtil.shortToast("昵称不能为空");
			}
			break;
		}
	}

	/**
	 * 处理相册选择、拍照与裁剪的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera, album or crop step skips all handling; super is still called either
		// way.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 1:// 拍照
				// 判断SD卡是否存在
				if (SDcardUtil.isSDCardAvailable()) {
					// 将保存在本地的图片取出并缩小后显示在界面上
					File tempFile = new File(Environment.getExternalStorageDirectory() + "/image.jpg");
					// 启动裁剪程序
					startActivityForResult(ImageUtil.startPhotoZoom(Uri.fromFile(tempFile)), 2);
				} else {
					commonUtil.shortToast("未找到存储卡，无法存储照片！");
				}
				break;
			case 0:// 选择相册
				// For an album pick the chosen image's Uri comes from the result Intent.
				startActivityForResult(ImageUtil.startPhotoZoom(data.getData()), 2);
				break;
			case 2:// 裁剪返回
				// A crop result without data leaves the current avatar unchanged.
				if (data != null) {
					// 获取返回数据
					setImageToView(data);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 将进行剪裁后的图片显示到UI界面上
	 * 
	 * @param returnedData
	 */
	private void setImageToView(Intent returnedData) {
		Bundle bundle = returnedData.getExtras();
		// 判断是否有附加的值
		if (bundle != null) {
			// The crop returns its bitmap in the extras under the key "data".
			photoHead = bundle.getParcelable("data");
			// 将bitmap转成file保存到本地
			ImageUtil.Bitmap2File(photoHead);
			// 将bitmap转成byte进行系列的传输
			head = ImageUtil.Bitmap2Bytes(photoHead);
			if (head != null) {
				showProg();

				//关闭选择头像Dialog
				if (HeadDialog != null && HeadDialog.isShowing()) {
					HeadDialog.dismiss();
				}
				
				new SendThread().start();
			}

		}
	}

	/**
	 * 退出提示框
	 */
	private void DialogExit() {
		try {
			// Only the dialog's left and right buttons get handlers here, and neither one passes
			// through the activity's onClick.
			exitDialog = cUtil.showDialog("提示", "是否退出登录？", "取消", "确定");
			exitDialog.findViewById(R.id.bt_dialog_left).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {// 取消
					exitDialog.dismiss();
				}
			});
			exitDialog.findViewById(R.id.bt_dialog_right).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {// 确定
					showProg();
					// EvExit is posted before the local state is cleared so that other EventBus
					// subscribers learn of the logout.
					EventBus.getDefault().post(new EvExit()); // 全局广播
					// 清除登录状态与用户信息
					uInfo.setUserIsLogin(false);
					uInfo.clearUser();
					BaseActivity.user = null;
					BaseActivity.userid = 0;
					BaseActivity.userno = "";
					finish();
				}
			});
			exitDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 上传头像发送线程
	 *
	 */
	private class SendThread extends Thread {

		@Override
		public void run() {
			// 将bitmap转成file保存到本地
			ImageUtil.Bitmap2File(photoHead);
			// The same image.jpg path is uploaded that Bitmap2File has just written, and userno
			// and that path also go into the query string.
			String path = Environment.getExternalStorageDirectory() + "/image.jpg";
			String url = "http://photo-server.example:42103/upload/photoapp" + "?uid=" + userno + "&filename=" + Environment.getExternalStorageDirectory() + "/image.jpg";
			int i = PhotoUpload.sendPhoto(url, path);
			// A return value of 1 counts as success and shows the new bitmap; any other value is
			// reported as a load error.
			if (i == 1) {
				mHandler.sendEmptyMessage(11);
			} else {
				mHandler.sendEmptyMessage(2);
			}
		}

	}

	/**
	 * 修改昵称线程
	 *
	 */
	private class UpdateNickThread implements Runnable {

		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				// The DAO is created lazily on the first nickname change and reused after that.
				if (dao == null) {
					dao = new MemberDaoImpl(context);
				}
				bean = dao.nickname(userno, nickName);
				// Code 200 applies the new user (case 1). Any other code shows the server's
				// message (case 100), and a null result is treated as a network failure (case 2).
				if (bean != null && bean.getCode() == 200) {
					mHandler.sendEmptyMessage(1);
				} else if (bean != null) {
					mHandler.sendEmptyMessage(100);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			} else {
				// 网络连接失败
				mHandler.sendEmptyMessage(-100);
			}
		}

	}

}
