/*
 * Shows bus lines in a grid, with each cell holding a line's name and its start and end stops. A
 * click on a cell opens ActivityLifeBusDetail for that line. The bean is stored in the clicked
 * view's tag, so the listener always reads the line the cell currently shows.
 */
package cn.renbevio.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixronix.library.adapter.BaseListAdapter;
import cn.ixronix.library.util.CommonUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.life.ActivityLifeBusDetail;
import cn.renbevio.community.bean.Bus;

/**
 * 公交线路宫格适配器，点击进入线路详情
 */
public class GridBusAdapter extends BaseListAdapter<Bus> {
	/**
	 * The Context is kept because the click listener needs it to start the detail screen, not only
	 * to inflate cells.
	 */
	private Context context;
	private LayoutInflater inflater;

	public GridBusAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_item_bus, null);
			h = new ViewHolder();
			h.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			h.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			h.tv_site = (TextView) convertView.findViewById(R.id.tv_site);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		Bus bean = getItem(position);
		h.tv_name.setText(bean.getName());
		h.tv_site.setText(bean.getStart_End());

		// The listener reads the bean from the view's tag instead of the position. After a
		// recycled cell is rebound, a click therefore opens the current line.
		h.ll_item.setTag(bean);
		h.ll_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bus item = (Bus) v.getTag();
				// The new screen receives the line's ID under "id" and its name under "title".
				Intent intent = new Intent();
				intent.putExtra("id", item.getID());
				intent.putExtra("title", item.getName());
				CommonUtil.startActivity(context, ActivityLifeBusDetail.class, intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		LinearLayout ll_item;
		TextView tv_name, tv_site;
	}
}
