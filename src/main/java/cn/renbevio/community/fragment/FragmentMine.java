/*
 * Shows the logged-in member's profile summary (name, village, counters, unread-message badge,
 * avatar and real-name status) and opens a member screen for each tapped row. On every resume,
 * lazyLoad starts getInfoThread once initView has marked the views ready. The thread fetches the
 * member through MemberDaoImpl, stores the reply in the shared field bean and reports a result
 * code to mHandler. mHandler hides the progress dialog and, on success, copies the user into
 * BaseActivity.user and refills the views through initValue. Between onCreate and onDestroy the
 * fragment is registered on EventBus, so EvZone events can replace the village text at any time.
 */
package cn.renbevio.community.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.CommonUtil;
import cn.ixronix.library.util.JsonUtils;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.home.ActivityHomeHelper;
import cn.renbevio.community.activity.member.ActivityMyActiveList;
import cn.renbevio.community.activity.member.ActivityMyCollect;
import cn.renbevio.community.activity.member.ActivityMyHome;
import cn.renbevio.community.activity.member.ActivityMyInfo;
import cn.renbevio.community.activity.member.ActivityMyNotice;
import cn.renbevio.community.activity.member.ActivityMyPoint;
import cn.renbevio.community.activity.member.ActivityMySet;
import cn.renbevio.community.activity.member.ActivityMyShow;
import cn.renbevio.community.activity.member.ActivityMyTrueName;
import cn.renbevio.community.activity.member.ActivityMyTrueNameCheck;
import cn.renbevio.community.activity.member.ActivityMyTrueNamePass;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.base.BaseFragment;
import cn.renbevio.community.bean.User;
import cn.renbevio.community.dao.MemberDaoImpl;
import cn.renbevio.community.event.EvZone;
import cn.renbevio.community.view.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;

/**
 * 我的
 */
public class FragmentMine extends BaseFragment {
	/**
	 * Created on the first run of getInfoThread and reused by later runs.
	 */
	private MemberDaoImpl mDao;
	/**
	 * Written by getInfoThread and read by mHandler after the message arrives, so each handled
	 * message sees the latest reply.
	 */
	private ResultBean<User> bean;
	private boolean mHasLoadedOnce;
	/**
	 * Becomes true only at the end of initView, so lazyLoad cannot start a load before the views
	 * exist.
	 */
	private boolean isPrepared;
	
	private CircleImageView iv_home_head;
	private FrameLayout fl_msg;
	private TextView tv_msg;
	private TextView tv_home_name;
	private TextView tv_status;
	private TextView tv_shzs;
	private RelativeLayout rl_home_top;
	private RelativeLayout rl_01;
	private RelativeLayout rl_02;
	private RelativeLayout rl_03;
	private RelativeLayout rl_04;
	private RelativeLayout rl_05;
	private RelativeLayout rl_06;
	private RelativeLayout rl_07;
	private RelativeLayout rl_08;
	private TextView tv_c01;
	private TextView tv_c02;
	private TextView tv_c03;
	private TextView tv_c04;
	private TextView tv_c05;
	private TextView tv_c06;
	private TextView tv_c07;
	private TextView tv_c08;
	
