/*
 * Describes one release record as strings and ints: creator and updater ids, timestamps, a
 * download URL, update notes, a version number, a phone type and a ForcedUpdate int, each behind a
 * plain getter and setter.
 */
package cn.renbevio.community.bean;

public class VersionInfo {
	/**
	 * CreateOn, LastUpdateOn and AddTime are kept as text and never parsed here, so ordering them
	 * by time needs parsing first.
	 */
	private String CreateOn;
	private int CreatorId;
	private int ID;
	private String LastUpdateOn;
	private int UpdaterId;
	private String AddTime;
	private String DownLoadUrl;
	private int ForcedUpdate;
	private String UpdateContent;
	/**
	 * Held as text; String.compareTo would order "1.10" before "1.9", so a numeric version
	 * comparison needs each part parsed.
	 */
	private String VersionNo;
	private String phoneType;
	public String getCreateOn() {
		return CreateOn;
	}
	public void setCreateOn(String createOn) {
		CreateOn = createOn;
	}
	public int getCreatorId() {
		return CreatorId;
	}
	public void setCreatorId(int creatorId) {
		CreatorId = creatorId;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getLastUpdateOn() {
		return LastUpdateOn;
	}
	public void setLastUpdateOn(String lastUpdateOn) {
		LastUpdateOn = lastUpdateOn;
	}
	public int getUpdaterId() {
		return UpdaterId;
	}
	public void setUpdaterId(int updaterId) {
		UpdaterId = updaterId;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getDownLoadUrl() {
		return DownLoadUrl;
	}
	public void setDownLoadUrl(String downLoadUrl) {
		DownLoadUrl = downLoadUrl;
	}
	public int getForcedUpdate() {
		return ForcedUpdate;
	}
	public void setForcedUpdate(int forcedUpdate) {
		ForcedUpdate = forcedUpdate;
	}
	public String getUpdateContent() {
		return UpdateContent;
	}
	public void setUpdateContent(String updateContent) {
		UpdateContent = updateContent;
	}
	public String getVersionNo() {
		return VersionNo;
	}
	public void setVersionNo(String versionNo) {
		VersionNo = versionNo;
	}
	public String getPhoneType() {
		return phoneType;
	}
	/**
	 * this is needed because the parameter shares the lowercase field name.
	 */
	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

}
