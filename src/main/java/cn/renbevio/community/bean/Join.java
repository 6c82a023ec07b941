/*
 * Holds one 议事 entry as plain fields with getters and setters. JoinDList groups these into a page,
 * and JoinPageInfo wraps that page with a list of Adv entries. Nothing is validated, so unset
 * strings read null and unset ints read 0.
 */
package cn.renbevio.community.bean;

/**
 * @function  议事信息实体类
 **/
public class Join {
	
	/**
	 * InterType is separate from Type; both are bare ints whose meanings this class does not
	 * define.
	 */
	private int InterType;
	private String Contents;
	private String F_PicPath;
	private int Height;
	private int ID;
	/**
	 * InterNo is a String identifier alongside the int ID; nothing keeps the two consistent.
	 */
	private String InterNo;
	private String Intro;
	private boolean IsRec;
	/**
	 * LimitNum and LimitTimes are only stored; nothing in this class applies or checks them.
	 */
	private int LimitNum;
	private int LimitTimes;
	private String Title;
	/**
	 * TownID and VillageID read 0 when never set.
	 */
	private int TownID;
	private int Type;
	private int VillageID;
	private int Width;
	public int getInterType() {
		return InterType;
	}
	public void setInterType(int interType) {
		InterType = interType;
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
	public String getInterNo() {
		return InterNo;
	}
	public void setInterNo(String interNo) {
		InterNo = interNo;
	}
	public String getIntro() {
		return Intro;
	}
	public void setIntro(String intro) {
		Intro = intro;
	}
	/**
	 * This getter follows the boolean naming rule, so bean tools see the property as isRec.
	 */
	public boolean isIsRec() {
		return IsRec;
	}
	public void setIsRec(boolean isRec) {
		IsRec = isRec;
	}
	public int getLimitNum() {
		return LimitNum;
	}
	public void setLimitNum(int limitNum) {
		LimitNum = limitNum;
	}
	public int getLimitTimes() {
		return LimitTimes;
	}
	public void setLimitTimes(int limitTimes) {
		LimitTimes = limitTimes;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public int getTownID() {
		return TownID;
	}
	public void setTownID(int townID) {
		TownID = townID;
	}
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	public int getVillageID() {
		return VillageID;
	}
	public void setVillageID(int villageID) {
		VillageID = villageID;
	}
	public int getWidth() {
		return Width;
	}
	public void setWidth(int width) {
		Width = width;
	}
	
	
}
