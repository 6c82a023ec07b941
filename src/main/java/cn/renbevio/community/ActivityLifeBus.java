/*
 * Lists bus lines in a grid, loaded page by page, with pull-to-refresh, load-more and a keyword
 * search panel. Every load sets pageno and then starts getInfoList: the first load, a submitted
 * search, a refresh or a load-more. That thread calls BusLineList with the fixed town and
 * keyword-type values, the current keywords, the page and the traffics string from the launching
 * intent. It then posts a result code to mHandler, which stops the pull indicators and passes a
 * non-empty page to initList. initList builds a new adapter for page 1 and appends later pages to
 * the existing one.
 */
package cn.renbevio.community;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.ixronix.library.view.NoScrollGridView;
import cn.renbevio.community.adapter.GridBusAdapter;
import cn.renbevio.community.bean.Bus;
import cn.renbevio.community.bean.BusPageInfo;
import cn.renbevio.community.dao.LifeDaoImpl;
import cn.renbevio.community.view.ClearEditText;
import cn.renbevio.community.view.PullLinearLayout;

import java.util.List;

public class ActivityLifeBus extends BaseActivity implements
		PullLinearLayout.OnRefreshListener {

	@InView(R.id.ll_search) private LinearLayout ll_search;
	@InView(R.id.et_search) private ClearEditText et_search;
	@InView(R.id.iv_img) private ImageView iv_img;
	@InView(R.id.gv) private NoScrollGridView gv;
	@InView(R.id.pull_view) private PullLinearLayout pull_view;
	@InView(R.id.rl_nomore) private RelativeLayout rl_nomore;

	/**
	 * townId and keyWordsType are never changed in this class and are passed unchanged to every
	 * BusLineList call.
	 */
	private int townId = 1;
	private int keyWordsType = 9;
	/**
	 * A 1-based page index that search and refresh reset to 1 and load-more increments.
	 */
	private int pageno = 1;
	/**
	 * Stays null until the first editor action, so the first load and any refresh before a search
	 * send null keywords.
	 */
	private String keywords;

	private LifeDaoImpl dao;

	private ResultBean<BusPageInfo> bean;

	private GridBusAdapter adapter;

	private List<Bus> list;
	
	/**
	 * Stays empty when the intent has no extras, because the failed lookup is caught. It becomes
	 * null when extras exist but lack the "traffics" key.
	 */
	private String traffics = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_bus);

		try {
			Bundle bundle = this.getIntent().getExtras();
			traffics = bundle.getString("traffics");
		} catch (Exception e) {
			
		}
		
		initView("公交查询");

		showBack();
		showSearch(0);

		showProg();
		new getInfoList().start();
	}

	@Override
	protected void initView(String title) {
		super.initView(title);
		pull_view.setOnRefreshListener(this);
		iv_top_right_search.setOnClickListener(this);
		ll_search.setOnClickListener(this);

		et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				ll_search.postInvalidate();
			}
		});
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Keywords are captured on every editor action, even one that does not
						// submit, so a later refresh or load-more uses the text typed so far.
						keywords = et_search.getText().toString().trim();
						// search action on the soft keyboard, or the enter key
						if (actionId == 3
								|| (event != null && event.getKeyCode() == 66)) {
							ll_search.setVisibility(View.GONE);
							showProg();
							// Resetting to page 1 makes initList build a fresh adapter, so results
							// of the new search replace the old list instead of being appended.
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
		}
	}

	@Override
	public void onRefresh() {
		pageno = 1;
		new getInfoList().start();
	}

	@Override
	public void onLoadMore() {
		// After pages 1 and 2 have loaded, pageno is 2, so this requests page 3 and initList
		// appends it to the current adapter.
		pageno++;
		new getInfoList().start();
	}

	private class getInfoList extends Thread {
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new LifeDaoImpl(context);
				}

				bean = dao.BusLineList(townId, keyWordsType, keywords, pageno,traffics);
				if (bean != null && bean.getCode() == 200) {
					mHandler.sendEmptyMessage(1);
				} else if (bean != null) {
					mHandler.sendEmptyMessage(100);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			} else {
				mHandler.sendEmptyMessage(-100);
			}
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			hideProg();

			// Both pull indicators are completed for every result code, so a failed or offline
			// request does not leave the refresh spinner running.
			pull_view.onHeaderRefreshComplete();
			pull_view.onFooterRefreshComplete();

			switch (msg.what) {
			case 1:
				pull_view.onHeaderRefreshComplete(StringUtil
						.GetCurrentFormatTime());
				if (bean.getValue() != null
						&& bean.getValue().getPageInfo() != null
						&& bean.getValue().getPageInfo().getDList() != null
						&& bean.getValue().getPageInfo().getDList().size() > 0) {
					initList();
				} else {
					// A successful but empty result clears the rows already shown, for example
					// after a search that matches nothing.
					if (adapter != null) {
						adapter.clear();
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case 100:
				commonUtil.shortToast(bean.getMessage());
				break;
			case 2:
				handler.sendEmptyMessage(2);
				break;
			}
			return false;
		}
	});

	private void initList() {
		list = bean.getValue().getPageInfo().getDList();
		// Only page 1 creates and attaches the adapter. Later pages depend on an earlier page-1
		// load having set it.
		if (pageno == 1) {
			adapter = new GridBusAdapter(context);
			gv.setAdapter(adapter);

		}
		// An isLast value of 1 turns load-more off; any other value hides the no-more view and
		// keeps load-more on.
		if (bean.getValue().getPageInfo().getIsLast() == 1) {
			pull_view.setLoadMore(false);
		} else {
			rl_nomore.setVisibility(View.GONE);
			pull_view.setLoadMore(true);
		}
		adapter.addAll(list);
		adapter.notifyDataSetChanged();

	}

}
