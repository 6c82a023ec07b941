/*
 * Shows the places where a task can be done, one DoItem per row with its name and description.
 * Rows reuse inflated views through a holder in the tag. No click handling is set.
 */
package cn.renbevio.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixronix.library.adapter.BaseListAdapter;
import cn.renbevio.community.R;
import cn.renbevio.community.bean.DoItem;

/**
 * 办事步骤-办理地点列表适配器，每项显示名称和说明
 */
public class ListDoAddressAdapter extends BaseListAdapter<DoItem> {
	private LayoutInflater inflater;

	public ListDoAddressAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (convertView == null) {
			// The parent is null, so the root layout parameters of list_item_do_address are
			// dropped and the list gives each row default parameters.
			convertView = inflater.inflate(R.layout.list_item_do_address, null);
			h = new ViewHolder();
			h.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			h.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(h);
		} else {
			// A recycled row already holds its holder, so findViewById runs only when a row is
			// first inflated.
			h = (ViewHolder) convertView.getTag();
		}
		DoItem bean = getItem(position);
		h.tv_name.setText(bean.getName());
		// The description comes from getDescribe and is passed as is, so its text sits under the
		// name on each row.
		h.tv_content.setText(bean.getDescribe());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_name, tv_content;
	}
}
