/*
 * Shows the comment list for one news item and lets the user post a comment. getInfoList fetches
 * the page in pageno for the item in the no extra and reports to mHandler, which fills the list
 * through initVaule; refresh, load-more, onResume and a successful post all go through that
 * thread. Posting is gated by is_msg: 1 needs a logged-in user whose real-name type is 4, 2 needs
 * only login, and any other value is refused.
 */
package cn.renbevio.community.activity.news;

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
import cn.renbevio.community.R;
import cn.renbevio.community.adapter.ListNewsCommentAdapter;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.News_commentListBean;
import cn.renbevio.community.bean.News_commentListPageInfo;
import cn.renbevio.community.dao.NewsDaoImpl;
import cn.renbevio.community.view.ZListView;

import java.util.List;

/**
 * 简介：<资讯详情-评论页面> (列表)
 */
public class ActivityNewsComment extends BaseActivity implements ZListView.ZListViewListener{
	@InView(R.id.lv)
	private ZListView lv;//评论列表
	@InView(R.id.nodata)//无数据提示框
	private LinearLayout nodata;
	@InView(R.id.et)
	private EditText et;//评论输入框
	@InView(R.id.iv_mark)
	private ImageView iv_mark;//提交评论
	
	/**
	 * Shared by onRefresh, onLoadMore, the fetch thread and initVaule; page 1 replaces the
	 * adapter, higher pages append to it.
	 */
	private int pageno=1;//初始化页码
	private NewsDaoImpl newsDao;
	private ResultBean<News_commentListPageInfo> bean;//资讯评论列表bean
	private ResultStringBean sBean;//返回结果bean
	private List<News_commentListBean> list;
	private ListNewsCommentAdapter adapter;
	private int is_msg;//是否允许评论
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_comment);
		is_msg=getIntent().getExtras().getInt("is_msg");
		initView("");
		showBack();
		newsDao=new NewsDaoImpl(context);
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
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case  R.id.iv_mark:
			if (is_msg==1) {
				if (user==null||!uInfo.getUserIsLogin()) {
					loginDialog();
				}else{
					if (user.getRealNameType()==4) {
						if (!StringUtil.IsEmpty(et.getText().toString())) {
							new commentThread().start();
						}else {
							commonUtil.shortToast("评论内容不能为空。");
						}
					}else {
						checkDialog();
					}
				}
			}else if (is_msg==2) {
				if (user==null||!uInfo.getUserIsLogin()) {
					loginDialog();
				}else{
					if (!StringUtil.IsEmpty(et.getText().toString())) {
						new commentThread().start();
					}else {
						commonUtil.shortToast("评论内容不能为空。");
					}
				}
			}else {
				commonUtil.shortToast("抱歉，你没有权限评论该条新闻。");
			}
			break;

		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		// Reloads page 1 whenever the screen comes back to the foreground.
		super.onResume();
		onRefresh();
	}
	@Override
	public void onRefresh() {
		pageno=1;
		new getInfoList().start();
	}
	@Override
	public void onLoadMore() {
		pageno++;
		new getInfoList().start();
	}
	/**评论线程*/
	private class commentThread extends Thread{
		/**
		 * The news id extra is sent as a string, "0" when absent; a null reply goes straight to
		 * the base handler as LOAD_ERR.
		 */
		public void run() {
			handler.sendEmptyMessage(LOAD_START);
			sBean=newsDao.submitComment(userno,getIntent().getIntExtra("id", 0)+"",et.getText().toString(),1);
			if (sBean!=null&&sBean.getCode()==200) {
				// A 111 reply clears the input box and reloads the list, which then shows the new
				// comment.
				mHandler.sendEmptyMessage(111);
			}else if(sBean!=null){
				// On a non-200 reply, the 101 handler below shows sBean's message.
				mHandler.sendEmptyMessage(101);
			}else {
				handler.sendEmptyMessage(LOAD_ERR);
			}
		}
	}
	/**请求列表线程*/
	private class getInfoList extends Thread{
		@Override
		public void run() {
			// No network and a null reply both end as code 2, shown through the base handler's
			// LOAD_ERR.
			if(cUtil.checkNetWork()){
				bean=newsDao.news_commentList(getIntent().getStringExtra("no"), pageno,userno);
				if(bean!=null&&bean.getCode()==200){
					mHandler.sendEmptyMessage(1);
				}else if(bean!=null){
					mHandler.sendEmptyMessage(100);
				}else { mHandler.sendEmptyMessage(2);}
			}else {
				mHandler.sendEmptyMessage(2);
			}
		}
	}
	/**handler*/
	private Handler mHandler =new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Every reply ends both the refresh and load-more animations, whichever one started
			// the request.
			hideProg();
			lv.stopRefresh();
			lv.stopLoadMore();
			switch (msg.what) {
			case 1:
				initVaule();
				break;
			case 2:
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			case 100:
				// Non-200 list replies show the message from bean; comment replies use sBean
				// through 101 and 111.
				commonUtil.shortToast(bean.getMessage());
				break;
			case 101:
				commonUtil.shortToast(sBean.getMessage());
				break;
			case 111:
				commonUtil.shortToast(sBean.getMessage());
				et.setText("");
				onRefresh();
				break;
			default:
				break;
			}
			return false;
		}
	});
	private void initVaule() {
		System.out.println("ssd="+bean.getValue());
		list=bean.getValue().getPageInfo().getDList();
		// An empty page hides the list, whether it was page 1 or a later one.
		if(list.size()>0){
			try {
				lv.setVisibility(View.VISIBLE);
				// Page 1 gets a fresh adapter, dropping earlier rows, while later pages are added
				// to the existing one; load-more is turned on only when page 1 arrives.
				if(pageno==1){
					adapter=new ListNewsCommentAdapter(context, 1);
					lv.setAdapter(adapter);
				}
				adapter.addAll(list);
				adapter.notifyDataSetChanged();
				lv.setRefreshTime(StringUtil.GetCurrentFormatTime());
				if(pageno==1){lv.setPullLoadEnable(true);}
				// isLast 1 marks the final page, and setNoMore is called on the list.
				if(bean.getValue().getPageInfo().getIsLast()==1){lv.setNoMore();}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			lv.setVisibility(View.GONE);
		}
	}
	
}
