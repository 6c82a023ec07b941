/*
 * Holds one cadre for voting: numeric ID, name, position title and head picture path. Each has a
 * plain getter and setter, and there is no other behavior.
 */
package cn.renbevio.community.bean;

/**
 * 投票-干部
 */
public class Cadre {
	private int ID;
	private String Name;
	private String Position;//职务
	private String Head_Logo;//头像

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
	public String getPosition() {
		return Position;
	}
	public void setPosition(String position) {
		Position = position;
	}
	public String getHead_Logo() {
		return Head_Logo;
	}
	public void setHead_Logo(String head_Logo) {
		Head_Logo = head_Logo;
	}
}
