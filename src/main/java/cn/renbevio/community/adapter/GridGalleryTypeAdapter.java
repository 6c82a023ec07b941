/*
 * Shows a strip of type entries and highlights the entry whose typeNo equals the adapter's current
 * selection with a visible cursor and blue text. Tapping any other entry stores its typeNo as the
 * new selection, reports it through OnItemClick, and calls notifyDataSetChanged so the highlight
 * moves on the redraw. The typeNo field is the single piece of state shared by getView and the
 * click handlers.
 */
package cn.renbevio.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixronix.library.adapter.BaseListAdapter;
import cn.renbevio.community.R;
import cn.renbevio.community.bean.TypeNoAttrTypeList;

public class GridGalleryTypeAdapter extends BaseListAdapter<TypeNoAttrTypeList> {

	private Context context;
	private LayoutInflater inflater;
	
	private OnItemClick callBack;
	
	/**
	 * The constructor always replaces this default, and it must not be null because getView calls
	 * equals on it for every row.
	 */
	private String typeNo = "0";

	public GridGalleryTypeAdapter(Context context, String typeNo,
			OnItemClick callBack) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.callBack = callBack;
		this.typeNo = typeNo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_gallery_type, null);
			holder = new ViewHolder();

			holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_cursor = (ImageView) convertView
					.findViewById(R.id.iv_cursor);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TypeNoAttrTypeList bean = getItem(position);
		holder.tv_name.setText(bean.getName());
		
		// INVISIBLE, not GONE, keeps the cursor's space in the layout, so selected and unselected
		// entries take the same room.
		if(this.typeNo.equals(bean.getTypeNo())){
			holder.iv_cursor.setVisibility(View.VISIBLE);
			holder.tv_name.setTextColor(context.getResources().getColor(
					R.color.special_blue));
		}else{
			holder.iv_cursor.setVisibility(View.INVISIBLE);
			holder.tv_name.setTextColor(context.getResources().getColor(
					R.color.black));
		}

		// Only unselected rows get a new listener; the selected row has its listener and tag
		// cleared, so tapping the selected entry does not fire the callback.
		if (!this.typeNo.equals(bean.getTypeNo())) {
			holder.ll.setTag(bean);
			holder.ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TypeNoAttrTypeList mBean = (TypeNoAttrTypeList) v.getTag();

					// The selection is updated before the callback and the redraw, so the
					// notifyDataSetChanged pass already highlights the tapped entry.
					typeNo = mBean.getTypeNo();
					callBack.onClick(mBean.getTypeNo());
					
					notifyDataSetChanged();
				}
			});
		} else {
			holder.ll.setTag(null);
			holder.ll.setOnClickListener(null);
		}

		return convertView;
	}

	private class ViewHolder {
		private LinearLayout ll;
		private TextView tv_name;
		private ImageView iv_cursor;
	}

	/**
	 * Receives the tapped entry's typeNo; it fires only for entries that were not already
	 * selected.
	 */
	public interface OnItemClick {
		public void onClick(String typeNo);
	}
}
