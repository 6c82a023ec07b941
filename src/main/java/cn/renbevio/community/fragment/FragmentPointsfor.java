/*
 * Lets a member exchange points for one goods item. It shows the item given to its constructor,
 * pre-fills the recipient fields from the logged-in user and lets the count be stepped within the
 * user's points and the remaining stock before it submits the exchange. Two worker threads call
 * MemberDaoImpl. getInstructions fetches the exchange description into bean and answers through
 * sHandler; ExChangeSubmit sends the exchange into sBean and answers through mHandler. A
 * successful submission opens the record details for the returned id and closes the host activity.
 * initView runs from onActivityCreated, after onCreateView has inflated the layout, and starts the
 * description load.
 */
package cn.renbevio.community.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.point.ActivityForRecordDetails;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.base.BaseFragment;
import cn.renbevio.community.dao.MemberDaoImpl;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Built through a constructor with arguments, hence the lint suppression; the arguments are not
 * kept in a Bundle. The system recreates the fragment through the constructor without them, and
 * ActivityPointExchange then puts a new one in its place.
 */
@SuppressLint("ValidFragment")
public class FragmentPointsfor extends BaseFragment {
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	private String storeno;
	private String PicPath;
	private String goodsname;
	/**
	 * Points cost of one item; it is multiplied by the chosen count and checked against the user's
	 * balance.
	 */
	private int Points;
	/**
	 * Remaining stock; the count cannot be raised past it.
	 */
	private int RestNum;
	private View view;
	private ImageView iv_img;
	private TextView tv_count;
	private TextView tv_title;
	private TextView tv_score;
	private EditText point_name;
	private EditText point_add;
	private EditText point_phones;
	private TextView tv_ok;
	private LinearLayout sumbit_ll;
	private LinearLayout sure_sbumit_ll;
	private ImageView number_minus;
	private ImageView number_add;
	private TextView number;
	private TextView tv_instructions;
	private ResultStringBean bean;
	private MemberDaoImpl dao;
	private ResultStringBean sBean;
	private int goid;

	public FragmentPointsfor() {
		super();
	}

