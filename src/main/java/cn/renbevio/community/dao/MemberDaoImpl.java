/*
 * Builds and sends the app's member-side server requests: login, registration, password and
 * verification codes, profile, favourites, messages, and the points shop with its orders. Each
 * public method follows the same order: it replaces the shared params map with a new one, fills in
 * its own keys, passes the map to HttpUtils.GetString with the constant 10000 as the last
 * argument, and hands the returned string to JsonUtils. Replies become one of three shapes. The
 * static getResultStringBean is used for plain results, getResult for a single typed bean, and
 * fromJsonList for a list. Several methods also add the static UIApplication.townId, read at the
 * moment of the call.
 */
package cn.renbevio.community.dao;

import android.content.Context;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.action.ResultListBean;
import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.JsonUtils;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.ActivityRegisterDetail;
import cn.renbevio.community.bean.CollectPageInfo;
import cn.renbevio.community.bean.ForceGoodsByGoodNo;
import cn.renbevio.community.bean.GetIntegralRecordDetailBean;
import cn.renbevio.community.bean.GetIntegralRecordListPageBean;
import cn.renbevio.community.bean.GoodsList;
import cn.renbevio.community.bean.LifeHelper;
import cn.renbevio.community.bean.MarsterDetailList;
import cn.renbevio.community.bean.MyNotice;
import cn.renbevio.community.bean.MyNoticePageInfo;
import cn.renbevio.community.bean.PointDetailPageInfo;
import cn.renbevio.community.bean.User;
import cn.renbevio.community.bean.ZoneList;
import cn.renbevio.community.net.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class MemberDaoImpl {
    /**
     * Created once in the constructor and reused by every request this instance makes.
     */
    private HttpUtils httpUtils;
    /**
     * Per-call request map. Every method assigns a new HashMap here before adding keys, so no
     * entry from an earlier request is carried into the next one.
     */
    private Map<String, Object> params;

    /**
     * The Context is used only to build the HttpUtils instance; this class keeps no reference to
     * it.
     */
    public MemberDaoImpl(Context context) {
        httpUtils = new HttpUtils(context);
    }

    /**
     * Hits the same login endpoint as login below, but sends the login type as a String, adds
     * townId, and returns only the plain string result rather than a parsed User.
     */
    public ResultStringBean LoginMobile(String mobile, String password, String type) {
        params = new HashMap<String, Object>();
        params.put("account", mobile);
        params.put("password", password);
        params.put("logintype", type);
        // Reads the static UIApplication.townId when the method runs, so whatever town is set at
        // that moment is what the server receives.
        params.put("townId", UIApplication.townId);
        String content = httpUtils.GetString(
                "http://api.community.example:42101/member/login", params, 10000);
        // The static helper is used because no bean class is needed; the reply is kept as a plain
        // string result.
        return JsonUtils.getResultStringBean(content);
    }

    /**
     * 获取短信验证码
     *
     * @param type     1：重置密码 2: 提现
     * @param val
     * @param userType 1 手机号 2：用户ID
     * @return
     */
    public ResultStringBean VerifCode(int type, String val, int userType) {
        params = new HashMap<String, Object>();
        params.put("type", type);
        params.put("val", val);
        params.put("userType", userType);
        // Like LoginMobile and forgetPassword, this request carries the current townId.
        params.put("townId", UIApplication.townId);
        String content = httpUtils.GetString(
                "http://api.community.example:42101/app/verifcode", params, 10000);
        return JsonUtils.getResultStringBean(content);
    }

    /**
     * Registration sends a villageID taken from the caller and no townId. The vcode is sent
     * alongside mobile, as in forgetPassword and IsRightVerifCode.
     */
    public ResultStringBean register(String mobile, String vcode, String password, String nickname, int villageID) {
        params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        params.put("vcode", vcode);
        params.put("password", password);
        params.put("nickname", nickname);
        params.put("villageID", villageID);
        String content = httpUtils.GetString(
                "http://api.community.example:42101/member/register", params, 10000);
        return JsonUtils.getResultStringBean(content);
    }

    /**
     * Sends the new password together with a verification code; by its own doc, VerifCode uses
     * type 1 for password resets.
     */
    public ResultStringBean forgetPassword(String mobile, String password, String vcode) {
        params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("vcode", vcode);
        params.put("townId", UIApplication.townId);
        String content = httpUtils.GetString(
                "http://api.community.example:42101/member/forgetPassword", params, 10000);
        return JsonUtils.getResultStringBean(content);
    }

    /**
     * Changes a password by uid. The server receives the old password (pwdold) and the new one
     * (pwd) side by side, with no verification code.
     */
    public ResultStringBean password(String uid, String pwdold, String pwd) {
        params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("pwdold", pwdold);
        params.put("pwd", pwd);
        String content = httpUtils.GetString("http://api.community.example:42101/member/password"
                , params, 10000);
        return JsonUtils.getResultStringBean(content);
    }

    /**
     * One of the list calls. The reply is parsed with fromJsonList into a ResultListBean of
     * ZoneList rather than a single bean.
     */
    public ResultListBean<ZoneList> getDivision(int type, int townType, int pageType) {
        params = new HashMap<>();
        params.put("type", type);
        params.put("townType", UIApplication.townId);
        params.put("pageType", pageType);
        Class<ZoneList> mclass = ZoneList.class;
        String content = httpUtils.GetString("http://api.community.example:42101/member/getDivision",
                params, 10000);
        return new JsonUtils(mclass, content)
                .fromJsonList();
    }

    /**
     * The reply is stored in result because the name content is already taken by the feedback text
     * parameter.
     */
    public ResultStringBean FeedbackAdd(String content, String userno) {
        params = new HashMap<>();
        params.put("userno", userno);
        params.put("content", content);
        String result = httpUtils.GetString("http://api.community.example:42101/member/FeedbackAdd",
                params, 10000);
        return JsonUtils.getResultStringBean(result);
    }

    /**
     * Same endpoint as LoginMobile, but logintype is an int, no townId is sent, and the reply is
     * parsed into a User through getResult.
     */
    public ResultBean<User> login(String account, String password, int logintype) {
        params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        params.put("logintype", logintype);

        Class<User> mclass = User.class;
        String content = httpUtils.GetString("http://api.community.example:42101/member/login",
                params, 10000);
        return new JsonUtils(mclass, content).getResult();
    }

    /**
     * Looks up a member by uid and parses the reply into the same User bean that login returns.
     */
    public ResultBean<User> member(String uid) {
        params = new HashMap<>();
        params.put("uid", uid);

        Class<User> mclass = User.class;
        String content = httpUtils.GetString("http://api.community.example:42101/member/member",
                params, 10000);
        return new JsonUtils(mclass, content).getResult();
    }

    /**
     * Sends the new nickname and gets back a User bean rather than a plain string result.
     */
    public ResultBean<User> nickname(String uid, String nickname) {
        params = new HashMap<>();
        params.put("uid", uid);
        params.put("nickname", nickname);

        Class<User> mclass = User.class;
        String content = httpUtils.GetString("http://api.community.example:42101/member/nickname",
                params, 10000);
        return new JsonUtils(mclass, content).getResult();
    }

    /**
     * Checks a mobile number and code pair with the server, scoped by the current townId.
     */
    public ResultStringBean IsRightVerifCode(String mobile, String vcode) {
        params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("vcode", vcode);
        params.put("townId", UIApplication.townId);
        String content = httpUtils.GetString("http://api.community.example:42101/app/IsRightVerifCode",
                params, 10000);
        return JsonUtils.getResultStringBean(content);
    }

    /**
     * Moves the member identified by userno to another village, using the villageId key.
     */
    public ResultStringBean VillageUpdate(String userno, int villageId) {
        params = new HashMap<>();
        params.put("userno", userno);
        params.put("villageId", villageId);
        String content = httpUtils.GetString("http://api.community.example:42101/member/VillageUpdate",
                params, 10000);
        return JsonUtils.getResultStringBean(content);
    }

    /**
     * 收藏列表
     *
     * @param userNo
     * @param type
     * @param pageno
     * @return
     */
    public ResultBean<CollectPageInfo> collection_list(String userNo, int type, int pageno, int pagesize) {
        // Pages with both pageno and pagesize, whereas the message and points lists below send
        // pageno only.
        params = new HashMap<>();
        params.put("userNo", userNo);
        params.put("type", type);
        params.put("pageno", pageno);
        params.put("pagesize", pagesize);
        Class<CollectPageInfo> mclass = CollectPageInfo.class;
        String content = httpUtils.GetString("http://api.community.example:42101/app/collection_list",
                params, 10000);
        return new JsonUtils(mclass, content)
                .getResult();
    }

    /**
     * @param userNo
     * @param no
     * @param title
     * @param type
     * @return
     */
    public ResultStringBean collection_submit(String userNo, String no, String title,
                                              int type) {
        // Sends the same four keys to the same endpoint as NewsDaoImpl.getCollectionSubmit, so
        // both paths add a favourite in the same way.
        params = new HashMap<>();
        params.put("userNo", userNo);
        params.put("no", no);
        params.put("title", title);
        params.put("type", type);
        String content = httpUtils.GetString("http://api.community.example:42101/app/collection_submit",
                params, 10000);
        return JsonUtils.getResultStringBean(content);
    }

    /**
     * 取消收藏
     *
     * @param userNo 用户ID
     * @param no     类型为1和2时是业务ID，类型为3时是热线ID
     * @param type
     * @return
     */
    public ResultStringBean collection_delete(String userNo, String no, int type) {
        // Counterpart of NewsDaoImpl.getCollectionCancle: same endpoint and keys, with the
        // arguments taken in a different order.
        params = new HashMap<>();
        params.put("userNo", userNo);
        params.put("no", no);
        params.put("type", type);
        String content = httpUtils.GetString("http://api.community.example:42101/app/collection_delete",
                params, 10000);
        return JsonUtils.getResultStringBean(content);
    }

    /**
     * 我的消息
     *
     * @param userNo string 是 用户ID
     * @param pageno int 是 页码，分页使用
     * @param type   int 是 类型字段：1 通知消息列表 2：系统消息
     * @return
     */
    public ResultBean<MyNoticePageInfo> usermessage_list(String userNo, int pageno, int
            type) {
        // The type argument selects notice messages or system messages, and each page is fetched
        // by pageno alone.
        params = new HashMap<>();
        params.put("userNo", userNo);
        params.put("pageno", pageno);
        params.put("type", type);
        Class<MyNoticePageInfo> mclass = MyNoticePageInfo.class;
        String content = httpUtils.GetString("http://api.community.example:42101/app/usermessage_list",
                params, 10000);
        return new JsonUtils(mclass, content)
                .getResult();
    }

    /**
     * 我的消息
     *
     * @param id 通知列表时是UNI_MessageID,系统消息是UNI_UserMsgID
     * @return
     */
    public ResultBean<MyNotice> usermessage_detail(int id) {
        // The same integer id key serves both message kinds; which server-side ID it refers to
        // depends on the list the caller took it from.
        params = new HashMap<>();
        params.put("id", id);
        Class<MyNotice> mclass = MyNotice.class;
        String content = httpUtils.GetString("http://api.community.example:42101/app/usermessage_detail",
                params, 10000);
        return new JsonUtils(mclass, content).getResult();
    }


    /**
     * 我的立即积分
     *
     * @param type  1:生活助手列表 2：兑换小贴士
     * @param width 2：兑换小贴士必须传 1：生活助手列表不传
     * @return
     */
    public ResultBean<LifeHelper> MemberNews(int type, int width) {
        // Puts both type and width into the request whatever the type, and parses the reply into a
        // single LifeHelper bean.
        params = new HashMap<>();
        params.put("type", type);
        params.put("width", width);
        Class<LifeHelper> mclass = LifeHelper.class;
        String content = httpUtils.GetString("http://api.community.example:42101/member/MemberNews", params,
                10000);
        return new JsonUtils(mclass, content).getResult();
    }

    /**
     * 获取积分商城列表
     *
     * @param pageType 页面类型（0 广场页默认|1 历史页后台传整型根据type内容获取数据）
     * @param type     （pageType=1时 0 全部 1 生活用品 2 医疗保健 3 数码 4 交通出行 5 旅游娱乐 6 商家卡）
     * @param pageno
     * @param townId   小区ID
     * @param width
     * @return
     */
    public ResultBean<GoodsList> JF_ForceGoodsList(int pageType, String type, int pageno, int
            townId, int width, String userno, int advWidth) {
        // Unlike the other town-scoped calls, the townId here comes from the argument, not from
        // UIApplication.townId. The type is sent as a String, and both width and advWidth are
        // passed through.
        params = new HashMap<>();
        params.put("pageType", pageType);
        params.put("type", type);
        params.put("pageno", pageno);
        params.put("townId", townId);
        params.put("width", width);
        params.put("userno", userno);
        params.put("advWidth", advWidth);
        Class<GoodsList> mclass = GoodsList.class;
        String content = httpUtils.GetString("http://api.community.example:42101/app/JF_ForceGoodsList",
                params, 10000);
        return new JsonUtils(mclass, content).getResult();
    }

    /**
     * 积分明细（包含增减）
     *
     * @param pageno
     * @param userno
     * @return
     */
    public ResultBean<PointDetailPageInfo> JF_ForceDetailList(String userno, int pageno) {
        // JF_ForceDetailList, JF_ForceDetailAddList and JF_ForceDetailSubtractionList send the
        // same userno and pageno and parse into PointDetailPageInfo; only the endpoint differs:
        // all changes, additions only, subtractions only.
        params = new HashMap<>();
        params.put("userno", userno);
        params.put("pageno", pageno);
        Class<PointDetailPageInfo> mclass = PointDetailPageInfo.class;
        String content = httpUtils.GetString("http://api.community.example:42101/app/JF_ForceDetailList",
                params, 10000);
        return new JsonUtils(mclass, content)
                .getResult();
    }

    /**
     * 增加积分明细
     *
     * @param pageno
     * @param userno
     * @return
     */
    public ResultBean<PointDetailPageInfo> JF_ForceDetailAddList(String userno, int pageno) {
        // Same request and parsing as JF_ForceDetailList, against the additions-only endpoint.
        params = new HashMap<>();
        params.put("userno", userno);
        params.put("pageno", pageno);
        Class<PointDetailPageInfo> mclass = PointDetailPageInfo.class;
        String content = httpUtils.GetString("http://api.community.example:42101/app/JF_ForceDetailAddList",
                params, 10000);
        return new JsonUtils(mclass, content)
                .getResult();
    }

    /**
     * 减少积分明细
     *
     * @param pageno
     * @param userno
     * @return
     */
    public ResultBean<PointDetailPageInfo> JF_ForceDetailSubtractionList(String userno, int pageno) {
        // Same request and parsing as JF_ForceDetailList, against the subtractions-only endpoint.
        params = new HashMap<>();
        params.put("userno", userno);
        params.put("pageno", pageno);
        Class<PointDetailPageInfo> mclass = PointDetailPageInfo.class;
        String content = httpUtils.GetString("http://api.community.example:42101/app/JF_ForceDetailSubtractionList",
                params, 10000);
        return new JsonUtils(mclass, content)
                .getResult();
    }

    /**
     * 获取城市栏目
     * @return
     */
    public ResultListBean<MarsterDetailList> JF_MarsterDetailList() {
        // Sends a single id entry and parses the reply as a list of MarsterDetailList items.
        params = new HashMap<>();
        params.put("id", "");
        Class<MarsterDetailList> mclass = MarsterDetailList.class;
        String content = httpUtils.GetString("http://api.community.example:42101/app/JF_MarsterDetailList",
                params, 10000);
        return new JsonUtils(mclass, content).fromJsonList();
    }

    /**
     * 积分商品详情
     * @param goodsNo
     * @param width
     * @return
     */
    public ResultBean<ForceGoodsByGoodNo> JF_ForceGoodsByGoodNo(String goodsNo, int width, String userNo) {
        // Fetches one points-shop item by goodsNo. The userNo is sent with it, and width is passed
        // through as in the list call.
        params = new HashMap<>();
        params.put("goodsNo", goodsNo);
        params.put("width", width);
        params.put("userNo", userNo);
        Class<ForceGoodsByGoodNo> mclass = ForceGoodsByGoodNo.class;
        String content = httpUtils.GetString("http://api.community.example:42101/app/JF_ForceGoodsByGoodNo",
                params, 10000);
        return new JsonUtils(mclass, content).getResult();
    }

    /**
     * 兑换提交
     * @param userNo
     * @param goodsNo
     * @param Num
     * @return
     */
    public ResultStringBean JF_ExChangeSubmit(String userNo, String goodsNo, int Num) {
        // The quantity goes out under the key Num, with a capital N, and the reply is only a plain
        // string result.
        params = new HashMap<>();
        params.put("userNo", userNo);
        params.put("goodsNo", goodsNo);
        params.put("Num", Num);
        String content = httpUtils.GetString("http://api.community.example:42101/app/JF_ExChangeSubmit",
                params, 10000);
        return JsonUtils.getResultStringBean(content);
    }

    /**
     * 分享（分享商品传商品业务编号和积分类型，分享广告传广告ID和积分类型）
     * @param userno
     * @param bussinessId
     * @param type
     * @return
     */
    public ResultStringBean JF_ShareForce(String userno, String bussinessId, int type) {
        // One call covers both goods and adverts: bussinessId carries either the goods number or
        // the advert ID, and type tells the server which points rule applies.
        params = new HashMap<>();
        params.put("userno", userno);
        params.put("bussinessId", bussinessId);
        params.put("type", type);
        String content = httpUtils.GetString("http://api.community.example:42101/app/JF_ShareForce",
                params, 10000);
        return JsonUtils.getResultStringBean(content);
    }

    /**
     * 订单列表	GetIntegralRecordList
     * @param userno
     * @param pageno
     * @return
     */
    public ResultBean<GetIntegralRecordListPageBean> GetIntegralRecordList(String userno, int pageno, int width) {
        // Combines the caller's userno, pageno and width with the static townId to build one page
        // of exchange orders.
        params = new HashMap<>();
        params.put("userno", userno);
        params.put("pageno", pageno);
        params.put("townId", UIApplication.townId);
        params.put("width", width);
        Class<GetIntegralRecordListPageBean> mclass = GetIntegralRecordListPageBean.class;
        String content = httpUtils.GetString("http://api.community.example:42101/app/GetIntegralRecordList",
                params, 10000);
        return new JsonUtils(mclass, content)
                .getResult();
    }

    /**
     * 积分详情	GetIntegralDetail
     * @param userno
     * @param eid 订单ID
     * @return
     */
    public ResultBean<GetIntegralRecordDetailBean> GetIntegralDetail(String userno, int eid, int width) {
        // The eid order ID is the same kind of value that QueryExchangeResult takes, and the
        // request is scoped by the current townId.
        params = new HashMap<>();
        params.put("userno", userno);
        params.put("eid", eid);
        params.put("townId", UIApplication.townId);
        params.put("width", width);
        Class<GetIntegralRecordDetailBean> mclass = GetIntegralRecordDetailBean.class;
        String content = httpUtils.GetString("http://api.community.example:42101/app/GetIntegralDetail",
                params, 10000);
        return new JsonUtils(mclass, content).getResult();
    }
    /**
     * 兑换说明	GetExchangeDescribe
     * @return
     */
    public ResultStringBean GetExchangeDescribe(String userno) {
        // Sends only the userno and returns the exchange description as a plain string result.
        params = new HashMap<>();
        params.put("userno", userno);


        String content = httpUtils.GetString("http://api.community.example:42101/app/GetExchangeDescribe",
                params, 10000);
        return JsonUtils.getResultStringBean(content);
    }

    /**
     * 获取活动报名详情
     * @param activityNo
     * @param userno 用户编号
     * @return
     */
    public ResultBean<ActivityRegisterDetail> DY_ActivityRegisterDetail(String activityNo, String userno) {
        // Looks up a sign-up detail for one activity number and user, and parses it into an
        // ActivityRegisterDetail bean.
        params = new HashMap<>();
        params.put("activityNo", activityNo);
        params.put("userno", userno);
        
        Class<ActivityRegisterDetail> mclass = ActivityRegisterDetail.class;
        String content = httpUtils.GetString("http://api.community.example:42101/app/DY_ActivityRegisterDetail",
                params, 10000);
        return new JsonUtils(mclass, content)
                .getResult();
    }
    
    /**
     * 兑换结果查询	QueryExchangeResult	
     * @param eid 订单ID
     * @param userno
     * @return
     */
    public ResultStringBean QueryExchangeResult(int eid, String userno) {
        // Checks the outcome of an exchange order by eid and returns a plain string result, with
        // no typed bean.
        params = new HashMap<>();
        params.put("eid", eid);
        params.put("userno", userno);


        String content = httpUtils.GetString("http://api.community.example:42101/app/QueryExchangeResult",
                params, 10000);
        return JsonUtils.getResultStringBean(content);
    }
}
