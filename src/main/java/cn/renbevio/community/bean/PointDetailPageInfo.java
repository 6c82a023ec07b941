/*
 * Wraps one PointDetailDList page in a single PageInfo field, reached through a getter and setter.
 */
package cn.renbevio.community.bean;

/**
 * 积分分页对象
 
 */
public class PointDetailPageInfo {

	private PointDetailDList PageInfo;

	public PointDetailDList getPageInfo() {
		return PageInfo;
	}

	public void setPageInfo(PointDetailDList pageInfo) {
		PageInfo = pageInfo;
	}
	
}
