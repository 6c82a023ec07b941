/*
 * Holds one record of duty-related fields: UserName, Position, Mobile and PicPath strings,
 * DutyRecord, DutyTimeDescription and DutyTimeStr strings, and the ints ID, JY_V_Division_ID and
 * WeekDate. Each field has a plain getter and setter with no checks.
 */
package cn.renbevio.community.bean;

public class PublicBean {
	private String DutyRecord;
	private String DutyTimeDescription;
	/**
	 * DutyTimeStr and DutyTimeDescription are independent strings; neither setter derives one from
	 * the other.
	 */
	private String DutyTimeStr;
	private int ID;
	private int JY_V_Division_ID;
	/**
	 * Mobile is kept as a String, so leading zeros and symbols are kept unchanged and no number
	 * format is checked.
	 */
	private String Mobile;
	private String PicPath;
	private String Position;
	private String UserName;
	/**
	 * WeekDate is an int with no range check, so any value is accepted, and an unset record reads
	 * 0.
	 */
	private int WeekDate;
	
	public String getDutyRecord() {
		return DutyRecord;
	}
	public void setDutyRecord(String dutyRecord) {
		DutyRecord = dutyRecord;
	}
	public String getDutyTimeDescription() {
		return DutyTimeDescription;
	}
	public void setDutyTimeDescription(String dutyTimeDescription) {
		DutyTimeDescription = dutyTimeDescription;
	}
	public String getDutyTimeStr() {
		return DutyTimeStr;
	}
	public void setDutyTimeStr(String dutyTimeStr) {
		DutyTimeStr = dutyTimeStr;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public int getJY_V_Division_ID() {
		return JY_V_Division_ID;
	}
	public void setJY_V_Division_ID(int jY_V_Division_ID) {
		JY_V_Division_ID = jY_V_Division_ID;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getPicPath() {
		return PicPath;
	}
	public void setPicPath(String picPath) {
		PicPath = picPath;
	}
	public String getPosition() {
		return Position;
	}
	public void setPosition(String position) {
		Position = position;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public int getWeekDate() {
		return WeekDate;
	}
	public void setWeekDate(int weekDate) {
		WeekDate = weekDate;
	}
	
}
