/*
 * Shows the user's points-exchange records as a paged pull-to-refresh list. Each refresh or
 * load-more sets pageno, and getInfoList fetches that page on a background thread and posts 1,
 * 100, 2 or -100 to mHandler. The handler ends both refresh indicators, rolls pageno back on any
 * non-success, and on success intlist rebuilds or appends the adapter. A page whose isLast is 1
 * turns load-more off.
 */
package cn.renbevio.community.activity.point;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.ixronix.library.view.LinearListView;
import cn.renbevio.community.R;
import cn.renbevio.community.adapter.ForRecordAdapter;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.GetIntegralRecordBean;
import cn.renbevio.community.bean.GetIntegralRecordListPageBean;
import cn.renbevio.community.dao.MemberDaoImpl;
import cn.renbevio.community.view.PullLinearLayout;

import java.util.List;

/**
 * 积分兑换记录
 */
public class ActivityForRecord extends BaseActivity implements PullLinearLayout.OnRefreshListener{

	@InView(R.id.pull_view_record)
    private PullLinearLayout pull_view_record;
	@InView(R.id.record_lv)
	private LinearListView record_lv;//列表
	@InView(R.id.nodata)
	private LinearLayout nodata;
	
	private MemberDaoImpl dao;
	private ResultBean<GetIntegralRecordListPageBean> bean;
	private List<GetIntegralRecordBean> list;
	/**
	 * 1-based page to request; onRefresh resets it to 1 and onLoadMore raises it before starting
	 * the fetch.
	 */
	private int pageno = 1;
	private ForRecordAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forrecord);
		initView("积分兑换记录");
		showBack();
	}
	
	@Override
	protected void initView(String title) {
		super.initView(title);
		pull_view_record.setOnRefreshListener(this);
		showProg();
		new getInfoList().start();
	}
	
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			pull_view_record.onHeaderRefreshComplete(StringUtil.GetCurrentFormatTime());
			pull_view_record.onFooterRefreshComplete();
			// Undoes the increment from a failed load-more: on page 3 a failure returns pageno to
			// 2, so the next load-more asks for page 3 again; page 1 is never lowered.
			if (msg.what != 1 && pageno > 1) {
				pageno -= 1;
			}
			switch (msg.what) {
			case 1:
				intlist();
				break;
			case 2:handler.sendEmptyMessage(LOAD_ERR);break;
			case 100:
				commonUtil.shortToast(bean.getMessage());
				break;
			default:break;
			}
			return false;
		}
	});
	public void intlist() {
		if (bean.getValue() != null) {
			if(bean.getValue().getPageInfo()!=null&&bean.getValue().getPageInfo().getDList()!=null&&bean.getValue().getPageInfo().getDList().size()>0){
				nodata.setVisibility(View.GONE);
				list = bean.getValue().getPageInfo().getDList();
				// A new adapter on page 1 drops earlier rows, so a pull refresh replaces the list
				// rather than appending to it.
				if (pageno == 1) {
					adapter = new ForRecordAdapter(context);
					record_lv.setAdapter(adapter);
				}
					adapter.addAll(list);
					adapter.notifyDataSetChanged();
					// Load-more is turned back on after a refresh, because an earlier last page
					// may have turned it off.
					if(pageno==1){
						pull_view_record.setLoadMore(true);
					}
				if (bean.getValue().getPageInfo().getIsLast() == 1) {
					pull_view_record.setLoadMore(false);
				}
			}else {
				// On an empty page only page 1 clears existing rows; for a later page the earlier
				// rows stay while nodata is shown.
				nodata.setVisibility(View.VISIBLE);
				if(pageno==1 && adapter!=null){
					adapter.clear();
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		pageno = 1;
		new getInfoList().start();
	}

	@Override
	public void onLoadMore() {
		pageno+=1;
		new getInfoList().start();
	}
	
	
	private class getInfoList extends Thread {
		@Override
		public void run() {
			// Without network -100 is posted, which the handler counts as a failure for the page
			// rollback and otherwise ignores.
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new MemberDaoImpl(context);
				}
				bean = dao.GetIntegralRecordList(userno, pageno, 0);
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
}
