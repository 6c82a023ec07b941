/*
 * Holds one report entry: ControlType, FieldCN, FieldVal and ImageUrl strings plus the int
 * JSB_O_Report_ID, each with plain accessors and no checks.
 */
package cn.renbevio.community.bean;

public class ReportDetailList {
	/**
	 * All values, FieldVal included, are kept as strings with no parsing, so any conversion is
	 * left to callers.
	 */
	private String ControlType;
	private String FieldCN;
	private String FieldVal;
	private String ImageUrl;
	private int JSB_O_Report_ID;
	
	public String getControlType() {
		return ControlType;
	}
	public void setControlType(String controlType) {
		ControlType = controlType;
	}
	public String getFieldCN() {
		return FieldCN;
	}
	public void setFieldCN(String fieldCN) {
		FieldCN = fieldCN;
	}
	public String getFieldVal() {
		return FieldVal;
	}
	public void setFieldVal(String fieldVal) {
		FieldVal = fieldVal;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public int getJSB_O_Report_ID() {
		return JSB_O_Report_ID;
	}
	public void setJSB_O_Report_ID(int jSB_O_Report_ID) {
		JSB_O_Report_ID = jSB_O_Report_ID;
	}
	
}
