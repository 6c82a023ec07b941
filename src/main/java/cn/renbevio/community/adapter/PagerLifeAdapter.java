/*
 * Supplies the two pages of the life pager: position 0 is the life main fragment and position 1 is
 * the shop fragment. Both instances are created with the adapter and kept public, so callers can
 * reach the same fragments the pager shows. Each data-set change rebuilds all pages.
 */
package cn.renbevio.community.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import cn.renbevio.community.fragment.FragmentLifeMain;
import cn.renbevio.community.fragment.FragmentLifeShop;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于装配页面内容
 */
public class PagerLifeAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    /**
     * Public so that the owner can call into the exact instance used at position 0.
     */
    public FragmentLifeMain f01 = new FragmentLifeMain();

    public FragmentLifeShop f02 = new FragmentLifeShop();

    public PagerLifeAdapter(FragmentManager fm) {
        super(fm);

        fragmentList.add(f01);
        fragmentList.add(f02);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the fragment built in the constructor for that position; an index past the end
        // throws.
        return fragmentList == null || fragmentList.size() == 0 ? null : fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE forces every page to be re-instantiated whenever the adapter is notified
        // of a change.
        return PagerAdapter.POSITION_NONE;
    }

}
