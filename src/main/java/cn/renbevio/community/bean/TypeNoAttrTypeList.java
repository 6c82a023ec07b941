/*
 * Pairs a Name with a TypeNo string; StorePhotoPageInfo holds a list of these.
 */
package cn.renbevio.community.bean;

public class TypeNoAttrTypeList {
	String Name;
	String TypeNo;
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getTypeNo() {
		return TypeNo;
	}
	public void setTypeNo(String typeNo) {
		TypeNo = typeNo;
	}
	

}
