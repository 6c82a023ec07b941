/*
 * Holds a single image URL string behind a getter and setter.
 */
package cn.renbevio.community.bean;

/**
 * 图片
 */
public class ImageList {
	private String ImageUrl;

	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
}
