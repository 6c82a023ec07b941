package cn.renbevio.community.view.wheel;

/**
 * 在接口中定义的Wheel-item点击事件
 */
public interface OnWheelClickedListener {
    /**
     * 滚轮上的项目被点击时回调。
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(AbstractWheel wheel, int itemIndex);
}
