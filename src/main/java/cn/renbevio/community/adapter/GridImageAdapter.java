/*
 * Shows the chosen local image paths as grid cells, plus one trailing "add" cell while fewer than
 * max are chosen. Every click goes to the OnItemClick callback, with the image's index or -1 for
 * the add cell. swapDatas replaces the whole list and redraws, and getCount caps the number of
 * cells at max. getItem returns null for the add cell, so a caller can tell it apart from a real
 * image.
 */
package cn.renbevio.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renbevio.community.R;
import cn.renbevio.community.application.UIApplication;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 待上传图片宫格适配器：显示已选的本地图片，未满上限时最后一格为添加按钮(位置 -1)
 */
public class GridImageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/** 最多可选图片数 */
	private int max;
	private OnItemClick callBack;
	/**
	 * It starts empty, not null, so getCount and getView work before the first swapDatas call.
	 */
	private List<String> images = new ArrayList<String>();

	/**
	 * 点击某格时回调，添加按钮的位置为 -1
	 */
	public interface OnItemClick {
		public void onItemClick(int position);
	}

	public GridImageAdapter(Context context, int max, OnItemClick callBack) {
		this.inflater = LayoutInflater.from(context);
		this.max = max;
		this.callBack = callBack;
	}

	/**
	 * 用新选的图片路径替换当前全部图片
	 */
	public void swapDatas(ArrayList<String> images) {
		// A null argument becomes an empty list. The list passed in is kept by reference, not
		// copied, so later changes to it show up on the next redraw.
		this.images = images == null ? new ArrayList<String>() : images;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// 未满上限时多出一格添加按钮
		return images.size() < max ? images.size() + 1 : max;
	}

	@Override
	public String getItem(int position) {
		// Any position at or past the image count is the add cell and returns null.
		return position < images.size() ? images.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.image_grid_item, null);
			h = new ViewHolder();
			h.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			h.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		// final lets the anonymous listener capture the value. It is set on every bind, so a
		// recycled cell reports its current role.
		final int pos;
		if (position < images.size()) {
			pos = position;
			h.iv_img.setVisibility(View.VISIBLE);
			h.tv_add.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage("file://" + images.get(position), h.iv_img, UIApplication.options);
		} else {
			pos = -1;
			h.iv_img.setVisibility(View.GONE);
			h.tv_add.setVisibility(View.VISIBLE);
		}
		// The listener is replaced on every bind, so a cell that changes from image to add button
		// reports -1 and not its old index.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.onItemClick(pos);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_img;
		TextView tv_add;
	}
}
