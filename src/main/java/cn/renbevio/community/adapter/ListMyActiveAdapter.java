/*
 * Binds the user's activity sign-ups into rows with an optional picture, theme, activity time and
 * a colored review status, and opens the sign-up detail page on tap. The tapped row's bean reaches
 * the click listener through the clickable layout's tag. The listener packs the bean's state,
 * number, theme and submit time into Intent extras for ActivityMyActiveDetail.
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
import cn.renbevio.community.activity.member.ActivityMyActiveDetail;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.MyActiveList;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的活动列表适配器，显示报名状态，点击进入报名详情
 */
public class ListMyActiveAdapter extends BaseListAdapter<MyActiveList> {
	/**
	 * Kept for status color lookups and for starting the detail activity from clicks.
	 */
	private Context context;
	private LayoutInflater inflater;

	public ListMyActiveAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_my_active, null);
			h = new ViewHolder();
			h.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			h.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			h.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			h.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			h.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		MyActiveList bean = getItem(position);
		// The picture view is made visible again when a path exists, because a recycled row may
		// have been hidden by an earlier item that had no picture.
		if (!StringUtil.IsEmpty(bean.getF_PicPath())) {
			h.iv_img.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(bean.getF_PicPath(), h.iv_img, UIApplication.options);
		} else {
			h.iv_img.setVisibility(View.GONE);
		}
		h.tv_title.setText(bean.getTheme());
		h.tv_time.setText(bean.getActivityTimeStr());
		// 0 审核中，1 报名成功，其他 审核失败
		switch (bean.getAdiuState()) {
		case 0:
			h.tv_state.setText("审核中");
			h.tv_state.setTextColor(context.getResources().getColor(R.color.orange));
			break;
		case 1:
			h.tv_state.setText("报名成功");
			h.tv_state.setTextColor(context.getResources().getColor(R.color.blue));
			break;
		default:
			h.tv_state.setText("审核失败");
			h.tv_state.setTextColor(context.getResources().getColor(R.color.black_ccc));
			break;
		}

		// The bean is set as the tag on every bind, so a click reads the bean this row was last
		// bound to, not one from before recycling.
		h.ll_item.setTag(bean);
		h.ll_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyActiveList item = (MyActiveList) v.getTag();
				Intent intent = new Intent();
				// The detail page gets the raw review state under "type", the same value that
				// chose the label above.
				intent.putExtra("type", item.getAdiuState());
				intent.putExtra("no", item.getActNo());
				intent.putExtra("title", item.getTheme());
				intent.putExtra("time", item.getSubmitTimeStr());
				CommonUtil.startActivity(context, ActivityMyActiveDetail.class, intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		LinearLayout ll_item;
		ImageView iv_img;
		TextView tv_title, tv_time, tv_state;
	}
}
