/*
 * Binds Notice beans into rows of title and publish time for the home notice list. When a row is
 * tapped, it reports that row's position to the OnItemClick callback given at construction and
 * opens nothing itself. Child views are cached in a ViewHolder kept in the row view's tag.
 */
package cn.renbevio.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixronix.library.adapter.BaseListAdapter;
import cn.renbevio.community.R;
import cn.renbevio.community.bean.Notice;

/**
 * 首页通知横向列表适配器，点击由调用者处理
 */
public class ListHomeNoticeAdapter extends BaseListAdapter<Notice> {
	private LayoutInflater inflater;
	/**
	 * Must be non-null by the time rows are tapped, since the click listener calls it without a
	 * check.
	 */
	private OnItemClick callBack;

	/**
	 * 点击某条通知时回调其位置
	 */
	public interface OnItemClick {
		public void onItemClick(int pos);
	}

	public ListHomeNoticeAdapter(Context context, OnItemClick callBack) {
		this.inflater = LayoutInflater.from(context);
		this.callBack = callBack;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_home_notice, null);
			h = new ViewHolder();
			h.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			h.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			h.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		Notice bean = getItem(position);
		h.tv_title.setText(bean.getTitle());
		h.tv_time.setText(bean.getPublishTimeStr());
		// The listener is replaced on every bind and captures this bind's final position, so a
		// recycled row reports the position it now shows, not its old one.
		h.ll_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.onItemClick(position);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		LinearLayout ll_item;
		TextView tv_title, tv_time;
	}
}
