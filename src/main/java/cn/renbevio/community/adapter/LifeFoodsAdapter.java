/*
 * Lists stores with name, address, distance and picture, and shows an extra view above the first
 * row only. Clicking a row opens one of two store detail screens, chosen by the store's AdmType.
 * The store number and the title given to the constructor are passed along as extras. Rows are
 * recycled through a ViewHolder kept on the view's tag.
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
import cn.renbevio.community.R;
import cn.renbevio.community.activity.life.ActivityLifeShopAdmDetail;
import cn.renbevio.community.activity.life.ActivityLifeShopDetail;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.StoreList;

import com.nostra13.universalimageloader.core.ImageLoader;

public class LifeFoodsAdapter extends BaseListAdapter<StoreList> {

	private Context context;
	private LayoutInflater inflater;

	private CommonUtil commonUtil;
	
	/**
	 * Set once in the constructor and sent as the "title" extra on every row click, whichever
	 * detail screen opens.
	 */
	private String title;

	public LifeFoodsAdapter(Context context, String title) {
		this.context = context;

		this.commonUtil = new CommonUtil(context);

		inflater = LayoutInflater.from(context);
		
		this.title = title;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_foods, null);
			holder = new ViewHolder();

			holder.view =  convertView.findViewById(R.id.view); 
			holder.ll_item = (LinearLayout) convertView
					.findViewById(R.id.ll_item);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.tv_distance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.iv_hui = (ImageView) convertView.findViewById(R.id.iv_hui);
			holder.iv_zhe = (ImageView) convertView.findViewById(R.id.iv_zhe);
			holder.iv_quan = (ImageView) convertView.findViewById(R.id.iv_quan);
			holder.iv_te = (ImageView) convertView.findViewById(R.id.iv_te);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StoreList bean = getItem(position);
		// Only position 0 shows the extra view; the explicit GONE for other positions matters
		// because row 0's view can be recycled further down the list.
		if(position == 0){
			holder.view.setVisibility(View.VISIBLE);
		}else{
			holder.view.setVisibility(View.GONE);
		}

		holder.tv_title.setText(bean.getStoreName());
		holder.tv_address.setText(bean.getStoreAddress()); 
		holder.tv_distance.setText(bean.getDistance());

		ImageLoader.getInstance().displayImage(bean.getF_PicPath(), holder.iv_img,UIApplication.options);

		// The store rides on the container's tag, and the click handler reads it back from the
		// clicked view at click time.
		holder.ll_item.setTag(bean);
		holder.ll_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StoreList mBean = (StoreList) v.getTag();

				Intent it = new Intent();
				it.putExtra("storeno", mBean.getStoreNo());
				it.putExtra("title", title);
				
				// AdmType 1 opens ActivityLifeShopDetail; any other value, such as 0 or 2, opens
				// ActivityLifeShopAdmDetail. Both receive the same "storeno" and "title" extras.
				if(mBean.getAdmType() == 1){
					commonUtil.startActivity(ActivityLifeShopDetail.class, it);
				}else{
					commonUtil.startActivity(ActivityLifeShopAdmDetail.class, it);
				}

			}
		});

		return convertView;
	}

	/**
	 * Caches the row's child views so a recycled row is rebound without new lookups.
	 */
	private class ViewHolder {
		private LinearLayout ll_item;
		private ImageView iv_img;

		private TextView tv_title;
		private TextView tv_address;
		private TextView tv_distance;

		private ImageView iv_hui;
		private ImageView iv_zhe;
		private ImageView iv_quan;
		private ImageView iv_te;
		private View view;
	}
}
