/*
 * Shows a list of communities (ZoneList items), each row with name and address, and marks the row
 * whose ID equals currentId with a "当前选择" label. currentId is shared state: a row click or
 * setCurrentId changes it, then notifyDataSetChanged redraws every row so the marker moves. A
 * click goes one of three ways. For a real-name-type-4 special member with save equal to 2, it
 * saves the choice to SharedPreferences and raises two UIApplication flags. For real-name type 4
 * with lock set, it refuses with a toast. Otherwise it selects at once, or only after a confirm
 * dialog when register is true.
 */
package cn.renbevio.community.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixronix.library.adapter.BaseListAdapter;
import cn.ixronix.library.util.CommonUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.ZoneList;

/**
 * 社区列表适配器
 */
public class ListZoneAdapter extends BaseListAdapter<ZoneList> {
	
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Called on every path that selects a row, with no null check, so it must be non-null whenever
	 * a row can be clicked.
	 */
	private OnItemSelected callBack;

	/**
	 * 选中某个社区时回调
	 */
	public interface OnItemSelected {
		public void onItemSelected(ZoneList item);
	}
	/**
	 * Library helper, used here only for the toast that refuses a change on a locked community.
	 */
	private CommonUtil commonUtil;

	//锁定
	private boolean lock;
	//当前选定id
	private int currentId;
	/**
	 * Only compared with 2; together with the special-member checks it picks the path that saves
	 * the choice to preferences.
	 */
	private int save;
	/**
	 * When true, a normal selection waits for the user to confirm it in a dialog.
	 */
	private boolean register;
	
	/**
	 * App-level helper of the same name, used here only to build the confirm dialog.
	 */
	private cn.renbevio.community.util.CommonUtil cUtil;
	
	public ListZoneAdapter(Context context, int currentId, boolean lock, OnItemSelected callBack, int save, boolean register) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		commonUtil = new CommonUtil(context);
		this.currentId = currentId;
		this.lock = lock;
		this.callBack = callBack;
		this.save = save;
		this.register = register;
		cUtil = new cn.renbevio.community.util.CommonUtil(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: views are looked up once per new row and kept in the tag, so later
		// binds skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_home, null);
			holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
			holder.view_top = convertView.findViewById(R.id.view_top);
			holder.view_bottom = convertView.findViewById(R.id.view_bottom);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_selected = (TextView) convertView.findViewById(R.id.tv_selected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ZoneList bean = getItem(position);

		// Only the first row shows the top spacer; both branches set visibility, so a recycled
		// first row cannot leave it showing lower down.
		if(position == 0){
			holder.view_top.setVisibility(View.VISIBLE);
		}else{
			holder.view_top.setVisibility(View.GONE);
		}
		holder.view_bottom.setVisibility(View.VISIBLE);
		
		holder.tv_name.setText(bean.getName());
		holder.tv_selected.setText("当前选择");
		
		holder.tv_address.setText(bean.getAddress());
		//选中状态
		if (currentId == bean.getID()) {
			holder.tv_selected.setVisibility(View.VISIBLE);
		} else {
			holder.tv_selected.setVisibility(View.GONE);
		}
		
		// Stripes by position: even rows are white and odd rows black05, so position 3 is black05;
		// both branches run because recycled views keep their old background.
		if(position%2 == 0){
			holder.rl_item.setBackgroundResource(R.color.white);
		}
		else{
			holder.rl_item.setBackgroundResource(R.color.black05);
		}

		// The bean rides on the view's tag, so the click handler reads the item from the clicked
		// view rather than from a position captured at bind time.
		holder.rl_item.setTag(bean);
		holder.rl_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				//实名类型为4的特殊会员且save为2时，直接保存选中的社区
				if (BaseActivity.user != null && BaseActivity.user.getRealNameType() == 4 && BaseActivity.user.getIsTeShuMember() == 1 && save == 2) {	
	
					// currentId is updated before the save so the stored value and the redrawn
					// marker agree.
					currentId = ((ZoneList) v.getTag()).getID();
					// Mode 0 is a private preferences file; commit writes it at once and stores
					// both the ID and the name of the chosen village.
					SharedPreferences fPreferences = context.getSharedPreferences("ZJCommunity", 0);
					SharedPreferences.Editor editor = fPreferences.edit();
					editor.putInt("currentId", currentId);
					editor.putString("VillageName", bean.getName());
					editor.commit();
					
					// Static flags that other screens can read to learn a village was chosen and
					// the home page should reload once.
					UIApplication.SelectCunJu = true;
					UIApplication.reloadHomeOnce = true;
					
					callBack.onItemSelected((ZoneList) v.getTag());
					notifyDataSetChanged();
				} else {
					
					// A locked community with real-name type 4 cannot be changed; no state changes
					// and the callback is not called.
					if(BaseActivity.user != null && BaseActivity.user.getRealNameType() == 4 && lock){
						commonUtil.shortToast("实名认证通过无法修改社区。");
					}else{
						if(register){
							// Left button confirms and runs the same selection as the direct path;
							// right button only closes the dialog.
							final Dialog dialog = cUtil.showDialog("提示", " 确定要选择吗？", "确定 ", "取消");
							dialog.findViewById(R.id.bt_dialog_left).setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View vs) {
									currentId = ((ZoneList) v.getTag()).getID();
									Intent intent = new Intent();
									intent.putExtra("id", ((ZoneList) v.getTag()).getID());
									callBack.onItemSelected((ZoneList) v.getTag());
									notifyDataSetChanged();
									dialog.dismiss();
								}
							});
							dialog.findViewById(R.id.bt_dialog_right).setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							dialog.show();
						}else{
							// Direct selection: update currentId, notify the caller, then redraw
							// so the marker moves to this row.
							currentId = ((ZoneList) v.getTag()).getID();
							Log.i("info", currentId + "-----");
							Intent intent = new Intent();
							intent.putExtra("id", ((ZoneList) v.getTag()).getID());
							callBack.onItemSelected((ZoneList) v.getTag());
							notifyDataSetChanged();
						}
					}
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * 展示选中的，适用于定位到当前选中的社区
	 * @param currentId
	 */
	public void setCurrentId(int currentId) {
		// Redraws at once so the marker jumps to the given ID; an ID no row has just hides the
		// marker everywhere.
		this.currentId = currentId;
		notifyDataSetChanged();
	}
	
	/**
	 * Caches one row's child views; it lives in the row's tag between binds.
	 */
	private class ViewHolder{
		private RelativeLayout rl_item;
		private View view_top;
		private TextView tv_name;
		private TextView tv_address;
		private TextView tv_selected;
		private View view_bottom;
	}
}
