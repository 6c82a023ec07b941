/*
 * Holds nine values through unchecked accessors. Compared with GetIntegralRecordBean it adds
 * PicPath, PickTime and Points and has no ID field, so nothing in this class links it back to an
 * entry of that type.
 */
package cn.renbevio.community.bean;

public class GetIntegralRecordDetailBean {
	private String GoodsName;
	/**
	 * F_PicPath and PicPath are separate strings; neither is derived from the other.
	 */
	private String F_PicPath;
	private String PicPath;
	private String CreateOn;
	/**
	 * PickTime and CreateOn are both plain strings; nothing here checks their format or that one
	 * comes after the other.
	 */
	private String PickTime;
	private int Points;
	private int Width;
	private int Height;
	private int PickState;
	

	public int getPickState() {
		return PickState;
	}

	public void setPickState(int pickState) {
		PickState = pickState;
	}

	public String getCreateOn() {
		return CreateOn;
	}

	public void setCreateOn(String createOn) {
		CreateOn = createOn;
	}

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

	public int getHeight() {
		return Height;
	}

	public void setHeight(int height) {
		Height = height;
	}

	public String getPicPath() {
		return PicPath;
	}

	public void setPicPath(String picPath) {
		PicPath = picPath;
	}

	public String getPickTime() {
		return PickTime;
	}

	public void setPickTime(String pickTime) {
		PickTime = pickTime;
	}

	public int getPoints() {
		return Points;
	}

	public void setPoints(int points) {
		Points = points;
	}

	public int getWidth() {
		return Width;
	}

	public void setWidth(int width) {
		Width = width;
	}

}
