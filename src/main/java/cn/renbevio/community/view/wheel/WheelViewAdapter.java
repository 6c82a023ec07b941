package cn.renbevio.community.view.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 适合滚轮的内容。
 */
public interface WheelViewAdapter {
    /**
     * 获取指定索引的项目视图。
     *
     * @param index 项目索引
     * @param convertView 可重用的视图
     * @param parent 返回视图的父视图
     * @return the item view
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 获取项目数
     *
     * @return the items count
     */
    int getItemsCount();

    /**
     * 注册数据集Observer（
     * 观察）
     *
     * @param observer the DataSetObserver
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 注销注册的数据集Observer（
     * 观察）
     *
     * @param observer the DataSetObserver
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * 返回用作空项目的视图。
     * @param convertView 可重用的视图
     * @param parent 返回视图的父视图
     * @return the empty item view
     */
    View getEmptyItem(View convertView, ViewGroup parent);
}
