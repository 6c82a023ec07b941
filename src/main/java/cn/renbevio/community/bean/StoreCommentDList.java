/*
 * Holds a page of StoreComment items with only an IsLast int. Both fields have package access in
 * addition to their accessors.
 */
package cn.renbevio.community.bean;

import java.util.List;

public class StoreCommentDList  {
    List<StoreComment> DList;
    public List<StoreComment> getDList() {
        return DList;
    }

    public void setDList(List<StoreComment> DList) {
        this.DList = DList;
    }
    int IsLast;



    public int getIsLast() {
        return IsLast;
    }

    public void setIsLast(int isLast) {
        IsLast = isLast;
    }
}
