/*
 * Holds one picture record: a PicPath string, an ArticleId, its own ID, and an integer Width and
 * Height, each with a plain getter and setter.
 */
package cn.renbevio.community.bean;

public class NewsPicList {
	private int ArticleId;
	/**
	 * Height and Width are independent ints; nothing keeps them positive or ties them to PicPath.
	 */
	private int Height;
	private int ID;
	private String PicPath;
	private int Width;
	
	public int getArticleId() {
		return ArticleId;
	}
	public void setArticleId(int articleId) {
		ArticleId = articleId;
	}
	public int getHeight() {
		return Height;
	}
	public void setHeight(int height) {
		Height = height;
	}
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
	public int getWidth() {
		return Width;
	}
	public void setWidth(int width) {
		Width = width;
	}

}
