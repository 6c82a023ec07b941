/*
 * Holds one kind entry: a KindName string, a KindNo string and an int ParentId.
 */
package cn.renbevio.community.bean;

/**
 * 活动类型
 
 */
public class PartyKind {

	private String KindName;
	private String KindNo;
	/**
	 * ParentId is an int that defaults to 0, so an unset parent reads as 0; nothing here links it
	 * to another PartyKind.
	 */
	private int ParentId;
	
	public String getKindName() {
		return KindName;
	}
	public void setKindName(String kindName) {
		KindName = kindName;
	}
	public String getKindNo() {
		return KindNo;
	}
	public void setKindNo(String kindNo) {
		KindNo = kindNo;
	}
	public int getParentId() {
		return ParentId;
	}
	public void setParentId(int parentId) {
		ParentId = parentId;
	}
	
}
