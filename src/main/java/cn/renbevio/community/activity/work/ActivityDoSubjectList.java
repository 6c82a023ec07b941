/*
 * Lists the subjects under the type id passed in the intent, shows the intent's title above the
 * list, and keeps a fixed screen title. Each fetch runs on a new getInfoList thread, which hands
 * the response to mHandler inside the message rather than through a shared field. On code 200 the
 * handler stores it in bean and rebuilds the adapter. Pulling down to refresh starts another
 * fetch; loading more is switched off in initView.
 */
package cn.renbevio.community.activity.work;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixronix.library.action.ResultListBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.ixronix.library.view.LinearListView;
import cn.renbevio.community.R;
import cn.renbevio.community.adapter.ListDoSubjectItemAdapter;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.DoSubjectList;
import cn.renbevio.community.dao.DoDaoImpl;
import cn.renbevio.community.view.PullLinearLayout;

import java.util.List;

public class ActivityDoSubjectList extends BaseActivity implements
		PullLinearLayout.OnRefreshListener {

	@InView(value = R.id.tv_title)
	private TextView tv_title;

	@InView(value = R.id.pull_view)
	private PullLinearLayout pull_view;
	@InView(value = R.id.lv)
	private LinearListView lv;
	@InView(value = R.id.rl_nomore)
	private RelativeLayout rl_nomore;

	private int type = 0;

	private ListDoSubjectItemAdapter adapter;
	private List<DoSubjectList> list;
	private ResultListBean<DoSubjectList> bean;

	private DoDaoImpl dao;
	private String title;
	private int id;

	private int pageno = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_do_subject_list);
		id = getIntent().getExtras().getInt("id", 0);
		title = getIntent().getExtras().getString("title");

		// The title bar gets a fixed label, while the passed title goes to tv_title in initView,
		// so this.title must be assigned before initView runs.
		initView("办事主题");
		showBack();
		hideRight();

		showProg();
		new getInfoList().start();
	}

	@Override
	protected void initView(String title) {
		super.initView(title);
		pull_view.setOnRefreshListener(this);
		pull_view.setLoadMore(false);

		// this.title is the field from the intent, distinct from the parameter, which holds the
		// bar label.
		tv_title.setText(this.title);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	private void initList() {
		list = bean.getValue();
		// A new adapter is built on each successful load, so a refresh replaces the old list
		// instead of appending to it.
		adapter = new ListDoSubjectItemAdapter(context);
		lv.setAdapter(adapter);
		adapter.addAll(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		// A refresh simply starts a new fetch; the handler ends the header's refresh state when
		// the answer arrives.
		pageno = 1;
		new getInfoList().start();
	}

	@Override
	public void onLoadMore() {
		pageno++;
		new getInfoList().start();
	}

	/**
	 * 获取列表
	 * 
	 */
	private class getInfoList extends Thread {

		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new DoDaoImpl(context);
				}
				ResultListBean<DoSubjectList> result = dao.BS_BTypeList(id);

				if (result != null && result.getCode() == 200) {
					// Passing the result in msg.obj gives each message its own response, so
					// overlapping refreshes cannot overwrite one shared field before the handler
					// reads it.
					mHandler.obtainMessage(1, result).sendToTarget();
				} else if (result != null) {
					mHandler.obtainMessage(100, result).sendToTarget();
				} else {
					mHandler.sendEmptyMessage(2);
				}
			} else {
				mHandler.sendEmptyMessage(-100);
			}
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			// Both the header and footer states are ended for every message, including failures
			// and no network, so the pull view does not stay in its loading state.
			pull_view.onHeaderRefreshComplete();
			pull_view.onFooterRefreshComplete();
			switch (msg.what) {
			case 1:
				// On success the header is ended again and given the current formatted time
				// string.
				pull_view.onHeaderRefreshComplete(StringUtil
						.GetCurrentFormatTime());
				// The cast holds because what 1 is only ever posted with the
				// ResultListBean<DoSubjectList> returned by BS_BTypeList.
				bean = (ResultListBean<DoSubjectList>) msg.obj;
				initList();
				break;
			case 2:
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			case 100:
				commonUtil.shortToast(((ResultListBean<?>) msg.obj).getMessage());
				break;
			default:
				break;
			}
			return false;
		}
	});
}
