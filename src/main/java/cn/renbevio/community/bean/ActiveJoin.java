/*
 * Holds one record of eight values, each read and written through a plain getter and setter pair
 * with no checks or conversion, so whatever a setter receives its getter returns unchanged.
 */
package cn.renbevio.community.bean;

public class ActiveJoin {
	private String ControlType;
	private String FieldCN;
	private String FieldType;
	/**
	 * ID is the only primitive field here, so an object whose setID was never called reports 0
	 * rather than null, while every string field reads null until set.
	 */
	private int ID;
	private String ImageUrl;
	private String AlertDescription;
	private String DefaultValue;
	/**
	 * Kept as a plain string; nothing in this class parses or applies it.
	 */
	private String VerificationRule;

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

	public String getFieldType() {
		return FieldType;
	}

	public void setFieldType(String fieldType) {
		FieldType = fieldType;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getAlertDescription() {
		return AlertDescription;
	}

	public void setAlertDescription(String alertDescription) {
		AlertDescription = alertDescription;
	}

	public String getDefaultValue() {
		return DefaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		DefaultValue = defaultValue;
	}

	public String getVerificationRule() {
		return VerificationRule;
	}

	public void setVerificationRule(String verificationRule) {
		VerificationRule = verificationRule;
	}

}
