/*
 * Shows the member's profile page, with nickname, village, several counters, unread-message badge,
 * avatar and real-name status, plus rows that open related screens. Whenever lazyLoad runs while
 * the fragment is prepared and visible, a worker thread refetches the member, stores its JSON
 * through uInfo and posts a code to mHandler. mHandler replaces the global BaseActivity.user and
 * redraws the page from it in initValue. EventBus delivers EvZone events between onCreate and
 * onDestroy so the village label can be updated.
 */
package cn.renbevio.community;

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
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.User;
import cn.renbevio.community.dao.MemberDaoImpl;
import cn.renbevio.community.event.EvZone;
import cn.renbevio.community.view.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;

public class FragmentMine extends BaseFragment {
	/**
	 * Latest member result, set by the worker thread and read by mHandler once its message
	 * arrives.
	 */
	private ResultBean<User> bean;
    private RelativeLayout rl_home_top, rl_01, rl_02, rl_03, rl_04, rl_05, rl_06, rl_07, rl_08;
    private TextView tv_home_name, tv_status, tv_shzs, tv_msg,
            tv_c01, tv_c02, tv_c03, tv_c04, tv_c05, tv_c06, tv_c07, tv_c08;
    private CircleImageView iv_home_head;
    private FrameLayout fl_msg;
    private MemberDaoImpl mDao;
    private int pageNo = 1;
    private boolean saveVid = false;
	private boolean mHasLoadedOnce;
	private boolean isPrepared;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so onEventMainThread receives EvZone
		// events for the fragment's whole lifetime.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_mine, container, false);
		
