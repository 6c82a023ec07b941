/*
 * Placeholder fragment: each BaseFragment callback it overrides does nothing.
 */
package cn.renbevio.community;

import android.view.View;

public class FragmentLifeShopMap extends BaseFragment {
	@Override
	public void onClick(View v) {

	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void initValue() {

	}
}
