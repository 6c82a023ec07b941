/*
 * Holds the details of one store as plain mutable state: counts, text, coordinates, image paths
 * and two nested attribute lists. Each field sits behind a getter and setter pair that reads or
 * assigns it with no checks or conversion. Nothing is computed or derived, so each getter returns
 * exactly the last value set, or the Java default (0, 0.0 or null) if its setter never ran.
 */
package cn.renbevio.community.bean;

import java.util.List;

public class StoreDetail {
	 /**
	  * All fields except Logo_PicPath have package access, so code in this package can read or
	  * write them directly without going through the accessors.
	  */
	 int AlbumNum;
	 String AreaName;
	 /**
	  * The field shares its name with its element type; Java resolves the name as the field in
	  * expressions and as the type in declarations, which is why the setter can assign to it
	  * unqualified.
	  */
	 List<AttrTypeBasicList> AttrTypeBasicList;
	 List<AttrTypeList> AttrTypeList;
	 String BusinessHours;
	 int CommentNum;
	 String Describe;
	 /**
	  * Distance and Width are text while Height is an int, so arithmetic or comparison on them
	  * needs parsing first.
	  */
	 String Distance;
	 String Evaluate;
	 int EvaluateType;
	 String F_PicPath;
	 int Height;
	 int ID;
	 int IsCollection;
	 int JSB_G_StoreType_ID;
	 /**
	  * Latitude and Longitude default to 0.0, so an unset coordinate cannot be told apart from a
	  * real zero by value alone.
	  */
	 double Latitude;
	 private String Logo_PicPath;
	 double Longitude;
	 String OtherNos;
	 String StoreAddress;
	 String StoreName;
	 String StoreNo;
	 String StoreTel;
	 String StoreTypeName;
	 String TypeID;
	 String TypeName;
	 String Width;
	 String shareUrl;
	public String getLogo_PicPath() {
		return Logo_PicPath;
	}
	public void setLogo_PicPath(String logo_PicPath) {
		Logo_PicPath = logo_PicPath;
	}
	public List<AttrTypeBasicList> getAttrTypeBasicList() {
		return AttrTypeBasicList;
	}
	/**
	 * Stores the caller's list reference itself, so later changes the caller makes to that list
	 * show through getAttrTypeBasicList.
	 */
	public void setAttrTypeBasicList(List<AttrTypeBasicList> attrTypeBasicList) {
		AttrTypeBasicList = attrTypeBasicList;
	}
	public List<AttrTypeList> getAttrTypeList() {
		return AttrTypeList;
	}
	public void setAttrTypeList(List<AttrTypeList> attrTypeList) {
		AttrTypeList = attrTypeList;
	}
	public int getAlbumNum() {
		return AlbumNum;
	}
	public void setAlbumNum(int albumNum) {
		AlbumNum = albumNum;
	}
	public String getAreaName() {
		return AreaName;
	}
	public void setAreaName(String areaName) {
		AreaName = areaName;
	}
	public String getBusinessHours() {
		return BusinessHours;
	}
	public void setBusinessHours(String businessHours) {
		BusinessHours = businessHours;
	}
	public int getCommentNum() {
		return CommentNum;
	}
	public void setCommentNum(int commentNum) {
		CommentNum = commentNum;
	}
	public String getDescribe() {
		return Describe;
	}
	public void setDescribe(String describe) {
		Describe = describe;
	}
	public String getDistance() {
		return Distance;
	}
	public void setDistance(String distance) {
		Distance = distance;
	}
	public String getEvaluate() {
		return Evaluate;
	}
	public void setEvaluate(String evaluate) {
		Evaluate = evaluate;
	}
	public int getEvaluateType() {
		return EvaluateType;
	}
	public void setEvaluateType(int evaluateType) {
		EvaluateType = evaluateType;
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
	public int getIsCollection() {
		return IsCollection;
	}
	public void setIsCollection(int isCollection) {
		IsCollection = isCollection;
	}
	public int getJSB_G_StoreType_ID() {
		return JSB_G_StoreType_ID;
	}
	public void setJSB_G_StoreType_ID(int jSB_G_StoreType_ID) {
		JSB_G_StoreType_ID = jSB_G_StoreType_ID;
	}
	public double getLatitude() {
		return Latitude;
	}
	public void setLatitude(double latitude) {
		Latitude = latitude;
	}
	public double getLongitude() {
		return Longitude;
	}
	public void setLongitude(double longitude) {
		Longitude = longitude;
	}
	public String getOtherNos() {
		return OtherNos;
	}
	public void setOtherNos(String otherNos) {
		OtherNos = otherNos;
	}
	public String getStoreAddress() {
		return StoreAddress;
	}
	public void setStoreAddress(String storeAddress) {
		StoreAddress = storeAddress;
	}
	public String getStoreName() {
		return StoreName;
	}
	public void setStoreName(String storeName) {
		StoreName = storeName;
	}
	public String getStoreNo() {
		return StoreNo;
	}
	public void setStoreNo(String storeNo) {
		StoreNo = storeNo;
	}
	public String getStoreTel() {
		return StoreTel;
	}
	public void setStoreTel(String storeTel) {
		StoreTel = storeTel;
	}
	public String getStoreTypeName() {
		return StoreTypeName;
	}
	public void setStoreTypeName(String storeTypeName) {
		StoreTypeName = storeTypeName;
	}
	public String getTypeID() {
		return TypeID;
	}
	public void setTypeID(String typeID) {
		TypeID = typeID;
	}
	public String getTypeName() {
		return TypeName;
	}
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
	public String getWidth() {
		return Width;
	}
	public void setWidth(String width) {
		Width = width;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	/**
	 * The parameter shadows the lowercase field, so this is needed; without it the assignment
	 * would only overwrite the parameter and the field would stay null.
	 */
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	 
}
