/*
 * Sends the user's feedback text to the server and reports the outcome. A click on the confirm
 * view rejects blank input with a dialog; otherwise it shows progress and starts a worker thread.
 * The thread checks the network, submits the text through the member DAO and posts a result code
 * to mHandler, which hides progress and acts on it on the main thread.
 */
package cn.renbevio.community.activity.member;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.dao.MemberDaoImpl;

/**
 * @ClassName: ActivityMyFeedback
 * @Description: 意见反馈
 */
public class ActivityMyFeedback extends BaseActivity {

	/**
	 * Written by the worker thread before it posts a message, then read by the handler on the main
	 * thread.
	 */
	private ResultStringBean sBean;
	private Dialog dialog;

	@InView(R.id.et_detail)
	private EditText et_detail;

	@InView(R.id.tv_ok)
	private TextView tv_ok;
	private MemberDaoImpl mDao;
	
	/**
	 * Created during construction on the main thread, so its callback runs on the main looper and
	 * may touch views. Code 1 is success, 100 is a server-side refusal, 2 is no response, and -100
	 * (no network) only hides progress.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case 2:
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			case 100:
				commonUtil.shortToast(sBean.getMessage());
				break;
			// Only the dialog's middle button closes both the dialog and the activity.
			case 1:
				dialog = msgDialog("感谢你的反馈！");
				Button bt_middle = (Button) dialog
						.findViewById(R.id.bt_dialog_middle);
				bt_middle.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						dialog.dismiss();
						finish();
					}
				});
				break;
			default:
				break;
			}
			return false;
		}
	});

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_feedback);
		initView("意见反馈");
		showBack();
		hideRight();
	}


	@Override
	protected void initView(String title) {
		super.initView(title);
		tv_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_ok:
			// Whitespace-only input counts as empty, but the untrimmed text is what gets
			// submitted.
			if (StringUtil.IsEmpty(et_detail.getText().toString().trim())) {
				msgDialog("请输入您的反馈或建议");
			} else {
				showProg();
				new addThread().start();
			}
			break;
		default:
			break;
		}
	}




	private class addThread extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				// The DAO is created lazily on the first submission and reused for later ones.
				if (mDao == null) {
					mDao = new MemberDaoImpl(context);
				}
				sBean = mDao.FeedbackAdd(et_detail.getText().toString(),
						userno);
				// Code 200 means success; any other non-null result shows the server's message.
				if (sBean != null && sBean.getCode() == 200) {
					mHandler.sendEmptyMessage(1);
				} else if (sBean != null) {
					mHandler.sendEmptyMessage(100);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			} else {
				mHandler.sendEmptyMessage(-100);
			}
		}
	}

}
