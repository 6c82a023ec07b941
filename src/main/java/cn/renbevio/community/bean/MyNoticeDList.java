/*
 * Wraps one page of MyNotice entries together with its paging numbers; the list and the four int
 * fields are set and read independently, with no link kept between them.
 */
package cn.renbevio.community.bean;

import java.util.List;

/**
 * 我的通知列表对象
 
 */
public class MyNoticeDList {

	private List<MyNotice> DList;
	
	/**
	 * IsFirst and IsLast are ints, not booleans, and nothing here checks them against PageNo.
	 */
	private int IsFirst;
	private int IsLast;
	private int PageNo;
	private int PageSize;
	
	public List<MyNotice> getDList() {
		return DList;
	}
	public void setDList(List<MyNotice> dList) {
		DList = dList;
	}
	public int getIsFirst() {
		return IsFirst;
	}
	public void setIsFirst(int isFirst) {
		IsFirst = isFirst;
	}
	public int getIsLast() {
		return IsLast;
	}
	public void setIsLast(int isLast) {
		IsLast = isLast;
	}
	public int getPageNo() {
		return PageNo;
	}
	public void setPageNo(int pageNo) {
		PageNo = pageNo;
	}
	public int getPageSize() {
		return PageSize;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
}
