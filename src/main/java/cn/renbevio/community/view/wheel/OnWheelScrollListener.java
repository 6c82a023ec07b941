package cn.renbevio.community.view.wheel;

/**
 * 滚轮滚动监听接口
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始时回调。
     * @param wheel the wheel view
     */
    void onScrollingStarted(AbstractWheel wheel);

    /**
     * 滚动结束时回调。
     * @param wheel the wheel view
     */
    void onScrollingFinished(AbstractWheel wheel);
}
