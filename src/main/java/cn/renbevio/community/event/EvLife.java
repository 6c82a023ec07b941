package cn.renbevio.community.event;

import cn.renbevio.community.bean.StoreCategoryList;

/**
 * Event asking the life tab to show a page (the type is the page index) for a shop category.
 */
public class EvLife {
    private int Type;
    private StoreCategoryList Item;

    /**
     * Item is stored as passed, null included, and nothing here checks it.
     */
    public EvLife(int type, StoreCategoryList item) {
        Type = type;
        Item = item;
    }

    public int getType() {
        return Type;
    }

    public StoreCategoryList getItem() {
        return Item;
    }
}
