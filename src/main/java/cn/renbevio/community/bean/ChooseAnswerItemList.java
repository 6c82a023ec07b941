/*
 * Holds one questionnaire option's numeric ID and title through plain getters and setters.
 */
package cn.renbevio.community.bean;

/**
 * 问卷-选项
 */
public class ChooseAnswerItemList {
	private int ID;
	private String Title;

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
}
