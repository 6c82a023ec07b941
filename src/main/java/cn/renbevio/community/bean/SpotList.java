/*
 * Mutable record for one entry: name, address, introduction, opening time, fare and traffic text,
 * coordinates, a main picture with Width and Height, extra ImageList entries and a shareUrl.
 * Members are unchecked getter and setter pairs. Unset strings and the list read as null, and ints
 * read as 0.
 */
package cn.renbevio.community.bean;

import java.util.List;

public class SpotList {
    private String Address;
    private String F_PicPath;
    private String FareInfo;
    private int Height;
    private int ID;
    /**
     * As with the other list fields, the ImageList passed to the setter is kept by reference, not
     * copied.
     */
    private List<ImageList> ImageList;
    private String Introduction;
    /**
     * Latitude and Longitude are Strings, not numbers. Any caller needing arithmetic must parse
     * them and handle null or non-numeric text itself, because nothing here checks the format.
     */
    private String Latitude;
    private String Longitude;
    private String Name;
    private String OpenTime;
    private String TourNo;
    /**
     * Traffics and TrafficsName are two separate strings, and nothing links them.
     */
    private String Traffics;
    private String TrafficsName;
    private int Width;
    /**
     * shareUrl is the only field that starts with a lowercase letter, yet its accessors are still
     * named getShareUrl and setShareUrl like the others.
     */
    private String shareUrl;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getF_PicPath() {
        return F_PicPath;
    }

    public void setF_PicPath(String F_PicPath) {
        this.F_PicPath = F_PicPath;
    }

    public String getFareInfo() {
        return FareInfo;
    }

    public void setFareInfo(String FareInfo) {
        this.FareInfo = FareInfo;
    }

    public int getHeight() {
        return Height;
    }

    public void setHeight(int Height) {
        this.Height = Height;
    }

    public List<ImageList> getImageList() {
        return ImageList;
    }

    public void setImageList(List<ImageList> ImageList) {
        this.ImageList = ImageList;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public void setIntroduction(String Introduction) {
        this.Introduction = Introduction;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String Latitude) {
        this.Latitude = Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String Longitude) {
        this.Longitude = Longitude;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getOpenTime() {
        return OpenTime;
    }

    public void setOpenTime(String OpenTime) {
        this.OpenTime = OpenTime;
    }

    public String getTourNo() {
        return TourNo;
    }

    public void setTourNo(String TourNo) {
        this.TourNo = TourNo;
    }

    public String getTraffics() {
        return Traffics;
    }

    public void setTraffics(String Traffics) {
        this.Traffics = Traffics;
    }

    public String getTrafficsName() {
        return TrafficsName;
    }

    public void setTrafficsName(String TrafficsName) {
        this.TrafficsName = TrafficsName;
    }

    public int getWidth() {
        return Width;
    }

    public void setWidth(int Width) {
        this.Width = Width;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
