/*
 * Holds one category entry: an int ID, an int Parent_ID with no check that it matches any ID, a
 * picture path, a type name and an int KeyWordsType.
 */
package cn.renbevio.community.bean;

public class StoreCategoryList {
    private int ID;
    private int KeyWordsType;
    private int Parent_ID;
    private String PicPath;
    private String TypeName;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getParent_ID() {
        return Parent_ID;
    }

    public void setParent_ID(int Parent_ID) {
        this.Parent_ID = Parent_ID;
    }

    public String getPicPath() {
        return PicPath;
    }

    public void setPicPath(String PicPath) {
        this.PicPath = PicPath;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String TypeName) {
        this.TypeName = TypeName;
    }

    public int getKeyWordsType() {
        return KeyWordsType;
    }

    /**
     * The parameter name differs in case from the field, so the unqualified assignment below
     * reaches the field KeyWordsType without needing this.
     */
    public void setKeyWordsType(int keyWordsType) {
        KeyWordsType = keyWordsType;
    }
}
