/*
 * Binds LiveComment beans into comment rows with avatar, user name, comment time and text. Each
 * row's child views are cached in a ViewHolder kept in the view's tag. Avatars load asynchronously
 * through the shared ImageLoader, using the application-wide display options.
 */
package cn.renbevio.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixronix.library.adapter.BaseListAdapter;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.LiveComment;
import cn.renbevio.community.view.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 曝光 / 话题评论列表适配器
 */
public class ListLiveCommentAdapter extends BaseListAdapter<LiveComment> {
	private LayoutInflater inflater;
	/**
	 * type is stored here but never read in this class.
	 */
	private int type;

	public ListLiveCommentAdapter(Context context, int type) {
		this.inflater = LayoutInflater.from(context);
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		// Inflation and child lookup happen only for a new row; a recycled row already carries its
		// ViewHolder as the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_other_comment, null);
			h = new ViewHolder();
			h.iv_head = (CircleImageView) convertView.findViewById(R.id.iv_head);
			h.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			h.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			h.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		LiveComment bean = getItem(position);
		// When StringUtil.IsEmpty reports the head URL as empty, the image load is skipped and the
		// row falls through to the default head drawable.
		if (!StringUtil.IsEmpty(bean.getHeadUrl())) {
			ImageLoader.getInstance().displayImage(bean.getHeadUrl(), h.iv_head, UIApplication.options);
		} else {
			// 无头像时显示默认头像，避免复用行显示别人的头像
			h.iv_head.setImageResource(R.drawable.ico_head);
		}
		h.tv_name.setText(bean.getUserName());
		h.tv_time.setText(bean.getCommentTimeStr());
		h.tv_content.setText(bean.getContents());
		return convertView;
	}

	private class ViewHolder {
		CircleImageView iv_head;
		TextView tv_name, tv_time, tv_content;
	}
}
