/*
 * Holds a page of SpotList items with PageNo, PageSize, IsFirst and IsLast ints. It is shaped like
 * ShopActiveDList but typed as List, so any List implementation can be set.
 */
package cn.renbevio.community.bean;

import java.util.List;

public class SpotDList {
    /**
     * The list is stored and returned by reference, so a caller changing it alters this page too;
     * it stays null until setDList is called.
     */
    private List<SpotList> DList;
    private int IsFirst;
    private int IsLast;
    private int PageNo;
    private int PageSize;

    public List<SpotList> getDList() {
        return DList;
    }

    public void setDList(List<SpotList> DList) {
        this.DList = DList;
    }

    public int getIsFirst() {
        return IsFirst;
    }

    public void setIsFirst(int IsFirst) {
        this.IsFirst = IsFirst;
    }

    public int getIsLast() {
        return IsLast;
    }

    public void setIsLast(int IsLast) {
        this.IsLast = IsLast;
    }

    public int getPageNo() {
        return PageNo;
    }

    public void setPageNo(int PageNo) {
        this.PageNo = PageNo;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }
}
