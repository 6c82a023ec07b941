/*
 * Shows the comments on one news item as a paged, pull-to-refresh list and lets a verified user
 * post a new comment. The list is identified by the intent extra "no", and comments are posted
 * against the extra "id". getInfoList loads page pageno into bean, and initVaule turns it into
 * adapter rows on the UI thread. commentThread stores its reply in sBean. mHandler chooses which
 * bean to read from the message code.
 */
package cn.renbevio.community;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.adapter.ListNewsCommentAdapter;
import cn.renbevio.community.bean.News_commentListBean;
import cn.renbevio.community.bean.News_commentListPageInfo;
import cn.renbevio.community.dao.NewsDaoImpl;
import cn.renbevio.community.view.ZListView;

import java.util.List;

public class ActivityNewsComment extends BaseActivity implements ZListView.ZListViewListener {
	
	/** 页码 */
	private int pageno = 1;
    
	@InView(R.id.lv)
	private ZListView lv;
	@InView(R.id.iv_mark)
	private ImageView iv_mark;
	@InView(R.id.et)
	private EditText et;
	
	private List<News_commentListBean> list;
	@InView(R.id.nodata)
	private LinearLayout nodata;
	private ListNewsCommentAdapter adapter;
    
	private NewsDaoImpl newsDao;
	
	private ResultStringBean sBean;
	
    private ResultBean<News_commentListPageInfo> bean;
    
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			// Refresh and load-more indicators stop on every message, errors included.
			lv.stopRefresh();
			lv.stopLoadMore();
			switch (msg.what) {
			case 111:
			case 101:
			case 100:
				// Code 100 comes from the list request, so its text is in bean; codes 101 and 111
				// come from commentThread, so theirs is in sBean.
				commonUtil.shortToast(msg.what == 100 ? bean.getMessage() : sBean.getMessage());
				if (msg.what == 111) {
					// Only a successful post (111) clears the input box.
					et.setText("");
				}
				break;
			case 1:
				initVaule();
				break;
			case 2:
				handler.sendEmptyMessage(2);
				break;
			default:break;
			}
			return false;
		}
	});
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_comment);
		initView("");
		showBack();
		newsDao = new NewsDaoImpl(context);
		showProg();
		new getInfoList().start();
	}
	
	@Override
	protected void initView(String title) {
		super.initView(title);
		lv.setZListViewListener(this);
		lv.setEmptyView(nodata);
		iv_mark.setOnClickListener(this);
	}

	/** 初始化列表中的每一项*/
	private void initVaule() {
		System.out.println("ssd="+bean.getValue());
		list = bean.getValue().getPageInfo().getDList();
		// An empty page hides the list and leaves the adapter unchanged.
		if (list.size() > 0) {
			try {
				lv.setVisibility(View.VISIBLE);
				// Page 1 builds a new adapter, dropping earlier rows; later pages append to it.
				// For example, a refresh after loading three pages starts over with only page 1.
				if (pageno == 1) {
					adapter = new ListNewsCommentAdapter(context,1);
					lv.setAdapter(adapter);
				}
				adapter.addAll(list);
				adapter.notifyDataSetChanged();
				lv.setRefreshTime(StringUtil.GetCurrentFormatTime());
				if (pageno == 1) {
					lv.setPullLoadEnable(true);
				}
				// When the server flags the last page (isLast 1), further loading stops.
				if (bean.getValue().getPageInfo().getIsLast() == 1) {
					lv.setNoMore();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			lv.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_mark:
			if(user != null && uInfo.getUserIsLogin()){
				// Posting needs a logged-in user with realNameType 4; anyone else gets the check
				// or login dialog.
				if(user.getRealNameType() == 4){
					if(!StringUtil.IsEmpty(et.getText().toString())){
						new commentThread().start();
					}else{
						commonUtil.shortToast("评论内容不能为空。");
					}
				}else{
					checkDialog();
				}
			}else{
				loginDialog();
			}
			break;

		default:
			break;
		}
	}
	
	/** 发表评论提交*/
	private class commentThread extends Thread{
		public void run() {
			// Sends -1 to the inherited handler before the network call.
			handler.sendEmptyMessage(-1);
			// The news id defaults to 0 when the extra is missing and is sent as a string together
			// with the typed text.
			sBean = newsDao.submitComment(userno, getIntent().getIntExtra("id", 0)+"", et.getText().toString(),1);
			if (sBean != null && sBean.getCode() == 200) {
				mHandler.sendEmptyMessage(111);
			} else {
				if (sBean != null) {
					mHandler.sendEmptyMessage(101);
				} else {
					// A null reply goes to the inherited handler as code 2.
					handler.sendEmptyMessage(2);
				}
			}
		};
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This also runs after onCreate, so on first start a second page-1 fetch follows the one
		// started there.
		onRefresh();
	}

	@Override
	public void onRefresh() {
		pageno = 1;
		new getInfoList().start();
	}

	@Override
	public void onLoadMore() {
		pageno = pageno +1;
		new getInfoList().start();
	}
	
	/** 列表*/
	private class getInfoList extends Thread {
		public void run() {
			if (!cUtil.checkNetWork()) {
				mHandler.sendEmptyMessage(2);
			} else {
				// The current page number and the user number are sent with the news number.
				bean = newsDao.news_commentList(getIntent().getStringExtra("no"), pageno,userno);
				if (bean != null && bean.getCode() == 200) {
					mHandler.sendEmptyMessage(1);
				} else {
					if (bean != null) {
						mHandler.sendEmptyMessage(100);
					} else {
						mHandler.sendEmptyMessage(2);
					}
				}
			}
		};
	}
}
