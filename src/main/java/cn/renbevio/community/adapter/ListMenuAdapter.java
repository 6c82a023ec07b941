/*
 * Renders a list of menu titles and keeps one of them marked as selected by id. getView reuses row
 * views through a holder and tints the row whose id equals currentId. A tap makes that row
 * current, posts an EvCityNewsType event with its id and title on the default EventBus, then
 * redraws the list so the tint moves.
 */
package cn.renbevio.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixronix.library.adapter.BaseListAdapter;
import cn.renbevio.community.R;
import cn.renbevio.community.bean.MenuItem;
import cn.renbevio.community.event.EvCityNewsType;

import de.greenrobot.event.EventBus;

/**
 * 菜单的listadapter
 * 
 */
public class ListMenuAdapter extends BaseListAdapter<MenuItem> {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Id of the highlighted item; it starts from the constructor argument and is replaced on each
	 * tap.
	 */
	private int currentId;

	public ListMenuAdapter(Context context, int currentId) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.currentId = currentId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_menu, null);

			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MenuItem bean = getItem(position);
		holder.tvName.setText(bean.getTitle());
		// The item is kept on the view so the listener reads whatever item the recycled row shows
		// now.
		holder.tvName.setTag(bean);
		// Both branches set a background so a recycled row never keeps the tint of an earlier
		// item.
		if (currentId == bean.getId()) {
			holder.tvName.setBackgroundResource(R.color.white_trans15);
		} else {
			holder.tvName.setBackgroundResource(R.color.transparent);
		}
		holder.tvName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currentId = ((MenuItem) v.getTag()).getId();
				Intent intent = new Intent();
				intent.putExtra("id", ((MenuItem) v.getTag()).getId());
				EventBus.getDefault().post(
						new EvCityNewsType(currentId, ((MenuItem) v.getTag())
								.getTitle()));
				// The redraw makes every visible row recheck currentId, e.g. tapping id 5 untints
				// the old row and tints this one.
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	private class ViewHolder {
		private TextView tvName;
	}

}
