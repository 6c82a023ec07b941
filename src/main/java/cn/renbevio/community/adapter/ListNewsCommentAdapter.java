/*
 * Shows comments on a news item and lets a logged-in user like one comment. A tap on an unliked
 * row's count stores the comment id in currentId and starts zanThread, which calls
 * NewsDaoImpl.comment_good off the main thread and leaves the reply in sBean. The thread reports
 * through sHandler by message code. On success the handler updates the matching list entry and
 * refreshes the list; otherwise it shows a toast. currentId and sBean are shared between the tap,
 * the worker and the handler, so each like runs through them in that order.
 */
package cn.renbevio.community.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.adapter.BaseListAdapter;
import cn.ixronix.library.util.ImageDownLoader;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.member.ActivityLogin;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.News_commentListBean;
import cn.renbevio.community.dao.NewsDaoImpl;
import cn.renbevio.community.util.CommonUtil;
import cn.renbevio.community.view.CircleImageView;

/**   
 * 说明：新闻评论列表适配器
 *
 */
public class ListNewsCommentAdapter extends BaseListAdapter<News_commentListBean> {
    private CommonUtil cUtil;
    private Context context;
    private ImageDownLoader imageLoader;
    private int height;
    private LayoutInflater inflater;
    private int currentId = -1;
    /**
     * Created on first use by the worker thread and kept for later likes.
     */
    private NewsDaoImpl dao;
    private ResultStringBean sBean;

    /**
     * Built with only a callback, so messages run on the looper of the thread that constructs the
     * adapter; the worker posts codes -100, 1, 2 and 100 here.
     */
    private Handler sHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case -100:
                    cUtil.shortToast("网络连接异常");
                    break;
                case 1:
                    // Success finds the comment whose id matches currentId, marks it liked and
                    // adds one to its count; for example a count of 7 becomes 8, and the row then
                    // shows the lit icon with no click listener.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getId() == currentId) {
                            list.get(i).setIspraise(1);
                            list
                                    .get(i)
                                    .setPraise(list.get(i).getPraise() + 1);
                            break;
                        }
                    }
                    cUtil.shortToast(sBean.getMessage());
                    // currentId is reset and the list redrawn so getView picks up the new like
                    // state.
                    currentId = -1;
                    notifyDataSetChanged();
                    break;
                case 2:
                    cUtil.shortToast("加载数据失败，请检查网络连接。");
                    break;
                case 11:
                    cUtil.shortToast(sBean.getMessage());
                    break;
                case 100:
                    // 100 means the server answered with a code other than 200; its own message is
                    // shown.
                    cUtil.shortToast(sBean.getMessage());
                    break;
            }
            return false;
        }
    });


    public ListNewsCommentAdapter(Context context, int height) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = new ImageDownLoader(context);
        cUtil = new CommonUtil(context);
        this.height = height;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_news_comment, null);
            holder.rb = (RatingBar) convertView.findViewById(R.id.rb);
            holder.iv_head = (CircleImageView) convertView
                    .findViewById(R.id.iv_head);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_content = (TextView) convertView
                    .findViewById(R.id.tv_content);
            holder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        News_commentListBean bean = getItem(position);
        // An empty head URL shows the default head image, which also replaces a picture left by a
        // recycled row.
        if (!StringUtil.IsEmpty(bean.getHead_url())) {
            imageLoader.displayImage(bean.getHead_url(), holder.iv_head);
        } else {
            holder.iv_head.setImageResource(R.drawable.ico_head);
        }
        holder.tv_title.setText(bean.getUser_name());
        holder.tv_time.setText(bean.getPublish_time_fomart());
        holder.tv_content.setText(bean.getContent());
        holder.tv_zan.setText(new StringBuilder(String.valueOf(bean.getPraise())).toString());
        Drawable drawable;
        // A liked comment gets the lit icon and loses its listener, so a recycled row cannot send
        // a second like for it; an unliked one carries its bean as tag for the listener.
        if (bean.getIspraise() == 1) {
            drawable = context.getResources().getDrawable(
                    R.drawable.icon_zan_light);
            holder.tv_zan.setOnClickListener(null);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.icon_zan);

            holder.tv_zan.setTag(bean);
            holder.tv_zan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Without a logged-in user the tap opens the login dialog instead of starting
                    // the worker.
                    if (BaseActivity.user != null && BaseActivity.uInfo.getUserIsLogin()) {
                        currentId = ((News_commentListBean) v.getTag()).getId();
                        new zanThread().start();
                    } else {
                        loginDialog();
                    }

                }
            });
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; otherwise the icon would be drawn with empty bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        holder.tv_zan.setCompoundDrawables(null, null, drawable, null);
        return convertView;
    }

    // 登录对话框
    protected Dialog loginDialog() {
        // Asks the user to log in; the confirm button opens ActivityLogin with jumpLink 1, and the
        // dialog is both shown and returned to the caller.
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
                        intent.putExtra("jumpLink", 1);
                        CommonUtil.startActivity(context, ActivityLogin.class, intent);
                        dialog.dismiss();
                    }
                });
        dialog.show();
        return dialog;
    }

    private class zanThread extends Thread {
        public void run() {
            // No network sends -100 without touching the DAO.
            if (cUtil.checkNetWork()) {
                if (dao == null) {
                    dao = new NewsDaoImpl(context);
                }
                // The call uses the static user number and the id captured at tap time; a null
                // reply maps to code 2, a 200 reply to 1 and any other reply to 100.
                sBean = dao.comment_good(BaseActivity.userno, currentId, "", 2);
                if (sBean != null && sBean.getCode() == 200) {
                    sHandler.sendEmptyMessage(1);
                } else if (sBean != null) {
                    sHandler.sendEmptyMessage(100);
                } else {
                    sHandler.sendEmptyMessage(2);
                }

            } else {
                sHandler.sendEmptyMessage(-100);
            }
        }
    }

    /**
     * Row views, found once at inflation and kept in the row's tag.
     */
    private class ViewHolder {
        CircleImageView iv_head;
        RatingBar rb;
        View view1;
        TextView tv_content, tv_time, tv_title, tv_zan;

    }
}
