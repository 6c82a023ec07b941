/*
 * Builds the public-affairs index: three entry links and an optional notice list. onCreate starts
 * getInfoThread, which fetches the index for the user's village and town and posts a result code
 * to mHandler. On code 1, the handler calls initList. initView makes the three texts clickable.
 * The first opens ActivityHomePerson only for users whose real-name type is 4. The other two open
 * ActivityHomeTeam with a "type" extra of 2 or 3, which that screen uses for its title and for the
 * list type it requests.
 */
package cn.renbevio.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.view.LinearListView;
import cn.renbevio.community.adapter.ListPublishInfoAdapter;
import cn.renbevio.community.bean.HomePublic;
import cn.renbevio.community.bean.Notice;
import cn.renbevio.community.dao.HomeDaoImpl;

import java.util.List;

public class ActivityHomePublish extends BaseActivity{
	@InView(R.id.ll_caiwu) 
	private LinearLayout ll_caiwu;
	@InView(R.id.tv_publish01) 
	private TextView tv_publish01;
	@InView(R.id.tv_publish02) 
	private TextView tv_publish02;
	@InView(R.id.tv_publish03) 
	private TextView tv_publish03;
	@InView(R.id.lv) 
	private LinearListView lv;
	private ResultBean<HomePublic> bean;
	private ListPublishInfoAdapter adapter;
	private List<Notice> list;
	private HomeDaoImpl dao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_publish);
		initView("居务公开");
		showBack();
		hideRight();
		showProg();
		new getInfoThread().start();
	}
	
	@Override
	protected void initView(String title) {
		super.initView(title);
		tv_publish01.setOnClickListener(this);
		tv_publish02.setOnClickListener(this);
		tv_publish03.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_publish01:
			// A null user, or any real-name type other than 4, gets a toast instead of the person
			// screen.
			if(user!=null&&user.getRealNameType()==4){
				commonUtil.startActivity(ActivityHomePerson.class);
			}else {
				commonUtil.shortToast("通过实名认证后才可以查看本模块。");
			}
			break;
		case R.id.tv_publish02:
			Intent intent = new Intent();
			// ActivityHomeTeam uses 3 for one title and any other value, this 2 included, for the
			// other. The same number is sent as the list type.
			intent.putExtra("type", 2);
			commonUtil.startActivity(ActivityHomeTeam.class,intent);
			break;
		case R.id.tv_publish03:
			Intent intent3 = new Intent();
			intent3.putExtra("type", 3);
			commonUtil.startActivity(ActivityHomeTeam.class,intent3);
			break;

		default:
			break;
		}
	}
	
	private void initList(){
		// IsCaiWu 0 hides the section and builds no adapter. Otherwise the section is made visible
		// only when at least one notice exists. An empty or null list leaves the layout's own
		// visibility, but an adapter is still built and given that list.
		if(bean.getValue().getIsCaiWu()==0){
			ll_caiwu.setVisibility(View.GONE);
		}else {
			list = bean.getValue().getNoticeList();
			if(list!=null&&list.size()>0){
				ll_caiwu.setVisibility(View.VISIBLE);
			}
			// A fresh adapter on each call replaces any earlier one instead of appending to it.
			adapter = new ListPublishInfoAdapter(context);
			lv.setAdapter(adapter);
			adapter.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}
	
	private class getInfoThread extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new HomeDaoImpl(context);
				}
				bean = dao.SQ_VillagePublicIndex(user
						.getVillageID(), user.getTownID());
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
			switch (msg.what) {
			case 1:
				initList();
				break;
			case 2:
				handler.sendEmptyMessage(2);
				break;
			case 100: // 服务器成功返回后非200，提示错误信息
				// A reply with a non-200 code shows the server's message text.
				commonUtil.shortToast(bean.getMessage());
				break;
			default:
				break;
			}
			return false;
		}
	});
}
