/*
 * Holds one sign-up field of an activity, namely its ID, its name and the value the user entered,
 * through plain getters and setters.
 */
package cn.renbevio.community.bean;

/**
 * 活动报名-填写项（提交时转成json）
 */
public class ActiveRegister {
	private String Id;//报名项ID
	private String Name;//报名项名称
	private String Value;//填写的内容

	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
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
