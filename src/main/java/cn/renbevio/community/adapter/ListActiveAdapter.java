/*
 * Lists group activities, showing each one's picture, theme, time, short info and number of
 * participants. A tap on a row opens ActivityHomeActiveDetail with seven extras copied from the
 * bean in the row's tag. Rows are reused through a view holder, and each bind resets visibility,
 * text and the listener.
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
import cn.renbevio.community.activity.home.ActivityHomeActiveDetail;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.PartyActiveList;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 活动召集列表适配器，点击进入活动详情
 */
public class ListActiveAdapter extends BaseListAdapter<PartyActiveList> {
	/**
	 * The Context is kept because the row listener needs it to start the detail screen.
	 */
	private Context context;
	private LayoutInflater inflater;

	public ListActiveAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_active, null);
			h = new ViewHolder();
			h.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			h.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			h.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			h.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			h.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			h.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		PartyActiveList bean = getItem(position);
		// 无图片时隐藏图片位置，避免复用行显示上一项的图片
		if (!StringUtil.IsEmpty(bean.getF_PicPath())) {
			h.iv_img.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(bean.getF_PicPath(), h.iv_img, UIApplication.options);
		} else {
			h.iv_img.setVisibility(View.GONE);
		}
		h.tv_title.setText(bean.getTheme());
		h.tv_time.setText(bean.getActivityTimeStr());
		h.tv_content.setText(bean.getInfo());
		// The participant count is followed by a fixed label. For example, a count of 12 shows as
		// "12人已参与".
		h.tv_count.setText(bean.getTakeNum() + "人已参与");

		// The bean is stored in the row's tag and read back on click. A recycled row therefore
		// opens the activity it currently shows.
		h.ll_item.setTag(bean);
		h.ll_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PartyActiveList item = (PartyActiveList) v.getTag();
				// The row shows getInfo, but the "content" extra carries getContents, so the
				// detail screen gets a different field from the one shown here.
				Intent intent = new Intent();
				intent.putExtra("id", item.getID());
				intent.putExtra("no", item.getActNo());
				intent.putExtra("img", item.getF_PicPath());
				intent.putExtra("title", item.getTheme());
				intent.putExtra("content", item.getContents());
				intent.putExtra("time", item.getActivityTimeStr());
				intent.putExtra("join", item.getTakeNum());
				CommonUtil.startActivity(context, ActivityHomeActiveDetail.class, intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		LinearLayout ll_item;
		ImageView iv_img;
		TextView tv_title, tv_time, tv_content, tv_count;
	}
}
