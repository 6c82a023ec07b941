/*
 * Turns a server JSON reply into ResultBean or ResultListBean objects of the class given at
 * construction, and turns beans back into JSON. Each instance holds one class and one JSON text,
 * which getResult and fromJsonList both parse. getResult first tries a full object parse, then
 * falls back to reading only Code and Message through org.json. Every parse failure is caught and
 * turned into null, so callers check for null and don't handle exceptions.
 */
package cn.ixronix.library.util;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.action.ResultListBean;
import cn.ixronix.library.action.ResultStringBean;

import com.google.gson.Gson;

import org.json.JSONObject;

public class JsonUtils {
    private String json;
    private Class cls;

    /**
     * The class is the element type handed to the ResultBean and ResultListBean parsers, and the
     * JSON text is parsed again on every call.
     */
    public JsonUtils(Class cls, String json) {
        this.cls = cls;
        this.json = json;

    }

    /**
     * 将对象类型转化为json
     *
     * @param resultBean
     * @return
     */
    public String toJson(ResultBean resultBean) {
        // An empty string is returned when serialisation throws.
        String json = "";
        try {

            json = resultBean.toJson(cls);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;

    }

    /**
     * 获取json结果
     *
     * @return
     */
    public ResultBean getResult() {
        ResultBean resultBean = null;

        try {
            //解析对象
            resultBean = ResultBean.fromJson(json, cls);
            //解析字符串
            if (resultBean == null) {

                // IsEmpty also treats the text "null" as empty, so a literal null body gives a
                // null result rather than an empty bean.
                if (StringUtil.IsEmpty(json)) {
                    resultBean = null;
                } else {

                    resultBean = new ResultBean<>();

                    // If the text isn't a JSON object, getResultStringBean returns null, the
                    // setCode call throws, and the catch below turns the whole result into null.
                    // Any Value field is ignored here; only Code and Message are copied.
                    ResultStringBean resultStringBean = getResultStringBean(json);
                    resultBean.setCode(resultStringBean.getCode());
                    resultBean.setMessage(resultStringBean.getMessage());
                }

            }
        } catch (Exception e) {
            resultBean = null;
            e.printStackTrace();
        }


        return resultBean;
    }

    /**
     * 返回列表结果
     *
     * @return
     */
    public ResultListBean fromJsonList() {
        ResultListBean resultListBean = null;

        try {
            // Unlike getResult there is no fallback, so any parse failure gives null.
            resultListBean = ResultListBean.fromJson(json, cls);
        } catch (Exception e) {
            resultListBean = null;
            e.printStackTrace();
        }

        return resultListBean;
    }

    /**
     * 获取字符串返回的转换结果
     *
     * @param content
     * @return
     */
    public static ResultStringBean getResultStringBean(String content) {
        ResultStringBean resultStringBean = null;
        try {
            JSONObject obj = new JSONObject(content);
            if (obj != null) {
                resultStringBean = new ResultStringBean();
                // optInt gives 0 and optString gives "" when the key is missing, so a reply like
                // {"Message":"x"} yields code 0, message "x" and a null value.
                resultStringBean.setCode(obj.optInt("Code"));
                resultStringBean.setMessage(obj.optString("Message"));
                resultStringBean.setValue(obj.opt("Value"));


            }
        } catch (Exception e) {
            // Text that is not a JSON object makes the JSONObject constructor throw, which returns
            // null.
            resultStringBean = null;
        }
        return resultStringBean;
    }

    public static String beanToJson(Object dataBean) {

        // A default Gson leaves out null fields, so a bean with every field null gives "{}".
        Gson gson = new Gson();
        return gson.toJson(dataBean);
    }

}
