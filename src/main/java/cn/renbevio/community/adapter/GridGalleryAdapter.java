/*
 * Fills a grid of album images, one cell per ImageList item. Cells reuse the shared item_imageview
 * layout. Each image URL is loaded into its cell through the Universal Image Loader singleton.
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
import cn.renbevio.community.bean.ImageList;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 相册图片宫格适配器，每项一张图片
 */
public class GridGalleryAdapter extends BaseListAdapter<ImageList> {
	private LayoutInflater inflater;

	public GridGalleryAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (convertView == null) {
			// The parent is null, so the grid gives each cell default layout parameters in place
			// of the layout root's own.
			convertView = inflater.inflate(R.layout.item_imageview, null);
			h = new ViewHolder();
			h.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		// The URL from getImageUrl is passed to the loader unchanged. The loader uses the app-wide
		// display options in UIApplication.options, and each bind points the reused ImageView at
		// the current item's image.
		ImageLoader.getInstance().displayImage(getItem(position).getImageUrl(), h.iv_img, UIApplication.options);
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_img;
	}
}
