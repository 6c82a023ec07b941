/*
 * Wraps one page of Goods items together with its paging values; GoodsList carries this object as
 * its PageInfo.
 */
package cn.renbevio.community.bean;

import java.util.List;

/**
 * 商品信息实体类
 */
public class GoodsDList {
	/**
	 * The getter hands back this same list reference, not a copy, so changes made through it show
	 * up in this object.
	 */
	private List<Goods> DList;
	/**
	 * IsFirst and IsLast are ints rather than booleans; nothing here fixes which numbers mean
	 * first or last.
	 */
	private int IsFirst;
	private int IsLast;
	private int PageNo;
	private int PageSize;
	public List<Goods> getDList() {
		return DList;
	}
	public void setDList(List<Goods> dList) {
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
