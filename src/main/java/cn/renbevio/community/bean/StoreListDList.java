/*
 * Carries one page of StoreList entries in DList with an int IsLast flag; both start unset, as
 * null and 0.
 */
package cn.renbevio.community.bean;

import java.util.List;

public class StoreListDList {
	private List<StoreList> DList;
	private int IsLast;
	public List<StoreList> getDList() {
		return DList;
	}
	public void setDList(List<StoreList> dList) {
		DList = dList;
	}
	public int getIsLast() {
		return IsLast;
	}
	public void setIsLast(int isLast) {
		IsLast = isLast;
	}
	
	

}
