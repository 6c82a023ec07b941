/*
 * Wraps one News_commentList page in a PageInfo field.
 */
package cn.renbevio.community.bean;

public class News_commentListPageInfo {
	/**
	 * This field has no access modifier, so any class in the same package can read or replace it
	 * without going through the accessors.
	 */
	News_commentList PageInfo;

	public News_commentList getPageInfo() {
		return PageInfo;
	}

	public void setPageInfo(News_commentList pageInfo) {
		PageInfo = pageInfo;
	}

	
}
