/*
 * Shows one exposure post chosen by the "id" intent extra, with its author, optional reply, up to
 * three thumbnails, counters and a paged comment list, and lets a signed-in user post a comment.
 * Each network call runs on its own worker thread, stores its result in a field (rBean, cBean,
 * sBean) and sends a status code to a matching main-thread Handler that updates the views. The
 * post is always loaded first: mHandler copies rBean into bean and only then starts the
 * comment-list thread, which needs bean's ID. Pull-to-refresh and load-more both restart that
 * chain, with pageno selecting the comment page.
 */
package cn.renbevio.community.activity.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.ixronix.library.view.LinearListView;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.common.ImagePagerActivity;
import cn.renbevio.community.adapter.ListLiveCommentAdapter;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.LiveComment;
import cn.renbevio.community.bean.LiveCommentPageInfo;
import cn.renbevio.community.bean.LiveShow;
import cn.renbevio.community.dao.LiveDaoImpl;
import cn.renbevio.community.view.CircleImageView;
import cn.renbevio.community.view.PullLinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ActivityLiveShowDetail extends BaseActivity implements
        PullLinearLayout.OnRefreshListener {

    @InView(R.id.ll_re)
    private LinearLayout ll_re;
    @InView(R.id.sv)
    private ScrollView sv;
    @InView(R.id.et)
    private EditText et;
    @InView(R.id.tv_comment_count)
    private TextView tv_comment_count;
    @InView(R.id.iv_head)
    private CircleImageView iv_head;
    @InView(R.id.tv_name)
    private TextView tv_name;
    @InView(R.id.tv_rename)
    private TextView tv_rename;
    @InView(R.id.tv_recontent)
    private TextView tv_recontent;
    @InView(R.id.rl_photo)
    private RelativeLayout rl_photo;
    @InView(R.id.iv_01)
    private ImageView iv_01;
    @InView(R.id.iv_02)
    private ImageView iv_02;
    @InView(R.id.iv_03)
    private ImageView iv_03;
    @InView(R.id.tv_title)
    private TextView tv_title;
    @InView(R.id.lv)
    private LinearListView lv;
    @InView(R.id.tv_content)
    private TextView tv_content;
    @InView(R.id.tv_status)
    private TextView tv_status;
    @InView(R.id.pull_view)
    private PullLinearLayout pull_view;
    @InView(R.id.rl_nomore)
    private RelativeLayout rl_nomore;
    @InView(R.id.iv_mark)
    private ImageView iv_mark;
    @InView(R.id.tv_comment_count2)
    private TextView tv_comment_count2;
    @InView(R.id.tv_time)
    private TextView tv_time;
    @InView(R.id.tv_view_count)
    private TextView tv_view_count;
    @InView(R.id.rl_write)
    private RelativeLayout rl_write;
    @InView(R.id.tv_nodata)
    private TextView tv_nodata;
    @InView(R.id.rl_item)
    private RelativeLayout rl_item;

    private ListLiveCommentAdapter adapter;
    /**
     * Post id read from the intent extras; it keeps its default of 0 if the extras are missing.
     */
    private int Id;
    private LiveDaoImpl dao;
    /**
     * Written by getInfoThread and read on the main thread after mHandler receives code 1; it
     * stays null until the first load finishes, which the click and resume checks allow for.
     */
    private ResultBean<LiveShow> rBean;
    private LiveShow bean;
    /**
     * Result of the last comment submission, read by sHandler for its toast text.
     */
    private ResultStringBean sBean;
    private List<LiveComment> cList;

    private int ExpType;
    private ResultBean<LiveCommentPageInfo> cBean;
    /**
     * 1-based comment page number. Load-more raises it before fetching, and the handlers lower it
     * again when a fetch fails.
     */
    private int pageno = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_show_detail);
        // A missing extras bundle makes getExtras() return null and throws here. finish() only
        // schedules closing, so the setup below still runs.
        try {
            Id = getIntent().getExtras().getInt("id");
            ExpType=getIntent().getExtras().getInt("ExpType");
        } catch (Exception e) {
            commonUtil.shortToast("参数有误");
            finish();
        }
        initView("曝光");
        showBack();
        hideRight();
        showProg();
        // The first load runs off the main thread and reports back through mHandler.
        new getInfoThread().start();
    }

    @Override
    protected void initView(String title) {
        super.initView(title);
        // This activity receives both pull-down refresh and load-more callbacks, and iv_mark acts
        // as the send button for the comment box.
        pull_view.setOnRefreshListener(this);
        iv_mark.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_mark:
                //在此出添加只有登录了才能执行的操作
                if (user == null || !uInfo.getUserIsLogin()) {
                    loginDialog();
                } else {
                    if (rBean == null || rBean.getValue() == null) {
                        commonUtil.shortToast("不可评论未设置曝光权限。");
                    } else {
                        if (rBean.getValue().getExCommentType() == 1) {
                            if(!StringUtil.IsEmpty(et.getText().toString())) {
                                new commentThread().start();
                            }else{
                                commonUtil.shortToast("评论内容不能为空。");
                            }
                        } else {
                            if (user.getRealNameType() != 4) {
                                checkDialog();
                            } else {
                                if(!StringUtil.IsEmpty(et.getText().toString())) {
                                    new commentThread().start();
                                }else{
                                    commonUtil.shortToast("评论内容不能为空。");
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh reloads the post as well as the comments and goes back to the first page, so
        // initList builds a new adapter and drops earlier pages.
        pageno = 1;
        new getInfoThread().start();
    }

    @Override
    public void onLoadMore() {
        // The increment happens before the fetch. If the fetch fails, the handlers undo it: for
        // example, page 2 becomes 3, the request fails, and the next load-more asks for 3 again.
        pageno++;
        new getInfoThread().start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (user == null || !uInfo.getUserIsLogin()) {
            et.setFocusable(false);
            et.setFocusableInTouchMode(false);
            et.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginDialog();
                }
            });
        } else {
            // Here ExCommentType 2 is the only value that requires RealNameType 4 before typing.
            // Any other loaded value makes the box editable.
            if (rBean != null && rBean.getValue() != null && rBean.getValue().getExCommentType() == 2) {
                if (user.getRealNameType() == 4) {
                    et.setFocusable(true);
                    et.setFocusableInTouchMode(true);
                    et.setOnClickListener(null);
                } else {
                    et.setFocusable(false);
                    et.setFocusableInTouchMode(false);
                    et.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkDialog();
                        }
                    });
                }
            } else if (rBean != null && rBean.getValue() != null) {
                et.setFocusable(true);
                et.setFocusableInTouchMode(true);
                et.setOnClickListener(null);
            }
        }
    }

    /**
     * Copies the loaded post in bean into the header views. It runs only from mHandler code 1,
     * after bean has been set.
     */
    protected void initValue() {
        if (!StringUtil.IsEmpty(bean.getHeadUrl())) {
            ImageLoader.getInstance()
                    .displayImage(bean.getHeadUrl(), iv_head, UIApplication.options);
        }
        tv_name.setText(bean.getUserName());
        // The reply block and status label are shown only when IsReply is 1; any other value hides
        // both.
        if (bean.getIsReply() == 1) {
            ll_re.setVisibility(View.VISIBLE);
            tv_status.setVisibility(View.VISIBLE);
            tv_rename.setText(bean.getDeptName());
            tv_recontent.setText(bean.getReplyContent());
        } else {
            ll_re.setVisibility(View.GONE);
            tv_status.setVisibility(View.GONE);
        }
        // Each thumbnail slot is filled only if the list has an image for it. For example, with
        // two images iv_01 and iv_02 show them and iv_03 is set INVISIBLE because the size isn't
        // 3. INVISIBLE keeps the row spacing, while an empty list hides the whole rl_photo row
        // with GONE.
        if (bean.getImageList() != null && bean.getImageList().size() > 0) {
            rl_photo.setVisibility(View.VISIBLE);
            if (bean.getImageList().size() >= 1) {
                ImageLoader.getInstance()
                        .displayImage(bean.getImageList().get(0).getImageUrl(), iv_01, UIApplication.options);
                // The tag holds the whole post, so at click time the listener rebuilds the full
                // URL array and opens the pager at this thumbnail's position.
                iv_01.setTag(bean);
                iv_01.setVisibility(View.VISIBLE);
                iv_01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LiveShow iBean = (LiveShow) v.getTag();
                        // All image URLs go to the pager, not just this one, so the user can swipe
                        // between them starting from index 0.
                        String[] pic = new String[iBean.getImageList().size()];
                        for (int i = 0; i < iBean.getImageList().size(); i++)
                            pic[i] = iBean.getImageList().get(i).getImageUrl();
                        Intent intent = new Intent();
                        intent.putExtra("image_urls", pic);
                        intent.putExtra("image_index", 0);
                        cn.ixronix.library.util.CommonUtil.startActivity(context, ImagePagerActivity.class, intent);
                        ((Activity) context).overridePendingTransition(0, R.anim.popout);
                    }
                });
            }
            if (bean.getImageList().size() >= 2) {
                ImageLoader.getInstance()
                        .displayImage(bean.getImageList().get(1).getImageUrl(), iv_02, UIApplication.options);
                iv_02.setTag(bean);
                iv_02.setVisibility(View.VISIBLE);
                iv_02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LiveShow iBean = (LiveShow) v.getTag();
                        String[] pic = new String[iBean.getImageList().size()];
                        for (int i = 0; i < iBean.getImageList().size(); i++)
                            pic[i] = iBean.getImageList().get(i).getImageUrl();
                        Intent intent = new Intent();
                        intent.putExtra("image_urls", pic);
                        intent.putExtra("image_index", 1);
                        cn.ixronix.library.util.CommonUtil.startActivity(context, ImagePagerActivity.class, intent);
                        ((Activity) context).overridePendingTransition(0, R.anim.popout);
                    }
                });
            } else {
                iv_02.setVisibility(View.INVISIBLE);
                iv_03.setVisibility(View.INVISIBLE);
            }
            if (bean.getImageList().size() == 3) {
                ImageLoader.getInstance()
                        .displayImage(bean.getImageList().get(2).getImageUrl(), iv_03, UIApplication.options);
                iv_03.setTag(bean);
                iv_03.setVisibility(View.VISIBLE);
                iv_03.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LiveShow iBean = (LiveShow) v.getTag();
                        String[] pic = new String[iBean.getImageList().size()];
                        for (int i = 0; i < iBean.getImageList().size(); i++)
                            pic[i] = iBean.getImageList().get(i).getImageUrl();
                        Intent intent = new Intent();
                        intent.putExtra("image_urls", pic);
                        intent.putExtra("image_index", 2);
                        cn.ixronix.library.util.CommonUtil.startActivity(context, ImagePagerActivity.class, intent);
                        ((Activity) context).overridePendingTransition(0, R.anim.popout);
                    }
                });
            } else {
                iv_03.setVisibility(View.INVISIBLE);
            }
        } else {
            iv_01.setVisibility(View.INVISIBLE);
            iv_02.setVisibility(View.INVISIBLE);
            iv_03.setVisibility(View.INVISIBLE);
            rl_photo.setVisibility(View.GONE);
        }
        tv_title.setText(bean.getTitle());
        tv_content.setText(bean.getContents());
        // Comment and visit counts go through StringBuilder.append, so any value type prints as
        // text. The second count gets a unit suffix.
        tv_comment_count.setText(new StringBuilder().append(bean.getCommentNum()).toString());
        tv_comment_count2.setText(new StringBuilder().append(bean.getCommentNum()).append("条").toString());
        tv_view_count.setText(new StringBuilder().append(bean.getVisitNum()).toString());
        tv_time.setText(bean.getExpTimeStr());

    }

    /**
     * Fills the comment list from cBean. Page 1 replaces the adapter; later pages append to the
     * existing one.
     */
    private void initList() {
        cList = cBean.getValue().getPageInfo().getDList();
        if (pageno == 1) {
            adapter = new ListLiveCommentAdapter(context, 1);
            lv.setAdapter(adapter);
        }
        // On the last page, load-more is turned off. The "no more" footer is shown only if more
        // than one page was loaded: a single-page result hides it, and a last page of 3 shows it.
        if (cBean.getValue().getPageInfo().getIsLast() == 1) {
            if (cBean.getValue().getPageInfo().getPageNo() == 1) {
                rl_nomore.setVisibility(View.GONE);
            } else {
                rl_nomore.setVisibility(View.VISIBLE);
            }
            pull_view.setLoadMore(false);
        } else {
            rl_nomore.setVisibility(View.GONE);
            pull_view.setLoadMore(true);
        }
        adapter.addAll(cList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles post-load results: 1 is success, 100 a server reply without code 200 (its message is
     * toasted), 2 a null result sent to the base error handler. -100 means no network and has no
     * case, so it only stops the spinners and the refresh animations.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            hideProg();
            pull_view.onHeaderRefreshComplete();
            pull_view.onFooterRefreshComplete();
            // Undoes the load-more increment for every non-success code so the same page is
            // requested next time.
            if (msg.what != 1 && pageno > 1) {
                pageno--;
            }
            switch (msg.what) {
                case 1:
                    pull_view.onHeaderRefreshComplete(StringUtil.GetCurrentFormatTime());
                    bean = rBean.getValue();
                    initValue();
                    // Comments are fetched only when the count is neither "" nor "0"; otherwise
                    // the empty-state text replaces the list and no comment request is made.
                    if ("".equals(bean.getCommentNum()) || "0".equals(bean.getCommentNum())) {
                        tv_nodata.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                    } else {
                        tv_nodata.setVisibility(View.GONE);
                        lv.setVisibility(View.VISIBLE);
                        // The spinner was hidden at the top of this callback, so it is shown again
                        // for the follow-up comment fetch.
                        showProg();
                        new getCommentListThread().start();
                    }
                    break;
                case 2:
                    handler.sendEmptyMessage(LOAD_ERR);
                    break;
                case 100:
                    commonUtil.shortToast(rBean.getMessage());
                    break;
            }
            return false;
        }
    });
    /**
     * Handles comment-submit results. Success (11) clears the input box and shows the server's
     * message; 100 and 2 are treated as in mHandler.
     */
    private Handler sHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            hideProg();
            switch (msg.what) {
                case 11:
                    et.setText("");
                    commonUtil.shortToast(sBean.getMessage());
                    break;

                case 1:
                    commonUtil.shortToast(sBean.getMessage());
                    break;
                case 2:
                    handler.sendEmptyMessage(LOAD_ERR);
                    break;
                case 100:
                    commonUtil.shortToast(sBean.getMessage());
                    break;
            }
            return false;
        }
    });


    /**
     * Handles comment-page results with the same status codes and page rollback as mHandler. On
     * success it rebuilds or extends the list through initList.
     */
    private Handler cHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            hideProg();
            pull_view.onHeaderRefreshComplete();
            pull_view.onFooterRefreshComplete();
            if (msg.what != 1 && pageno > 1) {
                pageno--;
            }
            switch (msg.what) {
                case 1:
                    pull_view.onHeaderRefreshComplete(StringUtil.GetCurrentFormatTime());
                    initList();
                    // The scroll is posted so it runs after the new rows are laid out. Only a
                    // first-page load jumps back to the top; load-more keeps the scroll position.
                    sv.post(new Runnable() {
                        @Override
                        public void run() {
                            if (pageno == 1) sv.scrollTo(0, 0);
                        }
                    });
                    break;
                case 2:
                    handler.sendEmptyMessage(LOAD_ERR);
                    break;
                case 100:
                    commonUtil.shortToast(cBean.getMessage());
                    break;
            }
            return false;
        }
    });

    private class getInfoThread extends Thread {
        @Override
        public void run() {
            // Without network the thread sends -100 and makes no request. The DAO is created on
            // first use and shared by all three worker threads.
            if (cUtil.checkNetWork()) {
                if (dao == null) {
                    dao = new LiveDaoImpl(context);
                }
                rBean = dao.CY_ExposureTopicById(Id, 0, userno);
                // A null result means the call itself failed (code 2), while a non-null result
                // without code 200 carries a server message to show (code 100).
                if (rBean != null && rBean.getCode() == 200) {
                    mHandler.sendEmptyMessage(1);
                } else if (rBean != null) {
                    mHandler.sendEmptyMessage(100);
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            } else {
                mHandler.sendEmptyMessage(-100);
            }
        }
    }

    private class getCommentListThread extends Thread {
        @Override
        public void run() {
            if (cUtil.checkNetWork()) {
                if (dao == null) {
                    dao = new LiveDaoImpl(context);
                }
                // Reads bean.getID(), so this must only start after mHandler has set bean. It
                // requests the page held in pageno at the moment the thread runs.
                cBean = dao.CY_ExposureTopicCommentList(bean.getID(), 1, userno, 0, pageno);
                if (cBean != null && cBean.getCode() == 200) {
                    cHandler.sendEmptyMessage(1);
                } else if (cBean != null) {
                    cHandler.sendEmptyMessage(100);
                } else {
                    cHandler.sendEmptyMessage(2);
                }
            } else {
                cHandler.sendEmptyMessage(-100);
            }
        }
    }

    private class commentThread extends Thread {
        @Override
        public void run() {
            if (cUtil.checkNetWork()) {
                if (dao == null) {
                    dao = new LiveDaoImpl(context);
                }
                // Sends the current text of the comment box, read from this worker thread, for the
                // loaded post's ID. The box is cleared only after sHandler gets success code 11.
                sBean = dao.CY_ExposureTopicCommentSubmit(userno, bean.getID(), et.getText().toString(), 1);
                if (sBean != null && sBean.getCode() == 200) {
                    sHandler.sendEmptyMessage(11);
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

}
