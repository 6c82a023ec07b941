/*
 * Holds one ForceGoods entry of seven values: an int GoodsId, strings for number, name, intro and
 * picture path, and int Points and RestNum, with public fields plus getters and setters.
 */
package cn.renbevio.community.bean;

public class ForceGoods{
	/**
	 * Every field is public, so the accessors are not the only way in; other code can change
	 * Points or RestNum with no check, and nothing here keeps either non-negative.
	 */
	public int GoodsId;
	public String GoodsNo;
	public String GoodsName;
	public String Intro;
	public String F_PicPath;
	public int Points;
	public int RestNum;



	public int getGoodsId() {
		return GoodsId;
	}



	public void setGoodsId(int goodsId) {
		GoodsId = goodsId;
	}



	public String getGoodsNo() {
		return GoodsNo;
	}



	public void setGoodsNo(String goodsNo) {
		GoodsNo = goodsNo;
	}



	public String getGoodsName() {
		return GoodsName;
	}



	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}



	public String getIntro() {
		return Intro;
	}



	public void setIntro(String intro) {
		Intro = intro;
	}



	public String getF_PicPath() {
		return F_PicPath;
	}



	public void setF_PicPath(String f_PicPath) {
		F_PicPath = f_PicPath;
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

}
