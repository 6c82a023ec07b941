/*
 * Lists the subjects inside one category by type name. A tap opens ActivityDoSubject with that
 * subject's ID and type name, read from the row's tag. Rows reuse inflated views through a holder.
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
import cn.renbevio.community.activity.work.ActivityDoSubject;
import cn.renbevio.community.bean.DoSubjectList;

/**
 * 办事主题列表适配器，点击进入该主题的办事步骤
 */
public class ListDoSubjectItemAdapter extends BaseListAdapter<DoSubjectList> {
	/**
	 * The Context is kept because the click listener needs it to start ActivityDoSubject.
	 */
	private Context context;
	private LayoutInflater inflater;

	public ListDoSubjectItemAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (convertView == null) {
			// The parent is null, so the list gives each row its own default layout parameters.
			convertView = inflater.inflate(R.layout.list_item_do_subject_item, null);
			h = new ViewHolder();
			h.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			h.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		DoSubjectList bean = getItem(position);
		h.tv_title.setText(bean.getTypeName());

		// The bean in the tag makes a recycled row open the subject it now shows.
		h.ll_item.setTag(bean);
		h.ll_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DoSubjectList item = (DoSubjectList) v.getTag();
				Intent intent = new Intent();
				intent.putExtra("id", item.getID());
				// getTypeName serves as both the row text and the "title" extra, so the next
				// screen's title matches the tapped row.
				intent.putExtra("title", item.getTypeName());
				CommonUtil.startActivity(context, ActivityDoSubject.class, intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		LinearLayout ll_item;
		TextView tv_title;
	}
}
