/*
 * Holds one picture entry as a path, a name and an int ID.
 */
package cn.renbevio.community.bean;

/**
 * 商品详情图片实体类
 */
public class ListDetailGoodAlbum {
	/**
	 * These fields have package access, so classes in this package can read or write them
	 * directly, bypassing the accessors.
	 */
	String PicPath;
	String PicName;
	int ID;
	public String getPicPath() {
		return PicPath;
	}
	public void setPicPath(String picPath) {
		PicPath = picPath;
	}
	public String getPicName() {
		return PicName;
	}
	public void setPicName(String picName) {
		PicName = picName;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}


}
