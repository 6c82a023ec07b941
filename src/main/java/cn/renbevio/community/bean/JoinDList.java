/*
 * Holds one page of Join entries with paging fields; JoinPageInfo carries it as PageInfo.
 */
package cn.renbevio.community.bean;

import java.util.List;

/**
 * @function  议事信息实体类
 **/
public class JoinDList {
	/**
	 * getDList returns the stored list reference, so changes made through it show up here.
	 */
	private List<Join> DList;
	/**
	 * PageNo, PageSize and the IsFirst and IsLast ints are stored as given; no method derives one
	 * from another or checks their range.
	 */
	private int IsFirst;
	private int IsLast;
	private int PageNo;
	private int PageSize;
	public List<Join> getDList() {
		return DList;
	}
	public void setDList(List<Join> dList) {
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
