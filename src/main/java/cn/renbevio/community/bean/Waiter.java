/*
 * Holds one duty entry for a person: name, mobile, picture path, position, an int division id, an
 * int WeekDate and duty time text, each behind a plain getter and setter with no checks.
 */
package cn.renbevio.community.bean;

public class Waiter {
	private String DutyRecord;
	private String DutyTimeStr;
	private int ID;
	private int JY_V_Division_ID;
	private String Mobile;
	private String PicPath;
	private String Position;
	private String UserName;
	/**
	 * WeekDate is an int defaulting to 0; nothing here limits its range or maps it to a day.
	 */
	private int WeekDate;
	
	/**
	 * DutyTimeStr, DutyTimeDescription and DutyRecord are separate strings that this class never
	 * links, so updating one leaves the others as they were.
	 */
	private String DutyTimeDescription;
	
	
	public int getWeekDate() {
		return WeekDate;
	}

	public void setWeekDate(int weekDate) {
		WeekDate = weekDate;
	}

	public String getDutyRecord() {
		return DutyRecord;
	}

	public void setDutyRecord(String dutyRecord) {
		DutyRecord = dutyRecord;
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

	public String getDutyTimeDescription() {
		return DutyTimeDescription;
	}

	public void setDutyTimeDescription(String dutyTimeDescription) {
		DutyTimeDescription = dutyTimeDescription;
	}

}
