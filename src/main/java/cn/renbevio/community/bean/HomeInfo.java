/*
 * Stores name, address, duty person name and info as four strings with plain accessors. No field
 * is validated or defaulted, so a reader must handle null for any field that was never set.
 */
package cn.renbevio.community.bean;

/**
 * 村居概况
 */
public class HomeInfo {
	private String Name;
	private String Address;
	private String DutyPersonName;//值班人员
	private String Info;//简介

	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getDutyPersonName() {
		return DutyPersonName;
	}
	public void setDutyPersonName(String dutyPersonName) {
		DutyPersonName = dutyPersonName;
	}
	public String getInfo() {
		return Info;
	}
	public void setInfo(String info) {
		Info = info;
	}
}
