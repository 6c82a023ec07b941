/*
 * Holds a name paired with an icon path, both strings, exposed only through plain getters and
 * setters.
 */
package cn.renbevio.community.bean;

/**
 * 商家属性（图标+名称）
 */
public class AttrTypeList {
	private String Name;
	private String PicPath;//图标路径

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
}
