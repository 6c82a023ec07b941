/*
 * Holds one points record: an int ID, a title, a signed change amount and a creation time string.
 */
package cn.renbevio.community.bean;

/**
 * 积分明细
 */
public class PointDetail {
	private int ID;
	private String Title;//积分来源/用途
	/**
	 * Because one signed int covers both directions, summing records gives the net change; for
	 * example, 20 and -50 net to -30.
	 */
	private int Force;//积分变动，获取为正，支出为负
	private String CreateOn;//时间

	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public int getForce() {
		return Force;
	}
	public void setForce(int force) {
		Force = force;
	}
	public String getCreateOn() {
		return CreateOn;
	}
	public void setCreateOn(String createOn) {
		CreateOn = createOn;
	}
}
