/*
 * Holds the same reply shape as the object-valued result, but Value is a list. fromJson builds the
 * type ResultListBean<cls>, so each element of the Value array is parsed as cls and not as a
 * generic map.
 */
package cn.ixronix.library.action;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 服务器返回结果 {"Code":int,"Message":String,"Value":[...]}，Value 为数组
 */
public class ResultListBean<T> {
    /**
     * These field names are the JSON keys Gson matches, so renaming any of them stops that key
     * from being read.
     */
    private int Code;
    private String Message;
    private List<T> Value;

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

    public List<T> getValue() {
        return Value;
    }

    public void setValue(List<T> value) {
        Value = value;
    }

    /**
     * json转对象，Value 按 cls 的列表解析；解析出错时抛出异常
     *
     * @param json
     * @param cls
     * @return
     */
    public static ResultListBean fromJson(String json, Class cls) {
        Type type = TypeToken.getParameterized(ResultListBean.class, cls).getType();
        return new Gson().fromJson(json, type);
    }
}
