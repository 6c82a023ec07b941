/*
 * Holds one DoRule record of eleven values, mixing an int ID, label ID and Type with strings for
 * contents, label name, order and work numbers, publish time, title, source and ZhaiYao, all
 * through unchecked getters and setters.
 */
package cn.renbevio.community.bean;

public class DoRule {
	private int ID;
	private String Contents;
	private String LabelName;
	private int Label_ID;
	/**
	 * OrderNo and WorkNo are strings, so leading zeros or letters in them are kept exactly as
	 * given.
	 */
	private String OrderNo;
	private String PublishTimeStr;
	private String Title;
	/**
	 * Type is a plain int with no range defined here; it reads 0 until set.
	 */
	private int Type;
	private String WorkNo;
	private String Source;

	public String getSource() {
		return Source;
	}

	public void setSource(String source) {
		Source = source;
	}

	/**
	 * Declared after the Source accessors; where a field sits in the class body does not affect
	 * which methods can use it, so this placement changes nothing.
	 */
	private String ZhaiYao;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getContents() {
		return Contents;
	}

	public void setContents(String contents) {
		Contents = contents;
	}

	public String getLabelName() {
		return LabelName;
	}

	public void setLabelName(String labelName) {
		LabelName = labelName;
	}

	public int getLabel_ID() {
		return Label_ID;
	}

	public void setLabel_ID(int label_ID) {
		Label_ID = label_ID;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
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

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public String getWorkNo() {
		return WorkNo;
	}

	public void setWorkNo(String workNo) {
		WorkNo = workNo;
	}

	public String getZhaiYao() {
		return ZhaiYao;
	}

	public void setZhaiYao(String zhaiYao) {
		ZhaiYao = zhaiYao;
	}
}
