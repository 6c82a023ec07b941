/*
 * Lists error categories, each stored as a map, and shows only the value under the "title" key.
 * Rows are reused through a holder in the view's tag. The adapter sets no click listener, so the
 * list that uses it handles selection.
 */
package cn.renbevio.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.renbevio.community.R;

import java.util.List;
import java.util.Map;

/**
 * 纠错分类列表适配器，每项显示 map 中的 "title"，点击由调用者处理
 */
public class ErrorKindAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Map<String, Object>> list;

	public ErrorKindAdapter(Context context, List<Map<String, Object>> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the ListView never calls getItem or getView on it.
		return list == null ? 0 : list.size();
	}

	@Override
	public Map<String, Object> getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (convertView == null) {
			// The parent is null, so the root layout parameters of errorkind_adpater are dropped
			// and the ListView supplies its own.
			convertView = inflater.inflate(R.layout.errorkind_adpater, null);
			h = new ViewHolder();
			h.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		// String.valueOf accepts any object type stored under "title". A map with no "title" entry
		// shows the four letters "null".
		h.tv_title.setText(String.valueOf(list.get(position).get("title")));
		return convertView;
	}

	private class ViewHolder {
		TextView tv_title;
	}
}
