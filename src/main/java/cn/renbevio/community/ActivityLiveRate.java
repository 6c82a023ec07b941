/*
 * Loads one interaction record by `id` and `shootNo`, shows its title, intro and rating options,
 * and submits the chosen option with a written comment. `onCreate` starts `getInfoThread`, which
 * stores the reply in `bean` and signals `mHandler` on the main thread. That handler either closes
 * the screen or calls `initValue`, which builds `items` and enables the rating row. Picking a row
 * sets `EvalID`. Tapping `iv_sign` checks the text and `EvalID` before `submitThread` sends them,
 * and its result flows through `sHandler`.
 */
package cn.renbevio.community;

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
import cn.renbevio.community.bean.InteractionDetail;
import cn.renbevio.community.bean.Marster;
import cn.renbevio.community.dao.LiveDaoImpl;

import java.util.List;

/**
 * 打分
 *
 */
public class ActivityLiveRate extends BaseActivity{
	
	//data
	private LiveDaoImpl dao;
	private ResultBean<InteractionDetail> bean;
	private ResultStringBean sBean;
	
	private AlertDialog.Builder builder;
	private int id;
	private String[] items;
	private List<Marster> list;
	/**
	 * Negative means no rating picked yet. The dialog stores a position in `items`/`list`, not an
	 * identifier taken from a `Marster`.
	 */
	private int EvalID = -1;
	private String shootNo = ""; 
	//view
	@InView(R.id.rl_grade)private RelativeLayout rl_grade;
	@InView(R.id.tv_title)private TextView tv_title;
	@InView(R.id.tv_context)private TextView tv_context;
	@InView(R.id.tv_state)private TextView tv_state;
	@InView(R.id.tv_rate)private TextView tv_rate;
	@InView(R.id.et_detail)private EditText et_detail;
	@InView(R.id.iv_sign)private ImageView iv_sign;
	private String content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_rate);
		// `getInt` yields 0 when the key is absent, so a missing extra silently loads record 0.
		id = this.getIntent().getExtras().getInt("id");
		
		try {
			// `getString` returns null for a missing key, so `shootNo` may end up null rather than
			// the empty default.
			shootNo = this.getIntent().getExtras().getString("shootNo");
		} catch (Exception e) {
		}
		
		initView("评价");
		showBack();
		hideRight();
		showProg();
		new getInfoThread().start();
	}
	@Override
	protected void initView(String title) {
		super.initView(title);
		iv_sign.setOnClickListener(this);
		// The single builder is reused on every tap of the rating row; `setItems` replaces its
		// list and listener each time.
		builder = new AlertDialog.Builder(context); 
		et_detail.addTextChangedListener(new EditChangedListener());
		tv_rate.setText("");
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_sign:
			// The text is checked before the rating, so an empty comment is reported first even
			// when no rating is chosen.
			if(et_detail.getText().toString().length()<1){
				cUtil.shortToast("还没有填写评价内容。");
			}else{
				if(EvalID<0){
					cUtil.shortToast("还没有选择评价。");
				}else{
					// The text is copied here on the main thread, so `submitThread` only reads the
					// `content` field.
					content = et_detail.getText().toString();
					showProg();
					new submitThread().start();
				}
			}	
			break;
		case R.id.rl_grade:
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// `items` was filled in `list` order, so `which` indexes both arrays
					// consistently.
					EvalID = which;
					tv_rate.setText(list.get(which).getName());
				dialog.dismiss();
				}
			});
			builder.show();
			break;
		}
	}
	
	/**
	 * Runs only after a successful load with a nonzero `getIsInteration()`. If the option list is
	 * null or empty, `rl_grade` never gets a click listener, so `EvalID` stays -1 and every submit
	 * stops at the "no rating" toast.
	 */
	private void initValue(){
		tv_title.setText(bean.getValue().getTitle());
		tv_context.setText(bean.getValue().getIntro());
		list = bean.getValue().getMarsterList();
		if(list!=null&&list.size()>0){
			items = new String[list.size()];
			for(int i=0;i<list.size();i++){
				items[i] = list.get(i).getName();
			}
			rl_grade.setOnClickListener(this);
		}
	}
	
	/**
	 * Keeps the comment to 100 characters and shows the remaining count in `tv_state`.
	 */
	private class EditChangedListener implements TextWatcher {
		private CharSequence temp;
		private int editStart;
		private int editEnd;
		private final int charMaxNum = 100;
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// For example, 97 characters gives a remaining count of 3.
			tv_state.setText("还可以输入" + (charMaxNum - s.length()) + "个字");

			if (charMaxNum - s.length() <= 0) {
				SpannableStringBuilder builder = new SpannableStringBuilder(
						tv_state.getText().toString());
				ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
				// The prefix is five characters, so range 5–6 colours the first character after
				// it: "0" at the limit, or "-" when the text is over.
				builder.setSpan(redSpan, 5, 6,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_state.setText(builder);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = et_detail.getSelectionStart();
			editEnd = et_detail.getSelectionEnd();
			if (temp.length() > charMaxNum) {
				tv_state.setText("还可以输入0个字");
				SpannableStringBuilder builder = new SpannableStringBuilder(
						tv_state.getText().toString());
				ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
				builder.setSpan(redSpan, 5, 6,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_state.setText(builder);
				// Removes the character just before the cursor. For example, typing the 101st
				// character at the end gives cursor 101 and deletes range 100–101.
				s.delete(editStart - 1, editEnd);
				// The cursor is saved first because `setText` resets the selection.
				int tempSelection = editStart;
				et_detail.setText(s);
				et_detail.setSelection(tempSelection);
			}
		}
	}
	
	/**
	 * Posts 1 for code 200, 100 for any other reply, 2 for no reply and -100 when offline. `dao`
	 * is created lazily and shared with `submitThread`.
	 */
	private class getInfoThread extends Thread {

		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new LiveDaoImpl(context);
				}
				bean = dao.CY_GetByInteractionDetailById(shootNo, id, 0, userno);
				if (bean != null && bean.getCode() == 200) {
					mHandler.sendEmptyMessage(1);// 成功
				} else if (bean != null) {
					mHandler.sendEmptyMessage(100);// 非正确信息
				} else {
					mHandler.sendEmptyMessage(2);
				}
			} else {
				mHandler.sendEmptyMessage(-100);// 没网络
			}
		}
	}
	
	private class submitThread extends Thread{

		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new LiveDaoImpl(context);
				}
				sBean = dao.CY_EvalRecord_Submit(userno, id, content, EvalID);
				if (sBean != null && sBean.getCode() == 200) {
					sHandler.sendEmptyMessage(1);// 成功
				} else if (sBean != null) {
					sHandler.sendEmptyMessage(100);// 非正确信息
				} else {
					sHandler.sendEmptyMessage(2);
				}
			} else {
				sHandler.sendEmptyMessage(-100);// 没网络
			}
		}
	}
	
	/**
	 * Every outcome hides the progress indicator. Code -100 does nothing more, and code 2 is
	 * forwarded to the inherited `handler`.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case -100:
				break;
			case 1:// 成功
				// A zero flag shows the server's text and closes the screen instead of filling the
				// form.
				if (bean.getValue().getIsInteration() == 0) {
					commonUtil.shortToast(bean.getValue().getInterationStr());
					finish();
				} else {
					initValue();
				}
				break;
			case 2:// 网络异常
				handler.sendEmptyMessage(2);
				break;
			case 100:
				commonUtil.shortToast(bean.getMessage());
				break;
			}
			return false;
		}
	});
	
	/**
	 * Only success closes the screen; a rejected reply shows its message and leaves the form open
	 * for another try.
	 */
	private Handler sHandler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case -100:
				break;
			case 1:// 成功
					commonUtil.shortToast(sBean.getMessage());
					finish();
				break;
			case 2:// 网络异常
				handler.sendEmptyMessage(2);
				break;
			case 100:
				commonUtil.shortToast(sBean.getMessage());
				break;
			}
			return false;
		}
	});
}
