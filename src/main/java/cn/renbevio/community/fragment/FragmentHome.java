/*
 * Hosts the home section as a non-swipeable pager of child fragments and drives the activity's top
 * bar for it. The top bar's left icon returns to page 0, and the right icon opens page 1 for a
 * logged-in user or asks for login otherwise. EvHome and EvExit events also move the pager. After
 * each page selection, setTop swaps the top-bar buttons to match the page.
 */
package cn.renbevio.community.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixronix.library.view.SViewPager;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.homepage.MainTabActivity;
import cn.renbevio.community.adapter.PagerHomeAdapter;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.base.BaseFragment;
import cn.renbevio.community.event.EvExit;
import cn.renbevio.community.event.EvHome;

import de.greenrobot.event.EventBus;

public class FragmentHome extends BaseFragment {
	private View view;

	private int currIndex = 0;
	private SViewPager vp_home;
	private PagerHomeAdapter adapter;
	private static final int pageSize = 3;
	private boolean isPrepared, mHasLoadedOnce;
	private String title = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home, container, false);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		initView();
		initValue();
		isPrepared = true;
		return view;
	}

	@Override
	protected void lazyLoad() {
		// The top-bar icons belong to the activity, so their listeners are pointed at this
		// fragment each time lazyLoad runs.
		mActivity.iv_top_left_back.setOnClickListener(this);
		mActivity.iv_top_right_set.setOnClickListener(this);
		if ((BaseActivity.user != null && BaseActivity.uInfo.getUserIsLogin())) {
			if (isPrepared && isVisible && !mHasLoadedOnce) {
				setTop();
			}
		} else {
			// A visible fragment without a logged-in user raises the login dialog and records it
			// in MainTabActivity.showDialog.
			if (isVisible) {
				MainTabActivity.showDialog = true;
				((MainTabActivity) getActivity()).dialogLogin(true);
			}
		}
	}

	@Override
	protected void initView() {
		vp_home = (SViewPager) view.findViewById(R.id.vp_home);
		adapter = new PagerHomeAdapter(getChildFragmentManager());
		vp_home.setAdapter(adapter);
		// Swiping is off, so pages change only through the top-bar icons and the EvHome and EvExit
		// events.
		vp_home.setCanScroll(false);
		vp_home.setCurrentItem(0);
		vp_home.setOffscreenPageLimit(1);
		vp_home.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int index) {
		}

		@Override
		public void onPageScrolled(int position, float offset,
				int offsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			currIndex = index;
			switch (index) {
			case 0:
				break;

			default:
				break;
			}
			// Each page selection refreshes the top bar for the new page.
			setTop();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_left_back:
			vp_home.setCurrentItem(0);
			break;
		case R.id.iv_top_right_set:
			// Page 1 needs both a login and a user object in uInfo; otherwise the login dialog
			// opens.
			if ((BaseActivity.user != null && BaseActivity.uInfo.getUserIsLogin())
					&& BaseActivity.uInfo.getUser() != null)
				vp_home.setCurrentItem(1);
			else {
				MainTabActivity.showDialog = true;
				((MainTabActivity) mActivity).dialogLogin(false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initValue() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// When currentPage is anything other than 2, resuming does nothing beyond the base class.
		if (MainTabActivity.currentPage == 2) {
			lazyLoad();
		}
	}

	public void setTop() {
		// Page 0 shows the left and right-set icons, page 1 a back icon with no right icon; other
		// positions leave the bar as is. The title is then set from title, which stays empty here.
		switch (vp_home.getCurrentItem()) {
		case 0:
			mActivity.showLeft();
			mActivity.showRightSet();
			break;
		case 1:
			mActivity.showBack();
			mActivity.hideRight();
			break;

		default:
			break;
		}
		mActivity.setMyTitle(title);
	}

	public void onEventMainThread(EvHome event) {
		// The event's type is used directly as the pager position.
		vp_home.setCurrentItem(event.getType());
	}

	public void onEventMainThread(EvExit event) {
		// Logging out returns the pager to its first page.
		vp_home.setCurrentItem(0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the guarded registration in onCreateView.
		EventBus.getDefault().unregister(this);
	}

}
