/*
 * Wrapper that nests one SpotDList page under the single field PageInfo.
 */
package cn.renbevio.community.bean;

public class SpotPageInfo {
    private SpotDList PageInfo;

    public SpotDList getPageInfo() {
        return PageInfo;
    }

    public void setPageInfo(SpotDList PageInfo) {
        this.PageInfo = PageInfo;
    }

}
