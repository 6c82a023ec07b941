/*
 * Shows popular search keywords in a grid. A tap on a keyword passes that keyword's name to the
 * OnSelect callback given to the constructor. The word shown and the word reported both come from
 * the bean stored in the tag, so they always match, even in a recycled cell.
 */
package cn.renbevio.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixronix.library.adapter.BaseListAdapter;
import cn.renbevio.community.R;
import cn.renbevio.community.bean.GetGKeyWord;

/**
 * 商家搜索热门关键词宫格适配器，点击关键词回调给调用者
 */
public class GridFoodsKeywordsAdapter extends BaseListAdapter<GetGKeyWord> {
	private LayoutInflater inflater;
	/**
	 * This callback must not be null. The click handler calls it without a check.
	 */
	private OnSelect callBack;

	/**
	 * 选中关键词时回调
	 */
	public interface OnSelect {
		public void onSelect(String name);
	}

	public GridFoodsKeywordsAdapter(Context context, OnSelect callBack) {
		this.inflater = LayoutInflater.from(context);
		this.callBack = callBack;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_item_foods_keywords, null);
			h = new ViewHolder();
			h.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		GetGKeyWord bean = getItem(position);
		h.tv_name.setText(bean.getName());
		// The tag holds the current bean, and each bind replaces the listener, so a recycled cell
		// reports the keyword it now shows.
		h.tv_name.setTag(bean);
		h.tv_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.onSelect(((GetGKeyWord) v.getTag()).getName());
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView tv_name;
	}
}
