/*
 * Holds a server reply with an integer code, a message and one object value, and converts it to
 * and from JSON with Gson. Both fromJson and toJson build the parameterized type ResultBean<cls>.
 * Gson needs that type to parse or write Value as cls, because the type argument is erased at
 * runtime.
 */
package cn.ixronix.library.action;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 服务器返回结果 {"Code":int,"Message":String,"Value":{...}}，Value 为对象
 */
public class ResultBean<T> {
    /**
     * Gson maps fields to JSON keys by name, so these capitalised names must stay equal to the
     * keys Code, Message and Value.
     */
    private int Code;
    private String Message;
    private T Value;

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

    public T getValue() {
        return Value;
    }

    public void setValue(T value) {
        Value = value;
    }

    /**
     * json转对象，Value 按 cls 解析。空文本、"null" 以及无法按对象解析的文本（无效json、Value为数组等）返回null
     *
     * @param json
     * @param cls
     * @return
     */
    public static ResultBean fromJson(String json, Class cls) {
        Type type = TypeToken.getParameterized(ResultBean.class, cls).getType();
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * 对象转json，Value 按 cls 序列化
     *
     * @param cls
     * @return
     */
    public String toJson(Class cls) {
        Type type = TypeToken.getParameterized(ResultBean.class, cls).getType();
        return new Gson().toJson(this, type);
    }
}
