/*
 * Binds a merchant's ShopActiveList activities into rows with an optional picture, theme, activity
 * time and address, and opens ActivityLifeShopActiveDetail on tap. The click sends the activity
 * number, read from the tapped row's tagged bean, together with the merchant title fixed at
 * construction. Every row in one adapter therefore passes the same title. Row child views are
 * cached in a ViewHolder stored in the row's tag.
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
import cn.renbevio.community.activity.life.ActivityLifeShopActiveDetail;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.ShopActiveList;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 商家活动列表适配器，点击进入活动详情
 */
public class ListShopActiveAdapter extends BaseListAdapter<ShopActiveList> {
	private Context context;
	private LayoutInflater inflater;
	/** 商家列表的标题，传给活动详情，再由详情传给商家详情 */
	private String title;

	public ListShopActiveAdapter(Context context, String title) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.title = title;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		// Inflation and view lookup happen once per new row; recycled rows reuse the holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_shop_active, null);
			h = new ViewHolder();
			h.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			h.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			h.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			h.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			h.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		ShopActiveList bean = getItem(position);
		// The picture is set visible again when a path exists, since a recycled row may still be
		// hidden from an item without a picture. An empty path collapses the view with GONE so it
		// takes no space.
		if (!StringUtil.IsEmpty(bean.getF_PicPath())) {
			h.iv_img.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(bean.getF_PicPath(), h.iv_img, UIApplication.options);
		} else {
			h.iv_img.setVisibility(View.GONE);
		}
		h.tv_title.setText(bean.getTheme());
		h.tv_time.setText(bean.getActivityTimeStr());
		h.tv_address.setText(bean.getAddress());

		h.ll_item.setTag(bean);
		h.ll_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("no", ((ShopActiveList) v.getTag()).getActivityNo());
				intent.putExtra("title", title);
				CommonUtil.startActivity(context, ActivityLifeShopActiveDetail.class, intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		LinearLayout ll_item;
		ImageView iv_img;
		TextView tv_title, tv_time, tv_address;
	}
}
