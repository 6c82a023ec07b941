/*
 * Gives a Gallery one full-size ImageView per bitmap in the list, reusing a recycled view when one
 * is passed in. A null entry shows the noimg placeholder, so the list can be sized before its
 * bitmaps load and filled in place afterwards. setScaleType changes one scale mode shared by every
 * item and asks the Gallery to redraw.
 */
package cn.renbevio.community.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.renbevio.community.R;

import java.util.List;

/**
 * 轮播广告图片适配器，供 AdGallery 使用，每项一张已加载的图片
 */
public class AdImageAdapter extends BaseAdapter {
	private Context context;
	private List<Bitmap> imgList;
	/**
	 * FIT_XY is the default, so each image is stretched to fill the item in both directions unless
	 * setScaleType picks another mode.
	 */
	private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;

	public AdImageAdapter(Context context, List<Bitmap> imgList) {
		this.context = context;
		this.imgList = imgList;
	}

	/**
	 * 设置图片缩放方式，并刷新已显示的图片
	 */
	public void setScaleType(ImageView.ScaleType scaleType) {
		this.scaleType = scaleType;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero items. getItem and getView read the list directly, so they
		// are only reached while the count is positive.
		return imgList == null ? 0 : imgList.size();
	}

	@Override
	public Bitmap getItem(int position) {
		return imgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
		} else {
			imageView = (ImageView) convertView;
		}
		// The scale type is applied on every bind, so a recycled view also picks up a mode changed
		// by setScaleType.
		imageView.setScaleType(scaleType);
		// 图片尚未加载完成的位置为 null，此时显示默认图
		Bitmap bitmap = imgList.get(position);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.noimg);
		}
		return imageView;
	}
}
