/*
 * Renders each LiveShow item as a list row with avatar, name, title, summary, praise, comment and
 * visit counts, time and an optional cover picture. getView reuses rows through a ViewHolder kept
 * in the view's tag and rewrites every widget and the click listener on each bind. Tapping a row
 * opens ActivityLiveTalkDetail for that item. showInfo reads the static user and login state on
 * BaseActivity and shows either a real-name prompt or MainTabActivity's login dialog.
 */
package cn.renbevio.community.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixronix.library.adapter.BaseListAdapter;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.homepage.MainTabActivity;
import cn.renbevio.community.activity.live.ActivityLiveTalkDetail;
import cn.renbevio.community.activity.member.ActivityMyTrueName;
import cn.renbevio.community.activity.member.ActivityMyTrueNameCheck;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.LiveShow;
import cn.renbevio.community.util.CommonUtil;
import cn.renbevio.community.view.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ListLiveTalkAdapter extends BaseListAdapter<LiveShow> {
	/**
	 * Used to inflate rows and start screens; showInfo's login branch casts it to MainTabActivity.
	 */
	private Context context;
	private CommonUtil cUtil;
	private cn.ixronix.library.util.CommonUtil commonUtil;
	private LayoutInflater inflater;
	/**
	 * Holds the dialog last built by showInfo; the button listeners dismiss whatever this field
	 * holds when they run.
	 */
	private Dialog dialog;
	public ListLiveTalkAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		cUtil = new CommonUtil(context);
		commonUtil = new cn.ixronix.library.util.CommonUtil(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when none is offered for reuse; the holder goes into the tag
		// so later binds skip the view lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_live_talk, null);
			holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
			holder.iv_head = (CircleImageView) convertView.findViewById(R.id.iv_head);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_collect_count = (TextView) convertView.findViewById(R.id.tv_collect_count);
			holder.tv_comment_count = (TextView) convertView.findViewById(R.id.tv_comment_count);
			holder.tv_view_count = (TextView) convertView.findViewById(R.id.tv_view_count);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LiveShow bean = getItem(position);
		// The default avatar is set explicitly when there is no URL, because a recycled row would
		// otherwise keep its previous picture.
		if (!StringUtil.IsEmpty(bean.getHeadUrl())) {
			ImageLoader.getInstance().displayImage(bean.getHeadUrl(), holder.iv_head,UIApplication.options);
		}else {
			holder.iv_head.setImageResource(R.drawable.ico_head);
		}
		// A cover appears only when F_PicPath is non-empty; otherwise the image is GONE and the
		// row closes up around it.
		if (!StringUtil.IsEmpty(bean.getF_PicPath())) {
			holder.iv_img.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(bean.getF_PicPath(), holder.iv_img,UIApplication.options);
		}else {
			holder.iv_img.setVisibility(View.GONE);
		}
		// The item is stored on the row so the listener reads the item the row was bound to.
		holder.rl_item.setTag(bean);
		holder.rl_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.putExtra("id", ((LiveShow)view.getTag()).getID());
				// The same ID is sent under both "id" and "bid".
				intent.putExtra("bid", ((LiveShow)view.getTag()).getID());
				intent.putExtra("ExpType", ((LiveShow)view.getTag()).getExpType());
				cn.ixronix.library.util.CommonUtil.startActivity(context, ActivityLiveTalkDetail.class,intent);
			}
		});
		holder.tv_name.setText(bean.getUserName());
		holder.tv_title.setText(bean.getTitle());
		holder.tv_content.setText(bean.getZhaiYao());
		// The collect label shows the item's PraiseNum; concatenation with an empty string turns
		// each count into text.
		holder.tv_collect_count.setText(bean.getPraiseNum() + "");
		holder.tv_comment_count.setText(bean.getCommentNum() + "");
		holder.tv_view_count.setText(bean.getVisitNum() + "");
		holder.tv_time.setText(bean.getExpTimeStr());
		return convertView;
	}

	/**
	 * Requires a logged-in user with a non-null BaseActivity.user; other states fall to the login
	 * branch.
	 */
	private void showInfo() {
		if (BaseActivity.user != null && BaseActivity.uInfo.getUserIsLogin()) {
			switch (BaseActivity.user.getRealNameType()) {
				// Types 1 and 3 share a prompt whose confirm button opens ActivityMyTrueName; type
				// 2 opens ActivityMyTrueNameCheck; other types show nothing.
				case 1:case 3:
					dialog = cUtil.showDialog("提示", "非实名认证用户，此项功能无法使用。", "取消",
							"认证");
					dialog.findViewById(R.id.bt_dialog_left).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									dialog.dismiss();
								}
							});
					dialog.findViewById(R.id.bt_dialog_right).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									cUtil.startMyActivity(ActivityMyTrueName.class);
									dialog.dismiss();
								}
							});
					dialog.show();
					break;
				case 2:
					dialog = cUtil.showDialog("提示", "非实名认证用户，此项功能无法使用。", "取消",
							"认证");
					dialog.findViewById(R.id.bt_dialog_left).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									dialog.dismiss();
								}
							});
					dialog.findViewById(R.id.bt_dialog_right).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									cUtil.startMyActivity(ActivityMyTrueNameCheck.class);
									dialog.dismiss();
								}
							});
					dialog.show();
					break;
			}
		} else {
			// The static flag is set first, then the login dialog is requested; this cast needs
			// the context to be a MainTabActivity.
			MainTabActivity.showDialog = true;
			((MainTabActivity) context).dialogLogin(false);
		}
	}
	private class ViewHolder {
		private RelativeLayout rl_item;
		private CircleImageView iv_head;
		private TextView tv_name;
		private TextView tv_title;
		private ImageView iv_img;
		private TextView tv_content;
		private TextView tv_collect_count;
		private TextView tv_comment_count;
		private TextView tv_view_count;
		private TextView tv_time;
	}
}