		initView();
		return view;
	}

	@Override
	protected void lazyLoad() {
		// There is no once-only flag here: every call while prepared and visible refetches the
		// member record.
		if (!isPrepared || !isVisible) {
			return;
		}
		mActivity.showProg();
		new getInfoThread().start();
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
		isPrepared=true;
	}

	@Override
	protected void initValue() {
		tv_home_name.setText(BaseActivity.user.getNickName());
		tv_c02.setText(BaseActivity.user.getVillageName());
		// Zero counters show as blank text rather than 0; for example a force of 5 shows "5" and a
		// force of 0 shows nothing.
		tv_c03.setText(BaseActivity.user.getForce() == 0 ? "" : BaseActivity.user.getForce() + "");
        tv_c04.setText(BaseActivity.user.getCollectionNum() == 0 ? "" : BaseActivity.user.getCollectionNum() + "");
        tv_c05.setText(BaseActivity.user.getTopicNum() == 0 ? "" : BaseActivity.user.getTopicNum() + "");
        tv_c06.setText(BaseActivity.user.getActivityNum() == 0 ? "" : BaseActivity.user.getActivityNum() + "");
        tv_c07.setText(BaseActivity.user.getPhotoNum() == 0 ? "" : BaseActivity.user.getPhotoNum() + "");
        // The unread badge appears only for a positive count.
        if (BaseActivity.user.getMessageCount() > 0) {
            tv_msg.setVisibility(View.VISIBLE);
            tv_msg.setText(BaseActivity.user.getMessageCount() + "");
        } else
            tv_msg.setVisibility(View.GONE);
        fl_msg.setOnClickListener(this);
        // The avatar loads asynchronously; when it completes, the bitmap is set and the top bar is
        // invalidated 100 ms later so it redraws.
        if (!StringUtil.IsEmpty(BaseActivity.user.getHead()))
            ImageLoader.getInstance().loadImage(BaseActivity.user.getHead(), UIApplication.options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    iv_home_head.setImageBitmap(loadedImage);
                    new Handler().postDelayed(new Runnable(){

                        @Override
                        public void run() {
                        	rl_home_top.postInvalidate();
                        }
                    }
                    , 100);
                }
            });
		// Maps real-name types 1 to 4 to the labels not verified, awaiting review, rejected and
		// verified; any other type leaves the label as it was.
		switch (BaseActivity.user.getRealNameType()) {
			case 1:
				tv_status.setText("未认证");
				break;
			case 2:
				tv_status.setText("已认证待审核");
				break;
			case 3:
				tv_status.setText("认证不通过");
				break;
			case 4:
				tv_status.setText("认证通过");
				break;
		}
		tv_status.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_status:
			// A missing user maps to 0, which matches no case, so the tap does nothing; types 1
			// and 3 both open the real-name form, 2 the review screen and 4 the pass screen.
			switch (BaseActivity.user == null ? 0 : BaseActivity.user.getRealNameType()) {
			case 1:
				CommonUtil.startActivity(mActivity, ActivityMyTrueName.class);
				break;
			case 2:
				CommonUtil.startActivity(mActivity, ActivityMyTrueNameCheck.class);
				break;
			case 3:
				CommonUtil.startActivity(mActivity, ActivityMyTrueName.class);
				break;
			case 4:
				// The verified label is set again before the pass screen opens.
				tv_status.setText("认证通过");
				CommonUtil.startActivity(mActivity, ActivityMyTrueNamePass.class);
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
			Intent intent = new Intent();
            intent.putExtra("id", BaseActivity.user.getVillageID());
			// The village screen is opened locked only for real-name type 4, and always with save
			// set to true.
			if(BaseActivity.user.getRealNameType()==4)
				intent.putExtra("lock", true);
			else
				intent.putExtra("lock", false);
			intent.putExtra("save", true);
			CommonUtil.startActivity(mActivity, ActivityMyHome.class,intent);
			break;
			case R.id.rl_04:
				CommonUtil.startActivity(mActivity, ActivityMyCollect.class);
				break;
			case R.id.rl_07:
				CommonUtil.startActivity(mActivity, ActivityMyShow.class);
				break;
			case R.id.rl_08:
				CommonUtil.startActivity(mActivity, ActivityMySet.class);
				break;
		}
	}

	private class getInfoThread extends Thread {
		@Override
		public void run() {
			if (mDao == null)
				mDao = new MemberDaoImpl(mActivity);
			// Without network the failure goes straight to the activity's handler as -100, not to
			// mHandler.
			if (!commonUtil.checkNetWork()) {
				((BaseActivity)mActivity).handler.sendEmptyMessage(-100);
				return;
			}		
			// A logged-out user gets no fetch; a bare message only hides the progress shown in
			// lazyLoad.
			if (BaseActivity.user == null || !BaseActivity.uInfo.getUserIsLogin()) {
                mHandler.sendEmptyMessage(0);
                return;
            }
			bean = mDao.member(BaseActivity.userno);
			// A result without a value counts as failure even when its code is 200.
			if (bean == null || bean.getValue() == null || bean.getCode() != 200) {
				if (bean != null)
					mHandler.sendEmptyMessage(100);
				else
					mHandler.sendEmptyMessage(2);
			} else {
				// The fresh member is persisted as JSON here on the worker thread; the in-memory
				// BaseActivity.user is replaced only later, in mHandler.
				BaseActivity.uInfo.setUser(true, JsonUtils.beanToJson(bean.getValue()));
				mHandler.sendEmptyMessage(1);
			}
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			mActivity.hideProg();
			switch (msg.what) {
			case 1:
				// BaseActivity.user must be replaced before initValue, which reads every displayed
				// field from it.
				BaseActivity.user = bean.getValue();
				initValue();
				break;
			case 100:
				// Code 100 shows the server's message; code 2, meaning no result, is forwarded to
				// the activity's handler.
				commonUtil.shortToast(bean.getMessage());
				break;
			case 2:
				((BaseActivity)mActivity).handler.sendEmptyMessage(2);
				break;
			}
			return false;
		}
	});

	@Override
	public void onResume() {
		super.onResume();
		lazyLoad();
	}

	/**
	 * EventBus calls this on the main thread; every event id falls to the default branch, which
	 * shows the chosen item's name as the village label.
	 */
	public void onEventMainThread(EvZone event) {
		switch (event.getId()) {
		default:
			tv_c02.setText(event.getItem().getName());
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
