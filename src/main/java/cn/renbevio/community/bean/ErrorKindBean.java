/*
 * Holds a kind name, a KindNo string and an int ParentId through plain accessors.
 */
package cn.renbevio.community.bean;

public class ErrorKindBean {
    /**
     * The fields have no access modifier, so other classes in this package can also read and write
     * them directly, bypassing the setters.
     */
    String KindName;
    String KindNo;
    int ParentId;

    public String getKindName() {
        return KindName;
    }

    public void setKindName(String kindName) {
        KindName = kindName;
    }

    public String getKindNo() {
        return KindNo;
    }

    public void setKindNo(String kindNo) {
        KindNo = kindNo;
    }

    public int getParentId() {
        return ParentId;
    }

    public void setParentId(int parentId) {
        ParentId = parentId;
    }
}
