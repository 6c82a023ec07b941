/*
 * Wraps a single BusDList page in the field PageInfo, which is null until set.
 */
package cn.renbevio.community.bean;

public class BusPageInfo {
	private BusDList PageInfo;

	public BusDList getPageInfo() {
		return PageInfo;
	}

	public void setPageInfo(BusDList pageInfo) {
		PageInfo = pageInfo;
	}
}
