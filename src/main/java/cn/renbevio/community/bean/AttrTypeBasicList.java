/*
 * Holds a name paired with a price, both kept as strings, through plain getters and setters.
 */
package cn.renbevio.community.bean;

/**
 * 商家基本属性（价格）
 */
public class AttrTypeBasicList {
	private String Name;
	private String Price;

	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
}
