/*
 * Loads a vote (an interaction detail picked by the "id" extra and an optional "shootNo") and
 * lists its candidates, or shows the server's reason and closes if the user may not take part. The
 * adapter's check callback keeps selectList up to date using the vote's limitNum. Submitting joins
 * the selected ids and sends them on a worker thread. As in the other screens, each worker stores
 * its result in a field and posts a code to a main-thread Handler.
 */
package cn.renbevio.community;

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
import cn.renbevio.community.adapter.ListLiveVoteAdapter;
import cn.renbevio.community.bean.Cadre;
import cn.renbevio.community.bean.InteractionDetail;
import cn.renbevio.community.dao.LiveDaoImpl;

import java.util.ArrayList;
import java.util.List;

public class ActivityLiveVote extends BaseActivity {

	@InView(R.id.lv)
	private LinearListView lv;
	@InView(R.id.iv_sign)
	private ImageView iv_sign;
	@InView(R.id.tv_title)
	private TextView tv_title;
	@InView(R.id.tv_context)
	private TextView tv_context;
	@InView(R.id.tv_conditions)
	private TextView tv_conditions;

	private int id;
	private String cadreID;
	private List<Cadre> list;
	/**
	 * Ids of the checked candidates, in the order they were checked. No id appears twice.
	 */
	private List<Integer> selectList = new ArrayList<Integer>();

	private LiveDaoImpl dao;
	private ResultStringBean sBean;
	private ResultBean<InteractionDetail> bean;

	private ListLiveVoteAdapter adapter;
	private String shootNo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_live_vote);
		// There is no guard here; an intent without extras throws at this line.
		id = getIntent().getExtras().getInt("id");
		try{
			shootNo = getIntent().getExtras().getString("shootNo");
		}catch(Exception e){}
		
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
			if (selectList.size() < 1) {
				cUtil.shortToast("您还没有投票。");
			} else {
				// cadreID is rebuilt on each click, because index 0 assigns instead of appending.
				// For example, [3, 7, 9] gives "3,7,9".
				for (int i = 0; i < selectList.size(); i++) {
					if (i == 0) {
						cadreID = selectList.get(i).toString();
					} else {
						cadreID += "," + selectList.get(i).toString();
					}
				}
				showProg();
				new submitThread().start();
			}
			break;
		}
	}

	/**
	 * Runs only after mHandler has seen a 200 result and an open vote, so bean.getValue() is
	 * present.
	 */
	private void initList() {
		tv_title.setText(bean.getValue().getTitle());
		tv_context.setText(bean.getValue().getIntro());
		tv_conditions.setText("每个用户限投"
				+ bean.getValue().getLimitTimes()
				+ "次，可投票个数" + bean.getValue().getLimitNum() + "个。");

		list = bean.getValue().getCadreList();

		// The adapter gets limitNum and this callback. After each change, setIds passes the
		// current selection back to the adapter.
		adapter = new ListLiveVoteAdapter(context,
				bean.getValue().getLimitNum(),
				new ListLiveVoteAdapter.OnItemChecked() {

					@Override
					public void onItemChecked(int id, boolean check) {
						if (!check) {
							for (int i = 0; i < selectList.size(); i++) {
								// The Integer is unboxed, so this compares values. remove(i)
								// removes by index, dropping only the first match.
								if (selectList.get(i) == id) {
									selectList.remove(i);
									break;
								}
							}
						} else {
							// single-choice vote replaces the previous selection
							if (bean.getValue().getLimitNum() == 1) {
								selectList.clear();
								selectList.add(id);
							} else {
								// For multi-choice votes, an id is added only if it is not already
								// in the list.
								boolean has = false;
								for (Integer item : selectList) {
									if (item == id) {
										has = true;
										break;
									}
								}
								if (!has) {
									selectList.add(id);
								}
							}

						}
						adapter.setIds(selectList);
					}
				});
		lv.setAdapter(adapter);
		adapter.addAll(list);
		adapter.notifyDataSetChanged();
	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case -1:
				break;
			case 1:
				// An interaction flag of 0 means the user cannot take part: the server's
				// explanation is shown and the screen closes.
				if (bean.getValue().getIsInteration() == 0) {
					commonUtil.shortToast(bean.getValue().getInterationStr());
					finish();
				} else {
					initList();
				}
				break;
			case 2:
				handler.sendEmptyMessage(2);
				break;
			case 100:
				commonUtil.shortToast(bean.getMessage());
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
			case -1:
				break;
			case 1:
				commonUtil.shortToast(sBean.getMessage());
				// A successful submit shows the server message and closes the screen.
				finish();
				break;
			case 2:
				handler.sendEmptyMessage(2);
				break;
			case 100:
				commonUtil.shortToast(sBean.getMessage());
				break;
			}
			return false;
		}
	});

	private class getInfoThread extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new LiveDaoImpl(context);
				}
				// Sends shootNo, which can be empty or null, together with the vote id.
				bean = dao.CY_GetByInteractionDetailById(shootNo,id, 0, userno);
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

	private class submitThread extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new LiveDaoImpl(context);
				}
				// cadreID holds the comma-joined selection built in onClick.
				sBean = dao.CY_InvestRecord_Submit(userno, id, cadreID);
				if (sBean != null && sBean.getCode() == 200) {
					sHandler.sendEmptyMessage(1);
				} else if (sBean != null) {
					sHandler.sendEmptyMessage(100);
				} else {
					sHandler.sendEmptyMessage(2);
				}
			} else {
				sHandler.sendEmptyMessage(-100);
			}
		}
	}

}
