/*
 * BaseFragment subclass whose lazy-load, view setup, value setup and click hooks are all empty, so
 * it adds no behavior of its own.
 */
package cn.renbevio.community.fragment;

import android.view.View;

import cn.renbevio.community.base.BaseFragment;

public class FragmentAbout extends BaseFragment {

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initValue() {

    }

    @Override
    public void onClick(View v) {

    }
}
