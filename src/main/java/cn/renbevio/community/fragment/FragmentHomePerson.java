/*
 * Shows one HomePerson record in the shared waiter layout: head picture, leader name, duty and
 * phone. Tapping the phone row dials the number. The caller sets the record with setInfo before
 * the activity is created. onActivityCreated binds the views and fills them at once, and lazyLoad
 * fills them again while visible.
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
import cn.renbevio.community.bean.HomePerson;
import cn.renbevio.community.view.CircleImageView;
import cn.renbevio.community.view.LineText;

import com.nostra13.universalimageloader.core.ImageLoader;

public class FragmentHomePerson extends BaseFragment {

	private CircleImageView iv_head;
	private LineText lt_name;
	private LineText lt_job;
	private LineText lt_tel;

	private boolean isPrepared;
	private boolean mHasLoadedOnce;

	private HomePerson info;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		isPrepared = true;
		// Views are bound here, after onCreateView has set view. initValue runs unconditionally,
		// so the record shows even if lazyLoad's visibility check returns early.
		initView();
		initValue();
		lazyLoad();
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		initValue();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home_waiter, container,
				false);
		return view;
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
		// With no record set, every view keeps its layout default.
		if (info != null) {
			// A null path shows the bundled ico_head drawable instead of loading an image.
			if (info.getHead_Path() != null)
				ImageLoader.getInstance().displayImage(
						info.getHead_Path(), iv_head,
						UIApplication.options);
			else
				iv_head.setImageResource(R.drawable.ico_head);
			lt_name.setText(info.getFloorLeader());
			lt_job.setText(info.getDuty());
			lt_tel.setText(info.getFloorTel());
			// The listener is attached only when StringUtil.IsEmpty reports a phone number, so the
			// dial branch in onClick has a number to use.
			if (!StringUtil.IsEmpty(info.getFloorTel()))
				lt_tel.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lt_tel:
				// info is not null here, because the listener is only set inside initValue's info
				// != null branch.
				cUtil.dialPhone(info.getFloorTel());
				break;

			default:
				break;
		}

	}

	public HomePerson getInfo() {
		return info;
	}

	public void setInfo(HomePerson info) {
		this.info = info;
	}

}
