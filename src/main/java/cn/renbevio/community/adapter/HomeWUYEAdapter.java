/*
 * Lists property-service entries, showing name, address, phone, description and contact for each.
 * The showMore flag, fixed at construction, decides for every row whether the address and
 * description sections appear. Tapping the phone field dials that row's number through the app's
 * CommonUtil.
 */
package cn.renbevio.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixronix.library.adapter.BaseListAdapter;
import cn.renbevio.community.R;
import cn.renbevio.community.bean.WuYeInfo;
import cn.renbevio.community.util.CommonUtil;
import cn.renbevio.community.view.LineText;

public class HomeWUYEAdapter extends BaseListAdapter<WuYeInfo> {

	private Context context;
	private LayoutInflater inflater;

	/**
	 * One value for the whole list; to change it, build a new adapter.
	 */
	private boolean showMore = false;
	private CommonUtil cUtil;

	public HomeWUYEAdapter(Context context, boolean showMore) {
		this.context = context;
		this.showMore = showMore;
		this.inflater = LayoutInflater.from(context);
		this.cUtil = new CommonUtil(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_guardianship, null);
			holder = new ViewHolder();

			holder.lt_name = (LineText) convertView.findViewById(R.id.lt_name);
			holder.lt_address = (LineText) convertView
					.findViewById(R.id.lt_address);
			holder.ll_address = (LinearLayout) convertView
					.findViewById(R.id.ll_address);
			holder.ll_about = (LinearLayout) convertView
					.findViewById(R.id.ll_about);
			holder.lt_phone = (LineText) convertView
					.findViewById(R.id.lt_phone);
			holder.tv_about = (TextView) convertView.findViewById(R.id.tv_about);
			holder.lt_contacts = (LineText) convertView.findViewById(R.id.lt_contacts);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set both sections because a recycled row may still hold the other setting.
		if (showMore) {
			holder.ll_about.setVisibility(View.VISIBLE);
			holder.ll_address.setVisibility(View.VISIBLE);
		} else {
			holder.ll_about.setVisibility(View.GONE);
			holder.ll_address.setVisibility(View.GONE);
		}

		// The bean is final so the click handler can capture it. A new handler is set on every
		// bind and replaces the one a recycled row carried, so the dial always uses the row's
		// current phone number.
		final WuYeInfo bean = getItem(position);
		holder.lt_name.setText(bean.getName());
		holder.lt_address.setText(bean.getAddress());
		holder.lt_phone.setText(bean.getPhone());
		holder.tv_about.setText(bean.getInfo());
		holder.lt_contacts.setText(bean.getContacts());
		
		holder.lt_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cUtil.dialPhone(bean.getPhone());
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's child views, kept on the row tag between binds.
	 */
	private class ViewHolder {
		private LineText lt_name;
		private LineText lt_address;
		private LineText lt_phone;
		private TextView tv_about;
		private LinearLayout ll_about;
		private LinearLayout ll_address;
		private LineText lt_contacts;
	}

}
