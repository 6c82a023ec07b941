/*
 * Binds Notice beans as volunteer team or community club entries with picture, title and abstract,
 * and opens ActivityHomeTeamDetail on tap. The listener reads the tapped bean from the clickable
 * layout's tag. It passes the bean's ID, picture path and title, along with the adapter-wide type
 * fixed at construction. Child views are cached in a ViewHolder stored in the row's tag.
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
import cn.renbevio.community.activity.home.ActivityHomeTeamDetail;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.Notice;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 志愿服务队 / 社区社团列表适配器，点击进入详情
 */
public class ListTeamAdapter extends BaseListAdapter<Notice> {
	private Context context;
	private LayoutInflater inflater;
	/** 3 社区社团，其他 志愿服务队，原样传给详情页 */
	private int type;

	public ListTeamAdapter(Context context, int type) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		// A new row is inflated and its children looked up once; recycled rows reuse the cached
		// holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_team, null);
			h = new ViewHolder();
			h.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			h.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			h.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			h.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		Notice bean = getItem(position);
		// An empty picture path sets the noimg drawable, so a recycled row does not keep the
		// previous entry's picture.
		if (!StringUtil.IsEmpty(bean.getF_PicPath())) {
			ImageLoader.getInstance().displayImage(bean.getF_PicPath(), h.iv_img, UIApplication.options);
		} else {
			h.iv_img.setImageResource(R.drawable.noimg);
		}
		h.tv_title.setText(bean.getTitle());
		h.tv_content.setText(bean.getAbstract());

		h.ll_item.setTag(bean);
		h.ll_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Notice item = (Notice) v.getTag();
				Intent intent = new Intent();
				intent.putExtra("id", item.getID());
				// type comes from the field, not the bean, so every row in one adapter sends the
				// same value.
				intent.putExtra("type", type);
				intent.putExtra("img", item.getF_PicPath());
				intent.putExtra("title", item.getTitle());
				CommonUtil.startActivity(context, ActivityHomeTeamDetail.class, intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		LinearLayout ll_item;
		ImageView iv_img;
		TextView tv_title, tv_content;
	}
}
