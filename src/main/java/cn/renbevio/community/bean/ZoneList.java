/*
 * Holds one entry with an int ID, a name, an address and an int ConnectID, each stored unchanged
 * by its setter.
 */
package cn.renbevio.community.bean;

/**
 * 社区
 */
public class ZoneList {
	private int ID;
	private String Name;
	private String Address;
	/**
	 * Separate from ID. The two ints are set independently, and both read 0 when unset.
	 */
	private int ConnectID;//对应的新闻分类ID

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
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public int getConnectID() {
		return ConnectID;
	}
	public void setConnectID(int connectID) {
		ConnectID = connectID;
	}
}
