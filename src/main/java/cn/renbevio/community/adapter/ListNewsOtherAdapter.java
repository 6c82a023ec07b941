/*
 * Binds news list entries to rows that show an optional image, a title, a summary and a short
 * time, and routes a row tap by the entry's source code. getView fills or reuses a ViewHolder,
 * stores the bean as the row's tag, and installs a click listener that reads the bean back from
 * that tag. Sources 4 to 7 open a live screen, but first they check the login state held in
 * BaseActivity's static user and uInfo, and they may fall through to showInfo, which offers
 * real-name verification. Any other source opens the news detail screen. The login prompts cast
 * the context to MainTabActivity, so the adapter must be built with that activity.
 */
package cn.renbevio.community.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixronix.library.adapter.BaseListAdapter;
import cn.ixronix.library.util.StringUtil;
import cn.ixronix.library.view.FitImageView;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.homepage.MainTabActivity;
import cn.renbevio.community.activity.live.ActivityLiveCollect;
import cn.renbevio.community.activity.live.ActivityLiveRate;
import cn.renbevio.community.activity.live.ActivityLiveSelection;
import cn.renbevio.community.activity.live.ActivityLiveVote;
import cn.renbevio.community.activity.member.ActivityMyTrueName;
import cn.renbevio.community.activity.member.ActivityMyTrueNameCheck;
import cn.renbevio.community.activity.news.ActivityNewsDetail;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.NewsListBean;
import cn.renbevio.community.util.CommonUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 新闻列表数据适配器,其他新闻.
 */
public class ListNewsOtherAdapter extends BaseListAdapter<NewsListBean> {

    /**
     * Used both to start activities and, for login prompts, cast to MainTabActivity.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the verification dialog that showInfo built last. Its button listeners read this field
     * only when clicked, so they act on the most recently created dialog.
     */
    private Dialog dialog;
    /**
     * Project helper that builds the prompt dialogs and starts the verification screens from the
     * stored context.
     */
    private CommonUtil cUtil;

    public ListNewsOtherAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        cUtil = new CommonUtil(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder h;
        // Only a new row is inflated and has its child views looked up; a recycled row reuses the
        // holder kept in the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_news_other, null);

            h = new ViewHolder();
            h.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            h.iv_img = (FitImageView) convertView.findViewById(R.id.iv_img);
            h.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            h.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            h.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }

        NewsListBean bean = getItem(position);
        // The bean rides on the clickable layout, so the listener opens the entry that is bound
        // now, even after the row is recycled for another position.
        h.ll_item.setTag(bean);

        // Rows without an image URL hide the image view. The VISIBLE branch restores it on a
        // recycled row that an earlier entry had hidden.
        if (!StringUtil.IsEmpty(bean.getImg_url())) {
            h.iv_img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(bean.getImg_url(), h.iv_img, UIApplication.options);
        } else {
            h.iv_img.setVisibility(View.GONE);
        }
        h.tv_title.setText(bean.getTitle());
        h.tv_content.setText(bean.getZhaiyao());
        h.tv_time.setText(bean.getAdd_timeshortstr());

