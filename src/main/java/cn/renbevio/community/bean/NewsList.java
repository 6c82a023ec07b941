/*
 * Carries one page of NewsListBean items together with the paging ints IsFirst, IsLast, PageNo and
 * PageSize, each behind a plain getter and setter.
 */
package cn.renbevio.community.bean;

import java.util.List;

/**
 * 新闻列表
 * 
 */
public class NewsList {
	
	
	/**
	 * The setter keeps the caller's list reference, so later edits to that list are visible
	 * through getDList.
	 */
	private List<NewsListBean> DList;
	private int IsFirst;
	private int IsLast;
	private int PageNo;
	private int PageSize;
	public List<NewsListBean> getDList() {
		return DList;
	}
	public void setDList(List<NewsListBean> dList) {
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
