/*
 * Holds one page of LiveComment entries with the same paging fields as the other DList classes;
 * LiveCommentPageInfo wraps it.
 */
package cn.renbevio.community.bean;

import java.util.List;

/**
 * 晒生活-评论列表(内部)实体类
 */
public class LiveCommentDList {
	/**
	 * getDList returns this list itself, so callers share it with this object.
	 */
	private List<LiveComment> DList;
	/**
	 * IsFirst and IsLast are ints; their encoding is not set in this class.
	 */
	private int IsFirst;
	private int IsLast;
	private int PageNo;
	private int PageSize;
	public List<LiveComment> getDList() {
		return DList;
	}
	public void setDList(List<LiveComment> dList) {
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
