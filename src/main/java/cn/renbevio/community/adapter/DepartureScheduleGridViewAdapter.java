/*
 * Shows each BusTimeTable item as one grid cell holding its departure time. Cells are reused
 * through a view holder kept in the view's tag. The item list and getItem are inherited from
 * BaseListAdapter.
 */
package cn.renbevio.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixronix.library.adapter.BaseListAdapter;
import cn.renbevio.community.R;
import cn.renbevio.community.bean.BusTimeTable;

/**
 * 发车时刻表宫格适配器，每格一个发车时间
 */
public class DepartureScheduleGridViewAdapter extends BaseListAdapter<BusTimeTable> {
	private LayoutInflater inflater;

	public DepartureScheduleGridViewAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (convertView == null) {
			// Inflating with a null parent ignores the root layout parameters of
			// schedule_griditem, so the grid applies its own defaults to each cell.
			convertView = inflater.inflate(R.layout.schedule_griditem, null);
			h = new ViewHolder();
			h.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(h);
		} else {
			// A recycled cell already carries its holder, so findViewById runs only once per
			// inflated cell.
			h = (ViewHolder) convertView.getTag();
		}
		// getTime is passed straight to the TextView, so the cell shows whatever text the item
		// holds.
		h.tv_time.setText(getItem(position).getTime());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_time;
	}
}
