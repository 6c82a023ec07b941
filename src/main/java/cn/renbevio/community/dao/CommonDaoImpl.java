/*
 * Wraps the app's shared HTTP endpoints: device token registration, notification on/off status,
 * notifications, scan lookups, version check, guide-page images and comment submission. Every
 * network method follows one pattern. It fills a fresh parameter map, calls HttpUtils.GetString
 * with an endpoint and 10000, and hands the response text to JsonUtils, which turns it into a
 * ResultStringBean, a ResultBean of one class or a ResultListBean of one class. The three device
 * methods read the device ID from TelephonyManager through the Context passed to each call.
 * getScanCode sends no request and only wraps local text in the same response envelope.
 */
package cn.renbevio.community.dao;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.action.ResultListBean;
import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.JsonUtils;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.GuidPage;
import cn.renbevio.community.bean.Notify;
import cn.renbevio.community.bean.ScanBean;
import cn.renbevio.community.bean.ScanCode;
import cn.renbevio.community.bean.VersionInfo;
import cn.renbevio.community.net.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description 公共
 */
public class CommonDaoImpl {

    /**
     * Built from the constructor's Context and reused by every request this instance makes.
     */
    private HttpUtils httpUtils;
    /**
     * Replaced with a new map at the start of each request method, so keys from one request never
     * carry into the next; it only ever holds the latest request's parameters.
     */
    private Map<String, Object> params;

    public CommonDaoImpl(Context context) {
        httpUtils = new HttpUtils(context);
    }



    /**
     * Registers this device with the server by sending the TelephonyManager device ID as token,
     * together with the caller's type and the app-wide townId, and reads the reply as a
     * ResultStringBean.
     */
    public ResultStringBean DeviceToken(Context context, int type) {

        TelephonyManager tele = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The ID is read again on every call rather than cached, so all three device methods
        // always send the current value.
        String deviceId = tele.getDeviceId();


        params = new HashMap<>();
        params.put("token", deviceId);
        params.put("type", type);
        // townId comes from the static UIApplication field, not from an argument, so that field
        // must be set before this method runs.
        params.put("townId", UIApplication.townId);
        String rStr = httpUtils.GetString("http://api.example:42101/store/DeviceToken", params, 10000);
        return JsonUtils.getResultStringBean(rStr);
    }


    /**
     * Sends the same device ID, this time under the key deviceToken rather than token, together
     * with userno and the isopen flag, and parses the plain result string.
     */
    public ResultStringBean SetDeviceOpenStatus(Context context, String userno, int isopen) {

        TelephonyManager tele = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tele.getDeviceId();

        params = new HashMap<>();
        params.put("deviceToken", deviceId);
        params.put("userno", userno);
        params.put("isopen", isopen);
        params.put("townId", UIApplication.townId);

        String rStr = httpUtils.GetString("http://api.example:42101/store/SetDeviceOpenStatus", params, 10000);
        return JsonUtils.getResultStringBean(rStr);
    }


    /**
     * Fetches the Notify list for this device and account; unlike the two calls above, the reply
     * is parsed as a JSON array.
     */
    public ResultListBean<Notify> GetNotify(Context context, String account) {

        TelephonyManager tele = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tele.getDeviceId();

        params = new HashMap<>();
        params.put("deviceToken", deviceId);
        params.put("account", account);
        params.put("townId", UIApplication.townId);

        Class<Notify> c=Notify.class;

        String content = httpUtils.GetString("http://api.example:42101/store/GetNotify", params, 10000);

        // Passing Notify.class tells JsonUtils which type to build for each element of the array.
        ResultListBean<Notify> resultListBean=new JsonUtils(c,content).fromJsonList();
        return resultListBean;
    }


//    扫一扫
    public ResultBean<ScanCode>  getScanCode(String content){
        // Turns text decoded from a scan into a ResultBean<ScanCode> without any network call.
        Class<ScanCode> c=ScanCode.class;
        // Wraps the content in the same Code/Message/Value envelope the server returns, so
        // JsonUtils.getResult can parse it like a normal response. The content is joined in
        // unescaped, so it must itself be valid JSON for the Value field.
        String s1="{\"Code\":200,\"Message\":\"成功\",\"Value\":"+content+"}";
        ResultBean<ScanCode> resultsBean =new JsonUtils(c,s1).getResult();
        return resultsBean;
    }
    /**
     * Looks up scan data for a stadiumId and parses the single object as a ScanBean.
     */
    public ResultBean<ScanBean>  getScanResult(int stadiumId,int width){
        params = new HashMap<>();
        params.put("stadiumId", stadiumId);
        params.put("width", "720");
        Class<ScanBean> c=ScanBean.class;
        String content = httpUtils.GetString("http://api.example:42101/app/Scanning", params, 10000);
        ResultBean<ScanBean> resultsBean =new JsonUtils(c,content).getResult();
        return resultsBean;
    }

    //    获取新版本
    public ResultBean<VersionInfo> getNewVersion(){
        // Asks for the newest release for the fixed type "android" in the current townId; the
        // reply is one VersionInfo.
        params = new HashMap<>();
        params.put("type", "android");
        params.put("townId", UIApplication.townId);
        Class<VersionInfo> c=VersionInfo.class;
        String content = httpUtils.GetString("http://api.example:42101/app/getNewVersion", params, 10000);
        ResultBean<VersionInfo> resultsBean =new JsonUtils(c,content).getResult();
        return resultsBean;
    }

    //    引导页轮播图
    public ResultListBean<GuidPage> getGuidPageList(){
        // Loads the guide-page carousel entries for "android" and the current townId as a GuidPage
        // list.
        params = new HashMap<>();
        params.put("type", "android");
        params.put("townId", UIApplication.townId);
        Class<GuidPage> c=GuidPage.class;
        String content = httpUtils.GetString("http://api.example:42101/app/linkpage_list", params, 10000);
        ResultListBean<GuidPage> resultListBean =new JsonUtils(c,content).fromJsonList();
        return resultListBean;
    }


/*
    评论
*/
    public ResultStringBean submitComment(String userId, String content, int type, int bussinessId, int activityProjectID, int ServerGoal,int EnvirGoal ,int FacGoal,int commentType) {
        // Each argument is sent under a key spelled exactly as the parameter name, mixed capitals
        // included, and the reply is read as a plain result string.
        params = new HashMap<>();
        params.put("userId", userId);
        params.put("content", content);
        params.put("type", type);
        params.put("bussinessId", bussinessId);
        params.put("activityProjectID", activityProjectID);
        params.put("ServerGoal",ServerGoal );
        params.put("EnvirGoal", EnvirGoal);
        params.put("FacGoal", FacGoal);
        params.put("commentType",commentType );
        String rStr = httpUtils.GetString("http://api.example:42101/app/Comment_Submit", params, 10000);
        return JsonUtils.getResultStringBean(rStr);
    }
}
