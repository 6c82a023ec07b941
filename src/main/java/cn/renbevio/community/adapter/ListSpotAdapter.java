/*
 * Binds SpotList scenic spots into rows with picture, name, address and opening time. On tap it
 * opens ActivityLifeSpotDetail with the spot's ID and name as the "id" and "title" extras. The
 * clicked bean reaches the listener through the clickable layout's tag, and child views are cached
 * in a ViewHolder stored in the row's tag.
 */
package cn.renbevio.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixronix.library.adapter.BaseListAdapter;
import cn.ixronix.library.util.CommonUtil;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.life.ActivityLifeSpotDetail;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.SpotList;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 旅游景点列表适配器，点击进入景点详情
 */
public class ListSpotAdapter extends BaseListAdapter<SpotList> {
	private Context context;
	private LayoutInflater inflater;

	public ListSpotAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		// Only new rows are inflated and searched; recycled rows take their holder from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_spot, null);
			h = new ViewHolder();
			h.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			h.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			h.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			h.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			h.tv_opentime = (TextView) convertView.findViewById(R.id.tv_opentime);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		SpotList bean = getItem(position);
		// When the path is empty, the image view stays shown and gets the noimg drawable, which
		// also replaces any picture left on a recycled row.
		if (!StringUtil.IsEmpty(bean.getF_PicPath())) {
			ImageLoader.getInstance().displayImage(bean.getF_PicPath(), h.iv_img, UIApplication.options);
		} else {
			h.iv_img.setImageResource(R.drawable.noimg);
		}
		h.tv_name.setText(bean.getName());
		h.tv_address.setText(bean.getAddress());
		h.tv_opentime.setText(bean.getOpenTime());

		// Rebinding the tag each time makes a recycled row open the spot it now shows.
		h.ll_item.setTag(bean);
		h.ll_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SpotList item = (SpotList) v.getTag();
				Intent intent = new Intent();
				intent.putExtra("id", item.getID());
				intent.putExtra("title", item.getName());
				CommonUtil.startActivity(context, ActivityLifeSpotDetail.class, intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		LinearLayout ll_item;
		ImageView iv_img;
		TextView tv_name, tv_address, tv_opentime;
	}
}
