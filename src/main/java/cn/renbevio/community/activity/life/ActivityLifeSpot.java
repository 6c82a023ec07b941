/*
 * Shows a paged, searchable list of spots with pull-to-refresh and pull-to-load-more. Each load
 * starts a getInfoList thread that calls LifeDaoImpl.TourList with the town, keyword type,
 * keywords and page number, stores the result in bean, and posts a code to mHandler. mHandler runs
 * on the main thread: it ends the progress and pull animations, then fills, appends to or clears
 * the list. A refresh or a new search resets pageno to 1, so initList builds a fresh adapter;
 * load-more increments pageno and appends to the existing one.
 */
package cn.renbevio.community.activity.life;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.ixronix.library.view.LinearListView;
import cn.renbevio.community.R;
import cn.renbevio.community.adapter.ListSpotAdapter;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.SpotList;
import cn.renbevio.community.bean.SpotPageInfo;
import cn.renbevio.community.dao.LifeDaoImpl;
import cn.renbevio.community.view.ClearEditText;
import cn.renbevio.community.view.PullLinearLayout;

import java.util.List;

/**
 * pull_view calls onRefresh for a pull-down and onLoadMore for a pull-up.
 */
public class ActivityLifeSpot extends BaseActivity implements PullLinearLayout.OnRefreshListener {
	@InView(R.id.iv_img)
	private ImageView iv_img;
	@InView(R.id.lv)
	private LinearListView lv;
	@InView(R.id.pull_view)
	private PullLinearLayout pull_view;
	@InView(R.id.rl_nomore)
	private RelativeLayout rl_nomore;
	//搜索区
	@InView(R.id.ll_search)
	private LinearLayout ll_search;
	@InView(R.id.et_search)
	private ClearEditText et_search;
		
	private ListSpotAdapter adapter;
	
	private List<SpotList> list;
	private LifeDaoImpl dao;
	/**
	 * Written by the worker thread and read by mHandler only after that thread has posted message
	 * 1 or 100.
	 */
	private ResultBean<SpotPageInfo> bean;

	private int townId=1,keyWordsType=10;
	/**
	 * Stays null until the first editor action and is passed to the query unchanged.
	 */
	private String keywords;
	/**
	 * One-based page index; 1 means the shown rows are replaced rather than appended to.
	 */
	private int pageno=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_spot);
		
		initView("旅游景点");
		showBack();
		showSearch(0);
		showProg();
		new getInfoList().start();
	}

	@Override
	protected void initView(String title) {
		super.initView(title);
		pull_view.setOnRefreshListener(this);
		// iv_top_right_search comes from BaseActivity; both clicks are routed to onClick below.
		iv_top_right_search.setOnClickListener(this);
		ll_search.setOnClickListener(this);
		
		et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				ll_search.postInvalidate();
			}
		});
		et_search.setOnEditorActionListener(

		new TextView.OnEditorActionListener() {

			@Override

			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {

				// Keywords are saved on every editor action, even one that starts no search, so a
				// later refresh or load-more also uses them.
				keywords = et_search.getText().toString().trim();

				// A soft-keyboard search action arrives with a null event, while a hardware Enter
				// key arrives with one.
				if (actionId == EditorInfo.IME_ACTION_SEARCH

						|| (event != null

								&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

					ll_search.setVisibility(View.GONE);
					showProg();
					// a new search starts from the first page
					pageno = 1;
					new getInfoList().start();
					return true;

				}

				return false;

			}

		});
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		
		case R.id.ll_search:
			ll_search.setVisibility(View.GONE);
			break;
			
		case R.id.iv_top_right_search:
			ll_search.setVisibility(View.VISIBLE);
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onRefresh() {
		pageno = 1;
		new getInfoList().start();
	}


	@Override
	public void onLoadMore() {
		// After page 1 is shown, the first pull-up requests page 2.
		pageno+=1;
		new getInfoList().start();
	}
	
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			
			// Every message, including -100 which falls through to default, stops the spinner and
			// both pull animations first.
			hideProg();
			pull_view.onHeaderRefreshComplete();
			pull_view.onFooterRefreshComplete();
			
			switch (msg.what) {
			
			case 1:
				pull_view.onHeaderRefreshComplete(StringUtil.GetCurrentFormatTime());
				// A response with no rows empties any list already shown.
				if(bean.getValue().getPageInfo()!=null&&bean.getValue().getPageInfo().getDList()!=null&&bean.getValue().getPageInfo().getDList().size()>0){
					initList();
				} else {
					if (adapter != null) {
						adapter.clear();
						adapter.notifyDataSetChanged();
					}
				}
				
				break;
			case 2:
				// Code 2 means the DAO returned null, so the base handler shows its load-error
				// state.
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			
			case 100:
				// Code 100 is a non-200 response, so the server's message is shown.
				commonUtil.shortToast(bean.getMessage());
				break;
			
			default:
				break;
			}
			
			return false;
		}

	});
	
	private void initList() {
		list=bean.getValue().getPageInfo().getDList();
		// Page 1 gets a new adapter, which drops the old rows; later pages append to the adapter
		// created for page 1.
		if(pageno==1){
			adapter = new ListSpotAdapter(context);
			lv.setAdapter(adapter);
		}

		// When isLast is 1, the no-more row is shown and pull-up loading is turned off.
		if (bean.getValue().getPageInfo().getIsLast() == 1) {
			rl_nomore.setVisibility(View.VISIBLE);
			pull_view.setLoadMore(false);
		} else {
			rl_nomore.setVisibility(View.GONE);
			pull_view.setLoadMore(true);
		}
		adapter.addAll(list);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Each load starts a new thread, so loads that overlap share bean and pageno.
	 */
	private class getInfoList extends Thread{
		@Override
		public void run() {
			if(cUtil.checkNetWork()){
				if(dao==null){
					dao=new LifeDaoImpl(context);
				}
				// A blocking network call, run here to keep it off the main thread.
				bean=dao.TourList(townId, keyWordsType, keywords, 720, pageno);
				if(bean !=null && bean.getCode()==200){
					mHandler.sendEmptyMessage(1);
				}else if(bean != null){
					mHandler.sendEmptyMessage(100);
				}else{
					mHandler.sendEmptyMessage(2);
				}
			}else{
				// With no network only the spinner and pull animations are cleared.
				mHandler.sendEmptyMessage(-100);
			}
		}
	}

	

}
