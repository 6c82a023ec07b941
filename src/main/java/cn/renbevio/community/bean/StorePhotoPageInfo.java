/*
 * Combines a StorePhotoDList page with a list of TypeNoAttrTypeList pairs; PageInfo has package
 * access while the list is private, and both stay null until set.
 */
package cn.renbevio.community.bean;

import java.util.List;

public class StorePhotoPageInfo {
	StorePhotoDList PageInfo;
	private List<TypeNoAttrTypeList> TypeNoAttrTypeList;

	public StorePhotoDList getPageInfo() {
		return PageInfo;
	}

	public void setPageInfo(StorePhotoDList pageInfo) {
		PageInfo = pageInfo;
	}

	public List<TypeNoAttrTypeList> getTypeNoAttrTypeList() {
		return TypeNoAttrTypeList;
	}

	public void setTypeNoAttrTypeList(List<TypeNoAttrTypeList> typeNoAttrTypeList) {
		TypeNoAttrTypeList = typeNoAttrTypeList;
	}

}
