/*
 * Holds one page of GetIntegralRecordBean entries with page number, page size and int first and
 * last markers.
 */
package cn.renbevio.community.bean;

import java.util.List;

public class GetIntegralRecordListBean {
	private List<GetIntegralRecordBean> DList;
	private int IsFirst;
	private int IsLast;
	private int PageNo;
	private int PageSize;
	
	
	/**
	 * Returns the stored list itself, not a copy, and null if setDList was never called.
	 */
	public List<GetIntegralRecordBean> getDList() {
		return DList;
	}
	public void setDList(List<GetIntegralRecordBean> dList) {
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
