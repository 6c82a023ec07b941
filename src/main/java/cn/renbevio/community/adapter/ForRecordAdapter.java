/*
 * Renders each point-exchange record as a list row showing the goods name, exchange time, an
 * optional picture and a status label chosen from the record's pick state. Tapping a row opens
 * ActivityForRecordDetails with the record's ID in the "id" extra. Child views are looked up once
 * per inflated row and cached in a ViewHolder kept on the row's tag.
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
import cn.renbevio.community.activity.point.ActivityForRecordDetails;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.GetIntegralRecordBean;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ForRecordAdapter extends BaseListAdapter<GetIntegralRecordBean> {

	private Context context;
	private LayoutInflater inflater;

	private CommonUtil commonUtil;

	public ForRecordAdapter(Context context) {
		this.context = context;
		// The library CommonUtil is only used here to launch the detail screen from a row click.
		this.commonUtil = new CommonUtil(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// A null convertView means there is no recycled row, so the layout is inflated and its
		// children cached; a recycled row brings its ViewHolder back through getTag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.forrecordlist_item, null);
			holder = new ViewHolder();

			holder.ll_intent = (LinearLayout) convertView
					.findViewById(R.id.ll_intent);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.tv_fordata = (TextView) convertView
					.findViewById(R.id.tv_fordata);
			holder.tv_exchange = (TextView) convertView
					.findViewById(R.id.tv_exchange);
			holder.tv_complete = (TextView) convertView
					.findViewById(R.id.tv_complete);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GetIntegralRecordBean bean = getItem(position);
		holder.tv_title.setText(bean.getGoodsName());
		holder.tv_fordata.setText("兑换时间  "+bean.getCreateOn());

		// The image load is skipped when the path is empty, and in that case iv_img keeps whatever
		// it last showed.
		if(!StringUtil.IsEmpty(bean.getF_PicPath()))
			ImageLoader.getInstance().displayImage(bean.getF_PicPath(), holder.iv_img,UIApplication.options);
		
		// Pick state 0 shows the pending label in tv_exchange; 1 shows the completed label in
		// tv_complete; any other value, such as 2 or -1, shows the failure label in tv_complete.
		// Each branch sets both views' visibility because a recycled row may still carry another
		// state's settings.
		if (bean.getPickState() == 0) {
			holder.tv_exchange.setVisibility(View.VISIBLE);
			holder.tv_complete.setVisibility(View.GONE);
			holder.tv_exchange.setText("待取货");
		} else if (bean.getPickState() == 1) {
			holder.tv_exchange.setVisibility(View.GONE);
			holder.tv_complete.setVisibility(View.VISIBLE);
			holder.tv_complete.setText("完成");
		} else { 
			holder.tv_exchange.setVisibility(View.GONE);
			holder.tv_complete.setVisibility(View.VISIBLE);
			holder.tv_complete.setText("兑换失败");
		}

		// The record rides on the container's tag, and the click handler reads it back from the
		// clicked view instead of capturing the local variable.
		holder.ll_intent.setTag(bean);

		holder.ll_intent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GetIntegralRecordBean item = (GetIntegralRecordBean) v.getTag();

				Intent intent = new Intent();
				intent.putExtra("id", item.getID());

				commonUtil.startActivity(ActivityForRecordDetails.class, intent);
			}
		});

		return convertView;
	}

	/**
	 * Holds the row's child views so rebinding a recycled row needs no findViewById calls.
	 */
	private class ViewHolder {
		private TextView tv_title;
		private ImageView iv_img;
		private TextView tv_fordata;
		private TextView tv_exchange;
		private TextView tv_complete;
		private LinearLayout ll_intent;
	}
}
