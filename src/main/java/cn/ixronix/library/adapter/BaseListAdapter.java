/*
 * Keeps adapter rows in a protected list that subclass getView implementations read by position.
 * addAll and clear change only that list, so the view redraws only after the caller notifies it.
 */
package cn.ixronix.library.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类，数据保存在 list 中，子类只需实现 getView
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> list = new ArrayList<T>();

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so after clear and refill the same id can point at a
        // different item.
        return position;
    }

    /**
     * 追加数据，null 不追加；刷新界面由调用者 notifyDataSetChanged
     *
     * @param items
     */
    public void addAll(List<T> items) {
        if (items != null) {
            list.addAll(items);
        }
    }

    /**
     * 清空数据
     */
    public void clear() {
        list.clear();
    }
}
