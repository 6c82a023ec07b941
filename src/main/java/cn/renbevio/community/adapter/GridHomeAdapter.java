/*
 * Builds the home grid of feature tiles, each showing a name and an optional picture. Clicking a
 * tile first checks the static BaseActivity.user; with no user, it asks the hosting BaseActivity
 * to show its login dialog. For a logged-in user, the item's ID picks the target screen. Entry is
 * allowed when the item's IsAuth flag and the user's real-name type permit it, and otherwise
 * checkDialog offers a route to the real-name screens. Because context is cast to BaseActivity,
 * the adapter needs a BaseActivity as its context.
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
import cn.ixronix.library.util.CommonUtil;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.home.ActivityHomeActive;
import cn.renbevio.community.activity.home.ActivityHomeInfo;
import cn.renbevio.community.activity.home.ActivityHomeNews;
import cn.renbevio.community.activity.home.ActivityHomeParty;
import cn.renbevio.community.activity.home.ActivityHomePartyCheck;
import cn.renbevio.community.activity.home.ActivityHomePartyNocheck;
import cn.renbevio.community.activity.home.ActivityHomePublish;
import cn.renbevio.community.activity.home.ActivityHomeWuye;
import cn.renbevio.community.activity.home.ActivityHomeYwhInfo;
import cn.renbevio.community.activity.home.ActivityResidentsConvention;
import cn.renbevio.community.activity.home.ActivityVillageGuardianship;
import cn.renbevio.community.activity.member.ActivityLogin;
import cn.renbevio.community.activity.member.ActivityMyTrueName;
import cn.renbevio.community.activity.member.ActivityMyTrueNameCheck;
import cn.renbevio.community.activity.member.ActivityMyTrueNamePass;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.CJTypeList;

import com.nostra13.universalimageloader.core.ImageLoader;

public class GridHomeAdapter extends BaseListAdapter<CJTypeList> {

	private Context context;
	private LayoutInflater inflater;
	private Class<?>[] cls = { ActivityHomeInfo.class,
			ActivityHomeYwhInfo.class,
			ActivityHomeWuye.class,
			ActivityHomePublish.class,
			ActivityHomeParty.class,
			ActivityHomeActive.class, };

	/**
	 * Passed on to ActivityHomeNews as the "ConnectID" extra when a news tile (ID 20 or 21) is
	 * opened.
	 */
	private int ConnectID;

	private CommonUtil commonUtil;
	/**
	 * The app's own CommonUtil builds the confirmation dialogs through showDialog, while the
	 * library CommonUtil starts activities.
	 */
	private cn.renbevio.community.util.CommonUtil cUtil;

	public GridHomeAdapter(Context context, int ConnectID) {
		this.context = context;
		this.commonUtil = new CommonUtil(context);

		this.ConnectID = ConnectID;

		this.cUtil = new cn.renbevio.community.util.CommonUtil(context);

		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_item_home, null);
			holder = new ViewHolder();

			holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CJTypeList bean = getItem(position);

		holder.tv.setText(bean.getName());

		if (!StringUtil.IsEmpty(bean.getPicPath()))
			ImageLoader.getInstance().displayImage(bean.getPicPath(), holder.iv,
				UIApplication.options);
		
		holder.ll.setTag(bean);
		holder.ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The user is read when the tile is clicked, not when it is bound, so logging in
				// or out after the grid is drawn affects the next click.
				if (BaseActivity.user != null) {
					CJTypeList item = (CJTypeList) v.getTag();

					// Every case repeats one access rule: enter when IsAuth is 0, or when IsAuth
					// is 1 and the user's real-name type is 4. For example, IsAuth 1 with
					// real-name type 2 opens checkDialog, and so does any other IsAuth value such
					// as 2. IDs with no case, such as 11 or 15, do nothing.
					switch (item.getID()) {
					case 1:
					// IDs 1 and 5 open the same info screen; other paired IDs below (3/9, 4/10,
					// 20/21) also share targets.
					case 5:
						if (item.getIsAuth() == 0 || (item.getIsAuth() == 1 && BaseActivity.user.getRealNameType() == 4)) {
							commonUtil.startActivity(ActivityHomeInfo.class);
						} else {
							checkDialog();
						}
						break;
					case 2:
						if (item.getIsAuth() == 0 || (item.getIsAuth() == 1 && BaseActivity.user.getRealNameType() == 4)) {
							// IDs 2 and 8 both open ActivityHomePublish and differ only in the
							// "title" extra.
							Intent intent = new Intent();
							intent.putExtra("title", "村务公开");
							commonUtil.startActivity(ActivityHomePublish.class, intent);
						} else {
							checkDialog();
						}
						break;
					case 3:
					case 9:
						if (item.getIsAuth() == 0 || (item.getIsAuth() == 1 && BaseActivity.user.getRealNameType() == 4)) {
							// The flag is a Boolean that may be null, and null is treated the same
							// as not a party member.
							Boolean isPartyMember = BaseActivity.user.getIsPartyMember();
							if(isPartyMember != null && isPartyMember){
								commonUtil.startActivity(ActivityHomeParty.class);
							}else{
								// For non-members, party state 2 or 3 opens
								// ActivityHomePartyNocheck; any other state, such as 0 or 1, opens
								// ActivityHomePartyCheck.
								int state = BaseActivity.user.getPartyState();
								
								if(state == 3 || state == 2){
									commonUtil.startActivity(ActivityHomePartyNocheck.class);
								}else{
									commonUtil.startActivity(ActivityHomePartyCheck.class);
								}
							}
						} else {
							checkDialog();
						}
						break;
					case 4:
					case 10:
						if (item.getIsAuth() == 0 || (item.getIsAuth() == 1 && BaseActivity.user.getRealNameType() == 4)) {
							commonUtil.startActivity(ActivityHomeActive.class);
						} else {
							checkDialog();
						}
						break;
					case 6:
						if (item.getIsAuth() == 0 || (item.getIsAuth() == 1 && BaseActivity.user.getRealNameType() == 4)) {
							commonUtil.startActivity(ActivityHomeYwhInfo.class);
						} else {
							checkDialog();
						}
						break;
					case 7:
						if (item.getIsAuth() == 0 || (item.getIsAuth() == 1 && BaseActivity.user.getRealNameType() == 4)) {
							commonUtil.startActivity(ActivityHomeWuye.class);
						} else {
							checkDialog();
						}
						break;
					case 8:
						if (item.getIsAuth() == 0 || (item.getIsAuth() == 1 && BaseActivity.user.getRealNameType() == 4)) {
							Intent intent = new Intent();
							intent.putExtra("title", "居务公开");
							commonUtil.startActivity(ActivityHomePublish.class, intent);
						} else {
							checkDialog();
						}
						break;
					case 12:
						if (item.getIsAuth() == 0 || (item.getIsAuth() == 1 && BaseActivity.user.getRealNameType() == 4)) {
							Intent intent = new Intent();
							// The label goes under the key "titel", which differs from the "title"
							// key used by IDs 2 and 8; ID 14 uses the same "titel" key.
							intent.putExtra("titel", "村民公约");
							commonUtil.startActivity(
									ActivityResidentsConvention.class, intent);
						} else {
							checkDialog();
						}
						break;
					case 13:
						if (item.getIsAuth() == 0 || (item.getIsAuth() == 1 && BaseActivity.user.getRealNameType() == 4)) {
							commonUtil
									.startActivity(ActivityVillageGuardianship.class);
						} else {
							checkDialog();
						}
						break;
					case 14:
						if (item.getIsAuth() == 0 || (item.getIsAuth() == 1 && BaseActivity.user.getRealNameType() == 4)) {
							Intent intent = new Intent();
							intent.putExtra("titel", "居民公约");
							commonUtil.startActivity(
									ActivityResidentsConvention.class, intent);
						} else {
							checkDialog();
						}
						break;
					case 20:
					case 21:
						if (item.getIsAuth() == 0 || (item.getIsAuth() == 1 && BaseActivity.user.getRealNameType() == 4)) {
							Intent intent = new Intent();
							// The ConnectID given to the constructor is forwarded unchanged for
							// both news IDs.
							intent.putExtra("ConnectID", ConnectID);
							commonUtil.startActivity(ActivityHomeNews.class,
									intent);
						} else {
							checkDialog();
						}
						break;
					}
				}else{
					((BaseActivity)context).loginDialog();
				}				
			}
		});

		return convertView;
	}

	/**
	 * Shows the real-name warning with a cancel button and a verify button. The left button only
	 * dismisses the dialog, and the right button opens a screen picked by the user's real-name
	 * type and then dismisses. The dialog is shown before it is returned.
	 */
	protected Dialog checkDialog() {// 显示对话框
		final Dialog dialog = cUtil.showDialog("提示", "非实名认证用户，此项功能无法使用。",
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
						Intent intent = new Intent();
						intent.putExtra("jumpLink",1);
						
						// Real-name type 1 or 3 opens ActivityMyTrueName, 2 opens
						// ActivityMyTrueNameCheck and 4 opens ActivityMyTrueNamePass. Any other
						// value opens nothing but still dismisses the dialog. BaseActivity.user
						// must be non-null here, which holds when this is reached from a tile
						// click.
						switch(BaseActivity.user.getRealNameType()){
						case 1:
							CommonUtil.startActivity(context, ActivityMyTrueName.class);
							break;
						case 2:
							CommonUtil.startActivity(context, ActivityMyTrueNameCheck.class);
							break;
						case 3:
							CommonUtil.startActivity(context, ActivityMyTrueName.class);
							break;
						case 4:
							CommonUtil.startActivity(context, ActivityMyTrueNamePass.class);
							break;
						}
						dialog.dismiss();
					}
				});
		dialog.show();
		return dialog;
	}
	
	/**
	 * Shows a login prompt. The left button dismisses it, and the right button opens ActivityLogin
	 * with "jumpLink" set to 1, then dismisses.
	 */
	public Dialog loginDialog() {// 显示对话框
		final Dialog dialog = cUtil.showDialog("提示", "您还未登录，请先登录。",
				"取消", "确定");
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
						Intent intent = new Intent();
						intent.putExtra("jumpLink",1);
						commonUtil.startActivity(ActivityLogin.class,intent);
						dialog.dismiss();
					}
				});
		dialog.show();
		return dialog;
	}

	private class ViewHolder {
		private LinearLayout ll;
		private TextView tv;
		private ImageView iv;
	}
}
