/*
 * Renders one party-star entry as a page of the star pager. The page shows the entry's month,
 * name, work unit, intro and head picture, plus the months of up to two entries on each side. The
 * host passes the shared list and this page's index through setInfo and setPosition before the
 * page is attached. onCreateView inflates the layout and binds the views. onActivityCreated then
 * marks the page prepared and calls lazyLoad, which fills the views through initValue while the
 * page is visible.
 */
package cn.renbevio.community.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.renbevio.community.R;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseFragment;
import cn.renbevio.community.bean.PartyStar;
import cn.renbevio.community.view.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FragmentHomePartyStarInfo extends BaseFragment {

	private boolean isPrepared;
	private boolean mHasLoadedOnce;

	private TextView tv_01, tv_02, tv_03, tv_04, tv_05, tv_name, tv_address,
			tv_detail;
	private CircleImageView iv_head;

	/**
	 * The same list instance in display order for every page of the pager.
	 */
	private List<PartyStar> info;
	/**
	 * Index in info of the entry this page shows; initValue expects it to be below info.size().
	 */
	private int position;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		isPrepared = true;
		// Runs after onCreateView, so the views are already bound when initValue fills them.
		lazyLoad();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home_party_star_info,
				container, false);
		initView();
		return view;
	}

	@Override
	protected void lazyLoad() {
		// Fills nothing until the page is prepared and visible.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		initValue();
	}

	@Override
	protected void initView() {
		iv_head = (CircleImageView) view.findViewById(R.id.iv_head);
		tv_01 = (TextView) view.findViewById(R.id.tv_01);
		tv_02 = (TextView) view.findViewById(R.id.tv_02);
		tv_03 = (TextView) view.findViewById(R.id.tv_03);
		tv_04 = (TextView) view.findViewById(R.id.tv_04);
		tv_05 = (TextView) view.findViewById(R.id.tv_05);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_address = (TextView) view.findViewById(R.id.tv_address);
		tv_detail = (TextView) view.findViewById(R.id.tv_detail);
	}

	@Override
	protected void initValue() {
		// A null or empty list leaves the layout's default text in place.
		if (info != null && info.size() > 0) {
			// tv_03 is the centre slot and shows this entry's month with 月 appended.
			tv_03.setText(info.get(position).getMonth() + "月");
			tv_name.setText(info.get(position).getName());
			tv_address.setText(info.get(position).getWorkUnit());
			tv_detail.setText(info.get(position).getIntro());

			ImageLoader.getInstance().displayImage(
					info.get(position).getHead_PicPath(), iv_head,
					UIApplication.options);

			// tv_04 and tv_05 show the next two months. For size 5 and position 3, only index 4
			// exists, so tv_04 gets it and tv_05 is emptied.
			if (info.size() > position + 2) {
				tv_04.setText(info.get(position + 1).getMonth() + "月");
				tv_05.setText(info.get(position + 2).getMonth() + "月");
			} else if (info.size() > position + 1) {
				tv_04.setText(info.get(position + 1).getMonth() + "月");
				tv_05.setText(null);
			} else {
				tv_04.setText(null);
				tv_05.setText(null);
			}
			// tv_01 and tv_02 show the two previous months. At position 1 only tv_02 is filled,
			// from index 0; at position 0 both are emptied.
			if (position > 1) {
				tv_01.setText(info.get(position - 2).getMonth() + "月");
				tv_02.setText(info.get(position - 1).getMonth() + "月");
			} else if (position > 0) {
				tv_01.setText(null);
				tv_02.setText(info.get(position - 1).getMonth() + "月");
			} else {
				tv_01.setText(null);
				tv_02.setText(null);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public List<PartyStar> getInfo() {
		return info;
	}

	public void setInfo(List<PartyStar> info) {
		this.info = info;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
