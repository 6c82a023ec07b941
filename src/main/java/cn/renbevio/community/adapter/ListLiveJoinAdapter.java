/*
 * Binds Join items into list rows showing an image, title, type label and intro, and wires each
 * row's click to a gated launch of one of four live-activity screens. A type of 1–4 selects both
 * the label and the target screen, while the item's InterType decides what the user must satisfy
 * first: being logged in, or being logged in with a real-name type of 4. The gate and showInfo
 * both read the shared static login state in BaseActivity. When the user fails the gate they
 * either get the login dialog (by setting MainTabActivity.showDialog and casting the context to
 * MainTabActivity) or a real-name prompt built by showInfo, so the adapter's context must be a
 * MainTabActivity.
 */
package cn.renbevio.community.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixronix.library.adapter.BaseListAdapter;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.homepage.MainTabActivity;
import cn.renbevio.community.activity.live.ActivityLiveCollect;
import cn.renbevio.community.activity.live.ActivityLiveRate;
import cn.renbevio.community.activity.live.ActivityLiveSelection;
import cn.renbevio.community.activity.live.ActivityLiveVote;
import cn.renbevio.community.activity.member.ActivityMyTrueName;
import cn.renbevio.community.activity.member.ActivityMyTrueNameCheck;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.Join;
import cn.renbevio.community.util.CommonUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 参与后直播的列表适配器
 * 
 */
public class ListLiveJoinAdapter extends BaseListAdapter<Join> {

	/**
	 * Used to inflate rows, start activities and, when login is required, cast to MainTabActivity.
	 */
	private Context context;
	private LayoutInflater inflater;

	/**
	 * App-level helper used only by showInfo to build the prompt dialog and open the real-name
	 * screens.
	 */
	private CommonUtil cUtil;

	/**
	 * Holds the prompt currently shown so its button listeners can dismiss it; each showInfo call
	 * replaces it with a new dialog.
	 */
	private Dialog dialog;
	
	/**
	 * Library helper used for the no-permission toast; its static startActivity opens the target
	 * screens.
	 */
	private cn.ixronix.library.util.CommonUtil commonUtil;

