/*
 * Holds a person's name, work unit, intro and head picture path as strings, plus an int month.
 */
package cn.renbevio.community.bean;

/**
 * 党员之星
 */
public class PartyStar {
	private String Name;
	private String WorkUnit;//工作单位
	private String Intro;//简介
	private String Head_PicPath;//头像
	/**
	 * A plain int that nothing restricts to 1 through 12. It reads 0 when never set.
	 */
	private int Month;//月份

	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getWorkUnit() {
		return WorkUnit;
	}
	public void setWorkUnit(String workUnit) {
		WorkUnit = workUnit;
	}
	public String getIntro() {
		return Intro;
	}
	public void setIntro(String intro) {
		Intro = intro;
	}
	public String getHead_PicPath() {
		return Head_PicPath;
	}
	public void setHead_PicPath(String head_PicPath) {
		Head_PicPath = head_PicPath;
	}
	public int getMonth() {
		return Month;
	}
	public void setMonth(int month) {
		Month = month;
	}
}
