/*
 * Holds one sign-up record: activity number, theme, picture path, activity and sign-up times as
 * ready-made strings, and an audit state int. Times stay as text, and no field is checked when
 * set.
 */
package cn.renbevio.community.bean;

/**
 * 我的活动
 */
public class MyActiveList {
	private String ActNo;//活动编号
	private String Theme;//活动主题
	private String F_PicPath;
	private String ActivityTimeStr;//活动时间
	private String SubmitTimeStr;//报名时间
	/**
	 * The comment beside this field names only 0 and 1, so readers test those two values and treat
	 * every other value alike. An unset field reads 0.
	 */
	private int AdiuState;//0审核中  1报名成功  其他审核失败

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
	public String getSubmitTimeStr() {
		return SubmitTimeStr;
	}
	public void setSubmitTimeStr(String submitTimeStr) {
		SubmitTimeStr = submitTimeStr;
	}
	public int getAdiuState() {
		return AdiuState;
	}
	public void setAdiuState(int adiuState) {
		AdiuState = adiuState;
	}
}
