/*
 * Holds a pull-to-refresh list of the member's activities with a "no data" view for the empty
 * case. The list and adapter are built in onCreateView only when setType gave 1, so setType has to
 * be called before the view is created. The adapter is filled from a freshly created list, so the
 * "no data" view is what appears.
 */
package cn.renbevio.community.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.renbevio.community.R;
import cn.renbevio.community.adapter.ListMyActiveAdapter;
import cn.renbevio.community.base.BaseFragment;
import cn.renbevio.community.bean.MyActiveList;
import cn.renbevio.community.view.ZListView;

import java.util.ArrayList;
import java.util.List;

public class FragmentMyActive extends BaseFragment implements ZListView.ZListViewListener {
	private boolean mHasLoadedOnce;
	private boolean isPrepared;
	
	private ZListView lv;
	private LinearLayout nodata;
	private ListMyActiveAdapter adapter;
	private List<MyActiveList> list;
	
	private int type;		// 列表类型，为1时显示列表
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_list, container, false);
		initView();
		initValue();
		return view;
	}

	@Override
	protected void lazyLoad() {
		if (isPrepared && isVisible && mHasLoadedOnce) {
			
		}
		
	}
	
	@Override
	protected void initView() {
		lv = (ZListView) view.findViewById(R.id.lv);
		nodata = (LinearLayout) view.findViewById(R.id.nodata);
		// The list shows nodata whenever its adapter has no items or no adapter is set.
		lv.setEmptyView(nodata);
		lv.setZListViewListener(this);
	}

	@Override
	protected void initValue() {
		list = new ArrayList<MyActiveList>();
		// Any other type leaves the list without an adapter.
		if (type == 1) {
			adapter = new ListMyActiveAdapter(mActivity);
			lv.setAdapter(adapter);
			adapter.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}
	
	public void setType(int type) {
		this.type = type;
	}
}
