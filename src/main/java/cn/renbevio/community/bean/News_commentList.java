/*
 * Carries one page of News_commentListBean entries with IsFirst, IsLast, PageNo and PageSize, all
 * set and read separately through plain accessors.
 */
package cn.renbevio.community.bean;

import java.util.List;

/*
 * 评论
 */
public class News_commentList {
	
	
	/**
	 * Starts as null, so getDList returns null until setDList has run, and a caller that loops
	 * over it needs a null check.
	 */
	private List<News_commentListBean> DList;
	private int IsFirst;
	private int IsLast;
	private int PageNo;
	private int PageSize;
	public List<News_commentListBean> getDList() {
		return DList;
	}
	public void setDList(List<News_commentListBean> dList) {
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
