/*
 * Wraps one name string behind a plain getter and setter; it is null until set.
 */
package cn.renbevio.community.bean;

/**
 * 店铺热门关键字
 */
public class GetGKeyWord {
	private String Name;

	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
}
