/*
 * Holds an image path and a version string, each with a setter that assigns it unchanged. Neither
 * value is parsed or compared here.
 */
package cn.renbevio.community.bean;

/**
 * 启动图
 */
public class GuidPage {
	private String imgurl;//图片路径
	private String version;//启动图版本

	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
}
