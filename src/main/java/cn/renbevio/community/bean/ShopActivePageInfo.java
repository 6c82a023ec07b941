/*
 * Single-field wrapper that nests a ShopActiveDList page under PageInfo; the getter returns the
 * stored reference.
 */
package cn.renbevio.community.bean;

public class ShopActivePageInfo {
    private ShopActiveDList PageInfo;

    public ShopActiveDList getPageInfo() {
        return PageInfo;
    }

    public void setPageInfo(ShopActiveDList PageInfo) {
        this.PageInfo = PageInfo;
    }
}
