/*
 * Lists Cadre candidates for a vote, each row with a picture, name, position and a checkbox. The
 * checked state comes from an ID list the caller passes to setIds. When the user toggles a box,
 * the change is reported to the OnItemChecked callback and the list is redrawn. Max chooses the
 * multi-choice or single-choice layout and caps how many boxes may be checked.
 */
package cn.renbevio.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixronix.library.adapter.BaseListAdapter;
import cn.ixronix.library.util.CommonUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.Cadre;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ListLiveVoteAdapter extends BaseListAdapter<Cadre> {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Selected IDs supplied by setIds; null or empty means no box is checked, and the adapter
	 * itself never adds to or removes from this list.
	 */
	private List<Integer> Ids;
	/**
	 * Maximum number of selections; values above 1 select the multi-choice layout and enable the
	 * limit check.
	 */
	private int Max;
	private CommonUtil commonUtil;
	private OnItemChecked callBack;
	public ListLiveVoteAdapter(Context context, int Max, OnItemChecked callBack) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.callBack = callBack;
		commonUtil = new CommonUtil(context);
		this.Max = Max;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// multi-choice layout when more than one item may be picked
			if (Max > 1) {
				convertView = inflater.inflate(R.layout.list_item_votem,null);
			}else {
				convertView = inflater.inflate(R.layout.list_item_vote,null);
			}
			holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.rd = (CheckBox) convertView.findViewById(R.id.rd);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Cadre bean = getItem(position);
		ImageLoader.getInstance().displayImage(bean.getHead_Logo(), holder.iv_img, UIApplication.options);
		holder.tv_title.setText(bean.getName());
		holder.tv_content.setText(bean.getPosition());
		// The old listener is detached and the checkbox cleared first, so a recycled row is only
		// checked when its new item is in the list.
		holder.rd.setOnCheckedChangeListener(null);
		holder.rd.setChecked(false);
		if (Ids != null && Ids.size() > 0) {
			for (Integer id : Ids) {
				if (id == bean.getID()) {
					holder.rd.setChecked(true);
				}
			}
		}else {
			holder.rd.setChecked(false);
		}
		// The item is stored on the checkbox so the listener reports the ID of the row's item.
		holder.rd.setTag(bean);
		holder.rd.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// When Max is 3 and Ids already holds 3 entries, checking a fourth shows a toast
				// and unchecks it; that uncheck runs this listener again with isChecked false,
				// which reports (id, false) to the callback.
				if (Max > 1 &&isChecked && Ids != null && Ids.size() >= Max) {
					commonUtil.shortToast("已达到选择数量上限。"+Ids.size()+"  "+Max);
					buttonView.setChecked(false);
				}else {
					int id = ((Cadre) buttonView.getTag()).getID();
					callBack.onItemChecked(id, isChecked);
					// Redrawing rebinds every row, so the boxes follow whatever Ids holds after
					// the callback.
					notifyDataSetChanged();
				}
			}
		});
		return convertView;
	}

	public List<Integer> getIds() {
		return Ids;
	}

	/**
	 * Replaces the selection list and redraws, so the caller can change which boxes are checked
	 * from outside.
	 */
	public void setIds(List<Integer> ids) {
		Ids = ids;
		notifyDataSetChanged();
	}
	public interface OnItemChecked{
		public void onItemChecked(int id, boolean isChecked);
	}
	private class ViewHolder {
		private LinearLayout ll_item;
		private ImageView iv_img;
		private TextView tv_title;
		private TextView tv_content;
		private CheckBox rd;
	}
}
