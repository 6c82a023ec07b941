/*
 * Holds one favorite: its own numeric ID, the string BusinessID of the collected object, and a
 * title, all through plain getters and setters.
 */
package cn.renbevio.community.bean;

/**
 * 我的收藏-收藏项
 */
public class CollectItem {
	private int ID;
	private String BusinessID;//收藏对象的编号（新闻no、店铺no、话题id）
	private String Title;

	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getBusinessID() {
		return BusinessID;
	}
	public void setBusinessID(String businessID) {
		BusinessID = businessID;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
}
