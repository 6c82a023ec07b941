/*
 * Hosts the life tab as a three-page pager that cannot be swiped. The page shown drives the
 * hosting activity's top bar. Pages change through EvLife events on EventBus and through the
 * top-left back button, and each change passes through setTop, which sets the title and the
 * visible top-bar controls. The fragment registers with EventBus when its view is created and
 * unregisters in onDestroy. onResume calls lazyLoad only while MainTabActivity.currentPage is 1,
 * and the pager is built the first time that happens while visible.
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
import cn.renbevio.community.adapter.PagerLifeAdapter;
import cn.renbevio.community.base.BaseFragment;
import cn.renbevio.community.event.EvLife;

import de.greenrobot.event.EventBus;

public class FragmentLife extends BaseFragment {

	private View view;

	private PagerLifeAdapter adapter;
	/**
	 * Yields an offscreen page limit of 1 (3 - 2).
	 */
	private static final int pageSize = 3;
	private int currIndex = 0;
	/**
	 * Persists between calls: pages 1 and 2 keep the title set by the last event.
	 */
	private String title = "生活";

	private boolean isPrepared;
	private boolean mHasLoadedOnce;

	private SViewPager vp_life;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_life, container, false);
		// Keeps the same instance from being registered twice when its view is recreated.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		isPrepared = true;
		return view;
	}

	@Override
	protected void lazyLoad() {
		// Reattached on every call, even when loading is skipped, so this fragment's onClick
		// handles the back button.
		mActivity.iv_top_left_back.setOnClickListener(this);
		// If the pager is already built, only the top bar is restored.
		if (isVisible && mHasLoadedOnce) {
			setTop();
		}
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		initView();
		initValue();
		setTop();
	}

	@Override
	protected void initView() {
		vp_life = (SViewPager) view.findViewById(R.id.vp_life);
		adapter = new PagerLifeAdapter(getChildFragmentManager());
		vp_life.setAdapter(adapter);
		// Swiping is off; pages change only through events and the back button.
		vp_life.setCanScroll(false);
		vp_life.setCurrentItem(0);
		vp_life.setOffscreenPageLimit(pageSize - 2);
		vp_life.setOnPageChangeListener(new MyOnPageChangeListener());
		// Setting the flag here stops lazyLoad from building the pager again; an EvLife of type 0
		// clears it.
		mHasLoadedOnce = true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.iv_top_left_back:
				// On page 1, back first closes f02's map if it is showing, and only otherwise
				// returns to page 0. Page 2 returns straight to page 0.
				if (vp_life.getCurrentItem() == 1) {
					if (adapter.f02 != null && adapter.f02.GetMapShow())
						adapter.f02.ClickMap();
					else
						vp_life.setCurrentItem(0);
				} else {
					vp_life.setCurrentItem(0);
				}
				break;

			default:
				break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on resume only when MainTabActivity.currentPage is 1.
		if (MainTabActivity.currentPage == 1)
			lazyLoad();
	}

	@Override
	protected void initValue() {
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			currIndex = index;
			switch (index) {
				case 2:

					break;
				case 1:

					break;
				case 0:

					break;
			}
			// Every page change refreshes the top bar.
			setTop();
		}

	}

	public void setTop() {
		// Page 0 resets the title and shows the left control. Pages 1 and 2 show back and search
		// in the mode matching the page, and keep the title from the event.
		switch (vp_life.getCurrentItem()) {
			case 0:
				title = "生活";
				mActivity.showLeft();
				mActivity.hideRight();
				break;
			case 1:
				mActivity.showBack();
				mActivity.showSearch(1);
				break;
			case 2:
				mActivity.showBack();
				mActivity.showSearch(2);
				break;
			default:
				break;
		}
		mActivity.setMyTitle(title);
	}

	public void onEventMainThread(EvLife event) {
		// The event type is also the target page. Type 0 resets the title and clears
		// mHasLoadedOnce, so the next lazyLoad rebuilds the pager; types 1 and 2 take the item's
		// type name.
		switch (event.getType()) {
			case 0:
				title = "生活";
				mHasLoadedOnce = false;
				break;
			case 1:
				title = event.getItem().getTypeName();
				break;
			case 2:
				title = event.getItem().getTypeName();
				break;
			default:
				break;
		}
		// Runs after the title is set, because onPageSelected calls setTop, which reads title.
		vp_life.setCurrentItem(event.getType());
		System.out.println(event.getItem().getParent_ID());
		// getItem must be non-null for every type. Parent_ID 0 sends the item's own ID with an
		// empty second ID; otherwise the parent ID comes first. For parent 5 and ID 12, f02
		// receives "5" and "12".
		if (event.getItem().getParent_ID() == 0)
			adapter.f02.goType(event.getItem().getID() + "", "", event
					.getItem().getKeyWordsType(), event.getItem()
					.getTypeName());
		else
			adapter.f02.goType(
					event.getItem().getParent_ID() + "",
					event.getItem().getID() + "",
					event.getItem().getKeyWordsType(), event.getItem()
							.getTypeName());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
