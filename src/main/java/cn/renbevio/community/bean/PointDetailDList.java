/*
 * Holds a page of PointDetail entries with the paging ints IsFirst, IsLast, PageNo and PageSize,
 * each exposed by a plain getter and setter.
 */
package cn.renbevio.community.bean;

import java.util.List;

/**
 * 积分列表
 
 */
public class PointDetailDList {

	private List<PointDetail> DList;
	
	/**
	 * IsFirst and IsLast are ints rather than booleans, and nothing here checks them against
	 * PageNo or the list size.
	 */
	private int IsFirst;
	private int IsLast;
	private int PageNo;
	private int PageSize;
	
	public List<PointDetail> getDList() {
		return DList;
	}
	public void setDList(List<PointDetail> dList) {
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
