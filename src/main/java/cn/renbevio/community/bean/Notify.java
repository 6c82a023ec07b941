/*
 * Holds title, content, an open-type code and a URL, all as strings with plain accessors.
 */
package cn.renbevio.community.bean;

/**
 * 推送通知
 */
public class Notify {
	private String Title;
	private String Content;
	/**
	 * OpenType is a String, so comparing it with a code needs string equality, such as
	 * "1".equals(getOpenType()), rather than ==.
	 */
	private String OpenType;//1打开网页 2用浏览器打开
	private String Url;

	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getOpenType() {
		return OpenType;
	}
	public void setOpenType(String openType) {
		OpenType = openType;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
}
