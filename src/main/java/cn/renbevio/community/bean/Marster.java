/*
 * Wraps one name string behind a plain getter and setter.
 */
package cn.renbevio.community.bean;

/**
 * 评分-等级
 */
public class Marster {
	private String Name;

	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
}
