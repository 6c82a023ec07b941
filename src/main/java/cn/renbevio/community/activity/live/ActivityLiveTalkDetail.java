/*
 * Shows one topic's detail screen, with its header fields, HTML body, images and a paged list of
 * comments, and lets a logged-in user toggle the topic's collected state and post a comment. Each
 * network call runs on its own worker thread and reports a result code to a main-thread handler: 1
 * for success, 100 for a server failure with a message, 2 for a null result, and -100 for no
 * network. The worker threads store their results in shared fields (rBean, cBean, sBean), which
 * the handlers then read. The topic must load first, because the comment fetch reads bean.getID()
 * and is only started from mHandler's success case.
 */
package cn.renbevio.community.activity.live;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.ixronix.library.view.LinearListView;
import cn.renbevio.community.R;
import cn.renbevio.community.adapter.ListLiveCommentAdapter;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.LiveComment;
import cn.renbevio.community.bean.LiveCommentPageInfo;
import cn.renbevio.community.bean.LiveShow;
import cn.renbevio.community.dao.LiveDaoImpl;
import cn.renbevio.community.dao.MemberDaoImpl;
import cn.renbevio.community.view.CircleImageView;
import cn.renbevio.community.view.PullLinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 直播话题详情
 */
public class ActivityLiveTalkDetail extends BaseActivity implements PullLinearLayout.OnRefreshListener {
	
	@InView(R.id.pull_view)private PullLinearLayout pull_view;
	@InView(R.id.et)private EditText et;
	@InView(R.id.tv_title)private TextView tv_title;
	@InView(R.id.tv_collect_count)private TextView tv_collect_count;
	@InView(R.id.tv_comment_count2)private TextView tv_comment_count2;
	@InView(R.id.lv)private LinearListView lv;
	@InView(R.id.sv)private ScrollView sv;
	@InView(R.id.rl_write)private RelativeLayout rl_write;
	@InView(R.id.rl_nomore)private RelativeLayout rl_nomore;
	@InView(R.id.tv_nodata)private TextView tv_nodata;
	@InView(R.id.iv_praise)private ImageView iv_praise;
	@InView(R.id.tv_name)private TextView tv_name;
	@InView(R.id.ll_img)private LinearLayout ll_img;
	@InView(R.id.iv_head)private CircleImageView iv_head;
	@InView(R.id.tv_time)private TextView tv_time;
	@InView(R.id.tv_comment_count)private TextView tv_comment_count;
	@InView(R.id.tv_view_count)private TextView tv_view_count;
	@InView(R.id.iv_mark)private ImageView iv_mark;
	@InView(R.id.webview)private WebView webview;
	
	/**
	 * Holds 1 when the topic is collected and any other value when it is not; sHandler flips it
	 * only after a successful toggle.
	 */
	private int isCollected;
	private List<LiveComment> cList;
	private ResultBean<LiveShow> rBean;
	private ResultStringBean sBean;
	private ResultBean<LiveCommentPageInfo> cBean;
	
	private LiveShow bean;
	private ListLiveCommentAdapter adapter;
	
	/**
	 * This 1-based comment page is set to 1 on refresh and incremented on load-more, and the
	 * handlers roll it back when a fetch does not succeed.
	 */
	private int pageno = 1;
	
	private LiveDaoImpl dao;
	private MemberDaoImpl mdao;
	
