/*
 * Binds PointDetail entries into rows with title, creation time and a signed point amount, and
 * colors gains and spends differently. Child views are cached in a ViewHolder stored in the row
 * view's tag.
 */
package cn.renbevio.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixronix.library.adapter.BaseListAdapter;
import cn.renbevio.community.R;
import cn.renbevio.community.bean.PointDetail;

/**
 * 积分明细列表适配器，获取显示为 +N，支出显示为 -N
 */
public class ListPointDetailAdapter extends BaseListAdapter<PointDetail> {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * type is stored here but never read in this class.
	 */
	private int type;

	public ListPointDetailAdapter(Context context, int type) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		// Inflate only for a fresh row; recycled rows reuse their cached holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_point_detail, null);
			h = new ViewHolder();
			h.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			h.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			h.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		PointDetail bean = getItem(position);
		h.tv_title.setText(bean.getTitle());
		h.tv_time.setText(bean.getCreateOn());
		// Only a strictly positive amount gets an explicit plus sign and orange. Zero and negative
		// amounts go to blue, where String.valueOf supplies the minus itself. Example: 5 shows
		// "+5", 0 shows "0", and -3 shows "-3".
		if (bean.getForce() > 0) {
			h.tv_point.setText("+" + bean.getForce());
			h.tv_point.setTextColor(context.getResources().getColor(R.color.orange));
		} else {
			h.tv_point.setText(String.valueOf(bean.getForce()));
			h.tv_point.setTextColor(context.getResources().getColor(R.color.blue));
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tv_title, tv_time, tv_point;
	}
}
