/*
 * Lets the user grade an interaction and write up to 100 characters about it. The detail is
 * fetched as on the collect screen, and initValue turns its marster list into dialog items. The
 * picked grade is stored as its list index in EvalID, and tapping iv_sign starts submitThread.
 * Loading reports to mHandler and submitting reports to sHandler; both run on the activity's
 * thread, and each hides the progress shown before its thread started.
 */
package cn.renbevio.community.activity.live;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.InView;
import cn.renbevio.community.R;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.InteractionDetail;
import cn.renbevio.community.bean.Marster;
import cn.renbevio.community.dao.LiveDaoImpl;

import java.util.List;

public class ActivityLiveRate extends BaseActivity{
	
	@InView(R.id.tv_title)
	private TextView tv_title;
	@InView(R.id.tv_context)
	private TextView tv_context;
	@InView(R.id.rl_grade)
	private RelativeLayout rl_grade;
	@InView(R.id.tv_rate)
	private TextView tv_rate;
	@InView(R.id.tv_state)
	private TextView tv_state;
	@InView(R.id.iv_sign)
	private ImageView iv_sign;
	@InView(R.id.et_detail)
	private EditText et_detail;
	private LiveDaoImpl dao;
	private ResultBean<InteractionDetail> bean;
	private String content;
	private AlertDialog.Builder builder;
	private int id;
	/**
	 * -1 means no grade is chosen yet; otherwise it holds the chosen grade's index in list, e.g.
	 * picking the second item sets 1.
	 */
	private int EvalID=-1;
	private String[] items;		//评价名称集合
	private List<Marster> list;
	private ResultStringBean sBean;
	private String shootNo="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_rate);
		id=this.getIntent().getExtras().getInt("id");
		try {
			shootNo=this.getIntent().getExtras().getString("shootNo");
		} catch (Exception e) {
			
		}
		this.initView("评价");
		this.showBack();
		this.hideRight();
		this.showProg();
		new getInfoThread().start();
	}

	@Override
	protected void initView(String title) {
		super.initView(title);
		iv_sign.setOnClickListener(this);
		// One builder is reused; each grade tap replaces its items and click listener before
		// showing it.
		builder = new AlertDialog.Builder(context);
		et_detail.addTextChangedListener(new EditChangedListener());
		tv_rate.setText("");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_sign:
			if(et_detail.getText().toString().length()<1){
				cUtil.shortToast("还没有填写评价内容。");
				break;
			}
			// EvalID only becomes non-negative through the grade dialog, whose listener initValue
			// attaches after a successful load, so a submit always has bean loaded.
			if(EvalID<0){
				cUtil.shortToast("还没有选择评价。");
				break;
			}
			content=et_detail.getText().toString();
			this.showProg();
			new submitThread().start();
			break;
		case R.id.rl_grade://评价等级选择
			builder.setItems(items, new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
			    	EvalID=which;
			    	// which indexes both items and list, because items was filled from list in the
			    	// same order.
			    	tv_rate.setText(list.get(which).getName());
			    	dialog.dismiss();
			    }
			});
			builder.show();
			break;
		}
	}
	
	private void initValue(){
		tv_title.setText(bean.getValue().getTitle());
		tv_context.setText(bean.getValue().getIntro());
		list=bean.getValue().getMarsterList();
		// With a null or empty list, rl_grade gets no listener, no grade can be chosen, and
		// submitting stays blocked.
		if(list!=null && list.size()>0){
			items=new String[list.size()];
			for(int i=0;i<list.size();i++){
				items[i]=list.get(i).getName();
			}
			rl_grade.setOnClickListener(this);
		}
	}
	
	private class EditChangedListener implements TextWatcher {
		private CharSequence temp;// 监听前的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置
		private final int charMaxNum = 100;// 定义最多可以输入的文字个数

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The remaining count is 100 minus the current length, e.g. 98 after two characters;
			// past the limit it goes negative.
			tv_state.setText("还可以输入"+(charMaxNum - s.length())+"个字");
			if(charMaxNum - s.length()<=0){
				 // 字数用完时数字变红
                SpannableStringBuilder builder = new SpannableStringBuilder(tv_state.getText().toString());  
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);  
                // Index 5 is the first character after the five-character prefix, so the span
                // colours the first character of the count, e.g. the 0 in a zero count.
                builder.setSpan(redSpan, 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
                tv_state.setText(builder);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = et_detail.getSelectionStart();
			editEnd = et_detail.getSelectionEnd();

			// When the length exceeds 100, one character before the cursor is removed, e.g. the
			// 101st character typed at the end, with the cursor at 101, is deleted as range 100 to
			// 101.
			if (temp.length() > charMaxNum) {// 大于最大字数后的状态
				tv_state.setText("还可以输入0个字");
				// 字数用完时数字变红
                SpannableStringBuilder builder = new SpannableStringBuilder(tv_state.getText().toString());  
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);  
                builder.setSpan(redSpan, 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
                tv_state.setText(builder);
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				// Setting the text fires this watcher again, now with the shortened content.
				et_detail.setText(s);
				et_detail.setSelection(tempSelection);
			}

		}

	}
	
	private Handler mHandler=new Handler(new Handler.Callback(){
		@Override
		public boolean handleMessage(Message msg){		
			hideProg();
			switch (msg.what) {
			case 1://加载数据成功
				initValue();
				break;
			case 2://出现错误
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			case 100://请求失败
				commonUtil.shortToast(bean.getMessage());
				break;
			}
			return false;
		}
	});
	
	//加载数据线程
	private class getInfoThread extends Thread{
		@Override
		public void run() {
			if(cUtil.checkNetWork()){
				if(dao==null)dao=new LiveDaoImpl(context);
				bean=dao.CY_GetByInteractionDetailById(shootNo,id,0,userno);
				if(bean!=null && bean.getCode()==200 ){
					mHandler.sendEmptyMessage(1);
				}else if(bean!=null){
					mHandler.sendEmptyMessage(100);
				}else{
					mHandler.sendEmptyMessage(2);
				}
			}else{
				mHandler.sendEmptyMessage(-100);
			}			
		};	
	}
	
	/**
	 * Code 1 shows the server message and closes the screen. Code 100 shows the message and keeps
	 * the input for another try. -100 only hides the progress.
	 */
	private Handler sHandler=new Handler(new Handler.Callback(){
		@Override
		public boolean handleMessage(Message msg){		
			hideProg();
			switch (msg.what) {
			case 1://提交成功
				commonUtil.shortToast(sBean.getMessage());
				ActivityLiveRate.this.finish();
				break;
			case 2://出现错误
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			case 100://提交失败
				commonUtil.shortToast(sBean.getMessage());
				break;
			}
			return false;
		}
	});
	
	//提交评价线程
	private class submitThread extends Thread{
		@Override
		public void run() {
			if(cUtil.checkNetWork()){
				if(dao==null)dao=new LiveDaoImpl(context);
				// Submits the ID from the loaded detail rather than the id extra, together with
				// the grade's list index.
				sBean=dao.CY_EvalRecord_Submit(userno, bean.getValue().getID(), content, EvalID);
				if(sBean!=null && sBean.getCode()==200 ){
					sHandler.sendEmptyMessage(1);
				}else if(sBean!=null){
					sHandler.sendEmptyMessage(100);
				}else{
					sHandler.sendEmptyMessage(2);
				}
			}else{
				sHandler.sendEmptyMessage(-100);
			}			
		};	
	}
	
}
