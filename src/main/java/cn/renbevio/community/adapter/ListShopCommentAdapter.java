/*
 * Binds product comments to rows that show the reviewer's avatar and nickname, the time, the text,
 * a star rating and up to three photo thumbnails. getView fills or reuses a ViewHolder, sets one
 * of two separator views from the mode given at construction, and fills the photo slots from the
 * comment's album list. Tapping a thumbnail collects every album picture path and opens
 * ImagePagerActivity at that slot's index with a pop-out exit animation. The context must be an
 * Activity for that animation call.
 */
package cn.renbevio.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixronix.library.adapter.BaseListAdapter;
import cn.ixronix.library.util.CommonUtil;
import cn.ixronix.library.util.DensityUtil;
import cn.ixronix.library.util.ImageDownLoader;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.common.ImagePagerActivity;
import cn.renbevio.community.bean.StoreComment;
import cn.renbevio.community.view.CircleImageView;

/**
 * 商品评论适配器.
 */
public class ListShopCommentAdapter extends BaseListAdapter<StoreComment> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Project image loader used for both avatars and thumbnails; it is created once per adapter
     * from the context.
     */
    private ImageDownLoader imageLoader;
    /**
     * Fixed for the adapter's lifetime, so every row gets the same separator.
     */
    private int separatorMode;

    /**
     * A separatorMode of 1 shows the view1 separator and any other value shows view5.
     */
    public ListShopCommentAdapter(Context context, int separatorMode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = new ImageDownLoader(context);
        this.separatorMode = separatorMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder h;
        // Only a new row is inflated and has its views looked up; a recycled row takes its holder
        // from the tag.
        if (convertView == null) {
            h = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_shop_comment, null);
            h.rb = (RatingBar) convertView.findViewById(R.id.rb);
            h.rl_photo = (RelativeLayout) convertView.findViewById(R.id.rl_photo);
            h.iv_01 = (ImageView) convertView.findViewById(R.id.iv_01);
            h.iv_02 = (ImageView) convertView.findViewById(R.id.iv_02);
            h.iv_03 = (ImageView) convertView.findViewById(R.id.iv_03);
            h.iv_head = (CircleImageView) convertView.findViewById(R.id.iv_head);
            h.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            h.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            h.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            h.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            h.view1 = convertView.findViewById(R.id.view1);
            h.view5 = convertView.findViewById(R.id.view5);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }

        StoreComment bean = getItem(position);
        // An empty avatar path falls back to the default head drawable, which also overwrites any
        // image a recycled row still shows.
        if (!StringUtil.IsEmpty(bean.getHead_PicPath())) {
            imageLoader.displayImage(bean.getHead_PicPath(), h.iv_head);
        } else {
            h.iv_head.setImageResource(R.drawable.ico_head);
        }

        h.tv_title.setText(bean.getNickName());
        // The time view is forced visible on every bind and filled with the bean's display string.
        h.tv_time.setVisibility(View.VISIBLE);
        h.tv_time.setText(bean.getEvaluateTimeShow());
        h.tv_content.setText(bean.getAssessment());

        if (separatorMode == 1) {
            h.view1.setVisibility(View.VISIBLE);
            h.view5.setVisibility(View.GONE);
        } else {
            h.view1.setVisibility(View.GONE);
            h.view5.setVisibility(View.VISIBLE);
        }

        // Every comment shows a rating taken from EvaluateType and never shows a price.
        h.rb.setVisibility(View.VISIBLE);
        h.tv_price.setVisibility(View.GONE);
        h.rb.setRating(bean.getEvaluateType());

        // A null or empty album hides the photo row and gives the text a minimum height of 50 dp
        // converted to pixels.
        if (bean.getListGoodAlbum() != null && bean.getListGoodAlbum().size() > 0) {
            h.rl_photo.setVisibility(View.VISIBLE);
            // Slots are filled in order, and unfilled slots are made INVISIBLE rather than GONE,
            // so they keep their space in the row. For example, a two-picture album shows the
            // first two slots and hides the third.
            if (bean.getListGoodAlbum().size() >= 1) {
                imageLoader.displayImage(bean.getListGoodAlbum().get(0).getPicPath(), h.iv_01);
                h.iv_01.setTag(bean);
                h.iv_01.setVisibility(View.VISIBLE);
                h.iv_01.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The comment comes from the tag, so the array holds every path of the
                        // album bound now, not only the three shown. The index picks which picture
                        // the pager opens at.
                        StoreComment iBean = (StoreComment) v.getTag();
                        String[] pic = new String[iBean.getListGoodAlbum().size()];
                        for (int i = 0; i < iBean.getListGoodAlbum().size(); i++) {
                            pic[i] = iBean.getListGoodAlbum().get(i).getPicPath();
                        }
                        Intent intent = new Intent();
                        intent.putExtra("image_urls", pic);
                        intent.putExtra("image_index", 0);
                        CommonUtil.startActivity(context, ImagePagerActivity.class, intent);
                        ((Activity) context).overridePendingTransition(0, R.anim.popout);
                    }
                });
            }
            // With fewer than two pictures, both remaining slots are hidden here, and the check
            // below hides the third slot again.
            if (bean.getListGoodAlbum().size() >= 2) {
                imageLoader.displayImage(bean.getListGoodAlbum().get(1).getPicPath(), h.iv_02);
                h.iv_02.setTag(bean);
                h.iv_02.setVisibility(View.VISIBLE);
                h.iv_02.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StoreComment iBean = (StoreComment) v.getTag();
                        String[] pic = new String[iBean.getListGoodAlbum().size()];
                        for (int i = 0; i < iBean.getListGoodAlbum().size(); i++) {
                            pic[i] = iBean.getListGoodAlbum().get(i).getPicPath();
                        }
                        Intent intent = new Intent();
                        intent.putExtra("image_urls", pic);
                        intent.putExtra("image_index", 1);
                        CommonUtil.startActivity(context, ImagePagerActivity.class, intent);
                        ((Activity) context).overridePendingTransition(0, R.anim.popout);
                    }
                });
            } else {
                h.iv_02.setVisibility(View.INVISIBLE);
                h.iv_03.setVisibility(View.INVISIBLE);
            }
            // Only an album of exactly three fills the third slot. With four or more, that slot
            // stays invisible while the pager still receives all paths.
            if (bean.getListGoodAlbum().size() == 3) {
                imageLoader.displayImage(bean.getListGoodAlbum().get(2).getPicPath(), h.iv_03);
                h.iv_03.setTag(bean);
                h.iv_03.setVisibility(View.VISIBLE);
                h.iv_03.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StoreComment iBean = (StoreComment) v.getTag();
                        String[] pic = new String[iBean.getListGoodAlbum().size()];
                        for (int i = 0; i < iBean.getListGoodAlbum().size(); i++) {
                            pic[i] = iBean.getListGoodAlbum().get(i).getPicPath();
                        }
                        Intent intent = new Intent();
                        intent.putExtra("image_urls", pic);
                        intent.putExtra("image_index", 2);
                        CommonUtil.startActivity(context, ImagePagerActivity.class, intent);
                        ((Activity) context).overridePendingTransition(0, R.anim.popout);
                    }
                });
            } else {
                h.iv_03.setVisibility(View.INVISIBLE);
            }
        } else {
            h.tv_content.setMinHeight(DensityUtil.dip2px(context, 50.0F));
            h.rl_photo.setVisibility(View.GONE);
        }


        return convertView;
    }


    /**
     * Holds every child view that is looked up once when a row is inflated.
     */
    private class ViewHolder {
        CircleImageView iv_head;
        TextView tv_title;
        RatingBar rb;
        TextView tv_price;
        TextView tv_time;
        TextView tv_content;
        RelativeLayout rl_photo;
        ImageView iv_01;
        ImageView iv_02;
        ImageView iv_03;
        View view1;
        View view5;
    }


}
