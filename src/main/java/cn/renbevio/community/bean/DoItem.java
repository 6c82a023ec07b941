/*
 * Carries an int ID plus name and describe strings. The ID reads 0 and the strings read null until
 * their setters run.
 */
package cn.renbevio.community.bean;

/**
 * 办事步骤-材料/地点项
 */
public class DoItem {
	private int ID;
	private String Name;
	private String Describe;//说明

	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getDescribe() {
		return Describe;
	}
	public void setDescribe(String describe) {
		Describe = describe;
	}
}
