/*
 * Shows answer options as check boxes whose checked state mirrors an external list of selected IDs
 * set through setIds. Each toggle is reported through OnItemChecked rather than applied here. The
 * adapter never edits that list, so the caller updates it, and the adapter then rebinds from it.
 * Max, fixed at construction, picks the multi- or single-choice row layout and caps how many boxes
 * may be checked in multi-choice mode.
 */
package cn.renbevio.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixronix.library.adapter.BaseListAdapter;
import cn.ixronix.library.util.CommonUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.bean.ChooseAnswerItemList;

import java.util.List;

public class ListLiveSelectionAdapter extends
		BaseListAdapter<ChooseAnswerItemList> {

	private Context context;
	private LayoutInflater inflater;

	/**
	 * Receives the option ID and its new checked state on every accepted toggle, and also on the
	 * uncheck caused by a rejected one.
	 */
	private OnItemChecked callBack;

	private CommonUtil commonUtil;

	/**
	 * Selected option IDs, stored by reference from setIds; null or empty means every box binds
	 * unchecked.
	 */
	private List<Integer> Ids;
	/**
	 * Above 1 enables the multi-choice layout and the selection cap; 1 or less uses the
	 * single-choice layout with no cap.
	 */
	private int Max;

	public interface OnItemChecked {
		void onItemChecked(int id, boolean checked);
	}

	public ListLiveSelectionAdapter(Context context, int Max,
			OnItemChecked callBack) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.callBack = callBack;

		commonUtil = new CommonUtil(context);

		this.Max = Max;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			// The layout is chosen only when a row is first inflated; since Max never changes,
			// recycled rows always match it.
			if (Max > 1) {
				convertView = inflater.inflate(
						R.layout.list_item_selection_m, null);
			} else {
				convertView = inflater.inflate(
						R.layout.list_item_selection_s, null);
			}

			holder.rl_item = (RelativeLayout) convertView
					.findViewById(R.id.rl_item);
			holder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
			holder.rd = (CheckBox) convertView.findViewById(R.id.rd);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ChooseAnswerItemList bean = getItem(position);

		holder.tv_item.setText(bean.getTitle());

		// The listener is removed before the state is restored, so setting the box during binding
		// does not report a false toggle to the callback.
		holder.rd.setOnCheckedChangeListener(null);
		holder.rd.setChecked(false);
		// An option is checked when its ID appears anywhere in Ids.
		if (Ids != null && Ids.size() > 0) {
			for (Integer id : Ids) {
				if (id == bean.getID()) {
					holder.rd.setChecked(true);
				}
			}
		} else {
			holder.rd.setChecked(false);
		}

		// The listener reads the option from this tag, so a recycled box reports the option it is
		// currently bound to.
		holder.rd.setTag(bean);

		holder.rd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Example with Max 3 and three IDs already in Ids: checking a fourth shows the
				// toast and unchecks the box. That setChecked(false) fires this listener again
				// with false, which takes the else branch and reports the ID as unchecked.
				if (Max > 1 && isChecked) {
					if (Ids != null && Ids.size() >= Max) {

						commonUtil.shortToast("已达到选择数量上限。" + Ids.size() + "  "
								+ Max);

						buttonView.setChecked(false);

					} else {
						int id = ((ChooseAnswerItemList) buttonView.getTag())
								.getID();

						// Rebinding after the callback lets each row pick up whatever change the
						// caller made to Ids.
						callBack.onItemChecked(id, isChecked);
						notifyDataSetChanged();
					}
				} else {
					int id = ((ChooseAnswerItemList) buttonView.getTag())
							.getID();

					callBack.onItemChecked(id, isChecked);
					notifyDataSetChanged();
				}
			}
		});

		return convertView;
	}

	private class ViewHolder {
		private RelativeLayout rl_item;
		private TextView tv_item;
		private CheckBox rd;
	}

	/**
	 * @return the ids
	 */
	public List<Integer> getIds() {
		return Ids;
	}

	/**
	 * @param ids
	 *            the ids to set
	 */
	public void setIds(List<Integer> ids) {
		this.Ids = ids;
		notifyDataSetChanged();
	}
}
