/*
 * Supplies the three pages of the live pager in fixed order: join at position 0, show at 1 and
 * talk at 2. All three fragments are created with the adapter and returned by index. Each page
 * reports an unknown position, so each data-set change rebuilds every page.
 */
package cn.renbevio.community.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import cn.renbevio.community.fragment.FragmentLiveJoin;
import cn.renbevio.community.fragment.FragmentLiveShow;
import cn.renbevio.community.fragment.FragmentLiveTalk;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于装配页面内容
 */
public class PagerLiveAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    private FragmentLiveJoin f01 = new FragmentLiveJoin();
    private FragmentLiveShow f02 = new FragmentLiveShow();
    private FragmentLiveTalk f03 = new FragmentLiveTalk();

    public PagerLiveAdapter(FragmentManager fm) {
        super(fm);

        fragmentList.add(f01);
        fragmentList.add(f02);
        fragmentList.add(f03);
    }

    @Override
    public Fragment getItem(int position) {
        // Index maps straight onto the list filled in the constructor: position 2 gives the talk
        // fragment, and 3 or more throws.
        return fragmentList == null || fragmentList.size() == 0 ? null : fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // Always three after construction, matching the three fragments added above.
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every page as gone after
        // notifyDataSetChanged and create it again.
        return PagerAdapter.POSITION_NONE;
    }

}
