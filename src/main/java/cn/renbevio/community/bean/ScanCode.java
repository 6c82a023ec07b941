/*
 * Pairs a CodeType string with an ID; the ID here is a String, not an int as in the sibling beans.
 */
package cn.renbevio.community.bean;

/**
 * 扫码bean.........
 */
public class ScanCode {
    private String CodeType;
    private String ID;

    public String getCodeType() {
        return CodeType;
    }

    public void setCodeType(String CodeType) {
        this.CodeType = CodeType;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
