/*
 * Shows a bus line's stops in order, each with its stop number and name, in reusable cells whose
 * views are held in the tag. The item list and getItem are inherited from BaseListAdapter. There
 * is no click handling here.
 */
package cn.renbevio.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixronix.library.adapter.BaseListAdapter;
import cn.renbevio.community.R;
import cn.renbevio.community.bean.BusStopCounterList;

/**
 * 公交线路站点横向列表适配器，按顺序显示站序和站名
 */
public class ListBusSiteAdapter extends BaseListAdapter<BusStopCounterList> {
	private LayoutInflater inflater;

	public ListBusSiteAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (convertView == null) {
			// The parent is null, so the root layout parameters of list_item_bus_site are ignored
			// and the list applies its own.
			convertView = inflater.inflate(R.layout.list_item_bus_site, null);
			h = new ViewHolder();
			h.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			h.tv_site = (TextView) convertView.findViewById(R.id.tv_site);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		BusStopCounterList bean = getItem(position);
		// String.valueOf makes sure the number shows as text. A bare int given to TextView.setText
		// would be taken as a string resource id.
		h.tv_num.setText(String.valueOf(bean.getOrder()));
		h.tv_site.setText(bean.getSite());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_num, tv_site;
	}
}
