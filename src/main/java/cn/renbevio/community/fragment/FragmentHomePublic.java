/*
 * Shows one PublicBean record in the shared waiter layout: picture, user name, position and mobile
 * number. Tapping the number row dials it. setInfo must supply the record before
 * onActivityCreated. That method binds the views, fills them immediately, and lazyLoad fills them
 * again while visible.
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
import cn.renbevio.community.bean.PublicBean;
import cn.renbevio.community.view.CircleImageView;
import cn.renbevio.community.view.LineText;

import com.nostra13.universalimageloader.core.ImageLoader;

public class FragmentHomePublic extends BaseFragment {

	private CircleImageView iv_head;
	private LineText lt_name;
	private LineText lt_job;
	private LineText lt_tel;

	private boolean isPrepared;
	private boolean mHasLoadedOnce;

	private PublicBean info;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		isPrepared = true;
		// Binding waits until onCreateView has set view. The direct initValue call shows the
		// record whatever the visibility state.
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
		// A missing record leaves the layout's default content.
		if (info != null) {
			// The picture path goes straight to ImageLoader, with no fallback drawable as in
			// FragmentHomePerson.
			ImageLoader.getInstance().displayImage(info.getPicPath(), iv_head,
					UIApplication.options);
			lt_name.setText(info.getUserName());
			lt_job.setText(info.getPosition());
			lt_tel.setText(info.getMobile());
			// The row is clickable only when StringUtil.IsEmpty reports a mobile number.
			if (!StringUtil.IsEmpty(info.getMobile()))
				lt_tel.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lt_tel:
				// Reached only through the listener set in initValue, where info was not null.
				cUtil.dialPhone(info.getMobile());
				break;

			default:
				break;
		}

	}

	public PublicBean getInfo() {
		return info;
	}

	public void setInfo(PublicBean info) {
		this.info = info;
	}

}
