/*
 * Wraps a single StoreListDList under PageInfo, which stays null until setPageInfo runs.
 */
package cn.renbevio.community.bean;

public class StoreListPageInfo {
	
	private StoreListDList PageInfo;

	public StoreListDList getPageInfo() {
		return PageInfo;
	}

	public void setPageInfo(StoreListDList pageInfo) {
		PageInfo = pageInfo;
	}
	

}
