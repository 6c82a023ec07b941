/*
 * Pairs two independent strings, Name and Value, each with its own accessor. Either may be null.
 */
package cn.renbevio.community.bean;

/**
 * 积分商城-分值区间
 */
public class MarsterDetailList {
	private String Name;//显示的名称
	private String Value;//查询时传的类型

	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		Value = value;
	}
}
