/*
 * Renders each LiveShow item as a list row with avatar, name, reply marker, title, summary,
 * counts, time and up to three thumbnails. getView recycles rows through a ViewHolder kept in the
 * view's tag; every bind rewrites all widgets and replaces the click listeners, so no state
 * carries over from the item a row showed before. Tapping a thumbnail opens ImagePagerActivity on
 * that image, and tapping the row opens ActivityLiveShowDetail. showInfo reads the static user and
 * login state on BaseActivity and either shows a real-name prompt or asks MainTabActivity for its
 * login dialog.
 */
package cn.renbevio.community.adapter;

import android.app.Activity;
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
import cn.renbevio.community.activity.common.ImagePagerActivity;
import cn.renbevio.community.activity.homepage.MainTabActivity;
import cn.renbevio.community.activity.live.ActivityLiveShowDetail;
import cn.renbevio.community.activity.member.ActivityMyTrueName;
import cn.renbevio.community.activity.member.ActivityMyTrueNameCheck;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.LiveShow;
import cn.renbevio.community.util.CommonUtil;
import cn.renbevio.community.view.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ListLiveShowAdapter extends BaseListAdapter<LiveShow> {
	/**
	 * Used to inflate rows and start screens, and also cast: it must be an Activity for the
	 * thumbnail transition and a MainTabActivity for showInfo's login branch.
	 */
	private Context context;
	private CommonUtil cUtil;
	private cn.ixronix.library.util.CommonUtil commonUtil;
	private LayoutInflater inflater;
	/**
	 * Holds the dialog last built by showInfo; its button listeners read this field, so each call
	 * replaces the dialog they dismiss.
	 */
	private Dialog dialog;
	public ListLiveShowAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		cUtil = new CommonUtil(context);
		commonUtil = new cn.ixronix.library.util.CommonUtil(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A row is inflated only when the list has none to recycle; storing the holder in the
		// view's tag lets later binds skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_live_show, null);
			holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
			holder.rl_photo = (RelativeLayout) convertView.findViewById(R.id.rl_photo);
			holder.iv_01 = (ImageView) convertView.findViewById(R.id.iv_01);
			holder.iv_02 = (ImageView) convertView.findViewById(R.id.iv_02);
			holder.iv_03 = (ImageView) convertView.findViewById(R.id.iv_03);
			holder.iv_head = (CircleImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_comment_count = (TextView) convertView.findViewById(R.id.tv_comment_count);
			holder.tv_view_count = (TextView) convertView.findViewById(R.id.tv_view_count);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LiveShow bean = getItem(position);
		// Rows are recycled, so the default avatar is set explicitly when there is no URL;
		// otherwise the previous item's picture would remain.
		if (!StringUtil.IsEmpty(bean.getHeadUrl())) {
			ImageLoader.getInstance().displayImage(bean.getHeadUrl(), holder.iv_head, UIApplication.options);
		}else {
			holder.iv_head.setImageResource(R.drawable.ico_head);
		}
		holder.tv_name.setText(bean.getUserName());
		// Only an IsReply value of exactly 1 shows the status label; any other value makes it GONE
		// so it takes no space.
		if (bean.getIsReply() == 1) {
			holder.tv_status.setVisibility(View.VISIBLE);
		} else {
			holder.tv_status.setVisibility(View.GONE);
		}
		holder.tv_title.setText(bean.getTitle());
		holder.tv_content.setText(bean.getZhaiYao());
		// Concatenating with an empty string always passes text, never a number that setText could
		// treat as a resource id.
		holder.tv_comment_count.setText(bean.getCommentNum() + "");
		holder.tv_view_count.setText(bean.getVisitNum() + "");
		holder.tv_time.setText(bean.getExpTimeStr());
		// A non-empty image list shows the photo strip and fills up to three slots; for example,
		// with two images slots 1 and 2 are filled and slot 3 is made invisible.
		if (bean.getImageList() != null && bean.getImageList().size() > 0) {
			holder.rl_photo.setVisibility(View.VISIBLE);
			if (bean.getImageList().size() >= 1) {
				ImageLoader.getInstance().displayImage(bean.getImageList().get(0).getImageUrl(), holder.iv_01, UIApplication.options);
				// The item is stored on the thumbnail so the click handler reads the row's item
				// from the view it was bound to.
				holder.iv_01.setTag(bean);
				holder.iv_01.setVisibility(View.VISIBLE);
				holder.iv_01.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						LiveShow iBean = (LiveShow) view.getTag();
						// All of the item's URLs are passed, not only this one, with image_index
						// marking where the pager opens; the first slot opens at 0.
						String[] pic = new String[iBean.getImageList().size()];
						for (int i = 0; i < iBean.getImageList().size(); i++) {
							pic[i] = iBean.getImageList().get(i).getImageUrl();
						}
						Intent intent = new Intent();
						intent.putExtra("image_urls", pic);
						intent.putExtra("image_index", 0);
						// The next line casts the context to Activity and sets no enter animation
						// with popout as the exit animation.
						cn.ixronix.library.util.CommonUtil.startActivity(context, ImagePagerActivity.class, intent);
						((Activity) context).overridePendingTransition(0, R.anim.popout);
					}
				});
			}
			if (bean.getImageList().size() >= 2) {
				ImageLoader.getInstance().displayImage(bean.getImageList().get(1).getImageUrl(), holder.iv_02, UIApplication.options);
				holder.iv_02.setTag(bean);
				holder.iv_02.setVisibility(View.VISIBLE);
				holder.iv_02.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						LiveShow iBean = (LiveShow) view.getTag();
						String[] pic = new String[iBean.getImageList().size()];
						for (int i = 0; i < iBean.getImageList().size(); i++) {
							pic[i] = iBean.getImageList().get(i).getImageUrl();
						}
						Intent intent = new Intent();
						intent.putExtra("image_urls", pic);
						intent.putExtra("image_index", 1);
						cn.ixronix.library.util.CommonUtil.startActivity(context, ImagePagerActivity.class, intent);
						((Activity) context).overridePendingTransition(0, R.anim.popout);
					}
				});
			}else {
				// With fewer than two images both later slots become INVISIBLE rather than GONE,
				// so the strip keeps its layout.
				holder.iv_02.setVisibility(View.INVISIBLE);
				holder.iv_03.setVisibility(View.INVISIBLE);
			} 
			// The third slot is filled only when the list holds exactly three images; otherwise it
			// is made invisible.
			if (bean.getImageList().size() == 3) {
				ImageLoader.getInstance().displayImage(bean.getImageList().get(2).getImageUrl(), holder.iv_03, UIApplication.options);
				holder.iv_03.setTag(bean);
				holder.iv_03.setVisibility(View.VISIBLE);
				holder.iv_03.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						LiveShow iBean = (LiveShow) view.getTag();
						String[] pic = new String[iBean.getImageList().size()];
						for (int i = 0; i < iBean.getImageList().size(); i++) {
							pic[i] = iBean.getImageList().get(i).getImageUrl();
						}
						Intent intent = new Intent();
						intent.putExtra("image_urls", pic);
						intent.putExtra("image_index", 2);
						cn.ixronix.library.util.CommonUtil.startActivity(context, ImagePagerActivity.class, intent);
						((Activity) context).overridePendingTransition(0, R.anim.popout);
					}
				});
			}else {
				holder.iv_03.setVisibility(View.INVISIBLE);
			} 
		}else {
			// Without images the strip is GONE and every thumbnail is hidden, so a recycled row
			// shows none of its old pictures.
			holder.iv_01.setVisibility(View.INVISIBLE);
			holder.iv_02.setVisibility(View.INVISIBLE);
			holder.iv_03.setVisibility(View.INVISIBLE);
			holder.rl_photo.setVisibility(View.GONE);
		}
		// A row tap opens the detail screen with the item's ID under "id" and its ExpType under
		// "ExpType".
		holder.rl_item.setTag(bean);
		holder.rl_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.putExtra("id", ((LiveShow)view.getTag()).getID());
				intent.putExtra("ExpType", ((LiveShow)view.getTag()).getExpType());
				cn.ixronix.library.util.CommonUtil.startActivity(context, ActivityLiveShowDetail.class,intent);
			}
		});
		return convertView;
	}

	/**
	 * Shows a prompt for a logged-in user depending on the real-name type, or the login dialog
	 * when no user is logged in.
	 */
	private void showInfo() {
		if (BaseActivity.user != null && BaseActivity.uInfo.getUserIsLogin()) {
			switch (BaseActivity.user.getRealNameType()) {
				// Types 1 and 3 share a prompt whose confirm button opens ActivityMyTrueName; type
				// 2 shows the same text but opens ActivityMyTrueNameCheck; any other type shows
				// nothing.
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
			// The static flag is set before asking for login; the context must be a
			// MainTabActivity here, or the cast throws ClassCastException.
			MainTabActivity.showDialog = true;
			((MainTabActivity) context).dialogLogin(false);
		}
	}
	/**
	 * Caches a row's child views; one instance lives in the tag of each inflated row.
	 */
	private class ViewHolder {
		private RelativeLayout rl_item;
		private RelativeLayout rl_photo;
		private ImageView iv_01;
		private ImageView iv_02;
		private ImageView iv_03;
		private CircleImageView iv_head;
		private TextView tv_name;
		private TextView tv_status;
		private TextView tv_title;
		private TextView tv_content;
		private TextView tv_comment_count;
		private TextView tv_view_count;
		private TextView tv_time;
	}
}
