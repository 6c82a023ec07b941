/*
 * Mutable holder for an int ID, a StadiumName string, and one image given by ImagePath plus
 * integer ImageWidth and ImageHeight. Each field has an unchecked getter and setter, and unset
 * fields read as null or 0.
 */
package cn.renbevio.community.bean;

public class ScanBean {
    private int ID;
    /**
     * Width and height are stored apart from the path, and nothing checks that they are positive.
     */
    private int ImageHeight;
    private String ImagePath;
    private int ImageWidth;
    private String StadiumName;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getImageHeight() {
        return ImageHeight;
    }

    public void setImageHeight(int ImageHeight) {
        this.ImageHeight = ImageHeight;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String ImagePath) {
        this.ImagePath = ImagePath;
    }

    public int getImageWidth() {
        return ImageWidth;
    }

    public void setImageWidth(int ImageWidth) {
        this.ImageWidth = ImageWidth;
    }

    public String getStadiumName() {
        return StadiumName;
    }

    public void setStadiumName(String StadiumName) {
        this.StadiumName = StadiumName;
    }
}
