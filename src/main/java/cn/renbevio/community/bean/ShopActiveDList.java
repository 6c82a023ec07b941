/*
 * Holds one page of ShopActiveList items plus its paging numbers PageNo, PageSize, IsFirst and
 * IsLast, all plain ints with no range checks.
 */
package cn.renbevio.community.bean;

import java.util.ArrayList;

public class ShopActiveDList {
    /**
     * Declared as ArrayList rather than List, so setDList only accepts an ArrayList. The stored
     * instance is returned as is, not copied.
     */
    private ArrayList<ShopActiveList> DList;
    private int IsFirst;
    private int IsLast;
    private int PageNo;
    private int PageSize;

    public ArrayList<ShopActiveList> getDList() {
        return DList;
    }

    public void setDList(ArrayList<ShopActiveList> DList) {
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
