/*
 * Loads a live interaction's vote details and lets the user pick candidates and submit them.
 * onCreate starts getInfoThread, which fetches the details off the main thread and posts a status
 * code to mHandler; only on code 1 does initList fill the header texts and candidate list. The
 * adapter's check callback keeps selectList current, and the sign button joins that list into
 * cadreID before submitThread posts it with the interaction ID from the loaded bean. Submitting
 * therefore depends on the detail load having succeeded, since submitThread reads bean.getValue().
 */
package cn.renbevio.community.activity.live;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.view.LinearListView;
import cn.renbevio.community.R;
import cn.renbevio.community.adapter.ListLiveVoteAdapter;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.Cadre;
import cn.renbevio.community.bean.InteractionDetail;
import cn.renbevio.community.dao.LiveDaoImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播投票
 */
public class ActivityLiveVote extends BaseActivity {
	@InView(R.id.tv_title)
	private TextView tv_title;
	@InView(R.id.tv_context)
	private TextView tv_context;
	@InView(R.id.tv_conditions)
	private TextView tv_conditions;
	@InView(R.id.lv)
	private LinearListView lv;
	@InView(R.id.iv_sign)
	private ImageView iv_sign;
	
	private int id;
	private String shootNo;
	private LiveDaoImpl dao;
	private ResultBean<InteractionDetail> bean;
	private List<Cadre> list;
	private String cadreID;
	private List<Integer> selectList = new ArrayList<Integer>();
	
	private ListLiveVoteAdapter adapter;
	private ResultStringBean sBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_vote);
		// The shootNo extra is optional: a failure while reading it is swallowed and the empty
		// default is kept.
		id = getIntent().getExtras().getInt("id");
		this.shootNo = "";
		try {
			this.shootNo = getIntent().getExtras().getString("shootNo");
		} catch (Exception e) {
		}
		initView("参与");
		showBack();
		hideRight();
		showProg();
		new getInfoThread().start();
	}

	@Override
	protected void initView(String title) {
		super.initView(title);
		iv_sign.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_sign:
			if(selectList.size() <1){
				cUtil.shortToast("您还没有投票。");
			}else{
				// Joins the selected IDs with commas, so a selection of [3, 7] becomes "3,7" and a
				// single selection [5] becomes "5".
				for (int i = 0; i < selectList.size(); i++) {
					if(i == 0){
						cadreID = selectList.get(i)+"";
					}else{
						cadreID +=","+selectList.get(i);
					}
				}
				showProg();
				new submitThread().start();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Status codes sent to mHandler: 1 for a 200 reply, 100 for any other reply, 2 for no reply,
	 * and -100 for no network, which only hides the progress indicator.
	 */
	private class getInfoThread extends Thread{
		@Override
		public void run() {
			if(cUtil.checkNetWork()){
				if(dao == null){
					dao = new LiveDaoImpl(context);
				}
				bean = dao.CY_GetByInteractionDetailById(shootNo, id, 0, userno);
				if(bean != null && bean.getCode() == 200){
					mHandler.sendEmptyMessage(1);
				}else{
					if(bean != null){
						mHandler.sendEmptyMessage(100);
					}else{
						mHandler.sendEmptyMessage(2);
					}
				}
			}else{
				mHandler.sendEmptyMessage(-100);
			}
		}
	}
	private class submitThread extends Thread{
		@Override
		public void run() {
			if(cUtil.checkNetWork()){
				if(dao == null){
					dao = new LiveDaoImpl(context);
				}
				// Uses the interaction ID from the detail loaded by getInfoThread, not the id
				// extra passed in the intent.
				sBean = dao.CY_InvestRecord_Submit(userno, bean.getValue().getID(), cadreID);
				if(sBean != null && sBean.getCode() == 200){
					sHandler.sendEmptyMessage(1);
				}else{
					if(sBean != null){
						sHandler.sendEmptyMessage(100);
					}else{
						sHandler.sendEmptyMessage(2);
					}
				}
			}else{
				sHandler.sendEmptyMessage(-100);
			}
		}
	}
	/**
	 * Runs on the thread that created it, so the view updates in initList happen there rather than
	 * on the worker thread.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case 100:
				commonUtil.shortToast(bean.getMessage());
				break;
			case 1:
				initList();
				break;
			case 2:
				// A missing reply is forwarded to the base class handler as LOAD_ERR instead of
				// being shown here.
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			default:
				break;
			}
			return false;
		}
		 
	});
	private Handler sHandler = new Handler(new Handler.Callback() {
		 
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case 1:
				commonUtil.shortToast(sBean.getMessage());
				// Only a successful submission closes the screen; a code-100 reply shows its
				// message and leaves the selection in place for another try.
				finish();
				break;
			case 100:
				commonUtil.shortToast(sBean.getMessage());
				break;
			case 2:
				handler.sendEmptyMessage(LOAD_ERR);
				break;
			default:
				break;
			}
			return false;
		}
	});
	 

	/** 初始化当前界面信息 */
	private void initList() {
		tv_title.setText(bean.getValue().getTitle());
		tv_context.setText(bean.getValue().getIntro());
		tv_conditions.setText("每个用户限投"+bean.getValue().getLimitTimes()+"次，可投票个数"+bean.getValue().getLimitNum()+"个。");
		list = bean.getValue().getCadreList();
		adapter = new ListLiveVoteAdapter(context, bean.getValue().getLimitNum(),new ListLiveVoteAdapter.OnItemChecked() {
			@Override
			public void onItemChecked(int id,boolean check) {
				// Unchecking removes only the first matching ID.
				if(!check){
					for (int i = 0; i < selectList.size(); i++) {
						if(selectList.get(i) == id){
							selectList.remove(i);
							break;
						}
					}
				}else{
					// With a limit other than 1 the ID is added once, with no duplicates. With a
					// limit of 1 the earlier choice is replaced, so picking 4 after 2 leaves [4].
					if(bean.getValue().getLimitNum() != 1){
						boolean has = false;
						for (int i : selectList) {
							if(i == id){
								has = true;
								break;
							}
						}
						if(!has){
							selectList.add(id);
						}
					}else{
						selectList.clear();
						selectList.add(id);
					}
				}
				// Hands the list itself to the adapter after every change so it can redraw the
				// check states.
				adapter.setIds(selectList);
			}
		});
		lv.setAdapter(adapter);
		adapter.addAll(list);
		adapter.notifyDataSetChanged();
	}	
}
