/*
 * Wraps one MyActiveDList as PageInfo; it reads null until setPageInfo is called.
 */
package cn.renbevio.community.bean;

/**
 * 我的活动页面列表实体类
 */
public class MyActivePageInfo {
	private MyActiveDList PageInfo;

	public MyActiveDList getPageInfo() {
		return PageInfo;
	}

	public void setPageInfo(MyActiveDList pageInfo) {
		PageInfo = pageInfo;
	}

}
