/*
 * Pairs an int ID with a type name string. Nothing checks either value, and the ID reads 0 until
 * set.
 */
package cn.renbevio.community.bean;

/**
 * 办事主题列表项
 */
public class DoSubjectList {
	private int ID;//主题ID，打开办事步骤时传递
	private String TypeName;//主题名称

	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getTypeName() {
		return TypeName;
	}
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
}
