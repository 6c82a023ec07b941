/*
 * Supplies the two pages of the home pager: position 0 is the home main fragment and position 1 is
 * the mine fragment. Both fragments are made once with the adapter and handed back for their
 * positions. Because the position of every page is reported as unknown, each data-set change makes
 * the pager re-instantiate its pages.
 */
package cn.renbevio.community.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import cn.renbevio.community.fragment.FragmentHomeMain;
import cn.renbevio.community.fragment.FragmentMine;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于装配页面内容
 */
public class PagerHomeAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    private FragmentHomeMain f01 = new FragmentHomeMain();
    private FragmentMine f02 = new FragmentMine();

    public PagerHomeAdapter(FragmentManager fm) {
        super(fm);

        fragmentList.add(f01);
        fragmentList.add(f02);
    }

    @Override
    public Fragment getItem(int position) {
        // The list is filled in the constructor, so position picks a fixed fragment; a position
        // past the end throws.
        return fragmentList == null || fragmentList.size() == 0 ? null : fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE for every page makes each notifyDataSetChanged drop and rebuild
        // all pages instead of keeping them in place.
        return PagerAdapter.POSITION_NONE;
    }

}
