/*
 * Binds Notice beans for the financial disclosure list into rows of title and publish time, and
 * opens ActivityHomeNoticeDetail on tap. The bound bean rides on the clickable layout's tag, and
 * the listener reads from it the ID and title it passes as the "id" and "title" extras. Child
 * views are cached once per row in a ViewHolder kept in the row's tag.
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
import cn.renbevio.community.activity.home.ActivityHomeNoticeDetail;
import cn.renbevio.community.bean.Notice;

/**
 * 财务公开通知列表适配器，点击进入通知详情
 */
public class ListPublishInfoAdapter extends BaseListAdapter<Notice> {
	private Context context;
	private LayoutInflater inflater;

	public ListPublishInfoAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		// A new row is inflated and its views looked up once; recycled rows skip both steps.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_publish_info, null);
			h = new ViewHolder();
			h.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			h.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			h.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		Notice bean = getItem(position);
		h.tv_title.setText(bean.getTitle());
		h.tv_time.setText(bean.getPublishTimeStr());

		// The tag is rewritten on every bind, so a reused row opens the notice it currently shows.
		h.ll_item.setTag(bean);
		h.ll_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Notice item = (Notice) v.getTag();
				Intent intent = new Intent();
				intent.putExtra("id", item.getID());
				intent.putExtra("title", item.getTitle());
				CommonUtil.startActivity(context, ActivityHomeNoticeDetail.class, intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		LinearLayout ll_item;
		TextView tv_title, tv_time;
	}
}
