/*
 * Supplies a fixed string array to the wheel view, one inflated text row per index. Observers can
 * be registered and removed. getEmptyItem returns null, so there is no empty item view.
 */
package cn.renbevio.community.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.renbevio.community.R;
import cn.renbevio.community.view.wheel.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮文字适配器，每项显示一个字符串
 */
public class WheelOneAdapter implements WheelViewAdapter {
	private LayoutInflater inflater;
	private String[] items;
	private List<DataSetObserver> observers = new LinkedList<DataSetObserver>();

	public WheelOneAdapter(Context context, String[] items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Indexes outside 0 to count - 1 give null instead of a view; with three items, index 3 or
		// -1 returns null.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			// Passing parent with attachToRoot false applies the parent's layout params without
			// adding the row to it; a supplied convertView is reused as is.
			convertView = inflater.inflate(R.layout.wheel_item_text, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv);
		tv.setText(items[index]);
		return convertView;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}
}
