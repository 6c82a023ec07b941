/*
 * Wraps one StoreCommentDList under PageInfo; the field has package access in addition to its
 * accessors.
 */
package cn.renbevio.community.bean;

public class StoreCommentPageInfo {
    StoreCommentDList PageInfo;

    public StoreCommentDList getPageInfo() {
        return PageInfo;
    }

    public void setPageInfo(StoreCommentDList pageInfo) {
        PageInfo = pageInfo;
    }
}
