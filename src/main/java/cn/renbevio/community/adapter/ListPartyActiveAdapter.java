/*
 * Binds activity entries to rows that show an optional picture, a type badge, a title, a summary,
 * a participant count and a sign-up button. getView fills or reuses a ViewHolder and puts the bean
 * as a tag on both the sign-up button and the row layout. Their listeners read it back to start
 * ActivityHomeActiveSign or ActivityHomeActiveDetail with extras taken from the bean. Whether the
 * button is live and whether the info block shows both depend on the entry's IsAllActivityRegister
 * value.
 */
package cn.renbevio.community.adapter;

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
import cn.renbevio.community.activity.home.ActivityHomeActiveDetail;
import cn.renbevio.community.activity.home.ActivityHomeActiveSign;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.PartyActiveList;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 活动列表数据适配器.
 */
public class ListPartyActiveAdapter extends BaseListAdapter<PartyActiveList> {

    private Context context;
    private LayoutInflater inflater;
    private int allPos;

    public ListPartyActiveAdapter(Context context, int allPos) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.allPos = allPos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder h;
        // Only a new row is inflated and has its child views looked up; a recycled row takes its
        // holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_party_active, null);
            h = new ViewHolder();
            h.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            h.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            h.ll_info = (LinearLayout) convertView.findViewById(R.id.ll_info);
            h.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            h.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            h.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            h.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            h.tv_go = (TextView) convertView.findViewById(R.id.tv_go);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }

        PartyActiveList bean = getItem(position);
        // The bean is tagged before styling, so the sign-up listener opens the entry bound now and
        // not one from an earlier use of this row.
        h.tv_go.setTag(bean);

        // With a picture, the placeholder background is replaced by white before loading. Without
        // one, the view gets the noimg background and is hidden.
        if (!StringUtil.IsEmpty(bean.getF_PicPath())) {
            h.iv_img.setVisibility(View.VISIBLE);
            h.iv_img.setBackgroundResource(R.color.white);
            ImageLoader.getInstance().displayImage(bean.getF_PicPath(), h.iv_img, UIApplication.options);
        } else {
            h.iv_img.setBackgroundResource(R.drawable.noimg);
            h.iv_img.setVisibility(View.GONE);
        }
        h.tv_type.setVisibility(View.VISIBLE);
        h.tv_type.setText(bean.getPartyTypeStr());
        // A positive party type uses the title_deal badge; zero or a negative value uses
        // title_other.
        if (bean.getPartyType() > 0) {
            h.tv_type.setBackgroundResource(R.drawable.title_deal);
        } else {
            h.tv_type.setBackgroundResource(R.drawable.title_other);
        }
        h.tv_title.setText(bean.getTheme());
        h.tv_content.setText(bean.getInfo());
        h.tv_count.setText(bean.getTakeNum() + "人已参与");
        h.tv_go.setText(bean.getCanYuDescription());
        // The button is live only when IsAllActivityRegister is non-zero and IsCanYu is 1. For
        // example, values 1 and 0 give the gray style with no action.
        if (bean.getIsAllActivityRegister() != 0 && bean.getIsCanYu() == 1) {
            h.tv_go.setTextColor(context.getResources().getColor(R.color.special_blue));
            h.tv_go.setBackgroundResource(R.drawable.rectangle_blue);
            h.tv_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("id", ((PartyActiveList) v.getTag()).getID());
                    intent.putExtra("no", ((PartyActiveList) v.getTag()).getActNo());
                    intent.putExtra("title", "活动报名");
                    CommonUtil.startActivity(context, ActivityHomeActiveSign.class, intent);
                }
            });
        } else {
            h.tv_go.setTextColor(context.getResources().getColor(R.color.darkline));
            h.tv_go.setBackgroundResource(R.drawable.rectangle_gray);
            // Clearing the listener matters because a recycled row may still carry the sign-up
            // listener of a live entry.
            h.tv_go.setOnClickListener(null);
        }
        // An IsAllActivityRegister of 0 hides the info block and any other value shows it, so a
        // recycled row is always set one way or the other.
        if (bean.getIsAllActivityRegister() == 0) {
            h.ll_info.setVisibility(View.GONE);
        } else {
            h.ll_info.setVisibility(View.VISIBLE);
        }

        h.ll_item.setTag(bean);
        // Tapping anywhere on the row passes the detail screen the id, number, picture, theme,
        // contents, time text and participant count of the tagged entry.
        h.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("id", ((PartyActiveList) v.getTag()).getID());
                intent.putExtra("no", ((PartyActiveList) v.getTag()).getActNo());
                intent.putExtra("img", ((PartyActiveList) v.getTag()).getF_PicPath());
                intent.putExtra("title", ((PartyActiveList) v.getTag()).getTheme());
                intent.putExtra("content", ((PartyActiveList) v.getTag()).getContents());
                intent.putExtra("time", ((PartyActiveList) v.getTag()).getActivityTimeStr());
                intent.putExtra("join", ((PartyActiveList) v.getTag()).getTakeNum());
                CommonUtil.startActivity(context, ActivityHomeActiveDetail.class, intent);
            }
        });
        return convertView;
    }


    /**
     * Holds the child views that are looked up once per inflated row.
     */
    private class ViewHolder {
        TextView tv_type;//标签名称
        LinearLayout ll_item;
        LinearLayout ll_info;
        ImageView iv_img;
        TextView tv_title;
        TextView tv_content;
        TextView tv_count;
        TextView tv_go;
    }

}
