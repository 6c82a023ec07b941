/*
 * Binds MyNotice messages into rows with title, send time and content, and opens
 * ActivityMyNoticeDetail on tap. The clickable layout's tag carries the bound bean to the click
 * listener, which passes its ID and title as the "id" and "title" extras. Child views are cached
 * in a ViewHolder stored in the row's tag.
 */
package cn.renbevio.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixronix.library.adapter.BaseListAdapter;
import cn.ixronix.library.util.CommonUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.member.ActivityMyNoticeDetail;
import cn.renbevio.community.bean.MyNotice;

/**
 * 我的消息列表适配器，点击进入消息详情
 */
public class ListMyNoticeAdapter extends BaseListAdapter<MyNotice> {
	private Context context;
	private LayoutInflater inflater;

	public ListMyNoticeAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		// Only a new row is inflated and searched for its children; recycled rows reuse the holder
		// from their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_my_notice, null);
			h = new ViewHolder();
			h.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			h.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			h.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			h.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		MyNotice bean = getItem(position);
		h.tv_title.setText(bean.getMsg_Title());
		h.tv_time.setText(bean.getSendTimeShow());
		h.tv_content.setText(bean.getMsg_Content());

		// Rewriting the tag on each bind keeps a recycled row's click tied to the message it
		// currently shows.
		h.ll_item.setTag(bean);
		h.ll_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyNotice item = (MyNotice) v.getTag();
				Intent intent = new Intent();
				intent.putExtra("id", item.getID());
				intent.putExtra("title", item.getMsg_Title());
				CommonUtil.startActivity(context, ActivityMyNoticeDetail.class, intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		LinearLayout ll_item;
		TextView tv_title, tv_time, tv_content;
	}
}
