/*
 * Describes one village home column with a numeric ID, name, icon path and the IsAuth flag, all
 * reached through plain getters and setters. setIsAuth stores any int exactly as given.
 */
package cn.renbevio.community.bean;

/**
 * 村居首页栏目
 */
public class CJTypeList {
	private int ID;//栏目ID，决定打开的页面
	private String Name;
	private String PicPath;//栏目图标
	private int IsAuth;//是否需要实名认证 0不需要 1需要

	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getPicPath() {
		return PicPath;
	}
	public void setPicPath(String picPath) {
		PicPath = picPath;
	}
	public int getIsAuth() {
		return IsAuth;
	}
	public void setIsAuth(int isAuth) {
		IsAuth = isAuth;
	}
}
