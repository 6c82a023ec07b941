/*
 * Holds one user's profile as 42 private fields with a getter and setter each, plus a toString
 * that prints them all. Accessors read or assign with no validation, and no field is derived from
 * another, so paired fields such as Birth and BirthStr or RealNameType and RealNameTypeStr only
 * agree if callers set both. Unset ints read as 0, and unset strings and the Boolean read as null.
 */
package cn.renbevio.community.bean;

public class User {
	private int ID;
	private int ActivityNum;
	private String Address;
	private String Birth;
	private String BirthStr;
	private int CollectionNum;
	private int CommentNum;
	private String Email;
	private int Force;
	private String Head;
	/**
	 * Head, Head_PicPath and PicPath are three separate strings; no accessor falls back from one
	 * to another, so a null from one getter says nothing about the others.
	 */
	private String Head_PicPath;
	private String ICode;
	/**
	 * A Boolean wrapper, unlike the int flags here, so it starts as null; assigning
	 * getIsPartyMember() to a boolean unboxes it and throws NullPointerException while it is
	 * unset.
	 */
	private Boolean IsPartyMember  ;
	/**
	 * JSB_U_Users_ID is a second int identifier held apart from ID; the two are set independently
	 * and both default to 0.
	 */
	private int JSB_U_Users_ID;
	private String Mobile;
	private String Name;
	private String NickName;
	/**
	 * PartyRegisterTimeStr and SubmitTimeStr hold times as text, with no parsing or format check
	 * here.
	 */
	private String PartyRegisterTimeStr ;
	/**
	 * PartyState is an int kept separately from IsPartyMember; nothing here keeps the two
	 * consistent.
	 */
	private int PartyState;
	private String Password;
	private int PhotoNum;
	private String PicPath;
	private String Postion;
	private int RealNameType;
	private int Sex;
	private String SubmitTimeStr;
	private int TopicNum;
	private int TownID;
	private String UserName;
	private String UserNo;
	private int UserType;
	private int VillageID;
	private String VillageName;
	/**
	 * The lowercase name means setMessageCount must write this.messageCount, since its parameter
	 * has the same name and would otherwise shadow the field.
	 */
	private int messageCount;
	private int QuarterID;
	/**
	 * Group, Room, Alley and Road are stored separately from Address; nothing here builds Address
	 * from them or splits it into them.
	 */
	private String Group; 
	private String Room;
	private String Alley;
	private String Road; 
	/**
	 * An int, not a Boolean like IsPartyMember, so it defaults to 0 rather than null and can be
	 * read into a primitive without a null check.
	 */
	private int IsTeShuMember;
	private String Tel;
	private String RealNameTypeStr;
	
	
	public int getID() {
		return ID;
	}
	/**
	 * The parameter is spelled iD so it differs from the field ID and no this qualifier is needed;
	 * the same pattern recurs in the other setters.
	 */
	public void setID(int iD) {
		ID = iD;
	}
	public int getActivityNum() {
		return ActivityNum;
	}
	public void setActivityNum(int activityNum) {
		ActivityNum = activityNum;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getBirth() {
		return Birth;
	}
	public void setBirth(String birth) {
		Birth = birth;
	}
	public String getBirthStr() {
		return BirthStr;
	}
	public void setBirthStr(String birthStr) {
		BirthStr = birthStr;
	}
	public int getCollectionNum() {
		return CollectionNum;
	}
	public void setCollectionNum(int collectionNum) {
		CollectionNum = collectionNum;
	}
	public int getCommentNum() {
		return CommentNum;
	}
	public void setCommentNum(int commentNum) {
		CommentNum = commentNum;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public int getForce() {
		return Force;
	}
	public void setForce(int force) {
		Force = force;
	}
	public String getHead() {
		return Head;
	}
	public void setHead(String head) {
		Head = head;
	}
	public String getHead_PicPath() {
		return Head_PicPath;
	}
	public void setHead_PicPath(String head_PicPath) {
		Head_PicPath = head_PicPath;
	}
	public String getICode() {
		return ICode;
	}
	public void setICode(String iCode) {
		ICode = iCode;
	}
	public Boolean getIsPartyMember() {
		return IsPartyMember;
	}
	/**
	 * Accepts null, which puts the field back into its unset state.
	 */
	public void setIsPartyMember(Boolean isPartyMember) {
		IsPartyMember = isPartyMember;
	}
	public int getJSB_U_Users_ID() {
		return JSB_U_Users_ID;
	}
	public void setJSB_U_Users_ID(int jSB_U_Users_ID) {
		JSB_U_Users_ID = jSB_U_Users_ID;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getPartyRegisterTimeStr() {
		return PartyRegisterTimeStr;
	}
	public void setPartyRegisterTimeStr(String partyRegisterTimeStr) {
		PartyRegisterTimeStr = partyRegisterTimeStr;
	}
	public int getPartyState() {
		return PartyState;
	}
	public void setPartyState(int partyState) {
		PartyState = partyState;
	}
	public String getPassword() {
		return Password;
	}
	public void setPassword(String password) {
		Password = password;
	}
	public int getPhotoNum() {
		return PhotoNum;
	}
	public void setPhotoNum(int photoNum) {
		PhotoNum = photoNum;
	}
	public String getPicPath() {
		return PicPath;
	}
	public void setPicPath(String picPath) {
		PicPath = picPath;
	}
	public String getPostion() {
		return Postion;
	}
	public void setPostion(String postion) {
		Postion = postion;
	}
	public int getRealNameType() {
		return RealNameType;
	}
	public void setRealNameType(int realNameType) {
		RealNameType = realNameType;
	}
	public int getSex() {
		return Sex;
	}
	public void setSex(int sex) {
		Sex = sex;
	}
	public String getSubmitTimeStr() {
		return SubmitTimeStr;
	}
	public void setSubmitTimeStr(String submitTimeStr) {
		SubmitTimeStr = submitTimeStr;
	}
	public int getTopicNum() {
		return TopicNum;
	}
	public void setTopicNum(int topicNum) {
		TopicNum = topicNum;
	}
	public int getTownID() {
		return TownID;
	}
	public void setTownID(int townID) {
		TownID = townID;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getUserNo() {
		return UserNo;
	}
	public void setUserNo(String userNo) {
		UserNo = userNo;
	}
	public int getUserType() {
		return UserType;
	}
	public void setUserType(int userType) {
		UserType = userType;
	}
	public int getVillageID() {
		return VillageID;
	}
	public void setVillageID(int villageID) {
		VillageID = villageID;
	}
	public String getVillageName() {
		return VillageName;
	}
	public void setVillageName(String villageName) {
		VillageName = villageName;
	}
	public int getMessageCount() {
		return messageCount;
	}
	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}
	public int getQuarterID() {
		return QuarterID;
	}
	public void setQuarterID(int quarterID) {
		QuarterID = quarterID;
	}
	public String getGroup() {
		return Group;
	}
	public void setGroup(String group) {
		Group = group;
	}
	public String getRoom() {
		return Room;
	}
	public void setRoom(String room) {
		Room = room;
	}
	public String getAlley() {
		return Alley;
	}
	public void setAlley(String alley) {
		Alley = alley;
	}
	public String getRoad() {
		return Road;
	}
	public void setRoad(String road) {
		Road = road;
	}
	public int getIsTeShuMember() {
		return IsTeShuMember;
	}
	public void setIsTeShuMember(int isTeShuMember) {
		IsTeShuMember = isTeShuMember;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public String getRealNameTypeStr() {
		return RealNameTypeStr;
	}
	public void setRealNameTypeStr(String realNameTypeStr) {
		RealNameTypeStr = realNameTypeStr;
	}
	/**
	 * Concatenates every field in declaration order, with null strings and a null IsPartyMember
	 * rendered as the text null; for a fresh User the output starts "User [ID=0, ActivityNum=0,
	 * Address=null, Birth=null". A new field must be added here by hand to appear in the output.
	 */
	@Override
	public String toString() {
		return "User [ID=" + ID + ", ActivityNum=" + ActivityNum + ", Address=" + Address + ", Birth="
				+ Birth + ", BirthStr=" + BirthStr + ", CollectionNum=" + CollectionNum + ", CommentNum=" + CommentNum
				+ ", Email=" + Email + ", Force=" + Force + ", Head=" + Head + ", Head_PicPath=" + Head_PicPath
				+ ", ICode=" + ICode + ", IsPartyMember=" + IsPartyMember + ", JSB_U_Users_ID=" + JSB_U_Users_ID
				+ ", Mobile=" + Mobile + ", Name=" + Name + ", NickName=" + NickName + ", PartyRegisterTimeStr="
				+ PartyRegisterTimeStr + ", PartyState=" + PartyState + ", Password=" + Password + ", PhotoNum="
				+ PhotoNum + ", PicPath=" + PicPath + ", Postion=" + Postion + ", RealNameType=" + RealNameType
				+ ", Sex=" + Sex + ", SubmitTimeStr=" + SubmitTimeStr + ", TopicNum=" + TopicNum + ", TownID="
				+ TownID + ", UserName=" + UserName + ", UserNo=" + UserNo + ", UserType=" + UserType + ", VillageID="
				+ VillageID + ", VillageName=" + VillageName + ", messageCount=" + messageCount + ", QuarterID="
				+ QuarterID + ", Group=" + Group + ", Room=" + Room + ", Alley=" + Alley + ", Road=" + Road
				+ ", IsTeShuMember=" + IsTeShuMember + ", Tel=" + Tel + ", RealNameTypeStr=" + RealNameTypeStr + "]";
	}

	

	
	
	
	
}
