/*
 * Holds one person's entry for the home page as four strings and an int ID. Each field has a
 * getter and setter that store and return values without checks.
 */
package cn.renbevio.community.bean;

/**
 * @function  首页个人信息实体类
 **/
public class HomePerson {
	private String Duty;
	private String FloorLeader;
	private String FloorTel;
	/**
	 * Head_Path keeps its underscore in the accessor names, getHead_Path and setHead_Path.
	 */
	private String Head_Path;
	private int ID;
	public String getDuty() {
		return Duty;
	}
	public void setDuty(String duty) {
		Duty = duty;
	}
	public String getFloorLeader() {
		return FloorLeader;
	}
	public void setFloorLeader(String floorLeader) {
		FloorLeader = floorLeader;
	}
	public String getFloorTel() {
		return FloorTel;
	}
	public void setFloorTel(String floorTel) {
		FloorTel = floorTel;
	}
	public String getHead_Path() {
		return Head_Path;
	}
	public void setHead_Path(String head_Path) {
		Head_Path = head_Path;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
}
