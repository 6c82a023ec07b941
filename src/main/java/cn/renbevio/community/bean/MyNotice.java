/*
 * Holds one notice record as a plain mutable bean: ten private fields, each read and written
 * through a matching getter and setter that stores or returns the value unchanged, with no checks
 * or conversion.
 */
package cn.renbevio.community.bean;

/**
 * 我的通知对象
 
 */
public class MyNotice {

	/**
	 * Until a setter runs, the int fields read 0, the boolean reads false and the string fields
	 * read null; nothing here fills in defaults.
	 */
	private int ID;
	private boolean IsNew;
	private String Msg_Content;
	private String Msg_Title;
	private String No ;
	/**
	 * SendTime and SendTimeShow are separate strings, so setting one leaves the other untouched.
	 */
	private String SendTime;
	private String SendTimeShow;
	private String Sender;
	private int Type;
	private String UserNo;
	
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	/**
	 * The boolean getter takes the is-prefix form, so with the field named IsNew it comes out as
	 * isIsNew; renaming the field does not rename this accessor.
	 */
	public boolean isIsNew() {
		return IsNew;
	}
	public void setIsNew(boolean isNew) {
		IsNew = isNew;
	}
	public String getMsg_Content() {
		return Msg_Content;
	}
	public void setMsg_Content(String msg_Content) {
		Msg_Content = msg_Content;
	}
	public String getMsg_Title() {
		return Msg_Title;
	}
	public void setMsg_Title(String msg_Title) {
		Msg_Title = msg_Title;
	}
	public String getNo() {
		return No;
	}
	public void setNo(String no) {
		No = no;
	}
	public String getSendTime() {
		return SendTime;
	}
	public void setSendTime(String sendTime) {
		SendTime = sendTime;
	}
	public String getSendTimeShow() {
		return SendTimeShow;
	}
	public void setSendTimeShow(String sendTimeShow) {
		SendTimeShow = sendTimeShow;
	}
	public String getSender() {
		return Sender;
	}
	public void setSender(String sender) {
		Sender = sender;
	}
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	public String getUserNo() {
		return UserNo;
	}
	public void setUserNo(String userNo) {
		UserNo = userNo;
	}
	
}
