/*
 * Adds one more layer around MyNoticeDList, holding it under a single PageInfo field.
 */
package cn.renbevio.community.bean;

/**
 * 我的通知分页对象
 
 */
public class MyNoticePageInfo {

	private MyNoticeDList PageInfo;

	public MyNoticeDList getPageInfo() {
		return PageInfo;
	}

	public void setPageInfo(MyNoticeDList pageInfo) {
		PageInfo = pageInfo;
	}
	
}
