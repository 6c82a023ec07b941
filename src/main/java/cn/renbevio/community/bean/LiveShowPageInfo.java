/*
 * Wraps a LiveShowDList page together with an AllCount int.
 */
package cn.renbevio.community.bean;

public class LiveShowPageInfo {
	private LiveShowDList PageInfo;
	/**
	 * AllCount is independent of the page's list size; nothing here keeps the two in step.
	 */
	private int AllCount;
	public int getAllCount() {
		return AllCount;
	}
	public void setAllCount(int allCount) {
		AllCount = allCount;
	}
	public LiveShowDList getPageInfo() {
		return PageInfo;
	}
	public void setPageInfo(LiveShowDList pageInfo) {
		PageInfo = pageInfo;
	}

}
