/*
 * Holds one goods item as plain fields, each with a getter and setter that store or return the
 * value unchanged. No method checks or derives anything, so each field holds what its last setter
 * stored. Unset strings read null and unset ints read 0.
 */
package cn.renbevio.community.bean;

/**
 * 商品信息实体类
 */
public class Goods {
	/**
	 * F_PicPath keeps its underscore in the accessor names, getF_PicPath and setF_PicPath.
	 */
	private String F_PicPath;
	private String GoodsName;
	private String GoodsNo;
	/**
	 * Height and Width are ints stored beside the picture path; nothing here ties them to it or
	 * checks that they are positive.
	 */
	private int Height;
	/**
	 * ID is an int while GoodsNo is a String; the two are set independently, and nothing keeps
	 * them consistent.
	 */
	private int ID;
	private String Intro;
	private int Points;
	private int RestNum;
	private int Width;
	public String getF_PicPath() {
		return F_PicPath;
	}
	public void setF_PicPath(String f_PicPath) {
		F_PicPath = f_PicPath;
	}
	public String getGoodsName() {
		return GoodsName;
	}
	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}
	public String getGoodsNo() {
		return GoodsNo;
	}
	public void setGoodsNo(String goodsNo) {
		GoodsNo = goodsNo;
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
	public String getIntro() {
		return Intro;
	}
	public void setIntro(String intro) {
		Intro = intro;
	}
	public int getPoints() {
		return Points;
	}
	public void setPoints(int points) {
		Points = points;
	}
	public int getRestNum() {
		return RestNum;
	}
	public void setRestNum(int restNum) {
		RestNum = restNum;
	}
	public int getWidth() {
		return Width;
	}
	public void setWidth(int width) {
		Width = width;
	}

}
