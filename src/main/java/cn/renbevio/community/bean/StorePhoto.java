/*
 * Pairs a numeric ID with a PicPath string; both fields are package-accessible and unvalidated.
 */
package cn.renbevio.community.bean;

public class StorePhoto {
	   int ID;
	   String PicPath;
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getPicPath() {
		return PicPath;
	}
	public void setPicPath(String picPath) {
		PicPath = picPath;
	}
	   
	
}
