/*
 * Serves as the shared base for fragments hosted by BaseActivity: on attach it keeps the host, an
 * inflater, the fragment manager and both helper utilities. Each visibility-hint change records
 * isVisible and calls onVisible, which triggers lazyLoad, or onInvisible, so subclasses can load
 * data when the fragment is shown.
 */
package cn.renbevio.community.base;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import cn.ixronix.library.util.LogUtil;
import cn.renbevio.community.util.CommonUtil;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	protected BaseActivity mActivity;
	protected LayoutInflater inflater;
	protected FragmentManager fManager;
	protected CommonUtil cUtil;
	protected boolean isVisible;
	protected View view;
	protected Handler baseHandler;
	protected cn.ixronix.library.util.CommonUtil commonUtil;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseActivity; any other activity makes this cast throw.
		mActivity = (BaseActivity) activity;
		inflater = LayoutInflater.from(mActivity);
		fManager = getFragmentManager();
		cUtil = new CommonUtil(mActivity);
		commonUtil = new cn.ixronix.library.util.CommonUtil(mActivity);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reads the hint back after super sets it, so every call with a true hint triggers
		// lazyLoad, including repeats.
		if (this.getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	protected void onVisible() {
		lazyLoad();
	}

	protected void onInvisible() {

	}

	protected abstract void lazyLoad();

	protected abstract void initValue();

	protected abstract void initView();

	/**
	 * 方法描述 findView()
	 * 
	 * @param view
	 * @param id
	 * @return
	 * @返回类型：View 实体类
	 */
	@SuppressWarnings("unchecked")
	public final <E extends View> E setView(View view, int id) {
		try {
			// Searches the given view rather than the activity; returns null when the id is absent
			// there.
			return (E) view.findViewById(id);
		} catch (ClassCastException ex) {
			LogUtil.e("Could not cast View to concrete class." + ex);
			throw ex;
		}
	}

	@Override
	public abstract void onClick(View v);
}
