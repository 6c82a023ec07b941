/*
 * Shows village guardianship entries (CommitteeCUNJU), each with name, address, contacts and info,
 * and dials the entry's phone number when its phone line is tapped. Two flags are fixed at
 * construction. showMore shows or hides the address and about sections on every row, and state
 * decides whether the name line gets the "职务" tag. type can be changed later through setType,
 * which redraws the list.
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
import cn.renbevio.community.bean.CommitteeCUNJU;
import cn.renbevio.community.util.CommonUtil;
import cn.renbevio.community.view.LineText;

/**
 * 村居监护列表适配器
 */
public class VillageGuardianshipAdapter extends BaseListAdapter<CommitteeCUNJU>{
	/**
	 * Set once in the constructor; only the value 1 changes anything, tagging the name line of
	 * every row.
	 */
	private int state = 0;
	/**
	 * Applies to all rows alike: true shows both the address and about blocks, false hides both.
	 */
	private boolean showMore = false;
	private Context context;
	
	private LayoutInflater inflater;
	private CommonUtil cUtil;
	/**
	 * Starts at 0; only 1 has an effect, tagging the contacts line with "姓名".
	 */
	private int type = 0;


	public VillageGuardianshipAdapter(Context context, int state, boolean showMore) {
		this.context = context;
		this.showMore = showMore;
		inflater = LayoutInflater.from(context);
		cUtil = new CommonUtil(context);
		this.state = state;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A new row is inflated only when there is no view to recycle; its child views are
			// then cached in a holder.
			convertView = inflater.inflate(R.layout.list_guardianship, null);
			holder = new ViewHolder();		
			holder.tv_about = (TextView) convertView.findViewById(R.id.tv_about);
			holder.lt_address = (LineText) convertView.findViewById(R.id.lt_address);
			holder.lt_name = (LineText) convertView.findViewById(R.id.lt_name);
			holder.lt_address = (LineText) convertView.findViewById(R.id.lt_address);
			holder.lt_phone = (LineText) convertView.findViewById(R.id.lt_phone);
			holder.tv_about = (TextView) convertView.findViewById(R.id.tv_about);
			holder.lt_contacts = (LineText) convertView.findViewById(R.id.lt_contacts);
			holder.ll_address = (LinearLayout) convertView.findViewById(R.id.ll_address);
			holder.ll_about = (LinearLayout) convertView.findViewById(R.id.ll_about);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Both branches set visibility, so a recycled row always matches the current showMore
		// value.
		if(showMore){
			holder.ll_about.setVisibility(View.VISIBLE);
			holder.ll_address.setVisibility(View.VISIBLE);
		}else{
			holder.ll_about.setVisibility(View.GONE);
			holder.ll_address.setVisibility(View.GONE);
		}
		
		if(type == 1){
			holder.lt_contacts.setTag("姓名");
		}
		
		final CommitteeCUNJU bean = getItem(position);
		holder.lt_name.setText(bean.getName());
		holder.lt_address.setText(bean.getAddress());
		holder.lt_contacts.setText(bean.getContacts());
		holder.tv_about.setText(bean.getInfo());
		// The listener is set again on every bind, so a tap on a recycled row dials the phone of
		// the item now shown, not the one it first held.
		holder.lt_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cUtil.dialPhone(bean.getPhone()); //调用系统拨号
			}
		});
		if(state == 1){
			holder.lt_name.setTag("职务");
		}
		return convertView;
	}
	
	/**
	 * Redraws the list at once so that rows pick up the new type.
	 */
	public void setType(int type){
		this.type = type;
		notifyDataSetChanged();
	}
	
	private class ViewHolder{
		private TextView tv_about;
		private LineText lt_name;
		private LineText lt_address;
		private LineText lt_phone;
		private LineText lt_contacts;
		private LinearLayout ll_address;
		private LinearLayout ll_about;
	}
}