	private int pageNo = 1;
	/**
	 * Village id sent to ActivityMyHome when the village row is tapped; it is recomputed on each
	 * tap.
	 */
	private int currentId;
	/**
	 * Village name resolved in initValue from either the stored preference or the user record.
	 */
	private String VillageName;
	private boolean saveVid = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy, so onEventMainThread receives EvZone events for
		// the fragment's whole life.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inherited view field must be set before initView, because every lookup there reads
		// it.
		view = inflater.inflate(R.layout.fragment_mine, container, false);
		initView();
		return view;
	}

	@Override
	protected void lazyLoad() {
		// There is no loaded-once check, so each resume while visible fetches the member again and
		// refreshes the counters after a child screen returns.
		if (isPrepared && isVisible) {
			// Every code posted to mHandler hides this dialog. The no-network path posts NET_ERR
			// to the activity's handler instead.
			mActivity.showProg();
			new getInfoThread().start();
		}
	}
	
	@Override
	protected void initView() {
		iv_home_head = (CircleImageView) setView(view, R.id.iv_home_head);
		iv_home_head.setOnClickListener(this);
		fl_msg = (FrameLayout) setView(view, R.id.fl_msg);
		fl_msg.setOnClickListener(this);
		tv_msg = (TextView) setView(view, R.id.tv_msg);
		tv_home_name = (TextView) setView(view, R.id.tv_home_name);
		tv_status = (TextView) setView(view, R.id.tv_status);
		tv_status.setOnClickListener(this);
		tv_shzs = (TextView) setView(view, R.id.tv_shzs);
		tv_shzs.setOnClickListener(this);
		rl_home_top = (RelativeLayout) setView(view, R.id.rl_home_top);
		rl_01 = (RelativeLayout) setView(view, R.id.rl_01);
		rl_02 = (RelativeLayout) setView(view, R.id.rl_02);
		rl_03 = (RelativeLayout) setView(view, R.id.rl_03);
		rl_04 = (RelativeLayout) setView(view, R.id.rl_04);
		rl_05 = (RelativeLayout) setView(view, R.id.rl_05);
		rl_06 = (RelativeLayout) setView(view, R.id.rl_06);
		rl_07 = (RelativeLayout) setView(view, R.id.rl_07);
		rl_08 = (RelativeLayout) setView(view, R.id.rl_08);
		rl_01.setOnClickListener(this);
		rl_02.setOnClickListener(this);
		rl_03.setOnClickListener(this);
		rl_04.setOnClickListener(this);
		rl_05.setOnClickListener(this);
		rl_06.setOnClickListener(this);
		rl_07.setOnClickListener(this);
		rl_08.setOnClickListener(this);
		tv_c01 = (TextView) setView(view, R.id.tv_c01);
		tv_c02 = (TextView) setView(view, R.id.tv_c02);
		tv_c03 = (TextView) setView(view, R.id.tv_c03);
		tv_c04 = (TextView) setView(view, R.id.tv_c04);
		tv_c05 = (TextView) setView(view, R.id.tv_c05);
		tv_c06 = (TextView) setView(view, R.id.tv_c06);
		tv_c07 = (TextView) setView(view, R.id.tv_c07);
		tv_c08 = (TextView) setView(view, R.id.tv_c08);
		
		// Set last, so isPrepared is true only after every view has been looked up and given its
		// listener.
		isPrepared = true;
	}

	@Override
	protected void initValue() {
		tv_home_name.setText(BaseActivity.user.getNickName());
		
		// A verified user (real-name type 4) who is a special member (flag 1), with
		// UIApplication.SelectCunJu on, shows the village stored under "VillageName" in the
		// "ZJCommunity" preferences, or "" if none is stored. Every other user shows the village
		// from their own record.
		if(BaseActivity.user != null){
			if (BaseActivity.user.getRealNameType() == 4 && BaseActivity.user.getIsTeShuMember() == 1 && UIApplication.SelectCunJu){
				VillageName = getActivity().getSharedPreferences("ZJCommunity", Context.MODE_PRIVATE).getString("VillageName", "");
			}else {
				VillageName = BaseActivity.user.getVillageName();
			}
		}else {
			VillageName = BaseActivity.user.getVillageName();
		}
		
		tv_c02.setText(VillageName);
		tv_c03.setText(BaseActivity.user.getForce() == 0 ? "" : BaseActivity.user.getForce()+"");
		tv_c04.setText(BaseActivity.user.getCollectionNum() == 0 ? "" : BaseActivity.user.getCollectionNum()+"");
		tv_c05.setText(BaseActivity.user.getTopicNum() == 0 ? "" : BaseActivity.user.getTopicNum()+"");
		tv_c06.setText(BaseActivity.user.getActivityNum() == 0 ? "" : BaseActivity.user.getActivityNum()+"");
		tv_c07.setText(BaseActivity.user.getPhotoNum() == 0 ? "" : BaseActivity.user.getPhotoNum()+"");
		
		// The badge shows only for a positive count; for example, 3 unread shows "3", and 0 hides
		// the badge.
		if (BaseActivity.user.getMessageCount() > 0) {
			tv_msg.setVisibility(View.VISIBLE);
			tv_msg.setText(BaseActivity.user.getMessageCount() + "");
		}else {
			tv_msg.setVisibility(View.GONE);
		}
		// Same listener as in initView; setting it again only replaces it.
		fl_msg.setOnClickListener(this);
		
		// An empty avatar URL skips loading and leaves the current image in place. Otherwise the
		// image loads asynchronously with the shared UIApplication.options, and the callback sets
		// the bitmap.
		if(!(StringUtil.IsEmpty(BaseActivity.user.getHead()))){
			ImageLoader.getInstance().loadImage(BaseActivity.user.getHead(), UIApplication.options, new SimpleImageLoadingListener() {  
				@Override  
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {  
					super.onLoadingComplete(imageUri, view, loadedImage);
					iv_home_head.setImageBitmap(loadedImage);
					// Schedules a redraw of the header area 100 ms after the bitmap is set.
					new Handler().postDelayed(new Runnable() {  
						@Override  
						public void run() { 
							rl_home_top.postInvalidate();	//重绘头部区域
						} 
					}, 100);
				}  
			});  
		}
		
		tv_status.setText(BaseActivity.user.getRealNameTypeStr());
		tv_status.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_status:
			// A null user maps to 0, which falls to default and opens nothing. Types 1 (not
			// verified) and 3 (rejected) both lead to the verification form.
			switch (BaseActivity.user == null ? 0 : BaseActivity.user.getRealNameType()) {
			case 1:		//未认证  -- 去认证
				CommonUtil.startActivity(mActivity, ActivityMyTrueName.class);
				break;
			case 2:		//审核中
				CommonUtil.startActivity(mActivity, ActivityMyTrueNameCheck.class);
				break;
			case 3:		//认证不通过  -- 重新去认证
				CommonUtil.startActivity(mActivity, ActivityMyTrueName.class);
				break;
			case 4:		//认证通过  -- 查看信息
				// Overwrites the status label before opening the passed-verification screen.
				tv_status.setText("认证通过");
				CommonUtil.startActivity(mActivity, ActivityMyTrueNamePass.class);
				break;
			default:
				break;
			}
			break;
		case R.id.fl_msg:
			CommonUtil.startActivity(mActivity, ActivityMyNotice.class);
			break;
		case R.id.tv_shzs:
			CommonUtil.startActivity(mActivity, ActivityHomeHelper.class);
			break;
		case R.id.rl_01:
			CommonUtil.startActivity(mActivity, ActivityMyInfo.class);
			break;
		case R.id.rl_02:
			intent = new Intent();
			// The id follows the same rule as the village name in initValue: the stored
			// "currentId" preference (default 0) for verified special members with SelectCunJu on,
			// otherwise the user's own village id. With no user, the break leaves the switch
			// without starting anything.
			if(BaseActivity.user != null){
				if (BaseActivity.user.getRealNameType() == 4 && BaseActivity.user.getIsTeShuMember() == 1 && UIApplication.SelectCunJu){
					currentId = getActivity().getSharedPreferences("ZJCommunity", Context.MODE_PRIVATE).getInt("currentId", 0);
				}else {
					currentId = BaseActivity.user.getVillageID();
				}
			}else {
				break;
			}
			
			intent.putExtra("id", currentId);
			// For example, a verified special member whose stored currentId is 37 gets id 37 and
			// lock true. Any other real-name type gets lock false. The save and pageType extras
			// are always 1.
			if (BaseActivity.user.getRealNameType() == 4) {
				intent.putExtra("lock", true);
			}else {
				intent.putExtra("lock", false);
			}
			intent.putExtra("save", 1);
			intent.putExtra("pageType", 1);
			CommonUtil.startActivity(mActivity, ActivityMyHome.class, intent);
			break;
		case R.id.rl_03:
			CommonUtil.startActivity(mActivity, ActivityMyPoint.class);
			break;
		case R.id.rl_04:
			CommonUtil.startActivity(mActivity, ActivityMyCollect.class);
			break;
		// rl_05 has a click listener but no case here, so tapping it reaches default and does
		// nothing.
		case R.id.rl_06:
			CommonUtil.startActivity(mActivity, ActivityMyActiveList.class);
			break;
		case R.id.rl_07:
			CommonUtil.startActivity(mActivity, ActivityMyShow.class);
			break;
		case R.id.rl_08:
			CommonUtil.startActivity(mActivity, ActivityMySet.class);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		lazyLoad();
	}
	
	/**
	 * 刷新街道/村居
	 */
	public void onEventMainThread(EvZone ev){
		// The only branch is default, so every EvZone, whatever its id, replaces the village text
		// with the selected item's name.
		switch (ev.getId()) {
		default:
			tv_c02.setText(ev.getItem().getName());
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private class getInfoThread extends Thread {
		@Override
		public void run() {
			if (mDao == null) {
				mDao = new MemberDaoImpl(mActivity);
			}
			// Checks the network before touching the DAO; without a network only NET_ERR is sent.
			if (commonUtil.checkNetWork()) {
				// When no user is logged in, an empty reply is posted so mHandler still hides the
				// progress dialog opened in lazyLoad.
				if (BaseActivity.user != null && BaseActivity.uInfo.getUserIsLogin()) {
					bean = mDao.member(BaseActivity.userno);
					// Success needs a reply, a non-null value and code 200. The fresh user is then
					// saved as JSON through uInfo on this worker thread, while BaseActivity.user
					// is assigned later on the handler's thread.
					if (bean != null && bean.getValue() != null && bean.getCode() == 200) {
						BaseActivity.uInfo.setUser(true, JsonUtils.beanToJson(bean.getValue()));
						
						mHandler.sendEmptyMessage(1);
					} else {
						// A reply that failed its checks shows the server's message (code 100); no
						// reply at all sends LOAD_ERR (code 2).
						if (bean != null) {
							mHandler.sendEmptyMessage(100);
						} else {
							mHandler.sendEmptyMessage(2);
						}
					}
				} else {
					mHandler.sendEmptyMessage(0);
				}
			} else {
				mActivity.handler.sendEmptyMessage(BaseActivity.NET_ERR);
			}
		}
	}
	
	/**
	 * Handler(Callback) binds to the looper of the thread that constructs the fragment, so
	 * handleMessage runs there rather than on the worker thread.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Runs before the switch, so the dialog is hidden for every code, including 0 for the
			// logged-out case.
			mActivity.hideProg();
			switch (msg.what) {
			case 1:
				BaseActivity.user = bean.getValue();
				initValue();
				break;
			case 2:
				mActivity.handler.sendEmptyMessage(BaseActivity.LOAD_ERR);
				break;
			case 100:
				commonUtil.shortToast(bean.getMessage());
				break;
			default:
				break;
			}
			// Returning false also lets Handler.handleMessage run after this callback.
			return false;
		}
	});
}
