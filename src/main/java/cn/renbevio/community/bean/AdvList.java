/*
 * Holds ten values for one AdvList entry through unchecked getters and setters, and toString joins
 * all ten into a single bracketed line.
 */
package cn.renbevio.community.bean;

public class AdvList {
	private int ID;
	private String ADType;
	/**
	 * Height and Width are ints, so they read 0 until set; nothing here checks that they are
	 * positive.
	 */
	private int Height;
	private int Width;
	private String OpenType;
	private String OpenUrl;
	private String ImagePath;
	private String ImageContent;
	private int TargetID;
	private String Title;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getADType() {
		return ADType;
	}

	public void setADType(String aDType) {
		ADType = aDType;
	}

	public int getHeight() {
		return Height;
	}

	public void setHeight(int height) {
		Height = height;
	}

	public int getWidth() {
		return Width;
	}

	public void setWidth(int width) {
		Width = width;
	}

	public String getOpenType() {
		return OpenType;
	}

	public void setOpenType(String openType) {
		OpenType = openType;
	}

	public String getOpenUrl() {
		return OpenUrl;
	}

	public void setOpenUrl(String openUrl) {
		OpenUrl = openUrl;
	}

	public String getImagePath() {
		return ImagePath;
	}

	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}

	public String getImageContent() {
		return ImageContent;
	}

	public void setImageContent(String imageContent) {
		ImageContent = imageContent;
	}

	public int getTargetID() {
		return TargetID;
	}

	public void setTargetID(int targetID) {
		TargetID = targetID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	@Override
	public String toString() {
		return "FitnessAdvBean [ID=" + ID + ", ADType=" + ADType + ", Height=" + Height + ", Width=" + Width
				+ ", OpenType=" + OpenType + ", OpenUrl=" + OpenUrl + ", ImagePath=" + ImagePath + ", ImageContent="
				+ ImageContent + ", TargetID=" + TargetID + ", Title=" + Title + "]";
	}

}
