/*
 * Holds one record of seven values: an int ID, goods name, picture path, int PickState, a CreateOn
 * string and int Width and Height, each behind an unchecked getter and setter.
 */
package cn.renbevio.community.bean;

public class GetIntegralRecordBean {
	private int ID;
	private String GoodsName;
	private String F_PicPath;
	/**
	 * PickState is an int whose values are not defined in this class; it reads 0 until set.
	 */
	private int PickState;
	/**
	 * CreateOn is kept as text, so no date parsing or time zone handling happens here.
	 */
	private String CreateOn;
	private int Width;
	private int Height;
	
	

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



	public int getID() {
		return ID;
	}



	public void setID(int iD) {
		ID = iD;
	}



	public int getPickState() {
		return PickState;
	}



	public void setPickState(int pickState) {
		PickState = pickState;
	}



	public int getWidth() {
		return Width;
	}



	public void setWidth(int width) {
		Width = width;
	}





}
