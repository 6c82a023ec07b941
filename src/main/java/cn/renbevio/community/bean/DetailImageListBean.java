/*
 * Wraps one image URL string behind a getter and setter; it is null until set.
 */
package cn.renbevio.community.bean;

/**
 * 村规民约-详情图片
 */
public class DetailImageListBean {
	private String ImageUrl;

	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
}
