/*
 * Lets the user post an exposure (type 1) or a topic (any other type) with a title, body text and
 * up to three photos. Each image slot is chosen through HeadImgUtil's dialog. The picked or
 * captured file is compressed into the slot given by currentImg, and its close icon clears it
 * again. On submit, submitThread first sends the text. Only when that reply has code 200 is each
 * filled slot written to a file and uploaded together with the photo number from the reply.
 * mHandler then reports the outcome on the main thread.
 */
package cn.renbevio.community.activity.live;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.ImageUtil;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.SDcardUtil;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.dao.LiveDaoImpl;
import cn.renbevio.community.net.PhotoUpload;
import cn.renbevio.community.util.HeadImgUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 发布曝光/话题
 */
public class ActivityLiveWrite extends BaseActivity {
	@InView(R.id.iv_sign)
	private ImageView iv_sign;
	@InView(R.id.ll_image)
	private LinearLayout ll_image;
	@InView(R.id.iv_img1)
	private ImageView iv_img1;
	@InView(R.id.iv_img2)
	private ImageView iv_img2;
	@InView(R.id.iv_img3)
	private ImageView iv_img3;
	@InView(R.id.iv_close1)
	private ImageView iv_close1;
	@InView(R.id.iv_close2)
	private ImageView iv_close2;
	@InView(R.id.iv_close3)
	private ImageView iv_close3;
	@InView(R.id.et_title)
	private EditText et_title;
	@InView(R.id.et_detail)
	private EditText et_detail;
	private int type;
	
	private Dialog HeadDialog;
	/**
	 * Index of the slot that the next picked or captured image goes into, set when an image view
	 * is tapped.
	 */
	private int currentImg = 0;// 0/1/2
	/**
	 * One compressed bitmap per slot, with null meaning empty. The upload loop and the chosen
	 * count both read this array.
	 */
	private Bitmap[] bms = new Bitmap[3]; 
	
