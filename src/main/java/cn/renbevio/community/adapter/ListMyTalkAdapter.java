/*
 * Renders the user's topic posts with an optional picture, a review-state label, title, contents
 * and three counts. getView reuses row views through a holder and hides the picture when the item
 * has no picture path. It tags the row with its item so a tap opens the topic detail screen with
 * the item's ID.
 */
package cn.renbevio.community.adapter;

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
import cn.renbevio.community.activity.live.ActivityLiveTalkDetail;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.LiveShow;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的话题适配器
 * 
 */
public class ListMyTalkAdapter extends BaseListAdapter<LiveShow> {

	private LayoutInflater inflater;
	private Context context;

	public ListMyTalkAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_my_talk, null);

			holder.rl_item = (RelativeLayout) convertView
					.findViewById(R.id.rl_item);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_collect_count = (TextView) convertView
					.findViewById(R.id.tv_collect_count);
			holder.tv_comment_count = (TextView) convertView
					.findViewById(R.id.tv_comment_count);
			holder.tv_view_count = (TextView) convertView
					.findViewById(R.id.tv_view_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LiveShow bean = getItem(position);

		// The else branch uses GONE rather than INVISIBLE, so rows without a picture take no space
		// for it.
		if (!StringUtil.IsEmpty(bean.getF_PicPath())) {
			holder.iv_img.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(bean.getF_PicPath(),
					holder.iv_img, UIApplication.options);
		} else {
			holder.iv_img.setVisibility(View.GONE);
		}

		// Tagging the bean lets the listener find the item this recycled row shows now.
		holder.rl_item.setTag(bean);
		holder.rl_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("id", ((LiveShow) v.getTag()).getID());
				CommonUtil.startActivity(context,
						ActivityLiveTalkDetail.class, intent);
			}
		});
		// 1：审核通过，2：审核未通过，3：审核中，其他不显示
		String state = "";
		// Any value outside 1 to 3 leaves the empty string, which also clears text a recycled row
		// showed for an earlier item.
		switch (bean.getState()) {
		case 1:
			state = "审核通过";
			break;
		case 2:
			state = "审核未通过";
			break;
		case 3:
			state = "审核中";
			break;
		default:
			break;
		}
		// The label is set on every call, including the empty case, so no state text carries over
		// between items.
		holder.tv_state.setText(state);
		holder.tv_title.setText(bean.getTitle());
		holder.tv_content.setText(bean.getContents());
		// This count view shows the praise number from getPraiseNum.
		holder.tv_collect_count.setText(bean.getPraiseNum() + "");
		// Counts are joined with an empty string so setText gets text; an int alone would be read
		// as a string resource id.
		holder.tv_comment_count.setText(bean.getCommentNum() + "");
		holder.tv_view_count.setText(bean.getVisitNum() + "");
		return convertView;
	}

	private class ViewHolder {
		private RelativeLayout rl_item;
		private ImageView iv_img;
		private TextView tv_state;
		private TextView tv_title;
		private TextView tv_content;
		private TextView tv_collect_count;
		private TextView tv_comment_count;
		private TextView tv_view_count;
	}

}
