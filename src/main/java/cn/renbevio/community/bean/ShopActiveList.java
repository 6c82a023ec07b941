/*
 * Mutable record for one entry in a ShopActiveDList page. It holds descriptive strings, a link,
 * two image references (F_PicPath with Width and Height, StorePath with StoreWidth and
 * StoreHeight) and several ints. Members are unchecked getter and setter pairs, and unset strings
 * read as null and ints as 0.
 */
package cn.renbevio.community.bean;

public class ShopActiveList {
    private String ActivityNo;
    private String ActivityTimeStr;
    private String Address;
    private String Contents;
    /**
     * EvaluateType is a String here, while StoreComment holds a field of the same name as an int,
     * so values cannot pass between the two without conversion.
     */
    private String EvaluateType;
    /**
     * F_PicPath pairs with Width and Height below, but nothing ties the three together, so setting
     * one leaves the others unchanged.
     */
    private String F_PicPath;
    private int Height;
    private int ID;
    private String LinkUrl;
    /**
     * OpenType is a bare int with no declared set of allowed values. Callers reading it must
     * handle any value, including the default 0 when it was never set.
     */
    private int OpenType;
    private int StoreHeight;
    private String StoreName;
    private String StoreNos;
    /**
     * StorePath pairs with StoreWidth and StoreHeight and is kept apart from the F_PicPath image
     * and its dimensions.
     */
    private String StorePath;
    private int StoreWidth;
    private String Theme;
    private int Width;

    public String getActivityNo() {
        return ActivityNo;
    }

    public void setActivityNo(String ActivityNo) {
        this.ActivityNo = ActivityNo;
    }

    public String getActivityTimeStr() {
        return ActivityTimeStr;
    }

    public void setActivityTimeStr(String ActivityTimeStr) {
        this.ActivityTimeStr = ActivityTimeStr;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getContents() {
        return Contents;
    }

    public void setContents(String Contents) {
        this.Contents = Contents;
    }

    public String getEvaluateType() {
        return EvaluateType;
    }

    public void setEvaluateType(String EvaluateType) {
        this.EvaluateType = EvaluateType;
    }

    public String getF_PicPath() {
        return F_PicPath;
    }

    public void setF_PicPath(String F_PicPath) {
        this.F_PicPath = F_PicPath;
    }

    public int getHeight() {
        return Height;
    }

    public void setHeight(int Height) {
        this.Height = Height;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String LinkUrl) {
        this.LinkUrl = LinkUrl;
    }

    public int getOpenType() {
        return OpenType;
    }

    public void setOpenType(int OpenType) {
        this.OpenType = OpenType;
    }

    public int getStoreHeight() {
        return StoreHeight;
    }

    public void setStoreHeight(int StoreHeight) {
        this.StoreHeight = StoreHeight;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String StoreName) {
        this.StoreName = StoreName;
    }

    public String getStoreNos() {
        return StoreNos;
    }

    public void setStoreNos(String StoreNos) {
        this.StoreNos = StoreNos;
    }

    public String getStorePath() {
        return StorePath;
    }

    public void setStorePath(String StorePath) {
        this.StorePath = StorePath;
    }

    public int getStoreWidth() {
        return StoreWidth;
    }

    public void setStoreWidth(int StoreWidth) {
        this.StoreWidth = StoreWidth;
    }

    public String getTheme() {
        return Theme;
    }

    public void setTheme(String Theme) {
        this.Theme = Theme;
    }

    public int getWidth() {
        return Width;
    }

    public void setWidth(int Width) {
        this.Width = Width;
    }

}