	private LiveDaoImpl dao;
	private ResultStringBean sBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_write);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		type = getIntent().getExtras().getInt("type");
		initView("");
		showBack();
		hideRight();
		if(type ==1){
			setMyTitle("曝光");
			et_title.setHint("请填写曝光标题");
			et_detail.setHint("请填写曝光内容");
		}else{
			// Calls initView a second time with the topic title; this repeats the view lookups and
			// listener setup.
			initView("话题");
			et_title.setHint("请填写话题标题");
			et_detail.setHint("请填写话题内容");
		}
		
	}

	@Override
	protected void initView(String title) {
		super.initView(title);
		iv_sign.setOnClickListener(this);
		iv_img1 = (ImageView)findViewById(R.id.iv_img1);
		iv_img1.setOnClickListener(this);
		iv_img2 = (ImageView)findViewById(R.id.iv_img2);
		iv_img2.setOnClickListener(this);
		iv_img3 = (ImageView)findViewById(R.id.iv_img3);
		iv_img3.setOnClickListener(this);
		iv_close1 = (ImageView)findViewById(R.id.iv_close1);
		iv_close1.setOnClickListener(this);
		iv_close2 = (ImageView)findViewById(R.id.iv_close2);
		iv_close2.setOnClickListener(this);
		iv_close3 = (ImageView)findViewById(R.id.iv_close3);
		iv_close3.setOnClickListener(this);
		
	}
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Counts the filled slots before each click so the picker dialog knows how many images are
		// already chosen. With slots 0 and 2 filled, the count is 2.
		int chosenCount = 0;
		for (Bitmap b : bms) {
			if(b != null){
				chosenCount++;
			}
		}
		switch (v.getId()) {
		case R.id.iv_sign:
			if(StringUtil.IsEmpty(et_title.getText().toString())){
				if(type ==1){
					commonUtil.shortToast("请填写曝光标题");
				}else{
					commonUtil.shortToast("请填写话题标题");
				}
			}else if(StringUtil.IsEmpty(et_detail.getText().toString())){
				if(type ==1){
					commonUtil.shortToast("请填写曝光内容");
				}else{
					commonUtil.shortToast("请填写话题内容");
				}
			}else{
				showProg();
				new submitThread().start();
			}
			break;
		case R.id.iv_img1:
			currentImg = 0;
			HeadDialog = HeadImgUtil.showHeadDialog(context,chosenCount);
			HeadDialog.show();
			break;
		case R.id.iv_close1:
			// Clearing a slot sets it to null so the upload loop skips it. The image view is also
			// cleared and the close icon hidden.
			if(bms[0] != null){
				bms[0] = null;
			}
			iv_img1.setImageBitmap(null);
			iv_close1.setVisibility(View.GONE);
			break;
		case R.id.iv_img2:
			currentImg = 1;
			HeadDialog = HeadImgUtil.showHeadDialog(context,chosenCount);
			HeadDialog.show();
			break;
		case R.id.iv_close2:
			if(bms[1] != null){
				bms[1] = null;
			}
			iv_img2.setImageBitmap(null);
			iv_close2.setVisibility(View.GONE);
			break;
		case R.id.iv_img3:
			currentImg = 2;
			HeadDialog = HeadImgUtil.showHeadDialog(context,chosenCount);
			HeadDialog.show();
			break;
		case R.id.iv_close3:
			if(bms[2] != null){
				bms[2] = null;
			}
			iv_img3.setImageBitmap(null);
			iv_close3.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 0 is Activity.RESULT_CANCELED, so a cancelled picker or camera leaves
		// every slot unchanged.
		if(resultCode != 0){
			switch (requestCode) {
			// Gallery result: the content URI is resolved to a file path before compression.
			case 0:/** 相册获取图片 */
					System.out.println("data1:"+data.toString());
					System.out.println("data.getData():"+data.getData().toString());
					Uri uri = data.getData();
					System.out.println(ImageUtil.getImageAbsolutePath(this, uri));
					System.out.println(uri.getPath());
					setImageToView(ImageUtil.getImageAbsolutePath(this, uri));
				break;
			case 1:/** 拍照获取图片 */
				// Camera result: the photo is read from image.jpg at the root of external storage,
				// so that file is expected to be where the camera intent wrote it.
				if (SDcardUtil.isSDCardAvailable()) {
					File tempFile = new File(Environment.getExternalStorageDirectory() + "/image.jpg");
					System.out.println("tempFile:"+tempFile);
					setImageToView(Environment.getExternalStorageDirectory() + "/image.jpg");
				} else {
					commonUtil.shortToast("未找到存储卡，无法存储照片！");
				}
				break;
			case 2:
				System.out.println("data2:"+data.toString());
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 压缩图片并显示到当前选中的位置 */
	private void setImageToView(String file) {
		try {
			// A null path does nothing. If compression throws, the exception is swallowed and the
			// slot keeps its old bitmap.
			if(file != null){
				System.out.println("file:"+file);
				Bitmap photo = null;
				photo = ImageUtil.compressImage(file);
				if(currentImg ==0){
					bms[0] = photo;
					iv_img1.setImageBitmap(photo);
					iv_close1.setVisibility(View.VISIBLE);
				}else if(currentImg == 1){
					bms[1] = photo;
					iv_img2.setImageBitmap(photo);
					iv_close2.setVisibility(View.VISIBLE);
				}else{
					bms[2] = photo;
					iv_img3.setImageBitmap(photo);
					iv_close3.setVisibility(View.VISIBLE);
				}
				// The dialog stays open when compression returns null, so the user can choose
				// again.
				if(photo != null && HeadDialog != null && HeadDialog.isShowing()){
					HeadDialog.dismiss();
				}
			}
		} catch (Exception e) {
		}
	}
	
	private class submitThread extends Thread{
		@Override
		public void run() {
			if(cUtil.checkNetWork()){
				if(dao == null){
					dao = new LiveDaoImpl(context);
				}
				sBean = dao.CY_ExposureTopicSubmit(userno, type, et_title.getText().toString(), et_detail.getText().toString());
				if(sBean != null && sBean.getCode() == 200){
					// The value of the text submission reply is the photo number that links every
					// uploaded image to this post.
					String photoNo = sBean.getValue().toString();
					for (int i = 0; i < bms.length; i++) {
						if(bms[i] != null){
							// Slots are uploaded one at a time on this worker thread. With slots 0
							// and 2 filled, img0.jpg and img2.jpg are sent, but no img1.jpg.
							ImageUtil.Bitmap2File(bms[i], "img"+i+".jpg");
							// The path is built as the external storage root plus the same file
							// name that was given to Bitmap2File.
							String path = Environment.getExternalStorageDirectory()+"/"+"img"+i+".jpg";
							String url ="http://upload.example:42103/upload/discover_Moresubmit?userno="+encodeParam(String.valueOf(userno))+"&type="+type+"&filename="+encodeParam(path)+"&title="+encodeParam(et_title.getText().toString())+"&content="+encodeParam(et_detail.getText().toString())+"&photoNo="+encodeParam(photoNo);
							PhotoUpload.sendPhoto(url, path);
						}
					}
					mHandler.sendEmptyMessage(1);
				}else{
					if(sBean != null){
						mHandler.sendEmptyMessage(100);
					}else{
						mHandler.sendEmptyMessage(2);
					}
				}
			}else{
				mHandler.sendEmptyMessage(-100);
			}
		}
	}
	/** 对URL查询参数进行编码 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Code 100 passes the reply to the base class handler as the message object and still closes
	 * the screen. A code of -100 only hides the progress indicator.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case 1:
				commonUtil.shortToast(sBean.getMessage());
				finish();
				break;
			case 100:
				Message sMsg = new Message();
				sMsg.obj = sBean;
				sMsg.what = 100;
				handler.sendMessage(sMsg);
				finish();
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
	
}
