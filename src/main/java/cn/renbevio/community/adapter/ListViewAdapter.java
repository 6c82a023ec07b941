/*
 * Adapts a list of MarsterDetailList entries into single-text menu rows that show each entry's
 * name. Child views are cached in a ViewHolder kept in the row's tag.
 */
package cn.renbevio.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.renbevio.community.R;
import cn.renbevio.community.bean.MarsterDetailList;

import java.util.List;

/**
 * 积分范围下拉菜单适配器，每项显示范围名称，点击由调用者处理
 */
public class ListViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<MarsterDetailList> list;

	public ListViewAdapter(Context context, List<MarsterDetailList> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the host view asks for no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public MarsterDetailList getItem(int position) {
		// The list is indexed directly, so position must lie between 0 and getCount() - 1.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so an ID refers to the same entry only while the list
		// order is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pop_menuitem, null);
			h = new ViewHolder();
			h.menuitem = (TextView) convertView.findViewById(R.id.menuitem);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		h.menuitem.setText(list.get(position).getName());
		return convertView;
	}

	private class ViewHolder {
		TextView menuitem;
	}
}
