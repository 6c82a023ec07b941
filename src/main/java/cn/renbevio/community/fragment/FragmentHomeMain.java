/*
 * Shows the signed-in user's home page, filled from one server reply: a header with a picture,
 * name, address and phone, a grid of categories, and a strip of notices. A load can start from
 * lazyLoad, onResume, pull-to-refresh or an EventBus login or exit event. Each load starts
 * getInfoThread, which queries HomeDaoImpl off the main thread and posts the outcome to mHandler.
 * On success the handler stores the reply in bean and runs initValue, initList and initNotice in
 * that order, so the click handlers read whatever bean held last. mHasLoadedOnce stops lazyLoad
 * from repeating a finished load until a login or exit event clears it.
 */
package cn.renbevio.community.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.CommonUtil;
import cn.ixronix.library.util.ImageUtil;
import cn.ixronix.library.util.StringUtil;
import cn.ixronix.library.view.FitImageView;
import cn.ixronix.library.view.HorizontalListView;
import cn.ixronix.library.view.NoScrollGridView;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.home.ActivityHomeNoticeDetail;
import cn.renbevio.community.activity.home.ActivityHomeWaiter;
import cn.renbevio.community.activity.homepage.MainTabActivity;
import cn.renbevio.community.activity.member.ActivityMyHome;
import cn.renbevio.community.adapter.GridHomeAdapter;
import cn.renbevio.community.adapter.ListHomeNoticeAdapter;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.base.BaseFragment;
import cn.renbevio.community.bean.CJTypeList;
import cn.renbevio.community.bean.HomeIndex;
import cn.renbevio.community.bean.Notice;
import cn.renbevio.community.dao.HomeDaoImpl;
import cn.renbevio.community.event.EvExit;
import cn.renbevio.community.event.EvLogin;
import cn.renbevio.community.view.CircleImageView;
import cn.renbevio.community.view.PullLinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FragmentHomeMain extends BaseFragment implements PullLinearLayout.OnRefreshListener
{
    /**
     * Set once a load succeeds; lazyLoad skips while it is true, and the EvExit and EvLogin
     * handlers reset it.
     */
    private boolean mHasLoadedOnce;
    /**
     * True once the views are bound; lazyLoad does nothing before that.
     */
    private boolean isPrepared;
    /**
     * Village id sent with the request; getInfoThread writes it on its own thread, and it is 0
     * unless the special-member village choice is in force.
     */
    private int currentId = 0;

    /**
     * Last server reply seen by mHandler; messages that carry no object leave the previous reply
     * in place.
     */
    private ResultBean<HomeIndex> bean;
    private PullLinearLayout pull_view_home;
    private FitImageView iv_back_home;
    private CircleImageView iv_head_home;
    private TextView tv_name, tv_address_home, tv_tel_home, tv_select_cunju;
    private ImageView iv_user_home;
    private Dialog uDialog;
    private LinearLayout ll_notice;
    private HorizontalListView hlv_home;
    private List<Notice> nlist;
    private ListHomeNoticeAdapter nAdapter;

    private NoScrollGridView gv_home;
    private List<CJTypeList> list;
    private GridHomeAdapter adapter;
    private HomeDaoImpl dao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        view = inflater.inflate(R.layout.fragment_home_main, container, false);

        initView();

        isPrepared = true;
        mHasLoadedOnce = false;
        return view;
    }

    /**
     * Runs on the main thread. Every message first hides progress and ends the pull header. A what
     * of 1 is success, 100 is a reply with a non-200 code and 2 is no reply at all; -100 (no
     * network) matches no case, so it only does that cleanup.
     */
    private Handler mHandler = new Handler(new Handler.Callback()
    {

        @Override
        public boolean handleMessage(Message msg)
        {
            mActivity.hideProg();
            pull_view_home.onHeaderRefreshComplete();
            // Messages 2 and -100 carry no object, so bean keeps the previous reply; 1 and 100
            // always arrive with the new reply.
            if (msg.obj != null)
                bean = (ResultBean<HomeIndex>) msg.obj;
            switch (msg.what)
            {
                // Fills the header, then the grid, then the notices, each reading bean.getValue()
                // as set just above.
                case 1:
                    initValue();
                    initList();
                    initNotice();
                    mHasLoadedOnce = true;
                    break;
                case 100:
                    commonUtil.shortToast(bean.getMessage());
                    break;
                case 2:
                    mActivity.handler.sendEmptyMessage(BaseActivity.LOAD_ERR);
                    break;
            }
            return false;
        }
    });

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Opens the village page. Special members (real-name type 4, special flag 1) with
            // SelectCunJu on get the id saved under currentId in the ZJCommunity preferences, or 0
            // if none is saved; everyone else gets their own village id.
            case R.id.tv_select_cunju:
                Intent intent = new Intent();
                if (BaseActivity.user != null
                        && BaseActivity.user.getRealNameType() == 4
                        && BaseActivity.user.getIsTeShuMember() == 1
                        && UIApplication.SelectCunJu)
                {

                    intent.putExtra("id", getActivity().getSharedPreferences(
                            "ZJCommunity", 0).getInt("currentId",
                            0));
                } else
                {
                    // A tap after logout does nothing, since there is no village to open.
                    if (BaseActivity.user == null)
                        break;
                    intent.putExtra("id", BaseActivity.user.getVillageID());
                }

                // These fixed extras go to ActivityMyHome on both paths.
                intent.putExtra("lock", false);
                intent.putExtra("save", 2);
                intent.putExtra("pageType",1);
                CommonUtil.startActivity(mActivity, ActivityMyHome.class,
                        intent);

                break;
            case R.id.tv_tel_home:
                // Dials the phone from the last reply; this listener is attached only in
                // initValue, which runs after bean has been set.
                cUtil.dialPhone(bean.getValue().getPhone());
                break;

            case R.id.iv_user_home:
                // With no duty person named, a one-button dialog is shown instead of opening
                // ActivityHomeWaiter; its middle button only dismisses it.
                if (StringUtil.IsEmpty(bean.getValue().getDutyPersonName()))
                {
                    uDialog = cUtil.showDialog("提示", "暂未安排值班人员", "确定");
                    uDialog.findViewById(R.id.bt_dialog_middle)
                            .setOnClickListener(new View.OnClickListener()
                            {

                                @Override
                                public void onClick(View v)
                                {
                                    uDialog.dismiss();
                                }
                            });
                    uDialog.show();
                } else
                    CommonUtil.startActivity(mActivity, ActivityHomeWaiter.class);
                break;

        }
    }

    @Override
    protected void lazyLoad()
    {
        // isVisible comes from BaseFragment; both flags must hold, so a hidden or not-yet-built
        // fragment waits for its next lazyLoad.
        if (!isPrepared || !isVisible)
        {

            return;
        }
        if (mHasLoadedOnce)
        {

            return;
        }

        // Loading needs a user object, a logged-in flag and a non-empty user number; otherwise
        // nothing is fetched and the page keeps its previous content.
        if (BaseActivity.user != null && BaseActivity.uInfo.getUserIsLogin()
                && !StringUtil.IsEmpty(BaseActivity.userno))
        {
            mActivity.showProg();
            new getInfoThread().start();
        }

    }

    @Override
    protected void initValue()
    {

        // The picture loads asynchronously; with an empty path the header images stay as they
        // were.
        if (!StringUtil.IsEmpty(bean.getValue().getF_Picpath()))
        {
            ImageLoader.getInstance().loadImage(bean.getValue().getF_Picpath(),
                    UIApplication.options, new SimpleImageLoadingListener()
                    {
                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage)
                        {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            if (loadedImage != null)
                            {
                                // The same bitmap fills the round avatar and, blurred with radius
                                // 5, the backdrop.
                                iv_head_home.setImageBitmap(loadedImage);

                                // 高斯模糊处理
                                iv_back_home.setImageBitmap(ImageUtil
                                        .doBlur(loadedImage, 5, false));
                                mHasLoadedOnce = true;
                            }
                        }
                    });

        }
        tv_name.setText(bean.getValue().getName());
        tv_address_home.setText(bean.getValue().getAddress());
        // An empty phone leaves the TextView's earlier text unchanged.
        if (!StringUtil.IsEmpty(bean.getValue().getPhone()))
            tv_tel_home.setText(bean.getValue().getPhone());

        tv_tel_home.setOnClickListener(this);
        iv_user_home.setOnClickListener(this);
        // The village picker is shown to any special member; realNameType and SelectCunJu are only
        // checked later, in onClick and getInfoThread.
        if (BaseActivity.user != null
                && BaseActivity.user.getIsTeShuMember() == 1)
        {
            tv_select_cunju.setVisibility(View.VISIBLE);
            tv_select_cunju.setOnClickListener(this);
        } else
            tv_select_cunju.setVisibility(View.GONE);
    }

    @Override
    protected void initView()
    {
        // Paired with unregister in onDestroy; initView runs once per onCreateView, so a recreated
        // view finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        pull_view_home = (PullLinearLayout) view
                .findViewById(R.id.pull_view_home);
        // Pulling down drives onRefresh; load-more is switched off because the page is a single
        // result.
        pull_view_home.setOnRefreshListener(this);
        pull_view_home.setLoadMore(false);

        iv_back_home = (FitImageView) view.findViewById(R.id.iv_back_home);
        iv_head_home = (CircleImageView) view.findViewById(R.id.iv_head_home);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_address_home = (TextView) view.findViewById(R.id.tv_address_home);
        tv_tel_home = (TextView) view.findViewById(R.id.tv_tel_home);
        iv_user_home = (ImageView) view.findViewById(R.id.iv_user_home);
        ll_notice = (LinearLayout) view.findViewById(R.id.ll_notice);
        hlv_home = (HorizontalListView) view.findViewById(R.id.hlv_home);
        gv_home = (NoScrollGridView) view.findViewById(R.id.gv_home);
        tv_select_cunju = (TextView) view.findViewById(R.id.tv_select_cunju);

        isPrepared = true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs the first load if none has succeeded yet; the block below may start a second
        // request during the same resume.
        lazyLoad();

        // After a village is picked, reloadHomeOnce forces one reload even though mHasLoadedOnce is set;
        // clearing it stops repeated reloads.
        if (BaseActivity.user != null && BaseActivity.uInfo.getUserIsLogin()
                && !StringUtil.IsEmpty(BaseActivity.userno)
                && UIApplication.SelectCunJu && UIApplication.reloadHomeOnce)
        {
            mActivity.showProg();
            new getInfoThread().start();
            UIApplication.reloadHomeOnce = false;
        }
    }

    @Override
    public void onRefresh()
    {

        // Uses the same login test as lazyLoad but ignores mHasLoadedOnce, so a pull always
        // refetches.
        if (BaseActivity.user != null && BaseActivity.uInfo.getUserIsLogin()
                && !StringUtil.IsEmpty(BaseActivity.userno))
        {
            mActivity.showProg();
            new getInfoThread().start();
        }
    }

    @Override
    public void onLoadMore()
    {
    }

    /**
     * Fetches the home data on a background thread and reports only through mHandler messages,
     * without touching any views.
     */
    private class getInfoThread extends Thread
    {

        @Override
        public void run()
        {
            // With no network it posts -100, which mHandler only uses to hide progress.
            if (cUtil.checkNetWork())
            {
                if (dao == null)
                    dao = new HomeDaoImpl(mActivity);
                // Uses the same village rule as the tv_select_cunju click, so the page that loads
                // and the page that opens share one id.
                if (BaseActivity.user != null
                        && BaseActivity.user.getRealNameType() == 4
                        && BaseActivity.user.getIsTeShuMember() == 1
                        && UIApplication.SelectCunJu)
                {
                    SharedPreferences fPreferences = getActivity()
                            .getSharedPreferences("ZJCommunity",
                                    0);

                    currentId = fPreferences.getInt("currentId", 0);
                } else
                    currentId = 0;
                // The result travels with its message and bean is only assigned on the main
                // thread, so overlapping refreshes cannot swap it between messages.
                ResultBean<HomeIndex> result = dao.SQ_GetDivisionIndexTwo(BaseActivity.userno, 0,
                        currentId, 3, "android");
                // Code 200 posts 1 with the result, any other reply posts 100 with the result, and
                // no reply posts 2, which puts the activity into its load-error state.
                if (result != null && result.getCode() == 200)
                    mHandler.obtainMessage(1, result).sendToTarget();
                else if (result != null)
                    mHandler.obtainMessage(100, result).sendToTarget();
                else
                    mHandler.sendEmptyMessage(2);
            } else
                mHandler.sendEmptyMessage(-100);
        }

    }

    private void initList()
    {
        Log.i("info", bean.getValue().getConnectID() + "-----");
        list = bean.getValue().getCJTypeList();
        // A new adapter is built on each load, so refreshed categories replace the old grid rather
        // than add to it; it receives the reply's connect id.
        adapter = new GridHomeAdapter(mActivity, bean.getValue().getConnectID());
        gv_home.setAdapter(adapter);
        adapter.addAll(list);

    }

    /**
     * Resets the load flag so the next lazyLoad refetches; it reloads at once only while tab 2 is
     * showing and the user is still logged in, and shows no progress dialog on this path.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(EvExit event)
    {
        mHasLoadedOnce = false;
        if (MainTabActivity.currentPage == 2 && BaseActivity.user != null
                && BaseActivity.uInfo.getUserIsLogin()
                && !StringUtil.IsEmpty(BaseActivity.userno))
            new getInfoThread().start();
    }

    /**
     * Works the same way as the exit handler, but on a login.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(EvLogin event)
    {
        mHasLoadedOnce = false;
        if (MainTabActivity.currentPage == 2 && BaseActivity.user != null
                && BaseActivity.uInfo.getUserIsLogin()
                && !StringUtil.IsEmpty(BaseActivity.userno))
            new getInfoThread().start();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Balances the register in initView, which guards against registering twice when the view
        // is recreated.
        EventBus.getDefault().unregister(this);
    }

    private void initNotice()
    {
        nlist = bean.getValue().getNoticeList();
        // The notice strip is hidden when the list is null or empty.
        if (nlist == null || nlist.size() == 0)
            ll_notice.setVisibility(View.GONE);
        else
        {
            ll_notice.setVisibility(View.VISIBLE);
            nAdapter = new ListHomeNoticeAdapter(mActivity,
                    new ListHomeNoticeAdapter.OnItemClick()
                    {

                        @Override
                        public void onItemClick(int pos)
                        {
                            Intent intent = new Intent();
                            // Opens the detail page with the tapped notice's id and title, read
                            // from nlist at tap time.
                            intent.putExtra("id", nlist.get(pos).getID());
                            intent.putExtra("title", nlist.get(pos).getTitle());
                            commonUtil.startActivity(
                                    ActivityHomeNoticeDetail.class, intent);
                        }
                    });
            hlv_home.setAdapter(nAdapter);
            nAdapter.addAll(nlist);
            nAdapter.notifyDataSetChanged();
        }
    }
}
