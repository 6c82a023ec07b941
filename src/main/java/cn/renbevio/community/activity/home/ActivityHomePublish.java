/*
 * Builds a public-affairs index screen: six labelled entries that open detail screens, and an
 * optional notice list fetched in the background. onCreate sets the title, and a "title" extra
 * equal to the village variant switches the title and the first entry's label. getInfoThread
 * resolves a village id, calls SQ_VillagePublicIndex and posts a result code to mHandler. On
 * success, initList fills the notice section. The click handler in onClick reads the same extra
 * again, so the person screen it opens gets the matching title.
 */
package cn.renbevio.community.activity.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.view.LinearListView;
import cn.renbevio.community.R;
import cn.renbevio.community.adapter.ListPublishInfoAdapter;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.HomePublic;
import cn.renbevio.community.bean.Notice;
import cn.renbevio.community.dao.HomeDaoImpl;

import java.util.List;

public class ActivityHomePublish extends BaseActivity {

	@InView(R.id.tv_publish01)
	private TextView tv_publish01;
	@InView(R.id.tv_publish02)
	private TextView tv_publish02;
	@InView(R.id.tv_publish03)
	private TextView tv_publish03;
	@InView(R.id.tv_publish04)
	private TextView tv_publish04;
	@InView(R.id.tv_publish05)
	private TextView tv_publish05;
	@InView(R.id.tv_publish06)
	private TextView tv_publish06;
	@InView(R.id.ll_caiwu)
	private LinearLayout ll_caiwu;
	@InView(R.id.lv)
	private LinearListView lv;

	/**
	 * Index result; written by getInfoThread before it posts message 1 or 100, and read by the
	 * handler after that.
	 */
	private ResultBean<HomePublic> bean;
	private HomeDaoImpl dao;
	private ListPublishInfoAdapter adapter;
	private List<Notice> list;
	private int currentId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_home_publish);
		initView("居务公开");
		// The extra is compared by equals against a fixed string, so only an exact match selects
		// the village labels; anything else, or no title, keeps the default labels.
		if(getIntent().getExtras().getString("title") != null && "村务公开".equals(getIntent().getExtras().getString("title"))){
			setMyTitle("村务公开");
			tv_publish01.setText("村组长");
		}else{
			tv_publish01.setText("楼组长");
		}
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
		tv_publish04.setOnClickListener(this);
		tv_publish05.setOnClickListener(this);
		tv_publish06.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_publish01:
			Intent intent01 = new Intent();
			// The same title test is repeated here, so ActivityHomePerson receives the
			// village-group label exactly when this screen shows it.
			if(getIntent().getExtras().getString("title") != null && "村务公开".equals(getIntent().getExtras().getString("title"))){
				intent01.putExtra("title",  "村组长");
			}else{
				intent01.putExtra("title",  "楼组长");
			}
			commonUtil.startActivity(ActivityHomePerson.class,intent01);
			break;
		case R.id.tv_publish02:
			Intent intent02 = new Intent();
			// Entries 02 and 03 open ActivityHomeTeam with type 2 and type 3.
			intent02.putExtra("type", 2);
			commonUtil.startActivity(ActivityHomeTeam.class, intent02);
			break;
		case R.id.tv_publish03:
			Intent intent03 = new Intent();
			intent03.putExtra("type", 3);
			commonUtil.startActivity(ActivityHomeTeam.class, intent03);
			break;
		case R.id.tv_publish04:
			Intent intent04 = new Intent();
			// Entries 04 to 06 pass type 1, 2 and 3 to ActivityHomePublic; type 3 falls into that
			// screen's final else branch for its title.
			intent04.putExtra("type", 1);
			commonUtil.startActivity(ActivityHomePublic.class, intent04);
			break;
		case R.id.tv_publish05:
			Intent intent05 = new Intent();
			intent05.putExtra("type", 2);
			commonUtil.startActivity(ActivityHomePublic.class, intent05);
			break;
		case R.id.tv_publish06:
			Intent intent06 = new Intent();
			intent06.putExtra("type", 3);
			commonUtil.startActivity(ActivityHomePublic.class, intent06);
			break;
		default:
			break;
		}
	}

	private class getInfoThread extends Thread {

		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null)
					dao = new HomeDaoImpl(context);
				// Only a user with real-name type 4, special-member flag 1 and SelectCunJu set
				// uses the stored "currentId" preference (default 0); every other user uses their
				// own village id.
				if (user != null && user.getRealNameType() == 4
						&& user.getIsTeShuMember() == 1 && UIApplication.SelectCunJu) {
					SharedPreferences fPreferences = getSharedPreferences(
							"ZJCommunity", MODE_PRIVATE);
					currentId = fPreferences.getInt("currentId", 0);
				}else{
					currentId = user.getVillageID();
				}
				bean = dao.SQ_VillagePublicIndex(currentId, user.getTownID());
				// Code 200 maps to 1, any other code to 100 (server message), a null result to 2
				// (load error); no network posts -100, which only clears the progress indicator.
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

	private void initList() {
		// An isCaiWu value of 0 hides the finance section without reading the notice list; any
		// other value loads the list into the adapter.
		if(bean.getValue().getIsCaiWu() == 0){
			ll_caiwu.setVisibility(View.GONE);
		}else{
			list = bean.getValue().getNoticeList();
			if(list != null && list.size() > 0){
				// The section is made visible only when the list has items; with an empty list it
				// keeps the visibility set in the layout.
				ll_caiwu.setVisibility(View.VISIBLE);
			}
			adapter = new ListPublishInfoAdapter(context);
			lv.setAdapter(adapter);
			adapter.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Progress is hidden on every message, so the spinner never outlives the fetch.
			hideProg();
			switch (msg.what) {
			case 1:
				initList();
				break;
			case 2:
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			case 100:
				commonUtil.shortToast(bean.getMessage());
				break;
			default:
				break;
			}
			return false;
		}
	});
}
