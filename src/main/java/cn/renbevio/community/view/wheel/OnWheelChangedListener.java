package cn.renbevio.community.view.wheel;

/**
 * 滚轮值变化监听接口
 */
public interface OnWheelChangedListener {
    /**
     * 滚轮当前项改变时回调。
     *
     * @param wheel 改变的滚轮
     * @param oldValue 旧值
     * @param newValue 新值
     */
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
