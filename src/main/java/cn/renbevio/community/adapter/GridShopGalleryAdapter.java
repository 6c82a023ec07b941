/*
 * Shows a store's photos in a grid, one StorePhoto per cell, using the shared item_imageview
 * layout and the Universal Image Loader singleton. No listener is set on a cell here, so taps
 * reach the grid's own item click handling.
 */
package cn.renbevio.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ixronix.library.adapter.BaseListAdapter;
import cn.renbevio.community.R;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.StorePhoto;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 商家相册宫格适配器，点击由调用者的 OnItemClickListener 处理
 */
public class GridShopGalleryAdapter extends BaseListAdapter<StorePhoto> {
	private LayoutInflater inflater;

	public GridShopGalleryAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (convertView == null) {
			// The parent is null, so the grid gives each cell its own default layout parameters.
			convertView = inflater.inflate(R.layout.item_imageview, null);
			h = new ViewHolder();
			h.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		// getPicPath goes to the loader without the empty check that GridLifeAdapter uses. The
		// result for a missing path follows the shared UIApplication.options.
		ImageLoader.getInstance().displayImage(getItem(position).getPicPath(), h.iv_img, UIApplication.options);
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_img;
	}
}
