/*
 * Holds one 生活助手 entry as text fields, an int ID and an image URL with its int width and height.
 * Each field has a plain getter and setter with no checks.
 */
package cn.renbevio.community.bean;

/**
 * 生活助手实体类
 */
public class LifeHelper {
	private String Contents;
	private int ID;
	/**
	 * Image sizes use an Img_ prefix here, unlike the Height and Width fields of the other beans,
	 * and their accessors keep the underscores.
	 */
	private int Img_Height;
	private String Img_Url;
	private int Img_Width;
	/**
	 * NewsNo is a String while ID is an int; both are stored without any check for consistency.
	 */
	private String NewsNo;
	private String Title;
	private String ZhaiYao;
	public String getContents() {
		return Contents;
	}
	public void setContents(String contents) {
		Contents = contents;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public int getImg_Height() {
		return Img_Height;
	}
	public void setImg_Height(int img_Height) {
		Img_Height = img_Height;
	}
	public String getImg_Url() {
		return Img_Url;
	}
	public void setImg_Url(String img_Url) {
		Img_Url = img_Url;
	}
	public int getImg_Width() {
		return Img_Width;
	}
	public void setImg_Width(int img_Width) {
		Img_Width = img_Width;
	}
	public String getNewsNo() {
		return NewsNo;
	}
	public void setNewsNo(String newsNo) {
		NewsNo = newsNo;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getZhaiYao() {
		return ZhaiYao;
	}
	public void setZhaiYao(String zhaiYao) {
		ZhaiYao = zhaiYao;
	}

}
