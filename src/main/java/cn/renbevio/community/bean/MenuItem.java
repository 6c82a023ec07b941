/*
 * Describes one entry with an int id, a title, an isSwitchArea flag and a villageid, each stored
 * unchanged by its setter. The int fields read 0 until set, so an entry built without setters has
 * isSwitchArea 0 and villageid 0.
 */
package cn.renbevio.community.bean;

/**
 * 新闻分类（侧边菜单）
 */
public class MenuItem {
	private int id;
	private String title;
	private int isSwitchArea;//1表示当前社区的分类
	private int villageid;//社区ID

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getIsSwitchArea() {
		return isSwitchArea;
	}
	public void setIsSwitchArea(int isSwitchArea) {
		this.isSwitchArea = isSwitchArea;
	}
	public int getVillageid() {
		return villageid;
	}
	public void setVillageid(int villageid) {
		this.villageid = villageid;
	}
}
