/*
 * Lists task subject categories, showing each one's title and summary. These use the same DoRule
 * bean as the guide list. A tap opens ActivityDoSubjectList and passes the category's ID and title
 * as extras read from the row's tag.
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
import cn.renbevio.community.activity.work.ActivityDoSubjectList;
import cn.renbevio.community.bean.DoRule;

/**
 * 办事主题分类列表适配器，点击进入该分类的主题列表
 */
public class ListDoSubjectAdapter extends BaseListAdapter<DoRule> {
	/**
	 * The Context is kept because the click listener needs it to start ActivityDoSubjectList.
	 */
	private Context context;
	private LayoutInflater inflater;

	public ListDoSubjectAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (convertView == null) {
			// The parent is null, so the list gives each row its own default layout parameters.
			convertView = inflater.inflate(R.layout.list_item_do_subject, null);
			h = new ViewHolder();
			h.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			h.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			h.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		DoRule bean = getItem(position);
		h.tv_title.setText(bean.getTitle());
		h.tv_content.setText(bean.getZhaiYao());

		// The bean in the tag lets a recycled row open the category it currently shows.
		h.ll_item.setTag(bean);
		h.ll_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DoRule item = (DoRule) v.getTag();
				// The extra keys match those used by ListDoRuleAdapter, but this adapter starts a
				// different screen.
				Intent intent = new Intent();
				intent.putExtra("id", item.getID());
				intent.putExtra("title", item.getTitle());
				CommonUtil.startActivity(context, ActivityDoSubjectList.class, intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		LinearLayout ll_item;
		TextView tv_title, tv_content;
	}
}
