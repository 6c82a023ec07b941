/*
 * Holds one activity entry: int ID, number, theme, info, detail contents, picture path and time
 * string, a party type kept both as an int and as display text, a count of people taken part, the
 * join-button text and two int flags. Setters store values as given, with no cross-checks between
 * fields.
 */
package cn.renbevio.community.bean;

/**
 * 党建活动
 */
public class PartyActiveList {
	private int ID;
	private String ActNo;//活动编号
	private String Theme;//活动主题
	private String Info;//简介
	private String Contents;//详细内容
	private String F_PicPath;
	private String ActivityTimeStr;//活动时间
	/**
	 * PartyType and PartyTypeStr are separate fields. Changing one does not update the other, so
	 * both must be set together.
	 */
	private int PartyType;
	private String PartyTypeStr;
	/**
	 * A plain int with no limit tied to any other field here. It reads 0 until set.
	 */
	private int TakeNum;//已参与人数
	private String CanYuDescription;//参与按钮文字
	/**
	 * Reads 0 when never set, which is the case the comment beside it marks as not showing
	 * registration.
	 */
	private int IsAllActivityRegister;//0不显示报名
	/**
	 * Reads 0 when never set, so only an explicit 1 marks the entry as joinable.
	 */
	private int IsCanYu;//1可以参与

	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getActNo() {
		return ActNo;
	}
	public void setActNo(String actNo) {
		ActNo = actNo;
	}
	public String getTheme() {
		return Theme;
	}
	public void setTheme(String theme) {
		Theme = theme;
	}
	public String getInfo() {
		return Info;
	}
	public void setInfo(String info) {
		Info = info;
	}
	public String getContents() {
		return Contents;
	}
	public void setContents(String contents) {
		Contents = contents;
	}
	public String getF_PicPath() {
		return F_PicPath;
	}
	public void setF_PicPath(String f_PicPath) {
		F_PicPath = f_PicPath;
	}
	public String getActivityTimeStr() {
		return ActivityTimeStr;
	}
	public void setActivityTimeStr(String activityTimeStr) {
		ActivityTimeStr = activityTimeStr;
	}
	public int getPartyType() {
		return PartyType;
	}
	public void setPartyType(int partyType) {
		PartyType = partyType;
	}
	public String getPartyTypeStr() {
		return PartyTypeStr;
	}
	public void setPartyTypeStr(String partyTypeStr) {
		PartyTypeStr = partyTypeStr;
	}
	public int getTakeNum() {
		return TakeNum;
	}
	public void setTakeNum(int takeNum) {
		TakeNum = takeNum;
	}
	public String getCanYuDescription() {
		return CanYuDescription;
	}
	public void setCanYuDescription(String canYuDescription) {
		CanYuDescription = canYuDescription;
	}
	public int getIsAllActivityRegister() {
		return IsAllActivityRegister;
	}
	public void setIsAllActivityRegister(int isAllActivityRegister) {
		IsAllActivityRegister = isAllActivityRegister;
	}
	public int getIsCanYu() {
		return IsCanYu;
	}
	public void setIsCanYu(int isCanYu) {
		IsCanYu = isCanYu;
	}
}
