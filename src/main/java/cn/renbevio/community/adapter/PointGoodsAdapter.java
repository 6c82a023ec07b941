/*
 * Binds Goods entries into rows with picture, name, point price and remaining stock, and opens
 * ActivityGoodsDetail on tap. The clicked bean reaches the listener through the clickable layout's
 * tag, and only its goods number is passed on. Child views are cached in a ViewHolder stored in
 * the row's tag.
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
import cn.renbevio.community.activity.point.ActivityGoodsDetail;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.Goods;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 积分商品列表适配器，点击进入商品详情
 */
public class PointGoodsAdapter extends BaseListAdapter<Goods> {
	private Context context;
	private LayoutInflater inflater;

	public PointGoodsAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		// Inflate and look up children only for a new row; recycled rows reuse their holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.goodslistitem, null);
			h = new ViewHolder();
			h.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			h.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			h.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			h.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
			h.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		Goods bean = getItem(position);
		// An empty path sets the noimg drawable, so recycled rows drop the previous picture.
		if (!StringUtil.IsEmpty(bean.getF_PicPath())) {
			ImageLoader.getInstance().displayImage(bean.getF_PicPath(), h.iv_img, UIApplication.options);
		} else {
			h.iv_img.setImageResource(R.drawable.noimg);
		}
		h.tv_name.setText(bean.getGoodsName());
		// Example: 120 points with 3 left shows "120积分" and "剩余3件".
		h.tv_point.setText(bean.getPoints() + "积分");
		h.tv_num.setText("剩余" + bean.getRestNum() + "件");

		// The tag is reset on each bind, so the click opens the goods this row now shows.
		h.ll_item.setTag(bean);
		h.ll_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// 商品详情以 "storeno" 读取商品编号
				intent.putExtra("storeno", ((Goods) v.getTag()).getGoodsNo());
				CommonUtil.startActivity(context, ActivityGoodsDetail.class, intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		LinearLayout ll_item;
		ImageView iv_img;
		TextView tv_name, tv_point, tv_num;
	}
}