	public ListLiveJoinAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);

		cUtil = new CommonUtil(context);
		commonUtil = new cn.ixronix.library.util.CommonUtil(context);
	}

	/**
	 * Reuses a recycled row through its ViewHolder tag, so every bind must reset each view and
	 * listener it touches.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_live_join, null);

			holder = new ViewHolder();

			holder.ll_item = (LinearLayout) convertView
					.findViewById(R.id.ll_item);

			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Join bean = getItem(position);

		// Click listeners read the item from this tag rather than capturing it, so a recycled row
		// always acts on the item it was last bound to.
		holder.ll_item.setTag(bean);

		// With no picture path, the pending load is cancelled first so an earlier request for this
		// recycled ImageView cannot paint another item's picture after it is cleared.
		if (!StringUtil.IsEmpty(bean.getF_PicPath())) {
			ImageLoader.getInstance().displayImage(bean.getF_PicPath(),
					holder.iv_img, UIApplication.options);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.iv_img);
			holder.iv_img.setImageDrawable(null);
		}

		holder.tv_title.setText(bean.getTitle());

		// Type maps to label and screen: 1 评选 to ActivityLiveVote, 2 征询 to ActivityLiveCollect, 3
		// 评价 to ActivityLiveRate, 4 调查 to ActivityLiveSelection.
		if (bean.getType() > 0) {
			holder.tv_type.setVisibility(View.VISIBLE);
			switch (bean.getType()) {
			case 1:
				holder.tv_type.setText("评选");
				holder.ll_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Access gate shared by all four types: InterType 1 needs only a logged-in
						// user, InterType 2 also needs real-name type 4, and any other InterType
						// is refused with a toast; for example a logged-in user of real-name type
						// 2 on an InterType 2 item is sent to showInfo.
						if (((Join) v.getTag()).getInterType() == 1) {
							if (BaseActivity.user == null || !BaseActivity.uInfo.getUserIsLogin()) {
								// The flag is set before dialogLogin is called, so the main tab
								// sees the request to show the login dialog.
								MainTabActivity.showDialog = true;
								((MainTabActivity) context).dialogLogin(false);
								return;
							}
						} else if (((Join) v.getTag()).getInterType() == 2) {
							if (BaseActivity.user == null || !BaseActivity.uInfo.getUserIsLogin()
									|| BaseActivity.user.getRealNameType() != 4) {
								// showInfo tells the two failure cases apart: not logged in leads
								// to the login dialog, while logged in but unverified leads to a
								// real-name prompt.
								showInfo();
								return;
							}
						} else {
							commonUtil.shortToast("抱歉，您没有权限查看！");
							return;
						}
						
						// The target screen receives the item's ID under "id" and its title under
						// "title".
						Intent intent = new Intent();
						intent.putExtra("id", ((Join) v.getTag()).getID());
						intent.putExtra("title", ((Join) v.getTag()).getTitle());
						cn.ixronix.library.util.CommonUtil.startActivity(context,
								ActivityLiveVote.class, intent);
					}
				});
				break;
			case 2:
				// Same gate as type 1; on success opens ActivityLiveCollect.
				holder.tv_type.setText("征询");
				holder.ll_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (((Join) v.getTag()).getInterType() == 1) {
							if (BaseActivity.user == null || !BaseActivity.uInfo.getUserIsLogin()) {
								MainTabActivity.showDialog = true;
								((MainTabActivity) context).dialogLogin(false);
								return;
							}
						} else if (((Join) v.getTag()).getInterType() == 2) {
							if (BaseActivity.user == null || !BaseActivity.uInfo.getUserIsLogin()
									|| BaseActivity.user.getRealNameType() != 4) {
								showInfo();
								return;
							}
						} else {
							commonUtil.shortToast("抱歉，您没有权限查看！");
							return;
						}

						Intent intent = new Intent();
						intent.putExtra("id", ((Join) v.getTag()).getID());
						intent.putExtra("title", ((Join) v.getTag()).getTitle());
						cn.ixronix.library.util.CommonUtil.startActivity(context,
								ActivityLiveCollect.class, intent);
					}
				});
				break;
			case 3:
				// Same gate as type 1; on success opens ActivityLiveRate.
				holder.tv_type.setText("评价");
				holder.ll_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (((Join) v.getTag()).getInterType() == 1) {
							if (BaseActivity.user == null || !BaseActivity.uInfo.getUserIsLogin()) {
								MainTabActivity.showDialog = true;
								((MainTabActivity) context).dialogLogin(false);
								return;
							}
						} else if (((Join) v.getTag()).getInterType() == 2) {
							if (BaseActivity.user == null || !BaseActivity.uInfo.getUserIsLogin()
									|| BaseActivity.user.getRealNameType() != 4) {
								showInfo();
								return;
							}
						} else {
							commonUtil.shortToast("抱歉，您没有权限查看！");
							return;
						}
						
						Intent intent = new Intent();
						intent.putExtra("id", ((Join) v.getTag()).getID());
						intent.putExtra("title", ((Join) v.getTag()).getTitle());
						cn.ixronix.library.util.CommonUtil.startActivity(context,
								ActivityLiveRate.class, intent);
					}
				});
				break;
			case 4:
				// Same gate as type 1; on success opens ActivityLiveSelection.
				holder.tv_type.setText("调查");
				holder.ll_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (((Join) v.getTag()).getInterType() == 1) {
							if (BaseActivity.user == null || !BaseActivity.uInfo.getUserIsLogin()) {
								MainTabActivity.showDialog = true;
								((MainTabActivity) context).dialogLogin(false);
								return;
							}
						} else if (((Join) v.getTag()).getInterType() == 2) {
							if (BaseActivity.user == null || !BaseActivity.uInfo.getUserIsLogin()
									|| BaseActivity.user.getRealNameType() != 4) {
								showInfo();
								return;
							}
						} else {
							commonUtil.shortToast("抱歉，您没有权限查看！");
							return;
						}

						Intent intent = new Intent();
						intent.putExtra("id", ((Join) v.getTag()).getID());
						intent.putExtra("title", ((Join) v.getTag()).getTitle());
						cn.ixronix.library.util.CommonUtil.startActivity(context,
								ActivityLiveSelection.class, intent);
					}
				});
				break;
			}
		} else {
			// Clearing the listener stops a recycled row from keeping a previous item's click
			// handler.
			holder.tv_type.setVisibility(View.GONE);
			holder.ll_item.setOnClickListener(null);
		}

		holder.tv_content.setText(bean.getIntro());

		return convertView;
	}

	/**
	 * 显示信息
	 */
	private void showInfo() {
		// Real-name types 1 and 3 get a prompt whose right button opens ActivityMyTrueName. Type 2
		// gets the same text but opens ActivityMyTrueNameCheck. Any other type, including 4, shows
		// nothing.
		if (BaseActivity.user != null && BaseActivity.uInfo.getUserIsLogin()) {
			switch (BaseActivity.user.getRealNameType()) {
			case 1:
			case 3:
				dialog = cUtil.showDialog("提示", "非实名认证用户，此项功能无法使用。",
						"取消", "认证");

				// Left button (取消) only closes the prompt.
				dialog.findViewById(R.id.bt_dialog_left).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

				dialog.findViewById(R.id.bt_dialog_right).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The screen is started before the dialog is dismissed; both use
								// the dialog stored in the field at click time.
								cUtil.startMyActivity(ActivityMyTrueName.class);
								dialog.dismiss();
							}
						});

				dialog.show();
				break;
			case 2:
				dialog = cUtil.showDialog("提示", "非实名认证用户，此项功能无法使用。",
						"取消", "认证");

				dialog.findViewById(R.id.bt_dialog_left).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

				dialog.findViewById(R.id.bt_dialog_right).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								cUtil.startMyActivity(ActivityMyTrueNameCheck.class);
								dialog.dismiss();
							}
						});

				dialog.show();
				break;
			}
		} else {
			// No logged-in user, so the login dialog is shown instead of a real-name prompt.
			MainTabActivity.showDialog = true;
			((MainTabActivity) context).dialogLogin(false);
		}
	}

	/**
	 * Caches the row's views on first inflation so rebinding skips findViewById.
	 */
	private class ViewHolder {
		LinearLayout ll_item;
		ImageView iv_img;
		TextView tv_title;
		TextView tv_type;
		TextView tv_content;
	}
}
