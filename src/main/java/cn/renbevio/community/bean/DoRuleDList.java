/*
 * Holds one page of DoRule records with page number, page size and int first and last markers.
 */
package cn.renbevio.community.bean;

import java.util.ArrayList;

public class DoRuleDList {
	/**
	 * Typed as ArrayList rather than List, so setDList accepts only an ArrayList or a subclass,
	 * and callers of getDList get ArrayList methods on the result.
	 */
	private ArrayList<DoRule> DList;
	private int IsFirst;
	private int IsLast;
	private int PageNo;
	private int PageSize;

	public ArrayList<DoRule> getDList() {
		return DList;
	}

	public void setDList(ArrayList<DoRule> dList) {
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
