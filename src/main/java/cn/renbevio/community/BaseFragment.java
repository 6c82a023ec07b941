/*
 * Base for fragments hosted by a BaseActivity: onAttach keeps the host and builds the fragment
 * manager, inflater and both utility objects, and each change of the user-visible hint records
 * isVisible and calls onVisible or onInvisible. onVisible calls lazyLoad every time the fragment
 * becomes visible, so subclasses load their data there rather than on creation.
 */
package cn.renbevio.community;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import cn.ixronix.library.util.LogUtil;
import cn.renbevio.community.util.CommonUtil;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * 当前视图
     **/
    protected View view;
    /**
     * fragment管理器
     **/
    protected FragmentManager fManager;
    /**
     * Handler
     **/
    protected Handler baseHandler;

    /**
     * 常用方法
     **/
    protected cn.ixronix.library.util.CommonUtil commonUtil;
    protected CommonUtil cUtil;
    /**
     * 所属activity
     **/
    protected BaseActivity mActivity;
    protected LayoutInflater inflater;

    protected boolean isVisible;

    /**
     * 本地变量申明
     **/
    protected abstract void initValue();

    /**
     * 视图申明
     **/
    protected abstract void initView();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, otherwise this cast throws ClassCastException on
        // attach.
        this.mActivity = (BaseActivity) activity;
        this.inflater = LayoutInflater.from(mActivity);
        // fragment管理器
        this.fManager = getFragmentManager();
        // 常用方法
        cUtil = new CommonUtil(this.mActivity);
        commonUtil = new cn.ixronix.library.util.CommonUtil(this.mActivity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back after super stores it; lazyLoad runs on each true hint, not just
        // once.
        if (this.getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible(){
        lazyLoad();
    }

    /**
     * 数据加载
     **/
    protected abstract void lazyLoad();

    protected void onInvisible() {
    }

    @Override
    public abstract void onClick(View v);

    /**
     * setView 设置view
     **/
    public final <E extends View> E setView(View view, int id) {
        try {
            // Like BaseActivity.setView, but searches the given view, e.g. the fragment's inflated
            // layout.
            return (E) view.findViewById(id);
        } catch (ClassCastException ex) {
            LogUtil.e("Could not cast View to concrete class." + ex);
            throw ex;
        }
    }

}
