/*
 * Holds the detail view of one interaction: text, picture size, limits, location IDs and three
 * nested lists of Cadre, Marster and Question entries. It shares most scalar fields with Join, but
 * it lacks InterType and adds InterationStr and IsInteration. Nothing in code ties the two classes
 * together. Every accessor stores or returns the field as is, so the list getters expose the live
 * lists.
 */
package cn.renbevio.community.bean;

import java.util.List;

/**
 * @function  互动信息详情页实体类
 **/
public class InteractionDetail {
	private List<Cadre> CadreList;
	private String Contents;
	private String F_PicPath;
	private int Height;
	private int ID;
	private String InterNo;
	/**
	 * InterationStr is a String kept beside the int IsInteration; the class keeps no link between
	 * the two, and setting one leaves the other unchanged.
	 */
	private String InterationStr;
	private String Intro;
	/**
	 * IsInteration is an int while IsRec is a boolean; the set of values the int may take is not
	 * fixed here.
	 */
	private int IsInteration;
	private boolean IsRec;
	/**
	 * LimitNum and LimitTimes are stored as given; nothing in this class applies them or checks
	 * that they are non-negative.
	 */
	private int LimitNum;
	private int LimitTimes;
	private List<Marster> MarsterList;
	private List<Question> QuestionList;
	private String Title;
	/**
	 * TownID and VillageID are plain ints, so an ID that was never set reads 0 and cannot be told
	 * apart from a real 0.
	 */
	private int TownID;
	private int Type;
	private int VillageID;
	private int Width;
	public List<Cadre> getCadreList() {
		return CadreList;
	}
	public void setCadreList(List<Cadre> cadreList) {
		CadreList = cadreList;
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
	public int getIsInteration() {
		return IsInteration;
	}
	public void setIsInteration(int isInteration) {
		IsInteration = isInteration;
	}
	
	public String getInterationStr() {
		return InterationStr;
	}
	public void setInterationStr(String interationStr) {
		InterationStr = interationStr;
	}
	/**
	 * Because IsRec is a boolean, its getter is isIsRec, which JavaBeans introspection reads as a
	 * property named isRec rather than IsRec.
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
	/**
	 * Returns the stored list reference, so adding or removing entries through it changes this
	 * object; the same holds for the Cadre and Question lists.
	 */
	public List<Marster> getMarsterList() {
		return MarsterList;
	}
	public void setMarsterList(List<Marster> marsterList) {
		MarsterList = marsterList;
	}
	public List<Question> getQuestionList() {
		return QuestionList;
	}
	public void setQuestionList(List<Question> questionList) {
		QuestionList = questionList;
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
