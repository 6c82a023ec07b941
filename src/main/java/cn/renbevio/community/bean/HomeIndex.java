/*
 * Holds the header data for the home screen as plain fields for name, code, contact and picture
 * details, plus two nested lists of CJTypeList and Notice entries. Accessors only store and return
 * values with no checks, so nulls and zeros pass through unchanged. List getters return the stored
 * list itself, so callers share it with this object.
 */
package cn.renbevio.community.bean;

import java.util.List;

/**
 * @function  首页头部信息实体类
 **/
public class HomeIndex {
	private String Address;
	/**
	 * The field has the same name as its element type. Within this class, a bare CJTypeList in an
	 * expression means this field, since Java prefers a variable over a type of the same name. As
	 * a type argument it still means the class.
	 */
	private List<CJTypeList> CJTypeList;
	private String Code;
	/**
	 * Unlike the F_PicPath field in other beans here, this one is spelled F_Picpath, and so are
	 * its accessors. Shared code must use this exact spelling.
	 */
	private String F_Picpath;
	/**
	 * Height and Width are plain ints next to the picture path; no method links them to it or
	 * checks their range.
	 */
	private int Height;
	private int ID;
	private String Info;
	private int Level;
	private String Name;
	private List<Notice> NoticeList;
	private String Phone;
	private int Width;
	private String DutyPersonName;
	/**
	 * ConnectID is a separate int from ID; the class keeps no relation between the two.
	 */
	private int ConnectID;
	public int getConnectID() {
		return ConnectID;
	}
	public void setConnectID(int connectID) {
		ConnectID = connectID;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public List<CJTypeList> getCJTypeList() {
		return CJTypeList;
	}
	public void setCJTypeList(List<CJTypeList> cJTypeList) {
		CJTypeList = cJTypeList;
	}
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getF_Picpath() {
		return F_Picpath;
	}
	public void setF_Picpath(String f_Picpath) {
		F_Picpath = f_Picpath;
	}
	public int getHeight() {
		return Height;
	}
	public void setHeight(int height) {
		Height = height;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getInfo() {
		return Info;
	}
	public void setInfo(String info) {
		Info = info;
	}
	public int getLevel() {
		return Level;
	}
	public void setLevel(int level) {
		Level = level;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public List<Notice> getNoticeList() {
		return NoticeList;
	}
	public void setNoticeList(List<Notice> noticeList) {
		NoticeList = noticeList;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public int getWidth() {
		return Width;
	}
	public void setWidth(int width) {
		Width = width;
	}
	public String getDutyPersonName() {
		return DutyPersonName;
	}
	public void setDutyPersonName(String dutyPersonName) {
		DutyPersonName = dutyPersonName;
	}
}
