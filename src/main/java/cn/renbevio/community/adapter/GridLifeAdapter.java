/*
 * Shows the store categories of the life home page as a grid, each with an icon and a name. A tap
 * posts an EvLife event on the default EventBus carrying type 1 and the tapped category. The
 * adapter holds no reference to the page that receives the event.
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
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.StoreCategoryList;
import cn.renbevio.community.event.EvLife;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * 生活首页商家分类宫格适配器，点击分类通知生活页打开该分类的商家列表
 */
public class GridLifeAdapter extends BaseListAdapter<StoreCategoryList> {
	private LayoutInflater inflater;

	public GridLifeAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_item_life, null);
			h = new ViewHolder();
			h.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			h.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			h.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		StoreCategoryList bean = getItem(position);
		// An empty picture path sets the noimg placeholder directly. This also replaces any icon
		// left over from the last category a recycled cell showed.
		if (!StringUtil.IsEmpty(bean.getPicPath())) {
			ImageLoader.getInstance().displayImage(bean.getPicPath(), h.iv_img, UIApplication.options);
		} else {
			h.iv_img.setImageResource(R.drawable.noimg);
		}
		h.tv_name.setText(bean.getTypeName());

		// The category is read back from the tag when clicked, so a recycled cell posts the
		// category it now shows.
		h.ll_item.setTag(bean);
		h.ll_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 类型 1 即生活页的商家列表页
				EventBus.getDefault().post(new EvLife(1, (StoreCategoryList) v.getTag()));
			}
		});
		return convertView;
	}

	private class ViewHolder {
		LinearLayout ll_item;
		ImageView iv_img;
		TextView tv_name;
	}
}
