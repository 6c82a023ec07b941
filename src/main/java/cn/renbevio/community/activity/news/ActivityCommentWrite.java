/*
 * Lets a user write a store review made of text limited to 100 characters, a star rating and up to
 * three photos. Picked images come back through onActivityResult and setImageToView stores them in
 * the slot chosen by the last thumbnail tap. Submitting runs submitThread off the main thread,
 * which posts the review, uploads each stored photo tagged with the number the server returned,
 * and reports to mHandler with a code that decides whether the screen shows a message, forwards an
 * error to the base handler or closes.
 */
package cn.renbevio.community.activity.news;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.DensityUtil;
import cn.ixronix.library.util.ImageUtil;
import cn.ixronix.library.util.SDcardUtil;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.dao.LifeDaoImpl;
import cn.renbevio.community.net.PhotoUpload;
import cn.renbevio.community.util.HeadImgUtil;

/**
 * 简介：<生活详情-发表·回覆·留言页面> 
 */
public class ActivityCommentWrite extends BaseActivity {
	private EditText et_detail;//详情
	private TextView tv_state,tv_submit;//状态 提交按钮
	private LinearLayout ll_rate,ll_image;//星级评分 图片选择
	private ImageView iv_img1,iv_img2,iv_img3,iv_close1,iv_close2,iv_close3;
	private RatingBar rb_all;
	/* 图片相关变量 */
	private int currentImg=0;
	/**
	 * One compressed bitmap per thumbnail slot, null meaning empty; non-null entries are counted
	 * for the picker dialog and uploaded after a successful submit.
	 */
	private Bitmap [] bms=new Bitmap[3];
	private Dialog HeadDialog;
	/*私有变量*/
	private int pageType=1;//2为留言，1为评论
	private int id;
	private ResultStringBean sBean;//返回结果bean
	private LifeDaoImpl dao;
	private int screenWidth=720;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_write);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);  

		try {
			// If the intent has no extras, getExtras() returns null and the call throws, so the
			// catch falls back to id 0 and review mode.
			id=getIntent().getExtras().getInt("id");
			pageType=getIntent().getExtras().getInt("type");//1评论 2留言
		} catch (Exception e) {
			id=0;
			pageType=1;
		}
		screenWidth=DensityUtil.getScreenWidth(this);
		// pageType is set to 1 here whatever the extra held, so the title below is always 评价 and
		// initView keeps the rating and image rows.
		pageType=1;
		if(pageType==1){
			initView("评价");
		}else {
			initView("留言");
		}
	}
	@Override
	protected void initView(String title) {
		super.initView(title);
		showBack();hideRight();
		
		ll_rate=((LinearLayout)findViewById(R.id.ll_rate));
		ll_image=((LinearLayout)findViewById(R.id.ll_image));
		// Message mode (type 2) has no rating or photos, so both rows are hidden.
		if (pageType==2) {
			ll_rate.setVisibility(View.GONE);
			ll_image.setVisibility(View.GONE);
		}
		
		rb_all=((RatingBar)findViewById(R.id.rb_zt));
		rb_all.setOnRatingBarChangeListener(mBarChangeListener);
		
		et_detail=((EditText)findViewById(R.id.et_detail));
		et_detail.setHint("请输入"+title);
		et_detail.addTextChangedListener(new EditChangedListener());
		tv_state=((TextView)findViewById(R.id.tv_state));
		
		iv_img1=((ImageView)findViewById(R.id.iv_img1));iv_img1.setOnClickListener(this);
		iv_img2=((ImageView)findViewById(R.id.iv_img2));iv_img2.setOnClickListener(this);
		iv_img3=((ImageView)findViewById(R.id.iv_img3));iv_img3.setOnClickListener(this);
		iv_close1=((ImageView)findViewById(R.id.iv_close1));iv_close1.setOnClickListener(this);
		iv_close2=((ImageView)findViewById(R.id.iv_close2));iv_close2.setOnClickListener(this);
		iv_close3=((ImageView)findViewById(R.id.iv_close3));iv_close3.setOnClickListener(this);
		// The three thumbnails share one square params object with side (screenWidth-60)/3; on a
		// 720 px screen that is 220 px.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((screenWidth-60)/3,(screenWidth-60)/3);
		iv_img1.setLayoutParams(params);
		iv_img2.setLayoutParams(params);
		iv_img3.setLayoutParams(params);
		
		tv_submit=((TextView)findViewById(R.id.tv_submit));tv_submit.setOnClickListener(this);
	}
	/**点击事件*/
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Counts filled slots before the switch, so the picker dialog gets the number already
		// chosen, e.g. 2 when slots 0 and 2 hold images.
		int chosenCount=0;
		for(Bitmap bm: bms){
			if(bm!=null){
				chosenCount++;
			}
		}
		switch (v.getId()) {
		
		case R.id.iv_img1://选择图片
			// The slot is remembered before the dialog opens because setImageToView reads
			// currentImg only after the picker returns.
			currentImg=0;
			HeadDialog=HeadImgUtil.showHeadDialog(context,chosenCount);
			HeadDialog.show();
			break;
		case R.id.iv_close1:
			// Clearing the slot drops it from the upload loop and from the next chosenCount.
			if(bms[0]!=null){
				bms[0]=null;
			}
			iv_img1.setImageBitmap(null);
			iv_close1.setVisibility(View.GONE);
			break;
		case R.id.iv_img2://选择图片
			currentImg=1;
			HeadDialog=HeadImgUtil.showHeadDialog(context,chosenCount);
			HeadDialog.show();
			break;
		case R.id.iv_close2:
			if(bms[1]!=null){
				bms[1]=null;
			}
			iv_img2.setImageBitmap(null);
			iv_close2.setVisibility(View.GONE);
			break;
		case R.id.iv_img3://选择图片
			currentImg=2;
			HeadDialog=HeadImgUtil.showHeadDialog(context,chosenCount);
			HeadDialog.show();
			break;
		case R.id.iv_close3:
			if(bms[2]!=null){
				bms[2]=null;
			}
			iv_img3.setImageBitmap(null);
			iv_close3.setVisibility(View.GONE);
			break;
		case R.id.tv_submit://提交评论
			// Empty text blocks submission; otherwise the progress view stays up until mHandler
			// hides it on the thread's reply.
			if (StringUtil.IsEmpty(et_detail.getText().toString())) {
				commonUtil.shortToast("请输入评价");
				et_detail.requestFocus();
			}else {
				showProg();
				new submitThread().start();
			}
			break;
			
		default:
			break;
		}
	}
	
	/***获取系统调用图片回传 ****/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode 0 is RESULT_CANCELED, so a cancelled picker or camera leaves every slot as it
		// was.
		if (resultCode != 0) {//没被取消
			switch (requestCode) {
			case 0://从相册选择
				// Request 0 is the gallery pick: the returned content URI is turned into a file
				// path before loading.
				Uri uri = data.getData();
				setImageToView(ImageUtil.getImageAbsolutePath(this, uri));
				break;
			case 1://拍照
				// Request 1 is the camera capture, read back from image.jpg at the external
				// storage root, which needs the card to be available.
				if (SDcardUtil.isSDCardAvailable()) { // 判断内存卡是否可用
					// image.jpg为一个用来暂时存储拍照照片的文件
					setImageToView(Environment.getExternalStorageDirectory() + "/image.jpg");
					break;
				} else {
					commonUtil.shortToast("未找到存储卡，无法存储照片！");
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * @param str
	 *            路径
	 */
	private void setImageToView(String str) {
		// 把照片设置到图片中
		try {
			// A null path does nothing. The compressed bitmap goes into the slot named by
			// currentImg, any value other than 0 or 1 landing in the third slot, and that slot's
			// close button appears; the dialog is dismissed only when compression produced a
			// bitmap. Any exception is swallowed without a message.
			if (str != null) {
				System.out.println("file:" + str);
				Bitmap bitmap = ImageUtil.compressImage(str);
				if (currentImg==0) {
					bms[0]=bitmap;
					iv_img1.setImageBitmap(bitmap);
					iv_close1.setVisibility(View.VISIBLE);
				}else if(currentImg==1){
					bms[1]=bitmap;
					iv_img2.setImageBitmap(bitmap);
					iv_close2.setVisibility(View.VISIBLE);
				}else{
					bms[2]=bitmap;
					iv_img3.setImageBitmap(bitmap);
					iv_close3.setVisibility(View.VISIBLE);
				}
				if (bitmap!=null&&HeadDialog!=null&&HeadDialog.isShowing()) {
					HeadDialog.dismiss();
				}
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Built on the main thread, so its callback runs there and may touch views; each reply first
	 * hides the progress view. Code 1 shows the server message and closes, 2 passes LOAD_ERR to
	 * the base handler, 100 passes sBean to the base handler as what 100 and closes, and the
	 * no-network code -100 falls to default.
	 */
	private Handler mHandler =new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case 1:
				commonUtil.shortToast(sBean.getMessage());
				finish();
				break;
			case 2:
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			case 100:
				Message sMsg=new Message();
				sMsg.obj=sBean;
				sMsg.what=100;
				handler.sendMessage(sMsg);
				finish();
				break;
			default:
				break;
			}
			return false;
		}
	});
	private class submitThread extends Thread{
		@Override
		public void run() {
			// Without network the thread only sends -100; otherwise it reuses or creates the DAO
			// and sends the text with the rating cut to an int, so 3.5 stars goes out as 3.
			if (cUtil.checkNetWork()) {
				if(dao==null){
					dao=new LifeDaoImpl(context);
				}
				sBean=dao.StoreCommentSubmit(
						userno,
						getIntent().getStringExtra("storeno"),
						et_detail.getText().toString(),
						(int)rb_all.getRating());
				// On code 200 the returned value is the review number; each filled slot is written
				// to img<i>.jpg, e.g. img1.jpg for the second slot, and uploaded one after another
				// with that number as evaluateNo before message 1 closes the screen.
				if (sBean!=null&&sBean.getCode()==200) {
					String photoNo=sBean.getValue().toString();
					for (int i = 0; i < bms.length; i++) {
						if (bms[i]!=null) {
							ImageUtil.Bitmap2File(bms[i],"img"+i+".jpg");
							String path= Environment.getExternalStorageDirectory()+"/img"+i+".jpg";
							String url="http://community-api.example:42103/upload/StoreAlbumSubmit?userno="+userno+"&storeNo="+getIntent().getStringExtra("storeno")+"&filename="+path+"&describe=&groupNo=&type=1&evaluateNo="+photoNo;
							PhotoUpload.sendPhoto(url,path);
						}
					}
					mHandler.sendEmptyMessage(1);
				}else if(sBean!=null){
					mHandler.sendEmptyMessage(100);
				}else {
					mHandler.sendEmptyMessage(2);
				}
			}else{
				mHandler.sendEmptyMessage(-100);
			}
		}
	}

	/****
	 * 编辑框输入文字时改变剩余字数及监听最大字数
	 */
	private int editStart;
	private int editEnd;
	private class EditChangedListener implements TextWatcher {
		private CharSequence temp;// 监听前的文本  
		/**
		 * Limit shown in tv_state as the remaining count.
		 */
		private final int charMaxNum = 100;  
		  
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,  
		        int after) {  
		    temp = s;  
		}  
		  
		@Override
		public void onTextChanged(CharSequence s, int start, int before,  
		        int count) {
			// Remaining count is 100 minus the current length; at 0 or below, the character right
			// after 还可以输入 is coloured red, e.g. length 100 gives 还可以输入0个字 with the 0 red.
			tv_state.setText("还可以输入" + (charMaxNum - s.length()) + "个字");  
			if(charMaxNum - s.length()<=0){
				SpannableStringBuilder builder = new SpannableStringBuilder(tv_state.getText().toString());
				ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
				builder.setSpan(redSpan, 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_state.setText(builder);
			}
		} 
		  
		@Override
		public void afterTextChanged(Editable s) {  
		  
		    editStart = et_detail.getSelectionStart();  
		    editEnd = et_detail.getSelectionEnd();  
		    // When temp is longer than 100 the label is pinned at 0 in red and the text from one
		    // before the cursor start to the cursor end is deleted, e.g. a 101st character typed
		    // at the end is removed, then the trimmed text is set back.
		    if (temp.length() > charMaxNum) { 
		    	tv_state.setText("还可以输入0个字");
		    	SpannableStringBuilder builder = new SpannableStringBuilder(tv_state.getText().toString());
		    	ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
		    	builder.setSpan(redSpan, 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    	tv_state.setText(builder);
		        s.delete(editStart-1, editEnd);
		        int tempSelection = editStart;  
		        et_detail.setText(s);
		        et_detail.setSelection(tempSelection);
		    } 
		} 
	}
	
	/****
	 * 星级评论监听
	 */
	private RatingBar.OnRatingBarChangeListener mBarChangeListener =new RatingBar.OnRatingBarChangeListener() {
		@Override
		public void onRatingChanged(RatingBar ratingBar, final float rating, boolean fromUser) {
            // A rating of 0 is pushed back to 1, so the user cannot clear the stars to zero.
            if (ratingBar.getRating() == 0) {
                ratingBar.setRating(1);
            }
		}
	};
}
