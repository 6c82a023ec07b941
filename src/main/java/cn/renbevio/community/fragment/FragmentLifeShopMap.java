/*
 * Fragment whose four BaseFragment overrides, for clicks, lazy loading, view setup and value
 * setup, all have empty bodies.
 */
package cn.renbevio.community.fragment;

import android.view.View;

import cn.renbevio.community.base.BaseFragment;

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
