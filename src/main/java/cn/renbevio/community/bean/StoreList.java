/*
 * Holds one store entry: number, name, address, picture path, a distance label, coordinates as
 * doubles and an int AdmType. Every setter stores its value unchanged.
 */
package cn.renbevio.community.bean;

/**
 * 店铺列表项
 */
public class StoreList {
	private String StoreNo;
	private String StoreName;
	private String StoreAddress;
	private String F_PicPath;
	/**
	 * Kept as display text. The numeric position is in Latitude and Longitude, which read 0.0
	 * until set.
	 */
	private String Distance;//距离文字
	private double Latitude;
	private double Longitude;
	/**
	 * Reads 0 when never set, which differs from the 1 noted beside it.
	 */
	private int AdmType;//1普通店铺

	public String getStoreNo() {
		return StoreNo;
	}
	public void setStoreNo(String storeNo) {
		StoreNo = storeNo;
	}
	public String getStoreName() {
		return StoreName;
	}
	public void setStoreName(String storeName) {
		StoreName = storeName;
	}
	public String getStoreAddress() {
		return StoreAddress;
	}
	public void setStoreAddress(String storeAddress) {
		StoreAddress = storeAddress;
	}
	public String getF_PicPath() {
		return F_PicPath;
	}
	public void setF_PicPath(String f_PicPath) {
		F_PicPath = f_PicPath;
	}
	public String getDistance() {
		return Distance;
	}
	public void setDistance(String distance) {
		Distance = distance;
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
	public int getAdmType() {
		return AdmType;
	}
	public void setAdmType(int admType) {
		AdmType = admType;
	}
}
