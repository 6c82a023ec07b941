/*
 * Shows a paged list of one notice type, with a header image, pull-to-refresh and load-more. The
 * "type" extra picks the title and is sent to SQ_NoticeList along with the page number, the user's
 * town and village, and fixed arguments. onRefresh resets pageno to 1 and onLoadMore increments
 * it; each starts a new getInfoList thread. pageno and bean are shared between those threads and
 * mHandler on the main thread. On code 1, the handler either merges the page via initList or
 * handles an empty page.
 */
package cn.renbevio.community;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.ixronix.library.view.LinearListView;
import cn.renbevio.community.adapter.ListTeamAdapter;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.Notice;
import cn.renbevio.community.bean.TeamList;
import cn.renbevio.community.dao.HomeDaoImpl;
import cn.renbevio.community.view.PullLinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ActivityHomeTeam extends BaseActivity implements PullLinearLayout.OnRefreshListener{
	@InView(R.id.rl_nomore) 
	private RelativeLayout rl_nomore;
	@InView(R.id.lv) 
	private LinearListView lv;
	@InView(R.id.pull_view) 
	private PullLinearLayout pull_view;
	@InView(R.id.iv_img)
	private ImageView iv_img;
	/**
	 * Only 3 is told apart; 0, 2 and any other value get the same title.
	 */
	private int type=0;
	private ResultBean<TeamList> bean;
	private ListTeamAdapter adapter;
	private List<Notice> list;
	private HomeDaoImpl dao;
	/**
	 * One-based. Page 1 rebuilds the adapter and later pages append to it.
	 */
	private int pageno = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_team);
		// The starting intent must carry an extras bundle; a missing "type" gives 0.
		type = getIntent().getExtras().getInt("type",0);
		if(type==3){
			initView("社区社团");

		}else {
			initView("志愿服务队");
		}
		showBack();
		hideRight();
		showProg();
		new getInfoList().start();
	}
	
	@Override
	protected void initView(String title) {
		super.initView(title);
		pull_view.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
	private void initList(){
		// Only the first advertisement entry is shown, and only when it is non-null with a
		// non-empty file path. Otherwise iv_img keeps what it showed before.
		if(bean.getValue().getAdvList()!=null&&bean.getValue().getAdvList().size()>0){
			if(bean.getValue().getAdvList().get(0)!=null&&!StringUtil.IsEmpty(bean.getValue().getAdvList().get(0).getUpFiles())){
				ImageLoader.getInstance().displayImage(bean.getValue().getAdvList().get(0).getUpFiles(), iv_img,
						UIApplication.options);
			}
		}
		list = bean.getValue().getPageInfo().getDList();
		// Page 1 builds a new adapter so a refresh drops old rows. For example, two loaded pages
		// of 10 rows show 20, and a pull-to-refresh brings it back to 10.
		if (pageno == 1) {
			adapter = new ListTeamAdapter(context);
			lv.setAdapter(adapter);
		} 
		// IsLast 1 shows the "no more" row and stops load-more; any other value hides it and
		// re-enables it.
		if(bean.getValue().getPageInfo().getIsLast()==1){
			rl_nomore.setVisibility(View.VISIBLE);
			pull_view.setLoadMore(false);
		}else {
			rl_nomore.setVisibility(View.GONE);
			pull_view.setLoadMore(true);
		}
		adapter.addAll(list);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onRefresh() {
		pageno = 1;
		new getInfoList().start();
	}

	@Override
	public void onLoadMore() {
		// The page number is advanced before the fetch, so the worker requests the next page.
		pageno++;
		new getInfoList().start();
	}


	private class getInfoList extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new HomeDaoImpl(context);
				}
				bean = dao.SQ_NoticeList(type,pageno,user.getTownID(),user.getVillageID(),0,720);
				if (bean != null && bean.getCode() == 200) {
					mHandler.sendEmptyMessage(1);
				} else {
					if (bean != null) {
						mHandler.sendEmptyMessage(100);
					} else {
						mHandler.sendEmptyMessage(2);
					}
				}
			} else {
				mHandler.sendEmptyMessage(-100);
			}
		}
	}


	private Handler mHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			// Both indicators are ended whatever the outcome, since the handler does not know
			// whether a pull or a load-more started the fetch.
			pull_view.onHeaderRefreshComplete();
			pull_view.onFooterRefreshComplete();
			switch (msg.what) {
			case 1:
				// The header's last-updated time changes only on a 200 reply.
				pull_view.onHeaderRefreshComplete(StringUtil.GetCurrentFormatTime());
				// An empty or missing first page clears existing rows instead of calling initList; a
				// later page with no data keeps the rows and turns off load-more.
				if (bean.getValue()!=null&&bean.getValue().getPageInfo()!=null&&bean.getValue().getPageInfo().getDList()!=null&&bean.getValue().getPageInfo().getDList().size()>0) {
					initList();
				}else {
					if(adapter!=null&&pageno==1){
						adapter.clear();
						adapter.notifyDataSetChanged();
					}else if(pageno>1){
						pull_view.setLoadMore(false);
					}
				}
				break;
			case 2:
				// A null reply is passed on to the inherited handler as message 2.
				handler.sendEmptyMessage(2);
				break;
			case 100: // 服务器成功返回后非200，提示错误信息
				commonUtil.shortToast(bean.getMessage());
				break;
			default:
				break;
			}
			return false;
		}
	});
}
