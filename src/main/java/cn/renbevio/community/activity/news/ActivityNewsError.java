/*
 * Lets a user report an error in a news item by picking an error kind and typing a description. On
 * create, getInfoThread fetches the kind list for the intent's "type" extra, and mHandler handles
 * the result on the main thread. Tapping tv_type opens a reusable bottom dialog listing the kind
 * names, and picking one sets errorType. Tapping tv_ok checks errorType and the detail text, then
 * ErrorSubmitThread posts them, and mHandler shows a thank-you dialog or the server message.
 */
package cn.renbevio.community.activity.news;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixronix.library.action.ResultListBean;
import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.adapter.ErrorKindAdapter;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.ErrorKindBean;
import cn.renbevio.community.dao.NewsDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻详情纠错
 */
public class ActivityNewsError extends BaseActivity{
	@InView(R.id.tv_type)
	private TextView tv_type;
	@InView(R.id.tv_ok)
	private TextView tv_ok;
	@InView(R.id.et_detail)
	private EditText et_detail;
	
	/**
	 * Kind name picked in the dialog; it stays null until a pick, so the tv_ok check blocks
	 * submission before then.
	 */
	private String errorType;
	private NewsDaoImpl dao;
	private ResultStringBean sBean;
	private ResultListBean<ErrorKindBean> bean;
	/**
	 * Dialog rows, one map per kind keyed "title", in the same order as bean's list so a clicked
	 * position indexes both.
	 */
	List<Map<String, Object>> list=new ArrayList<Map<String,Object>>();
	protected AlertDialog moreDialog;

	private ListView listview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_error);
		initView("纠错");
		dao = new NewsDaoImpl(context);
		showBack();
		hideRight();
		// The fetch runs off the UI thread, and bean stays null until it returns, so taps on
		// tv_type before that do nothing.
		new getInfoThread().start();
	}
	@Override
	protected void initView(String title) {
		super.initView(title);
		tv_type.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
	}
	public void initValue() {}
	/**
	 * Message codes: 1 kinds loaded, 2 kind fetch failed, 100 submit rejected, 111 submit
	 * accepted; each first hides the progress indicator.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case 1:
				if(bean.getValue()!=null){
					initValue();
				}else {
					mHandler.sendEmptyMessage(22);
				}
				break;
			case 2:handler.sendEmptyMessage(LOAD_ERR);break;
			case 100:
				if (sBean != null) {
					commonUtil.shortToast(sBean.getMessage());
				}
				break;
			case 111:
				msgDialog("提示-感谢你的反馈，我们会尽快回复的");
				break;
			default:break;
			}
			return false;
		}
	});
    /**
     * Builds the dialog only on the first call and reuses it later; show() runs before
     * setContentView so the errorkind layout replaces the built-in content, and setLayout(-1, -2)
     * makes it full width and wrap-content height.
     */
    protected AlertDialog listdialog() {
		if (moreDialog == null) {
			moreDialog = new AlertDialog.Builder(ActivityNewsError.this)
					.setTitle("title").setMessage("message").create();
			Window window = moreDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle);
			moreDialog.show();
			window.setContentView(R.layout.errorkind);
			window.setLayout(-1, -2);
		}
		return moreDialog;
	}
    @Override
    public void onClick(View v) {
    	super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_ok:
			if(StringUtil.isNull(errorType)||StringUtil.isNull(et_detail.getText().toString())){
				msgDialog("请填写完整后提交");
			}else{
				showProg();
				new ErrorSubmitThread().start();
			}
			break;
		case R.id.tv_type:
			if (bean == null || bean.getValue() == null) {
				break;
			}
			// Clearing first keeps reopened dialogs from repeating rows; with 3 kinds the list
			// holds 3 entries, not 6 after a second tap.
			if (list.size()>0) {
				list.clear();
			}
			moreDialog = listdialog();
			listview = (ListView) moreDialog.findViewById(R.id.errorkind_listview);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Position 2 picks the third kind, since the list was filled from bean in
					// index order.
					errorType= bean.getValue().get(position).getKindName();
					tv_type.setText(errorType);
					moreDialog.dismiss();
				}
			});
			for(int i=0;i<bean.getValue().size();i++){
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title", bean.getValue().get(i).getKindName());
				list.add(map);
				}
			ErrorKindAdapter adapter = new ErrorKindAdapter(ActivityNewsError.this, list);
			listview.setAdapter(adapter);
			moreDialog.show();
			moreDialog.setOnDismissListener(new OnDialogDismiss());
			moreDialog.setCanceledOnTouchOutside(true);
			break;
		default:break;
		}
	}
    /**获取纠错分类*/
	private class getInfoThread extends Thread {
		@Override
		public void run() {
			// A missing "type" extra falls back to 0.
			bean = dao.ErrorKind(getIntent().getIntExtra("type", 0));
			if (bean != null && bean.getCode() == 200) {
				mHandler.sendEmptyMessage(1);
			}else{
				mHandler.sendEmptyMessage(2);
			}
		}
	}
	/**发送数据*/
	private class ErrorSubmitThread extends Thread {
		@Override
		public void run() {
			// Sends the user number, the news id from the "id" extra (default 0), the typed
			// detail, the chosen kind name and the same type used for the kind fetch.
			sBean = dao.ErrorSubmit(userno,getIntent().getIntExtra("id", 0),et_detail.getText().toString(),errorType,getIntent().getIntExtra("type", 0));
			if (sBean != null && sBean.getCode() == 200) {
				mHandler.sendEmptyMessage(111);
			}else{
				mHandler.sendEmptyMessage(100);
			}
		}
	}
}
