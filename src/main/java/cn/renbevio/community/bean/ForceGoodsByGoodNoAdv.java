/*
 * Wraps one image URL string and is the element type of the image list in ForceGoodsByGoodNo.
 */
package cn.renbevio.community.bean;

/**
 * 积分商品详情-图片
 */
public class ForceGoodsByGoodNoAdv {
	private String ImageUrl;

	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
}