	public FragmentPointsfor(int goid, String storeno, String PicPath, String goodsname, int Points, int RestNum) {
		super();
		this.storeno = storeno;
		this.PicPath = PicPath;
		this.goodsname = goodsname;
		this.Points = Points;
		this.RestNum = RestNum;
		this.goid = goid;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView reads the view field, so it must run after onCreateView has set it.
		initView();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_points_for, container, false);
		return view;
	}

	@Override
	protected void lazyLoad() {
		if (isPrepared && isVisible && mHasLoadedOnce) {

		}
	}

	@Override
	protected void initView() {
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_count = (TextView) view.findViewById(R.id.tv_count);
		tv_score = (TextView) view.findViewById(R.id.tv_score);
		point_name = (EditText) view.findViewById(R.id.point_name);
		point_add = (EditText) view.findViewById(R.id.point_add);
		point_phones = (EditText) view.findViewById(R.id.point_phones);
		tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		sure_sbumit_ll = (LinearLayout) view.findViewById(R.id.sure_sbumit_ll);
		sumbit_ll = (LinearLayout) view.findViewById(R.id.sumbit_ll);
		number_minus = (ImageView) view.findViewById(R.id.number_minus);
		number_add = (ImageView) view.findViewById(R.id.number_add);
		number = (TextView) view.findViewById(R.id.number);
		iv_img = (ImageView) view.findViewById(R.id.iv_img);
		tv_instructions = (TextView) view.findViewById(R.id.tv_instructions);
		tv_title.setText(goodsname);
		tv_count.setText("剩余" + RestNum + "件");
		tv_score.setText(Points + "积分");
		// Fields are pre-filled only for a logged-in user. An empty name or address becomes empty
		// text, while the mobile number is copied as is.
		if (BaseActivity.user != null && BaseActivity.uInfo.getUserIsLogin()) {
			point_name.setText(StringUtil.IsEmpty(BaseActivity.user.getName()) ? "" : BaseActivity.user.getName());
			point_add.setText(StringUtil.IsEmpty(BaseActivity.user.getAddress()) ? "" : BaseActivity.user.getAddress());
			point_phones.setText(BaseActivity.user.getMobile());
		}
		if (!StringUtil.IsEmpty(PicPath)) {
			ImageLoader.getInstance().displayImage(PicPath, iv_img, UIApplication.options);
		}
		tv_ok.setOnClickListener(this);
		number_minus.setOnClickListener(this);
		number_add.setOnClickListener(this);
		isPrepared = true;
		// new getInstructions() builds the thread class, not the method of the same name; that
		// method only runs later from sHandler.
		mActivity.showProg();
		new getInstructions().start();
	}

	@Override
	protected void initValue() {
	}

	private void getInstructions() {
		// The description is shown only if one arrived; otherwise the view keeps whatever text it
		// already holds.
		if (bean != null && bean.getValue() != null) {
			tv_instructions.setText(bean.getValue().toString());
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			// An empty count or a count of 0 is refused with a toast, and nothing is sent.
			if (StringUtil.IsEmpty(number.getText().toString()) || number.getText().toString().equals("0")) {
				commonUtil.shortToast("不可兑换0个");
				return;
			}
			mActivity.showProg();
			new ExChangeSubmit().start();
			break;
		case R.id.number_minus:
			// number must hold an integer here, or Integer.valueOf throws NumberFormatException.
			// With Points 50 and a balance of 120, a count of 2 gives minnum 1 at a cost of 50, so
			// the count becomes 1. From a count of 1, minnum 0 fails the minnum > 0 test and the
			// count shows 0. A cost above the balance also resets the count to 0.
			int minnum = Integer.valueOf(number.getText().toString());
			minnum--;
			int minpoint = mull(Points, minnum);
			if (BaseActivity.user.getForce() >= minpoint && minnum > 0) {
				number.setText(minnum + "");
			} else {
				number.setText("0");
			}
			break;
		case R.id.number_add:
			// The count rises only when the new total fits both the balance and the stock. With
			// Points 50, RestNum 3, a balance of 120 and a count of 2, addnums 3 costs 150, which
			// is more than 120, so the count stays 2.
			int addnums = Integer.valueOf(number.getText().toString());
			addnums++;
			int addpoint = mull(Points, addnums);
			if (BaseActivity.user.getForce() >= addpoint && addnums <= RestNum) {
				number.setText(addnums + "");
			}
			break;
		}

	}

	/**
	 * Plain int product of unit points and count; like any Java int multiplication it wraps on
	 * overflow instead of throwing.
	 */
	public int mull(int a, int b) {
		int intresult;
		intresult = a * b;
		return intresult;
	}

	@Override
	public void onResume() {
		super.onResume();
		lazyLoad();
	}

	private class ExChangeSubmit extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null)
					dao = new MemberDaoImpl(mActivity);
				// The count is read from the view on the worker thread at the moment of
				// submission.
				sBean = dao.JF_ExChangeSubmit(BaseActivity.userno, storeno, Integer.valueOf(number.getText().toString()));

				if (sBean != null && sBean.getCode() == 200) {
					mHandler.sendEmptyMessage(1);
				} else {
					if (sBean != null)
						mHandler.sendEmptyMessage(100);
					else
						mHandler.sendEmptyMessage(2);
				}
			} else
				mHandler.sendEmptyMessage(-100);
		}
	}

	// Result of the exchange submission
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			mActivity.hideProg();
			// -100, sent when checkNetWork is false, matches no case, so only the progress dialog
			// is hidden.
			switch (msg.what) {
			case 1:
				getSureSumbit();
				break;
			case 2:
				mActivity.handler.sendEmptyMessage(BaseActivity.LOAD_ERR);
				break;
			case 100:
				commonUtil.shortToast(sBean.getMessage());
				break;
			}
			return false;
		}
	});

	// Result of loading the exchange instructions
	private Handler sHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			mActivity.hideProg();
			switch (msg.what) {
			case 1:
				mHasLoadedOnce = true;
				getInstructions();
				break;
			case 2:
				mActivity.handler.sendEmptyMessage(BaseActivity.LOAD_ERR);
				break;
			case 100:
				commonUtil.shortToast(bean.getMessage());
				break;
			}
			return false;
		}
	});

	public void getSureSumbit() {
		Intent intent = new Intent();
		// The submission's value is parsed as the new record's id, and a non-numeric value throws
		// NumberFormatException. finish() closes the host activity once the details screen has
		// been started.
		intent.putExtra("id", Integer.valueOf(sBean.getValue().toString()).intValue());
		commonUtil.startActivity(ActivityForRecordDetails.class, intent);
		mActivity.finish();
	}

	private class getInstructions extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null)
					dao = new MemberDaoImpl(mActivity);
				// Only userno is sent, so the description fetched does not depend on the item.
				bean = dao.GetExchangeDescribe(BaseActivity.userno);

				if (bean != null && bean.getCode() == 200) {
					sHandler.sendEmptyMessage(1);
				} else {
					if (bean != null)
						sHandler.sendEmptyMessage(100);
					else
						sHandler.sendEmptyMessage(2);
				}
			} else
				sHandler.sendEmptyMessage(-100);
		}
	}

}
