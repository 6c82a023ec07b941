/*
 * Shows a paged list of teams, with a banner image, pull-to-refresh and load-more. Each fetch runs
 * on a new getInfoList thread. The thread stores the reply in the shared bean field and posts a
 * status code to mHandler, which runs on the main thread and builds or extends the list. pageno is
 * the only paging state: onRefresh resets it to 1, onLoadMore raises it before fetching, and the
 * handler lowers it again if that fetch fails.
 */
package cn.renbevio.community.activity.home;

import android.content.Context;
import android.content.SharedPreferences;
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
import cn.renbevio.community.R;
import cn.renbevio.community.adapter.ListTeamAdapter;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.Notice;
import cn.renbevio.community.bean.TeamList;
import cn.renbevio.community.dao.HomeDaoImpl;
import cn.renbevio.community.view.PullLinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ActivityHomeTeam extends BaseActivity implements PullLinearLayout.OnRefreshListener{

	@InView(R.id.pull_view)
	private PullLinearLayout pull_view;
	@InView(R.id.rl_nomore)
	private RelativeLayout rl_nomore;
	@InView(R.id.iv_img)
	private ImageView iv_img;
	@InView(R.id.lv)
	private LinearListView lv;
	
	private ListTeamAdapter adapter;
	private int type=0,pageno=1,currentId;
	private ResultBean<TeamList> bean;
	private HomeDaoImpl dao;
	private List<Notice> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_team);
		// The "type" extra sets both the title and the list asked for; 3 gives the club title, any
		// other value the volunteer-team title.
		type = getIntent().getExtras().getInt("type",0);
		if(type==3){
			initView("社区社团");
		}else{
			initView("志愿服务队");
		}
		showBack();hideRight();showProg();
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
	
	private void initList() {
		// Only the first advert's image is shown. That needs a non-empty list whose first entry is
		// non-null and has a non-empty file path.
		if(bean.getValue().getAdvList()!=null&&bean.getValue().getAdvList().size()>0&&bean.getValue().getAdvList().get(0)!=null&&!StringUtil.IsEmpty(bean.getValue().getAdvList().get(0).getUpFiles())){
			ImageLoader.getInstance().displayImage(bean.getValue().getAdvList().get(0).getUpFiles(), iv_img, UIApplication.options);
		}
		list = bean.getValue().getPageInfo().getDList();
		// On page 1 a new adapter replaces the old one, so a refresh drops the earlier rows; later
		// pages reuse the adapter and append.
		if(pageno==1){
			adapter = new ListTeamAdapter(context, type);
			lv.setAdapter(adapter);
		}
		// isLast of 1 marks the final page, so the no-more row is shown and load-more is turned
		// off.
		if(bean.getValue().getPageInfo().getIsLast()==1){
			rl_nomore.setVisibility(View.VISIBLE);
			pull_view.setLoadMore(false);
		}else{
			rl_nomore.setVisibility(View.GONE);
			pull_view.setLoadMore(true);
		}
		adapter.addAll(list);
		adapter.notifyDataSetChanged();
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
	
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();pull_view.onHeaderRefreshComplete();pull_view.onFooterRefreshComplete();
			// A failed load-more undoes its increment so the next pull asks for the same page. For
			// example, if page 3 fails, pageno drops back to 2 and the next onLoadMore asks for 3
			// again. Page 1 is never lowered.
			if(msg.what!=1&&pageno>1){pageno--;}
			switch (msg.what) {
			case 1:
				pull_view.onHeaderRefreshComplete(StringUtil.GetCurrentFormatTime());
				if(bean.getValue()!=null&&bean.getValue().getPageInfo()!=null&&bean.getValue().getPageInfo().getDList()!=null&&bean.getValue().getPageInfo().getDList().size()>0){
					initList();
				}else{if(adapter!=null&&pageno==1){adapter.clear();adapter.notifyDataSetChanged();}}
				break;
			case 100:commonUtil.shortToast(bean.getMessage());break;
			// A null reply goes to the base handler as LOAD_ERR. Code -100 (no network) only
			// reaches the default branch.
			case 2:handler.sendEmptyMessage(LOAD_ERR);break;
			default:break;
			}
			return false;
		}
	});
	private class getInfoList extends Thread{
		@Override
		public void run() {
			if(cUtil.checkNetWork()){
				if(dao==null){dao = new HomeDaoImpl(context);}
				// Real-name type 4 special members, while SelectCunJu is set, use the stored
				// "currentId" preference (0 if absent); other users use their own village id.
				if(user!=null&&user.getRealNameType()==4&&user.getIsTeShuMember()==1&&UIApplication.SelectCunJu){
					SharedPreferences fPreferences = getSharedPreferences("ZJCommunity", Context.MODE_PRIVATE);
					currentId = fPreferences.getInt("currentId", 0);
				}else if(user!=null){
					currentId = user.getVillageID();
				}
				bean = user==null?null:dao.SQ_NoticeList(type, pageno, user.getTownID(), currentId, 0, 720);
				// bean is set before the message is posted. Code 200 becomes 1; any other server
				// code becomes 100, which shows the server's message.
				if(bean!=null&&bean.getCode()==200){
					mHandler.sendEmptyMessage(1);
				}else if(bean!=null){
					mHandler.sendEmptyMessage(100);
				}else{
					mHandler.sendEmptyMessage(2);
				}
			}else{
				mHandler.sendEmptyMessage(-100);
			}
		}
	}

}
