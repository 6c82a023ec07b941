/*
 * Holds one notice record as a mutable bean: text fields for the title, abstract, contents, info
 * and publish time, a picture path with an integer width and height, and string and int
 * identifiers, each with plain accessors.
 */
package cn.renbevio.community.bean;

/**
 * 通告]
 
 */
public class Notice {

	private String Abstract;
	private String Contents;
	private String F_PicPath;
	/**
	 * Height and Width are ints that default to 0 and are not tied to F_PicPath, so setting the
	 * path does not fill them in.
	 */
	private int Height;
	private int ID;
	private String Info;
	private String PublicNo;
	private String PublishTimeStr;
	private String Title;
	private int Width;
	
	public String getAbstract() {
		return Abstract;
	}
	/**
	 * The parameter is named abstr because abstract is a reserved word, while the capitalised
	 * field Abstract is legal because Java names are case-sensitive.
	 */
	public void setAbstract(String abstr) {
		Abstract = abstr;
	}
	public String getContents() {
		return Contents;
	}
	public void setContents(String contents) {
		Contents = contents;
	}
	public String getF_PicPath() {
		return F_PicPath;
	}
	public void setF_PicPath(String f_PicPath) {
		F_PicPath = f_PicPath;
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
	public String getInfo() {
		return Info;
	}
	public void setInfo(String info) {
		Info = info;
	}
	public String getPublicNo() {
		return PublicNo;
	}
	public void setPublicNo(String publicNo) {
		PublicNo = publicNo;
	}
	public String getPublishTimeStr() {
		return PublishTimeStr;
	}
	public void setPublishTimeStr(String publishTimeStr) {
		PublishTimeStr = publishTimeStr;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public int getWidth() {
		return Width;
	}
	public void setWidth(int width) {
		Width = width;
	}
}
