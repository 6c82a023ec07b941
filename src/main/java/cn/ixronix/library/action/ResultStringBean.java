/*
 * Holds the same reply shape with Value kept as a plain Object, so any JSON kind can land in it.
 * Nothing here converts Value, and the caller decides what type to treat it as.
 */
package cn.ixronix.library.action;

/**
 * 服务器返回结果 {"Code":int,"Message":String,"Value":...}，Value 为任意json值
 */
public class ResultStringBean {
    private int Code;
    private String Message;
    private Object Value;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public Object getValue() {
        return Value;
    }

    public void setValue(Object value) {
        Value = value;
    }
}
