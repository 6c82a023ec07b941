/*
 * Renders a user's live-show posts, each with author avatar, name, a reply badge, title, summary,
 * comment and visit counts, a time text and up to three image thumbnails. getView reuses row views
 * through a holder and resets each view's image and visibility for the current item, since a
 * recycled row still shows what its last item set. Tapping a thumbnail opens an image pager with
 * every image URL of the post, starting at that thumbnail's index. Tapping the row opens the show
 * detail screen for the post's ID.
 */
package cn.renbevio.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixronix.library.adapter.BaseListAdapter;
import cn.ixronix.library.util.CommonUtil;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.common.ImagePagerActivity;
import cn.renbevio.community.activity.live.ActivityLiveShowDetail;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.LiveShow;
import cn.renbevio.community.view.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ListMyShowAdapter extends BaseListAdapter<LiveShow> {

	private LayoutInflater inflater;
	private Context context;

	public ListMyShowAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_live_show, null);

			holder.rl_item = (RelativeLayout) convertView
					.findViewById(R.id.rl_item);
			holder.rl_photo = (RelativeLayout) convertView
					.findViewById(R.id.rl_photo);
			holder.iv_01 = (ImageView) convertView.findViewById(R.id.iv_01);
			holder.iv_02 = (ImageView) convertView.findViewById(R.id.iv_02);
			holder.iv_03 = (ImageView) convertView.findViewById(R.id.iv_03);
			holder.iv_head = (CircleImageView) convertView
					.findViewById(R.id.iv_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_status = (TextView) convertView
					.findViewById(R.id.tv_status);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_comment_count = (TextView) convertView
					.findViewById(R.id.tv_comment_count);
			holder.tv_view_count = (TextView) convertView
					.findViewById(R.id.tv_view_count);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LiveShow bean = getItem(position);
		// Without a head URL the default head drawable is set, so a recycled row does not keep
		// another user's avatar.
		if (!StringUtil.IsEmpty(bean.getHeadUrl())) {
			ImageLoader.getInstance().displayImage(bean.getHeadUrl(),
					holder.iv_head, UIApplication.options);
		}else
			holder.iv_head.setImageResource(R.drawable.ico_head);
		
		holder.tv_name.setText(bean.getUserName());
		// The status label appears only when getIsReply returns 1.
		if (bean.getIsReply() == 1) {
			holder.tv_status.setVisibility(View.VISIBLE);
		} else {
			holder.tv_status.setVisibility(View.GONE);
		}
		holder.tv_title.setText(bean.getTitle());
		holder.tv_content.setText(bean.getZhaiYao());
		// Counts are turned into text by concatenation because an int passed to setText would be
		// taken as a string resource id.
		holder.tv_comment_count.setText(bean.getCommentNum() + "");
		holder.tv_view_count.setText(bean.getVisitNum() + "");
		holder.tv_time.setText(bean.getExpTimeStr());

		// A null or empty image list takes the else branch below, which hides the whole photo
		// area.
		if (bean.getImageList() != null && bean.getImageList().size() > 0) {
			holder.rl_photo.setVisibility(View.VISIBLE);
			// Always true inside this branch; the first thumbnail shows whenever there is at least
			// one image.
			if (bean.getImageList().size() >= 1) {
				ImageLoader.getInstance().displayImage(
						bean.getImageList().get(0).getImageUrl(), holder.iv_01,
						UIApplication.options);
				// The post is tagged on each thumbnail so its click handler rebuilds the URL list
				// from the post the row shows now.
				holder.iv_01.setTag(bean);
				holder.iv_01.setVisibility(View.VISIBLE);
				holder.iv_01.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LiveShow iBean = (LiveShow) v.getTag();
						// The pager gets all image URLs, not only the three shown; e.g. with four
						// images it receives four URLs and opens at index 0.
						String[] pic = new String[iBean.getImageList().size()];
						for (int i = 0; i < iBean.getImageList().size(); i++) {
							pic[i] = iBean.getImageList().get(i).getImageUrl();
						}
						Intent intent = new Intent();
						intent.putExtra("image_urls", pic);
						intent.putExtra("image_index", 0);
						// Starts the pager, then, with context cast to Activity, sets no enter
						// animation and R.anim.popout as the exit animation; the context must be
						// an Activity for that cast.
						CommonUtil
								.startActivity(context, ImagePagerActivity.class, intent);
						((Activity) context)
								.overridePendingTransition(0,
										R.anim.popout);
					}
				});
			}
			// With only one image the second and third thumbnails are set INVISIBLE, which keeps
			// their space in the row, unlike GONE.
			if (bean.getImageList().size() >= 2) {
				ImageLoader.getInstance().displayImage(
						bean.getImageList().get(1).getImageUrl(), holder.iv_02,
						UIApplication.options);
				holder.iv_02.setTag(bean);
				holder.iv_02.setVisibility(View.VISIBLE);
				holder.iv_02.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LiveShow iBean = (LiveShow) v.getTag();
						String[] pic = new String[iBean.getImageList().size()];
						for (int i = 0; i < iBean.getImageList().size(); i++) {
							pic[i] = iBean.getImageList().get(i).getImageUrl();
						}
						Intent intent = new Intent();
						intent.putExtra("image_urls", pic);
						intent.putExtra("image_index", 1);
						CommonUtil
								.startActivity(context, ImagePagerActivity.class, intent);
						((Activity) context)
								.overridePendingTransition(0,
										R.anim.popout);
					}
				});
			} else {
				holder.iv_02.setVisibility(View.INVISIBLE);
				holder.iv_03.setVisibility(View.INVISIBLE);
			}
			// The test is for exactly three, so with four or more images the third slot is hidden
			// while the pager still holds them all; with two images, slots one and two show and
			// three is hidden.
			if (bean.getImageList().size() == 3) {
				ImageLoader.getInstance().displayImage(
						bean.getImageList().get(2).getImageUrl(), holder.iv_03,
						UIApplication.options);
				holder.iv_03.setTag(bean);
				holder.iv_03.setVisibility(View.VISIBLE);
				holder.iv_03.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LiveShow iBean = (LiveShow) v.getTag();
						String[] pic = new String[iBean.getImageList().size()];
						for (int i = 0; i < iBean.getImageList().size(); i++) {
							pic[i] = iBean.getImageList().get(i).getImageUrl();
						}
						Intent intent = new Intent();
						intent.putExtra("image_urls", pic);
						intent.putExtra("image_index", 2);
						CommonUtil
								.startActivity(context, ImagePagerActivity.class, intent);
						((Activity) context)
								.overridePendingTransition(0,
										R.anim.popout);
					}
				});
			} else {
				// Also covers a list of two images, where the else branch of the second check did
				// not run.
				holder.iv_03.setVisibility(View.INVISIBLE);
			}
		} else {
			// With no images the photo area is set GONE, so the row collapses instead of leaving
			// an empty gap.
			holder.iv_01.setVisibility(View.INVISIBLE);
			holder.iv_02.setVisibility(View.INVISIBLE);
			holder.iv_03.setVisibility(View.INVISIBLE);
			holder.rl_photo.setVisibility(View.GONE);
		}

		// The post is tagged so the row's click handler reads the ID of the post this recycled row
		// now shows.
		holder.rl_item.setTag(bean);
		holder.rl_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("id", ((LiveShow) v.getTag()).getID());
				CommonUtil.startActivity(context,
						ActivityLiveShowDetail.class, intent);
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's child views, found once per inflated row and reused through the row's tag.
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
