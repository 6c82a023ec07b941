/*
 * Serves Fragments from a caller-supplied list to a pager through FragmentPagerAdapter. Page i is
 * element i, and a null list yields zero pages.
 */
package cn.renbevio.community.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 分页页面适配器，页面顺序即列表顺序
 */
public class PagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragmentList;

	public PagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList == null ? 0 : fragmentList.size();
	}
}
