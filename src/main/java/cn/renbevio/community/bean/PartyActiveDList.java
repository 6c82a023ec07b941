/*
 * Holds a page of PartyActiveList entries alongside the ints IsFirst, IsLast, PageNo and PageSize,
 * with one plain getter and setter per field.
 */
package cn.renbevio.community.bean;

import java.util.List;

public class PartyActiveDList {

	/**
	 * The list starts as null, and the setter keeps whatever reference it is given, null included.
	 */
	private List<PartyActiveList> DList;
	
	private int IsFirst;
	private int IsLast;
	private int PageNo;
	private int PageSize;
	
	public List<PartyActiveList> getDList() {
		return DList;
	}
	public void setDList(List<PartyActiveList> dList) {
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
