/*
 * Holds one page of MyActiveList entries with paging fields; MyActivePageInfo wraps it.
 */
package cn.renbevio.community.bean;

import java.util.ArrayList;

/**
 * 我的活动列表实体类
 */
public class MyActiveDList {
	/**
	 * This field is typed as ArrayList rather than List, so setDList accepts only an ArrayList,
	 * and other List types must be copied into one first.
	 */
	private ArrayList<MyActiveList> DList;
	/**
	 * IsFirst and IsLast are ints with no encoding fixed here; PageNo and PageSize are stored
	 * without range checks.
	 */
	private int IsFirst;
	private int IsLast;
	private int PageNo;
	private int PageSize;
	public ArrayList<MyActiveList> getDList() {
		return DList;
	}
	public void setDList(ArrayList<MyActiveList> dList) {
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
