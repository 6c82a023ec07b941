/*
 * Holds a page of Notice entries plus IsFirst, IsLast, PageNo and PageSize, each read and written
 * through its own getter and setter.
 */
package cn.renbevio.community.bean;

import java.util.List;

/**
 * 消息列表
 
 */
public class NoticeDList {

	private List<Notice> DList;
	
	/**
	 * The paging values are plain ints with no checks, so a page number of 0 or a negative page
	 * size is stored as given.
	 */
	private int IsFirst;
	private int IsLast;
	private int PageNo;
	private int PageSize;
	
	public List<Notice> getDList() {
		return DList;
	}
	public void setDList(List<Notice> dList) {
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
