/*
 * Same shape as StoreListDList but for StorePhoto entries: a DList page plus an int IsLast,
 * defaulting to 0.
 */
package cn.renbevio.community.bean;

import java.util.List;

public class StorePhotoDList {
	int IsLast;
	List<StorePhoto> DList;
	public int getIsLast() {
		return IsLast;
	}
	public void setIsLast(int isLast) {
		IsLast = isLast;
	}
	public List<StorePhoto> getDList() {
		return DList;
	}
	public void setDList(List<StorePhoto> dList) {
		DList = dList;
	}

}
