/*
 * Shows a user's saved items of one kind, chosen by the type passed in, with a delete button per
 * row. A long press toggles a single row into delete mode by storing its ID in currentId and
 * redrawing. The delete button then reports the row's position and type through OnItemDeleted,
 * removes the row from the inherited list and clears delete mode. A normal tap opens a detail
 * screen chosen by type.
 */
package cn.renbevio.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixronix.library.adapter.BaseListAdapter;
import cn.ixronix.library.util.CommonUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.home.ActivityHomeActiveDetail;
import cn.renbevio.community.activity.life.ActivityLifeShopDetail;
import cn.renbevio.community.activity.live.ActivityLiveTalkDetail;
import cn.renbevio.community.activity.news.ActivityNewsDetail;
import cn.renbevio.community.bean.CollectItem;

/**
 * 我的收藏适配器
 *
 */
public class ListMyCollectAdapter extends BaseListAdapter<CollectItem> {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * ID of the row whose delete button is shown; -1 means none.
	 */
	private int currentId = -1;
	private OnItemDeleted callBack;
	/**
	 * Selects the detail screen a tap opens: 1, 2, 3 or 4; any other value makes a tap do nothing.
	 */
	private int type;

	public ListMyCollectAdapter(Context context, OnItemDeleted callBack,
			int type) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.callBack = callBack;
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_my_collect, null);

			holder.rl_item = (RelativeLayout) convertView
					.findViewById(R.id.rl_item);
			holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
			holder.tv_del = (TextView) convertView.findViewById(R.id.tv_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CollectItem bean = getItem(position);
		holder.tv_text.setText(bean.getTitle());
		// The > 0 test means an item whose ID is zero or negative never shows the delete button,
		// even after a long press.
		if (currentId > 0 && currentId == bean.getID()) {
			holder.tv_del.setVisibility(View.VISIBLE);
		} else {
			holder.tv_del.setVisibility(View.GONE);
		}
		// The position is stored as an Integer and read back through toString and parseInt.
		holder.tv_del.setTag(position);
		holder.tv_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The callback runs before the row is removed, so it receives the position the
				// item had while still in the list.
				callBack.onItemDeleted(Integer.parseInt(v.getTag().toString()),
						type);
				// parseInt yields a primitive int, so this calls remove by index, not remove by
				// value.
				list.remove(Integer.parseInt(v.getTag().toString()));
				// Resetting to -1 hides the button on whichever row takes the removed row's place.
				currentId = -1;
				notifyDataSetChanged();
			}
		});

		holder.rl_item.setTag(bean);
		holder.rl_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				CollectItem item = (CollectItem) v.getTag();
				if (type == 1) {
					intent.putExtra("title", "新闻详情");
					intent.putExtra("id", item.getID());
					intent.putExtra("no", item.getBusinessID());
					CommonUtil.startActivity(context,
							ActivityNewsDetail.class, intent);
				} else if (type == 2) {
					intent.putExtra("title", item.getTitle());
					intent.putExtra("storeno", item.getBusinessID());
					CommonUtil.startActivity(context,
							ActivityLifeShopDetail.class, intent);
				} else if (type == 3) {
					intent.putExtra("title", "话题");
					// The business ID is parsed to an int here; a non-numeric value throws
					// NumberFormatException.
					intent.putExtra("id", Integer.parseInt(item.getBusinessID()));
					CommonUtil.startActivity(context,
							ActivityLiveTalkDetail.class, intent);
				} else if (type == 4) {
					intent.putExtra("title", item.getTitle());
					intent.putExtra("id", item.getID());
					intent.putExtra("no", item.getBusinessID());
					// Type 4 sends a fixed image link and a fixed description text rather than
					// values from the item.
					intent.putExtra(
							"img",
							"http://www.zj.xinhuanet.com/special/2011-06/09/xin_3230608091635031085219.jpg");
					intent.putExtra(
							"content",
							"致力于培养具有领袖气质、教练技巧、动手能力以及公民精神的专业志愿者，通过和高校合作不断充实志愿者队伍。");
					CommonUtil.startActivity(context,
							ActivityHomeActiveDetail.class, intent);
				}

			}
		});

		holder.rl_item.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Example: a long press on ID 7 sets currentId to 7 and shows its delete button; a
				// second long press on it sets -1 and hides it; a long press on another row moves
				// the button there.
				if (currentId == ((CollectItem) v.getTag()).getID()) {
					currentId = -1;
					notifyDataSetChanged();
				} else {
					currentId = ((CollectItem) v.getTag()).getID();
					notifyDataSetChanged();
				}

				// Returning true consumes the long press, so the click does not also fire on
				// release.
				return true;
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private RelativeLayout rl_item;
		private TextView tv_text;
		private TextView tv_del;
	}

	public interface OnItemDeleted {

		public void onItemDeleted(int position, int type);
	}

}
