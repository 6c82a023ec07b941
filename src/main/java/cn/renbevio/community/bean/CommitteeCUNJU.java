/*
 * Holds five string fields (name, address, phone, contacts and info) behind plain getters and
 * setters. No field is checked or defaulted, so any field never set reads as null.
 */
package cn.renbevio.community.bean;

/**
 * 村监会
 */
public class CommitteeCUNJU {
	private String Name;
	private String Address;
	private String Phone;
	private String Contacts;//联系人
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
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getContacts() {
		return Contacts;
	}
	public void setContacts(String contacts) {
		Contacts = contacts;
	}
	public String getInfo() {
		return Info;
	}
	public void setInfo(String info) {
		Info = info;
	}
}
