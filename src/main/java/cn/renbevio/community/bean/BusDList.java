/*
 * Wraps one page of Bus records together with its page number, page size and first and last
 * markers.
 */
package cn.renbevio.community.bean;

import java.util.List;

public class BusDList {
	private List<Bus> DList;
	/**
	 * IsFirst and IsLast are ints rather than booleans; this class does not restrict their range,
	 * and both read 0 until set.
	 */
	private int IsFirst;
	private int IsLast;
	private int PageNo;
	private int PageSize;

	public List<Bus> getDList() {
		return DList;
	}

	public void setDList(List<Bus> dList) {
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
