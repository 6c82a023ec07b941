/*
 * Groups a goods name, intro text, an int point cost and an int remaining count with a list of
 * ForceGoodsByGoodNoAdv image entries. Setters store values as given, so a negative count is not
 * rejected.
 */
package cn.renbevio.community.bean;

import java.util.List;

/**
 * 积分商品详情
 */
public class ForceGoodsByGoodNo {
	private String GoodsName;
	private String Intro;//商品介绍
	private int Points;//所需积分
	private int RestNum;//剩余件数
	/**
	 * The list reference is stored and returned without copying, so both holders share one list.
	 * It stays null until set.
	 */
	private List<ForceGoodsByGoodNoAdv> ImageList;//商品图片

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
	public List<ForceGoodsByGoodNoAdv> getImageList() {
		return ImageList;
	}
	public void setImageList(List<ForceGoodsByGoodNoAdv> imageList) {
		ImageList = imageList;
	}
}
