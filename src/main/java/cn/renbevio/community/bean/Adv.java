/*
 * Carries one advertisement's name and picture path through plain getters and setters, with no
 * other logic.
 */
package cn.renbevio.community.bean;

/**
 * 广告实体类
 */
public class Adv {
	private String Name;//广告名称
	private String UpFiles;//广告图片路径

	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getUpFiles() {
		return UpFiles;
	}
	public void setUpFiles(String upFiles) {
		UpFiles = upFiles;
	}
}
