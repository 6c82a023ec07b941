/*
 * Shows every adapter row as a child of a LinearLayout, so the rows can sit inside a ScrollView
 * without a list's own scrolling. setAdapter moves the data-set observer from the old adapter to
 * the new one, and the observer rebuilds all rows on each change. No row view is recycled.
 */
package cn.ixronix.library.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 用 LinearLayout 显示适配器的全部行，可放在 ScrollView 中；数据变化(notifyDataSetChanged)时重建各行
 */
public class LinearListView extends LinearLayout {
	private ListAdapter adapter;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillChildren();
		}

		@Override
		public void onInvalidated() {
			fillChildren();
		}
	};

	public LinearListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public LinearListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 布局中未指定方向时纵向排列
		if (attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
			// LinearLayout's constructor has already applied any android:orientation from the
			// layout, so only the absent case is overridden.
			setOrientation(VERTICAL);
		}
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			// Unregistering first stops the previous adapter from rebuilding this view after it
			// has been replaced.
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fillChildren();
	}

	/**
	 * 按适配器当前数据重建子view
	 */
	private void fillChildren() {
		// Every change drops all children and creates new ones, so state held inside a row view,
		// such as focus or typed text, is lost.
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView means the adapter always builds a fresh view; the layout params
			// are those the view carries, or LinearLayout's defaults.
			addView(adapter.getView(i, null, this));
		}
	}
}