	/**
	 * This topic id from the intent is used both to fetch the topic and as the collection key.
	 */
	private int Id;
	private int ExpType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_talk_detail);
		try {
			// If the intent has no extras, getExtras() returns null and the call throws into the
			// catch; a missing key with extras present just reads 0.
			Id = getIntent().getExtras().getInt("id");
			ExpType = getIntent().getExtras().getInt("ExpType");
		} catch (Exception e) {
			commonUtil.shortToast("参数有误");
			finish();
		}
		initView("话题");
		showBack();
		hideRight();
		showProg();
		// Only the topic is requested here; comments follow once mHandler receives code 1.
		new getInfoThread().start();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView(String title) {
		super.initView(title);
		pull_view.setOnRefreshListener(this);
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕
		webview.getSettings().setSupportZoom(true);
		webview.setHorizontalScrollBarEnabled(false);//隐藏水平滚动条
	}
	
	/**
	 * Runs on the main thread after a successful topic fetch and requires bean to be non-null; it
	 * fills the header, the body and the image strip.
	 */
	protected void initValue(){
		if(!StringUtil.IsEmpty(bean.getHeadUrl()))
			ImageLoader.getInstance().displayImage(bean.getHeadUrl(), iv_head, UIApplication.options);
		// The HTML body is loaded 500 ms later on the main thread, with a null base URL, so
		// relative links in the content have no host to resolve against.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				webview.loadDataWithBaseURL(null, bean.getContents(), "text/html", "utf-8", null);
			}
		},500);
        // Both clients are attached right away, before the delayed load runs, so the load uses
        // them.
        webview.setWebViewClient( new mWebViewClient());
        webview.setWebChromeClient(new WebChromeClient());
		tv_name.setText(bean.getUserName());
		tv_title.setText(bean.getTitle());
		tv_collect_count.setText(new StringBuilder(String.valueOf(bean.getPraiseNum())).toString());
		tv_comment_count.setText(new StringBuilder(String.valueOf(bean.getCommentNum())).toString());
		// Appends the unit to the count, so a comment count of 12 shows as "12条" here and as "12"
		// in tv_comment_count.
		tv_comment_count2.setText(new StringBuilder(String.valueOf(bean.getCommentNum())).append("条").toString());
		tv_view_count.setText(new StringBuilder(String.valueOf(bean.getVisitNum())).toString());
		tv_time.setText(bean.getExpTimeStr());
		
		isCollected = bean.getIsCollection();
		// A value of 1 selects ico_star02 and any other value selects ico_star01, matching the
		// icons sHandler uses after a toggle.
		if(isCollected == 1)
			iv_praise.setImageResource(R.drawable.ico_star02);
		else
			iv_praise.setImageResource(R.drawable.ico_star01);
		// Both views are handled by this activity's onClick; clicks on either do nothing until the
		// topic has loaded.
		iv_praise.setOnClickListener(this);
		iv_mark.setOnClickListener(this);
		
		// With no detail list, this returns early and whatever images ll_img already shows stay in
		// place.
		if(bean.getTopicDetailList()==null || bean.getTopicDetailList().size() <=0)
			return;
		// Old images are cleared so a pull-to-refresh does not add the same images twice.
		ll_img.removeAllViews();
		ImageView iv;
		for(int i = 0;i < bean.getTopicDetailList().size(); i++){
			// Entries with an empty image URL are skipped, so ll_img can end up with fewer views
			// than the list has entries.
			if(StringUtil.IsEmpty(bean.getTopicDetailList().get(i).getImageUrl()))
				continue;
			iv = new ImageView(context);
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			ImageLoader.getInstance().displayImage(bean.getTopicDetailList().get(i).getImageUrl(), iv, UIApplication.options);
			ll_img.addView(iv);
			iv.postInvalidate();
		}

	}

	/**
	 * Handles the topic fetch result; the progress and refresh indicators are reset first for
	 * every code.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			pull_view.onHeaderRefreshComplete();
			pull_view.onFooterRefreshComplete();
			// Undoes a failed load-more; for example, if page 3 fails, pageno returns to 2. Page 1
			// is never decremented.
			if (msg.what != 1 && pageno > 1) {
				pageno--;
			}
			switch (msg.what) {
			case 1:
				pull_view.onHeaderRefreshComplete(StringUtil.GetCurrentFormatTime());
				bean = rBean.getValue();
				initValue();
				// A comment count of "" or "0" shows the empty label and skips the comment fetch;
				// any other value fetches page pageno.
				if("".equals(bean.getCommentNum())|| "0".equals(bean.getCommentNum())){
					tv_nodata.setVisibility(View.VISIBLE);
					lv.setVisibility(View.GONE);
				}else{
					tv_nodata.setVisibility(View.GONE);
					lv.setVisibility(View.VISIBLE);
					showProg();
					new getCommentListThread().start();
				}
				break;
				
			case 2:
				// A null result is passed to the base class handler as LOAD_ERR; code -100 matches
				// no case, so only the shared reset steps run.
				handler.sendEmptyMessage(LOAD_ERR);
				break;
				
			case 100://shibai
				commonUtil.shortToast(rBean.getMessage());
				break;
			}
			return false;
		}
	});
	
	
	/**
	 * Every override defers to the default; attaching any WebViewClient makes the default
	 * shouldOverrideUrlLoading return false, so links open inside this WebView.
	 */
	private class mWebViewClient extends WebViewClient {
	
		@Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        return super.shouldOverrideUrlLoading(view, url);
	    }
	    
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
	
	
	/**
	 * Creates the DAO lazily on first use and stores the response in rBean before signalling
	 * mHandler.
	 */
	private class getInfoThread extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null)
					dao = new LiveDaoImpl(context);
				rBean = dao.CY_ExposureTopicById(Id,0, userno);
				if (rBean != null && rBean.getCode() == 200)
					mHandler.sendEmptyMessage(1);
				else if(rBean != null)
					mHandler.sendEmptyMessage(100);
				else
					mHandler.sendEmptyMessage(2);
			}else
				mHandler.sendEmptyMessage(-100);
		}
	}
	
	/**
	 * Handles the comment page result, with the same reset and page rollback as mHandler.
	 */
	private Handler cHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			pull_view.onHeaderRefreshComplete();
			pull_view.onFooterRefreshComplete();
			if (msg.what != 1 && pageno > 1) {
				pageno--;
			}
			switch (msg.what) {
			case 1:
				pull_view.onHeaderRefreshComplete(StringUtil.GetCurrentFormatTime());
				initList();
				// Scrolling is posted so it runs after the list has been laid out. It keeps the
				// topic header in view after the first comment page loads.
				sv.post(new Runnable() { 
					@Override
					public void run() { 
		                if(pageno == 1) sv.scrollTo(0, 0);
					} 
				}); 
				break;
				
			case 2:
				handler.sendEmptyMessage(LOAD_ERR);
				break;
				
			case 100://shibai
				commonUtil.shortToast(cBean.getMessage());
				break;
			}
			return false;
		}
	});
	
	/**
	 * Reads bean.getID(), so it must start only after bean has been set by a successful topic
	 * load.
	 */
	private class getCommentListThread extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null)
					dao = new LiveDaoImpl(context);
				cBean = dao.CY_ExposureTopicCommentList(bean.getID(), 2, userno,0,pageno);
				if (cBean != null && cBean.getCode() == 200)
					cHandler.sendEmptyMessage(1);
				else if(cBean != null)
					cHandler.sendEmptyMessage(100);
				else
					cHandler.sendEmptyMessage(2);
			}else
				cHandler.sendEmptyMessage(-100);
		}
	}
	
	/**
	 * A null or empty page changes nothing. Page 1 replaces the adapter, dropping earlier
	 * comments, and later pages append to the existing adapter. When isLast is 1, load-more is
	 * turned off and the "no more" row shows unless the last page is also page 1; for example, on
	 * page 3 of 3 the row is visible.
	 */
	private void initList(){
		cList = cBean.getValue().getPageInfo().getDList();
		if(cList != null && cList.size() > 0){
			if(pageno == 1){
				adapter = new ListLiveCommentAdapter(context,1);
				lv.setAdapter(adapter);
			}
			if(cBean.getValue().getPageInfo().getIsLast() == 1){
				if(cBean.getValue().getPageInfo().getPageNo() == 1){
					rl_nomore.setVisibility(View.GONE);
				}else{
					rl_nomore.setVisibility(View.VISIBLE);
				}
				pull_view.setLoadMore(false);
			}else{
				rl_nomore.setVisibility(View.GONE);
				pull_view.setLoadMore(true);
			}
			// The adapter exists here only if page 1 has already created it.
			adapter.addAll(cList);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_mark:
			if(user != null && uInfo.getUserIsLogin()){
				if(rBean == null || rBean.getValue() == null){
					commonUtil.shortToast("不可评论未设置话题权限。");
				}else{
					if(rBean.getValue().getCommentType() == 1){
						if(!StringUtil.IsEmpty(et.getText().toString()))
							new commentThread().start();
						else
							commonUtil.shortToast("评论内容不能为空。");
					}else{
						if(user.getRealNameType() != 4){
							checkDialog();
						}else{
							if(!StringUtil.IsEmpty(et.getText().toString()))
								new commentThread().start();
							else
								commonUtil.shortToast("评论内容不能为空。");
						}
					}
				}
			}else{
				loginDialog();
			}
			break;
			
		case R.id.iv_praise://收藏
			// Collecting also requires login; the result toggles the star in sHandler.
			if(user != null && uInfo.getUserIsLogin()){
				showProg();
				new getCollectThread().start();
			}else{
				loginDialog();
			}
			break;
		}
	}
	
	@Override
	public void onRefresh() {
		pageno = 1;
		new getInfoThread().start();
	}

	@Override
	public void onLoadMore() {
		pageno ++;
		new getInfoThread().start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(user != null && uInfo.getUserIsLogin()){
			if(rBean == null || rBean.getValue() == null){
			}else{
				if(rBean.getValue().getCommentType() == 2){
					if(user.getRealNameType() == 4){
						et.setFocusable(true);
						et.setFocusableInTouchMode(true);
						et.setOnClickListener(null);
					}else{
						et.setFocusable(false);
						et.setFocusableInTouchMode(false);
						et.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								checkDialog();
							}
						});
					}
				}else{
					et.setFocusable(true);
					et.setFocusableInTouchMode(true);
					et.setOnClickListener(null);
				}
			}
		}else{
			et.setFocusable(false);
			et.setFocusableInTouchMode(false);
			et.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loginDialog();
				}
			});
		}
	}
	
	/**
	 * Uses isCollected to choose between removing and adding the collection, both with category 6,
	 * and stores the response in sBean.
	 */
	private class getCollectThread extends Thread {
		@Override
		public void run() {
			super.run();
			handler.sendEmptyMessage(LOAD_START);
			if (cUtil.checkNetWork()) {
				if (mdao == null)
					mdao = new MemberDaoImpl(context);
				if(isCollected == 1){
					sBean = mdao.collection_delete(userno,String.valueOf(Id),6);
				}else{
					sBean = mdao.collection_submit(userno, String.valueOf(Id),bean.getTitle(), 6);
				}
				if (sBean != null && sBean.getCode() == 200)
					sHandler.sendEmptyMessage(1);
				else if(sBean != null)
					sHandler.sendEmptyMessage(100);
				else
					sHandler.sendEmptyMessage(2);
			}else
				sHandler.sendEmptyMessage(-100);
		}
	}
	
	/**
	 * Handles both the collection toggle (code 1) and comment submission (code 11), which share
	 * sBean.
	 */
	private Handler sHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case 1:
				if(isCollected == 1){//取消收藏
					isCollected = 0;
					iv_praise.setImageResource(R.drawable.ico_star01);
				}else{//收藏
					isCollected = 1;
					iv_praise.setImageResource(R.drawable.ico_star02);
				}
				break;
				
			case 11:
				// A successful comment clears the input and shows the server message; the comment
				// list is not reloaded here.
				et.setText("");
				commonUtil.shortToast(sBean.getMessage());
				break;
				
			case 2:
				handler.sendEmptyMessage(LOAD_ERR);
				break;
				
			case 100://shibai
				commonUtil.shortToast(sBean.getMessage());
				break;
			}
			return false;
		}
	});
	
	/**
	 * Reads the EditText text on the worker thread and submits it with type 3 for the loaded
	 * topic's id.
	 */
	private class commentThread extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null)
					dao = new LiveDaoImpl(context);
				sBean = dao.CY_ExposureTopicCommentSubmit(userno, bean.getID(), et.getText().toString(), 3);
				if (sBean != null && sBean.getCode() == 200)
					sHandler.sendEmptyMessage(11);
				else if(sBean != null)
					sHandler.sendEmptyMessage(100);
				else
					sHandler.sendEmptyMessage(2);
			}else
				sHandler.sendEmptyMessage(-100);
		}
	}
}