        // A fresh listener is attached on every bind and replaces the one left by the previous
        // entry.
        h.ll_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                NewsListBean item = (NewsListBean) v.getTag();
                // Sources 4, 5, 6 and 7 share one gate and differ only in the target screen:
                // ActivityLiveVote, ActivityLiveCollect, ActivityLiveRate and
                // ActivityLiveSelection.
                if (item.getSource() == 4) {//投票
                    // Not logged in means either there is no user object or uInfo reports logged
                    // out. The static flag is set before MainTabActivity is asked to show its
                    // login dialog.
                    if (BaseActivity.user == null || !BaseActivity.uInfo.getUserIsLogin()) {
                        MainTabActivity.showDialog = true;
                        ((MainTabActivity) context).dialogLogin(false);
                    } else {
                        // The screen opens when the entry's is_msg is not 1 or the user's
                        // real-name type is 4. For example, is_msg 1 with type 2 goes to showInfo
                        // instead.
                        if (item.getIs_msg() != 1 || (BaseActivity.user == null || !BaseActivity.uInfo.getUserIsLogin() || BaseActivity.user.getRealNameType() == 4)) {
                            // Live screens receive id 0 and the entry's shooting number rather
                            // than the news id.
                            intent.putExtra("id", 0);
                            intent.putExtra("shootNo", item.getShootingno());
                            cn.ixronix.library.util.CommonUtil.startActivity(context, ActivityLiveVote.class, intent);
                        } else {
                            showInfo();
                        }
                    }
                } else if (item.getSource() == 5) {//收藏
                    if (BaseActivity.user == null || !BaseActivity.uInfo.getUserIsLogin()) {
                        MainTabActivity.showDialog = true;
                        ((MainTabActivity) context).dialogLogin(false);
                    } else {
                        if (item.getIs_msg() != 1 || (BaseActivity.user == null || !BaseActivity.uInfo.getUserIsLogin() || BaseActivity.user.getRealNameType() == 4)) {
                            intent.putExtra("id", 0);
                            intent.putExtra("shootNo", item.getShootingno());
                            cn.ixronix.library.util.CommonUtil.startActivity(context, ActivityLiveCollect.class, intent);
                        } else {
                            showInfo();
                        }
                    }
                } else if (item.getSource() == 6) {
                    if (BaseActivity.user == null || !BaseActivity.uInfo.getUserIsLogin()) {
                        MainTabActivity.showDialog = true;
                        ((MainTabActivity) context).dialogLogin(false);
                    } else {
                        if (item.getIs_msg() != 1 || (BaseActivity.user == null || !BaseActivity.uInfo.getUserIsLogin() || BaseActivity.user.getRealNameType() == 4)) {
                            intent.putExtra("id", 0);
                            intent.putExtra("shootNo", item.getShootingno());
                            cn.ixronix.library.util.CommonUtil.startActivity(context, ActivityLiveRate.class, intent);
                        } else {
                            showInfo();
                        }
                    }
                } else if (item.getSource() == 7) {//精选
                    if (BaseActivity.user == null || !BaseActivity.uInfo.getUserIsLogin()) {
                        MainTabActivity.showDialog = true;
                        ((MainTabActivity) context).dialogLogin(false);
                    } else {
                        if (item.getIs_msg() != 1 || (BaseActivity.user == null || !BaseActivity.uInfo.getUserIsLogin() || BaseActivity.user.getRealNameType() == 4)) {
                            intent.putExtra("id", 0);
                            intent.putExtra("shootNo", item.getShootingno());
                            cn.ixronix.library.util.CommonUtil.startActivity(context, ActivityLiveSelection.class, intent);
                        } else {
                            showInfo();
                        }
                    }
                } else {
                    // Every other source, including unrecognised values, opens the news detail
                    // with the entry's id, number and is_msg flag and a fixed title.
                    intent.putExtra("id", item.getId());
                    intent.putExtra("no", item.getNewsno());
                    intent.putExtra("is_msg", item.getIs_msg());
                    intent.putExtra("title", "新闻详情");
                    cn.ixronix.library.util.CommonUtil.startActivity(context, ActivityNewsDetail.class, intent);
                }
            }
        });

        return convertView;
    }


    /**
     * Caches the row's child views so that getView skips findViewById on recycled rows.
     */
    private class ViewHolder {
        LinearLayout ll_item;
        FitImageView iv_img;
        TextView tv_title;
        TextView tv_content;
        TextView tv_time;
    }


    /**
     * Shows a verification prompt chosen by the user's real-name type. Types 1 and 3 link to
     * ActivityMyTrueName, type 2 links to ActivityMyTrueNameCheck, and any other type shows
     * nothing. In each dialog the left button only dismisses, while the right one starts the
     * screen and then dismisses.
     */
    private void showInfo() {
        // Rechecks login because this method reads the static user state directly; a logged-out
        // user gets the login dialog instead.
        if (BaseActivity.user != null && BaseActivity.uInfo.getUserIsLogin()) {
            switch (BaseActivity.user.getRealNameType()) {
                case 1:
                    dialog = cUtil.showDialog("提示", "非实名认证用户，此项功能无法使用。", "取消", "认证");
                    dialog.findViewById(R.id.bt_dialog_left).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.findViewById(R.id.bt_dialog_right).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cUtil.startMyActivity(ActivityMyTrueName.class);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    break;
                case 2:
                    dialog = cUtil.showDialog("提示", "非实名认证用户，此项功能无法使用。", "取消", "认证");
                    dialog.findViewById(R.id.bt_dialog_left).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.findViewById(R.id.bt_dialog_right).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cUtil.startMyActivity(ActivityMyTrueNameCheck.class);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    break;
                case 3:
                    dialog = cUtil.showDialog("提示", "非实名认证用户，此项功能无法使用。", "取消", "认证");
                    dialog.findViewById(R.id.bt_dialog_left).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.findViewById(R.id.bt_dialog_right).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cUtil.startMyActivity(ActivityMyTrueName.class);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    break;
            }
        } else {
            MainTabActivity.showDialog = true;
            ((MainTabActivity) context).dialogLogin(false);
        }
    }

}
