/*
 * Shows one Waiter record: picture, user name, position and mobile number. Tapping the number row
 * dials it. The record must come through setInfo before onActivityCreated. That method binds the
 * views after onCreateView has inflated them, fills them immediately, and lets lazyLoad refill
 * them while visible.
 */
package cn.renbevio.community.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseFragment;
import cn.renbevio.community.bean.Waiter;
import cn.renbevio.community.view.CircleImageView;
import cn.renbevio.community.view.LineText;

import com.nostra13.universalimageloader.core.ImageLoader;

public class FragmentHomeWaiter extends BaseFragment {

	private CircleImageView iv_head;
	private LineText lt_name;
	private LineText lt_job;
	private LineText lt_tel;

	private boolean isPrepared;
	private boolean mHasLoadedOnce;

	private Waiter info;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		isPrepared = true;
		// Called after onCreateView has set view. initValue runs even when lazyLoad's guard
		// returns early.
		initView();
		initValue();
		lazyLoad();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home_waiter, container,
				false);
		return view;
	}

	@Override
	protected void lazyLoad() {
		// A refill happens only once prepared and visible.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		initValue();
	}

	@Override
	protected void initView() {
		iv_head = (CircleImageView) view.findViewById(R.id.iv_head);
		lt_name = (LineText) view.findViewById(R.id.lt_name);
		lt_job = (LineText) view.findViewById(R.id.lt_job);
		lt_tel = (LineText) view.findViewById(R.id.lt_tel);
	}

	@Override
	protected void initValue() {
		// Without a record, nothing is filled or made clickable.
		if (info != null) {
			ImageLoader.getInstance().displayImage(info.getPicPath(), iv_head,
					UIApplication.options);
			lt_name.setText(info.getUserName());
			lt_job.setText(info.getPosition());
			lt_tel.setText(info.getMobile());
			// Dialing is enabled only when StringUtil.IsEmpty reports a mobile number.
			if (!StringUtil.IsEmpty(info.getMobile()))
				lt_tel.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lt_tel:
				// info is not null here, because the listener exists only if initValue saw a
				// record.
				cUtil.dialPhone(info.getMobile());
				break;

			default:
				break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public Waiter getInfo() {
		return info;
	}

	public void setInfo(Waiter info) {
		this.info = info;
	}

}
