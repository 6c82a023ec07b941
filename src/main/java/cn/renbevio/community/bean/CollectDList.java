/*
 * Holds one page of CollectItem entries with its page number, page size and int first and last
 * markers, all through unchecked accessors.
 */
package cn.renbevio.community.bean;

import java.util.List;

public class CollectDList {
	private List<CollectItem> DList;
	private int IsFirst;
	private int IsLast;
	private int PageNo;
	private int PageSize;

	/**
	 * Returns the stored list itself, so changes made through it alter this page; it is null until
	 * setDList is called.
	 */
	public List<CollectItem> getDList() {
		return DList;
	}

	public void setDList(List<CollectItem> dList) {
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
