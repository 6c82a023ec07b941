/*
 * Holds one page of LiveShow posts with paging fields; LiveShowPageInfo carries it as PageInfo.
 */
package cn.renbevio.community.bean;

import java.util.List;

/**
 * 晒生活实体类
 */
public class LiveShowDList {
	/**
	 * The getter returns the stored list, not a copy, so edits made through it change this page.
	 */
	private List<LiveShow> DList;
	/**
	 * IsFirst and IsLast are ints; nothing here sets which value marks the first or last page.
	 */
	private int IsFirst;
	private int IsLast;
	private int PageNo;
	private int PageSize;
	public List<LiveShow> getDList() {
		return DList;
	}
	public void setDList(List<LiveShow> dList) {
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
