/*
 * Part of the server stand-in (see StubServer): the calls of the app's MemberDaoImpl. Login,
 * verification codes, register, forgotten and changed password, the user's data, village choice,
 * feedback, collections, messages with read state, the life-helper articles, points (detail,
 * shop, exchange within balance and stock, share points once per user and business, the pick-up
 * of an exchange at the village committee: /app/ExchangePickUp?eid=) and the user's activity
 * sign-up detail.
 *
 * Seed users (seed/users.json; all in town 1, password 123456):
 *   UserNo 10001  phone 13800000001  张伟 / 朱泾小张  real-name passed (RealNameType 4), 东林居委 (village 1), 120 points
 *   UserNo 10002  phone 13800000002  李芳 / 待泾李姐  real-name pending (RealNameType 2), 待泾村 (village 3), 30 points
 *   UserNo 10003  phone 13800000003  王小五           real-name not submitted (RealNameType 1), 西林居委 (village 2), 10 points
 * The first login of a day adds 2 points (the login reply's Message then mentions 积分).
 * Verification codes (/app/verifcode) are six digits, valid 10 minutes; the reply's Value holds
 * the code, its Message shows it too, and it is printed on standard output.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static stub.server.StubServer.fail;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.reply;
import static stub.server.StubServer.route;

final class MemberApi {
    static final int PAGE_SIZE = 10;
    static final int LOGIN_POINTS = 2;
    static final int SHARE_POINTS = 5;
    private static final long CODE_VALID_MS = 10 * 60 * 1000L;
    private static final Random RANDOM = new Random();
    private static final String[] REAL_NAME_STR = {"", "未认证", "审核中", "认证失败", "已认证"};
    /** collection_list's tab (1 news, 2 shops, 3 topics, 4 activities) to the collection type the app submits. */
    private static final int[] TAB_TYPE = {0, 1, 2, 6, 7};
    private static final String EXCHANGE_DESCRIBE = "1. 兑换成功后积分立即扣除，不予退还。\n"
            + "2. 请凭兑换记录中的二维码到所在村居委会领取礼品。\n"
            + "3. 礼品请在兑换后30天内领取，逾期视为放弃。";

    private MemberApi() {
    }

    static void register() {
        route("/member/login", MemberApi::login);
        route("/app/verifcode", MemberApi::verifCode);
        route("/app/IsRightVerifCode", MemberApi::isRightVerifCode);
        route("/member/register", MemberApi::registerUser);
        route("/member/forgetPassword", MemberApi::forgetPassword);
        route("/member/password", MemberApi::password);
        route("/member/member", MemberApi::member);
        route("/member/nickname", MemberApi::nickname);
        route("/member/getDivision", MemberApi::getDivision);
        route("/member/VillageUpdate", MemberApi::villageUpdate);
        route("/member/FeedbackAdd", MemberApi::feedbackAdd);
        route("/member/MemberNews", MemberApi::memberNews);
        route("/app/collection_submit", MemberApi::collectionSubmit);
        route("/app/collection_delete", MemberApi::collectionDelete);
        route("/app/collection_list", MemberApi::collectionList);
        route("/app/usermessage_list", MemberApi::messageList);
        route("/app/usermessage_detail", MemberApi::messageDetail);
        route("/app/JF_ForceGoodsList", MemberApi::goodsList);
        route("/app/JF_ForceGoodsByGoodNo", MemberApi::goodsDetail);
        route("/app/JF_MarsterDetailList", MemberApi::pointRanges);
        route("/app/JF_ForceDetailList", q -> pointDetails(q, 0));
        route("/app/JF_ForceDetailAddList", q -> pointDetails(q, 1));
        route("/app/JF_ForceDetailSubtractionList", q -> pointDetails(q, -1));
        route("/app/JF_ExChangeSubmit", MemberApi::exchangeSubmit);
        route("/app/JF_ShareForce", MemberApi::shareForce);
        route("/app/GetIntegralRecordList", MemberApi::recordList);
        route("/app/GetIntegralDetail", MemberApi::recordDetail);
        route("/app/GetExchangeDescribe", q -> reply(200, "成功", EXCHANGE_DESCRIBE));
        route("/app/QueryExchangeResult", MemberApi::queryExchange);
        route("/app/ExchangePickUp", MemberApi::pickUp);
        route("/app/DY_ActivityRegisterDetail", MemberApi::activityRegisterDetail);
    }

    // ---- users ----

    /** The user as the app's bean User sees it: no password, the counts worked out from the tables. */
    static JsonObject userView(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("Password");
        o.remove("LastLoginDate");
        for (String k : new String[] {"Head", "Head_PicPath", "PicPath"}) {
            o.addProperty(k, CommonApi.fileUrl(Store.str(u, k)));
        }
        String no = Store.str(u, "UserNo");
        o.addProperty("CollectionNum", Store.where("collections", c -> no.equals(Store.str(c, "userNo"))).size());
        o.addProperty("CommentNum", Store.where("newscomments", c -> no.equals(Store.str(c, "userno"))).size());
        o.addProperty("messageCount", Store.where("messages", m -> no.equals(Store.str(m, "UserNo"))
                && m.get("IsNew").getAsBoolean()).size());
        o.addProperty("ActivityNum", Store.where("activityregisters", r -> no.equals(Store.str(r, "userno"))).size());
        o.addProperty("PhotoNum", Store.where("exposures", e -> no.equals(Store.str(e, "UserNo")) && Store.num(e, "Type") == 1).size());
        o.addProperty("TopicNum", Store.where("exposures", e -> no.equals(Store.str(e, "UserNo")) && Store.num(e, "Type") == 2).size());
        o.addProperty("RealNameTypeStr", REAL_NAME_STR[Math.max(0, Math.min(4, Store.num(u, "RealNameType")))]);
        return o;
    }

    private static JsonObject byMobile(String mobile) {
        return Store.find("users", "Mobile", mobile);
    }

    private static boolean isPhone(String s) {
        return s.matches("1\\d{10}");
    }

    private static Object login(StubServer.Req q) {
        String account = q.s("account").trim();
        String password = q.s("password");
        if (account.isEmpty() || password.isEmpty()) {
            return fail(400, "手机号码或密码不可为空");
        }
        JsonObject u = byMobile(account);
        if (u == null) {
            return fail(404, "该手机号尚未注册");
        }
        if (!password.equals(Store.str(u, "Password"))) {
            return fail(401, "密码错误");
        }
        String today = Store.now().substring(0, 10);
        String message = "登录成功";
        if (!today.equals(Store.str(u, "LastLoginDate"))) {
            u.addProperty("LastLoginDate", today);
            Store.addPoints(u, LOGIN_POINTS, "每日登录");
            message = "登录成功，今日首次登录获得" + LOGIN_POINTS + "积分";
        }
        return reply(200, message, userView(u));
    }

    /** A six-digit code for the phone: userType 1 for registering (phone unused), 2 for a forgotten password (phone registered). */
    private static Object verifCode(StubServer.Req q) {
        String mobile = q.s("val").trim();
        if (mobile.isEmpty()) {
            return fail(400, "手机号码不能为空");
        }
        if (!isPhone(mobile)) {
            return fail(400, "手机号码不正确");
        }
        int userType = q.i("userType", 1);
        if (userType == 1 && byMobile(mobile) != null) {
            return fail(409, "该手机号已注册");
        }
        if (userType == 2 && byMobile(mobile) == null) {
            return fail(404, "该手机号尚未注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        JsonObject c = Store.find("verifcodes", "mobile", mobile);
        if (c == null) {
            c = new JsonObject();
            c.addProperty("mobile", mobile);
            Store.table("verifcodes").add(c);
        }
        c.addProperty("code", code);
        c.addProperty("time", System.currentTimeMillis());
        System.out.println("[server stand-in] verification code for " + mobile + ": " + code);
        return reply(200, "验证码已发送至" + mobile.substring(0, 3) + "****" + mobile.substring(7) + "（验证码：" + code + "）", code);
    }

    /** null when the code is the one issued to the phone and still valid, else the refusal. */
    private static Object checkCode(String mobile, String vcode) {
        if (vcode.isEmpty()) {
            return fail(400, "验证码不能为空");
        }
        JsonObject c = Store.find("verifcodes", "mobile", mobile);
        if (c == null || !vcode.equals(Store.str(c, "code"))) {
            return fail(400, "验证码不正确");
        }
        if (System.currentTimeMillis() - c.get("time").getAsLong() > CODE_VALID_MS) {
            return fail(400, "验证码已过期，请重新获取");
        }
        return null;
    }

    private static void useCode(String mobile) {
        JsonObject c = Store.find("verifcodes", "mobile", mobile);
        if (c != null) {
            Store.table("verifcodes").remove(c);
        }
    }

    private static Object isRightVerifCode(StubServer.Req q) {
        String mobile = q.s("mobile").trim();
        Object refused = checkCode(mobile, q.s("vcode").trim());
        return refused != null ? refused : reply(200, "验证成功", 1);
    }

    /** A new user in the chosen village; the reply is the user, logged in. */
    private static Object registerUser(StubServer.Req q) {
        String mobile = q.s("mobile").trim();
        if (!isPhone(mobile)) {
            return fail(400, "手机号码不正确");
        }
        if (byMobile(mobile) != null) {
            return fail(409, "该手机号已注册");
        }
        Object refused = checkCode(mobile, q.s("vcode").trim());
        if (refused != null) {
            return refused;
        }
        String password = q.s("password");
        if (password.isEmpty()) {
            return fail(400, "密码不能为空");
        }
        String nickname = q.s("nickname").trim();
        if (nickname.isEmpty()) {
            return fail(400, "昵称不能为空");
        }
        JsonObject village = Store.find("villages", "ID", String.valueOf(q.i("villageID", -1)));
        if (village == null) {
            return fail(400, "还没有选择所在村居");
        }
        JsonObject u = new JsonObject();
        int id = Store.nextId("users", "ID");
        u.addProperty("ID", id);
        u.addProperty("UserNo", String.valueOf(Store.nextId("users", "UserNo")));
        u.addProperty("UserName", mobile);
        u.addProperty("Mobile", mobile);
        u.addProperty("Tel", mobile);
        u.addProperty("Password", password);
        u.addProperty("NickName", nickname);
        for (String k : new String[] {"Name", "ICode", "Birth", "BirthStr", "Email", "Head", "Head_PicPath", "PicPath",
                "SubmitTimeStr", "PartyRegisterTimeStr", "Group", "Room", "Alley", "Road", "Postion"}) {
            u.addProperty(k, "");
        }
        u.addProperty("Address", Store.str(village, "Name"));
        u.addProperty("Sex", 0);
        u.addProperty("RealNameType", 1);
        u.addProperty("TownID", Store.num(village, "TownID"));
        u.addProperty("VillageID", Store.num(village, "ID"));
        u.addProperty("VillageName", Store.str(village, "Name"));
        u.addProperty("QuarterID", Store.num(village, "ID"));
        u.addProperty("Force", 0);
        u.addProperty("IsPartyMember", false);
        u.addProperty("PartyState", 0);
        u.addProperty("IsTeShuMember", 0);
        u.addProperty("UserType", 1);
        u.addProperty("JSB_U_Users_ID", id);
        u.addProperty("LastLoginDate", Store.now().substring(0, 10));
        Store.table("users").add(u);
        useCode(mobile);
        return reply(200, "注册成功", userView(u));
    }

    private static Object forgetPassword(StubServer.Req q) {
        String mobile = q.s("mobile").trim();
        JsonObject u = byMobile(mobile);
        if (u == null) {
            return fail(404, "该手机号尚未注册");
        }
        Object refused = checkCode(mobile, q.s("vcode").trim());
        if (refused != null) {
            return refused;
        }
        String password = q.s("password");
        if (password.isEmpty()) {
            return fail(400, "新密码不能为空");
        }
        u.addProperty("Password", password);
        useCode(mobile);
        return reply(200, "密码重置成功，请使用新密码登录", null);
    }

    private static Object password(StubServer.Req q) {
        JsonObject u = Store.user(q.s("uid").trim());
        if (u == null) {
            return fail(401, "请先登录");
        }
        if (!q.s("pwdold").equals(Store.str(u, "Password"))) {
            return fail(400, "原密码不正确");
        }
        String pwd = q.s("pwd");
        if (pwd.length() < 6) {
            return fail(400, "新密码长度不能少于6位");
        }
        u.addProperty("Password", pwd);
        return reply(200, "密码修改成功", null);
    }

    private static Object member(StubServer.Req q) {
        JsonObject u = Store.user(q.s("uid").trim());
        return u == null ? fail(404, "用户不存在") : ok(userView(u));
    }

    private static Object nickname(StubServer.Req q) {
        JsonObject u = Store.user(q.s("uid").trim());
        if (u == null) {
            return fail(401, "请先登录");
        }
        String nick = q.s("nickname").trim();
        if (nick.isEmpty()) {
            return fail(400, "昵称不能为空");
        }
        u.addProperty("NickName", nick);
        return reply(200, "昵称修改成功", userView(u));
    }

    /** The town's 小区/居委 (type 1) or villages (type 2), as bean ZoneList. */
    private static Object getDivision(StubServer.Req q) {
        int type = q.i("type", 0);
        int town = q.s("townType").trim().isEmpty() ? CommonApi.TOWN : q.i("townType", -1);
        JsonArray out = new JsonArray();
        for (JsonObject v : Store.where("villages", o -> Store.num(o, "TownID") == town && (type == 0 || Store.num(o, "Type") == type))) {
            out.add(CommonApi.pick(v, "ID", "Name", "Address", "ConnectID"));
        }
        return ok(out);
    }

    private static Object villageUpdate(StubServer.Req q) {
        JsonObject u = Store.user(q.s("userno").trim());
        if (u == null) {
            return fail(401, "请先登录");
        }
        JsonObject v = Store.find("villages", "ID", String.valueOf(q.i("villageId", -1)));
        if (v == null) {
            return fail(400, "请选择所在村居");
        }
        if (Store.num(u, "RealNameType") == 4 && Store.num(u, "IsTeShuMember") != 1
                && Store.num(u, "VillageID") != Store.num(v, "ID")) {
            return fail(403, "实名认证通过无法修改社区");
        }
        u.addProperty("VillageID", Store.num(v, "ID"));
        u.addProperty("VillageName", Store.str(v, "Name"));
        u.addProperty("QuarterID", Store.num(v, "ID"));
        u.addProperty("TownID", Store.num(v, "TownID"));
        return reply(200, "已设置为" + Store.str(v, "Name"), Store.num(v, "ID"));
    }

    /** Feedback text ("content") and its user ("userno"). */
    private static Object feedbackAdd(StubServer.Req q) {
        JsonObject u = Store.user(q.s("userno").trim());
        String text = q.s("content").trim();
        if (u == null) {
            return fail(401, "请先登录");
        }
        if (text.isEmpty()) {
            return fail(400, "反馈内容不能为空");
        }
        JsonObject f = new JsonObject();
        int id = Store.nextId("feedbacks", "ID");
        f.addProperty("ID", id);
        f.addProperty("userno", Store.str(u, "UserNo"));
        f.addProperty("content", text);
        f.addProperty("CreateTime", Store.now());
        Store.table("feedbacks").add(f);
        return reply(200, "提交成功，感谢您的反馈", id);
    }

    /** A life-helper article by its type (1 敬老送餐, 2 大篷车服务, 3 社区服务). */
    private static Object memberNews(StubServer.Req q) {
        JsonObject h = Store.find("lifehelpers", "type", String.valueOf(q.i("type", 0)));
        if (h == null) {
            return fail(404, "暂无内容");
        }
        JsonObject o = CommonApi.pick(h, "ID", "NewsNo", "Title", "ZhaiYao", "Contents", "Img_Width", "Img_Height");
        o.addProperty("Img_Url", CommonApi.fileUrl(Store.str(h, "Img_Url")));
        int width = q.i("width", 0);
        if (width > 0 && Store.num(h, "Img_Width") > 0) {
            o.addProperty("Img_Width", width);
            o.addProperty("Img_Height", width * Store.num(h, "Img_Height") / Store.num(h, "Img_Width"));
        }
        return ok(o);
    }

    // ---- collections (shared table "collections": userNo, no, title, type) ----

    static boolean collected(String userNo, String no, int type) {
        return !userNo.isEmpty() && findCollection(userNo, no, type) != null;
    }

    private static JsonObject findCollection(String userNo, String no, int type) {
        List<JsonObject> rows = Store.where("collections", c -> userNo.equals(Store.str(c, "userNo"))
                && no.equals(Store.str(c, "no")) && Store.num(c, "type") == type);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Collects a news item (1), shop (2), bus line (3), topic (6) or activity (7) by its number. */
    private static Object collectionSubmit(StubServer.Req q) {
        JsonObject u = Store.user(q.s("userNo").trim());
        if (u == null) {
            return fail(401, "请先登录");
        }
        String no = q.s("no").trim();
        if (no.isEmpty()) {
            return fail(400, "收藏的内容不能为空");
        }
        int type = q.i("type", 0);
        if (type != 1 && type != 2 && type != 3 && type != 6 && type != 7) {
            return fail(400, "收藏类型不正确");
        }
        String userNo = Store.str(u, "UserNo");
        if (findCollection(userNo, no, type) != null) {
            return fail(409, "您已经收藏过了");
        }
        String title = q.s("title").trim();
        if (title.isEmpty() && type == 1 && NewsApi.news(no) != null) {
            title = Store.str(NewsApi.news(no), "title");
        }
        JsonObject c = new JsonObject();
        int id = Store.nextId("collections", "ID");
        c.addProperty("ID", id);
        c.addProperty("userNo", userNo);
        c.addProperty("no", no);
        c.addProperty("title", title);
        c.addProperty("type", type);
        c.addProperty("CreateTime", Store.now());
        Store.table("collections").add(c);
        return reply(200, "收藏成功", id);
    }

    private static Object collectionDelete(StubServer.Req q) {
        String userNo = q.s("userNo").trim();
        if (Store.user(userNo) == null) {
            return fail(401, "请先登录");
        }
        JsonObject c = findCollection(userNo, q.s("no").trim(), q.i("type", 0));
        if (c == null) {
            return fail(404, "没有这条收藏");
        }
        Store.table("collections").remove(c);
        return reply(200, "已取消收藏", null);
    }

    /** The user's collections of one tab (1 news, 2 shops, 3 topics, 4 activities) with the count of each tab. */
    private static Object collectionList(StubServer.Req q) {
        String userNo = q.s("userNo").trim();
        if (Store.user(userNo) == null) {
            return fail(401, "请先登录");
        }
        int tab = q.i("type", 1);
        if (tab < 1 || tab > 4) {
            return fail(400, "收藏类型不正确");
        }
        int size = q.i("pagesize", PAGE_SIZE) > 0 ? q.i("pagesize", PAGE_SIZE) : PAGE_SIZE;
        List<JsonObject> mine = Store.where("collections", c -> userNo.equals(Store.str(c, "userNo")));
        List<JsonObject> items = new ArrayList<>();
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject c = mine.get(i);
            if (Store.num(c, "type") == TAB_TYPE[tab]) {
                JsonObject o = new JsonObject();
                // a news item's ID is the news id, which the news screen works with; else the collection's
                JsonObject news = TAB_TYPE[tab] == 1 ? NewsApi.news(Store.str(c, "no")) : null;
                o.addProperty("ID", news != null ? Store.num(news, "id") : Store.num(c, "ID"));
                o.addProperty("BusinessID", Store.str(c, "no"));
                o.addProperty("Title", Store.str(c, "title"));
                items.add(o);
            }
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("NewsNum", mine.stream().filter(c -> Store.num(c, "type") == 1).count());
        v.put("StoreNum", mine.stream().filter(c -> Store.num(c, "type") == 2).count());
        v.put("TopicNum", mine.stream().filter(c -> Store.num(c, "type") == 6).count());
        v.put("ActivityNum", mine.stream().filter(c -> Store.num(c, "type") == 7).count());
        v.put("PageInfo", CommonApi.page(items, q.i("pageno", 1), size));
        return ok(v);
    }

    // ---- messages ----

    private static JsonObject messageView(JsonObject m) {
        JsonObject o = CommonApi.pick(m, "ID", "IsNew", "Msg_Title", "Msg_Content", "No", "SendTime", "Sender", "Type", "UserNo");
        String t = Store.str(m, "SendTime");
        o.addProperty("SendTimeShow", t.length() >= 16 ? t.substring(0, 16) : t);
        return o;
    }

    /** The user's messages: type 2 the unread ones, type 1 the read ones, newest first. */
    private static Object messageList(StubServer.Req q) {
        String userNo = q.s("userNo").trim();
        if (Store.user(userNo) == null) {
            return fail(401, "请先登录");
        }
        int type = q.i("type", 0);
        if (type != 1 && type != 2) {
            return fail(400, "消息类型不正确");
        }
        boolean unread = type == 2;
        List<JsonObject> rows = Store.where("messages", m -> userNo.equals(Store.str(m, "UserNo")) && m.get("IsNew").getAsBoolean() == unread);
        rows.sort(Comparator.comparing((JsonObject m) -> Store.str(m, "SendTime")).reversed());
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject m : rows) {
            items.add(messageView(m));
        }
        return ok(CommonApi.pageInfo(items, q.i("pageno", 1), PAGE_SIZE));
    }

    /** The message; reading it marks it read. */
    private static Object messageDetail(StubServer.Req q) {
        JsonObject m = Store.find("messages", "ID", String.valueOf(q.i("id", -1)));
        if (m == null) {
            return fail(404, "该消息不存在");
        }
        m.addProperty("IsNew", false);
        return ok(messageView(m));
    }

    // ---- points ----

    /** Points detail of the user, newest first: all (0), earned (1) or spent (-1), as bean PointDetail. */
    private static Object pointDetails(StubServer.Req q, int sign) {
        String userNo = q.s("userno").trim();
        if (Store.user(userNo) == null) {
            return fail(401, "请先登录");
        }
        List<JsonObject> rows = Store.where("pointdetails", d -> userNo.equals(Store.str(d, "UserNo"))
                && (sign == 0 || Integer.signum(Store.num(d, "Num")) == sign));
        rows.sort(Comparator.comparing((JsonObject d) -> Store.str(d, "CreateTime")).thenComparing(d -> Store.num(d, "Id")).reversed());
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject d : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("ID", Store.num(d, "Id"));
            o.addProperty("Title", Store.str(d, "Title"));
            o.addProperty("Force", Store.num(d, "Num"));
            o.addProperty("CreateOn", Store.str(d, "CreateTime"));
            items.add(o);
        }
        return ok(CommonApi.pageInfo(items, q.i("pageno", 1), PAGE_SIZE));
    }

    private static Object pointRanges(StubServer.Req q) {
        JsonArray out = new JsonArray();
        for (JsonObject r : CommonApi.rows("pointranges")) {
            out.add(CommonApi.pick(r, "Name", "Value"));
        }
        return ok(out);
    }

    private static JsonObject goodsItem(JsonObject g, int width) {
        JsonObject o = CommonApi.pick(g, "ID", "GoodsNo", "GoodsName", "Intro", "Points", "RestNum");
        o.addProperty("F_PicPath", CommonApi.fileUrl(Store.str(g, "F_PicPath")));
        int w = width > 0 ? width : 640;
        o.addProperty("Width", w);
        o.addProperty("Height", w * 3 / 4);
        return o;
    }

    /**
     * The town's goods: pageType 1 (my points page) the recommended ones, otherwise those of the
     * points range "type" (JF_MarsterDetailList's Value; empty or 0 for all). With the ads and
     * the user's balance.
     */
    private static Object goodsList(StubServer.Req q) {
        int town = q.s("townId").trim().isEmpty() ? CommonApi.TOWN : q.i("townId", -1);
        int pageType = q.i("pageType", 0);
        String range = q.s("type").trim();
        int min = 0, max = Integer.MAX_VALUE;
        if (pageType != 1 && !range.isEmpty()) {
            JsonObject r = Store.find("pointranges", "Value", range);
            if (r == null) {
                return fail(400, "分值区间不正确");
            }
            min = Store.num(r, "Min");
            max = Store.num(r, "Max");
        }
        int lo = min, hi = max;
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject g : Store.where("goods", g -> Store.num(g, "townId") == town
                && (pageType == 1 ? Store.num(g, "Hot") == 1 : Store.num(g, "Points") >= lo && Store.num(g, "Points") <= hi))) {
            items.add(goodsItem(g, q.i("width", 0)));
        }
        JsonArray advs = new JsonArray();
        for (JsonObject a : Store.where("goodsadvs", a -> Store.num(a, "townId") == town)) {
            JsonObject o = new JsonObject();
            o.addProperty("Name", Store.str(a, "Name"));
            o.addProperty("UpFiles", CommonApi.fileUrl(Store.str(a, "UpFiles")));
            advs.add(o);
        }
        JsonObject u = Store.user(q.s("userno").trim());
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("AdvList", advs);
        v.put("PageInfo", CommonApi.page(items, q.i("pageno", 1), PAGE_SIZE));
        v.put("UpdateHour", 24);
        v.put("Force", u == null ? 0 : Store.num(u, "Force"));
        return ok(v);
    }

    private static Object goodsDetail(StubServer.Req q) {
        JsonObject g = Store.find("goods", "GoodsNo", q.s("goodsNo").trim());
        if (g == null) {
            return fail(404, "该商品不存在或已下架");
        }
        JsonObject o = CommonApi.pick(g, "GoodsName", "Intro", "Points", "RestNum");
        JsonArray images = new JsonArray();
        for (JsonElement p : g.getAsJsonArray("pics")) {
            JsonObject i = new JsonObject();
            i.addProperty("ImageUrl", CommonApi.fileUrl(p.getAsString()));
            images.add(i);
        }
        o.add("ImageList", images);
        return ok(o);
    }

    /** Exchanges Num of the goods: within the stock and the user's balance; Value is the record's id. */
    private static Object exchangeSubmit(StubServer.Req q) {
        JsonObject u = Store.user(q.s("userNo").trim());
        if (u == null) {
            return fail(401, "请先登录");
        }
        JsonObject g = Store.find("goods", "GoodsNo", q.s("goodsNo").trim());
        if (g == null) {
            return fail(404, "该商品不存在或已下架");
        }
        int num = q.i("Num", 0);
        if (num < 1) {
            return fail(400, "兑换数量不正确");
        }
        if (num > Store.num(g, "RestNum")) {
            return fail(409, "库存不足，剩余" + Store.num(g, "RestNum") + "件");
        }
        int cost = num * Store.num(g, "Points");
        if (cost > Store.num(u, "Force")) {
            return fail(409, "积分不足，需要" + cost + "积分，当前" + Store.num(u, "Force") + "积分");
        }
        g.addProperty("RestNum", Store.num(g, "RestNum") - num);
        Store.addPoints(u, -cost, "兑换 " + Store.str(g, "GoodsName") + " x" + num);
        JsonObject r = new JsonObject();
        int id = Store.nextId("exchanges", "ID");
        r.addProperty("ID", id);
        r.addProperty("userno", Store.str(u, "UserNo"));
        r.addProperty("GoodsNo", Store.str(g, "GoodsNo"));
        r.addProperty("GoodsName", Store.str(g, "GoodsName"));
        r.addProperty("F_PicPath", Store.str(g, "F_PicPath"));
        r.addProperty("Num", num);
        r.addProperty("Points", cost);
        r.addProperty("PickState", 0);
        r.addProperty("CreateOn", Store.now());
        r.addProperty("PickTime", "");
        r.addProperty("townId", Store.num(g, "townId"));
        Store.table("exchanges").add(r);
        return reply(200, "兑换成功", id);
    }

    /** Share points, once per user and shared item: type 1 a news item, 2 a shop (bussinessId its id). */
    private static Object shareForce(StubServer.Req q) {
        JsonObject u = Store.user(q.s("userno").trim());
        if (u == null) {
            return fail(401, "请先登录");
        }
        String business = q.s("bussinessId").trim();
        int type = q.i("type", 0);
        if (business.isEmpty() || "null".equals(business) || "0".equals(business)) {
            return fail(400, "分享的内容不正确");
        }
        if (type != 1 && type != 2) {
            return fail(400, "分享类型不正确");
        }
        if (type == 1 && NewsApi.news(business) == null) {
            return fail(404, "该新闻不存在或已删除");
        }
        if (type == 2 && Store.find("life_stores", "ID", business) == null) {
            return fail(404, "该店铺不存在");
        }
        String userNo = Store.str(u, "UserNo");
        if (!Store.where("shares", s -> userNo.equals(Store.str(s, "userno")) && business.equals(Store.str(s, "bussinessId"))
                && Store.num(s, "type") == type).isEmpty()) {
            return reply(200, "分享成功，该内容已获得过分享积分", 0);
        }
        JsonObject s = new JsonObject();
        s.addProperty("userno", userNo);
        s.addProperty("bussinessId", business);
        s.addProperty("type", type);
        s.addProperty("CreateTime", Store.now());
        Store.table("shares").add(s);
        Store.addPoints(u, SHARE_POINTS, type == 1 ? "分享新闻" : "分享店铺");
        return reply(200, "分享成功，获得" + SHARE_POINTS + "积分", SHARE_POINTS);
    }

    private static JsonObject record(StubServer.Req q) {
        JsonObject r = Store.find("exchanges", "ID", String.valueOf(q.i("eid", -1)));
        return r != null && Store.str(r, "userno").equals(q.s("userno").trim()) ? r : null;
    }

    /** The user's exchange records, newest first. */
    private static Object recordList(StubServer.Req q) {
        String userNo = q.s("userno").trim();
        if (Store.user(userNo) == null) {
            return fail(401, "请先登录");
        }
        int w = q.i("width", 0) > 0 ? q.i("width", 0) : 640;
        List<JsonObject> rows = Store.where("exchanges", r -> userNo.equals(Store.str(r, "userno")));
        List<JsonObject> items = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject r = rows.get(i);
            JsonObject o = CommonApi.pick(r, "ID", "GoodsName", "PickState", "CreateOn");
            o.addProperty("F_PicPath", CommonApi.fileUrl(Store.str(r, "F_PicPath")));
            o.addProperty("Width", w);
            o.addProperty("Height", w * 3 / 4);
            items.add(o);
        }
        return ok(CommonApi.pageInfo(items, q.i("pageno", 1), PAGE_SIZE));
    }

    /** One record of the user, with the pick-up QR code (PicPath) and its state. */
    private static Object recordDetail(StubServer.Req q) {
        JsonObject r = record(q);
        if (r == null) {
            return fail(404, "没有这条兑换记录");
        }
        int w = q.i("width", 0) > 0 ? q.i("width", 0) : 640;
        JsonObject o = CommonApi.pick(r, "GoodsName", "CreateOn", "PickTime", "Points", "PickState");
        o.addProperty("F_PicPath", CommonApi.fileUrl(Store.str(r, "F_PicPath")));
        o.addProperty("PicPath", Store.url("exchange-qrcode-" + Store.num(r, "ID") + ".png"));
        o.addProperty("Width", w);
        o.addProperty("Height", w * 3 / 4);
        return ok(o);
    }

    /** Value 1 once the record's goods are picked up, else 0. */
    private static Object queryExchange(StubServer.Req q) {
        JsonObject r = record(q);
        if (r == null) {
            return fail(404, "没有这条兑换记录");
        }
        return reply(200, Store.num(r, "PickState") == 1 ? "已领取" : "待领取", Store.num(r, "PickState"));
    }

    /**
     * Not a call of the app: the village committee's side, which scans the record's pick-up code
     * (eid) when the goods are handed over; QueryExchangeResult then answers 1.
     */
    private static Object pickUp(StubServer.Req q) {
        JsonObject r = Store.find("exchanges", "ID", String.valueOf(q.i("eid", -1)));
        if (r == null) {
            return fail(404, "没有这条兑换记录");
        }
        if (Store.num(r, "PickState") == 1) {
            return fail(409, "该礼品已领取");
        }
        r.addProperty("PickState", 1);
        r.addProperty("PickTime", Store.now());
        return reply(200, "已领取", 1);
    }

    // ---- activities ----

    /** The user's sign-up for the activity, from "activityregisters" (written by HomeApi's DY_ActivityRegisterSubmit). */
    private static Object activityRegisterDetail(StubServer.Req q) {
        String userNo = q.s("userno").trim();
        if (Store.user(userNo) == null) {
            return fail(401, "请先登录");
        }
        String activityNo = q.s("activityNo").trim();
        List<JsonObject> rows = Store.where("activityregisters", r -> userNo.equals(Store.str(r, "userno"))
                && activityNo.equals(Store.str(r, "activityNo")));
        if (rows.isEmpty()) {
            return fail(404, "没有该活动的报名信息");
        }
        JsonObject r = rows.get(rows.size() - 1);
        JsonObject o = CommonApi.pick(r, "AdiuState", "IsAllActivityRegister", "IsCanYu", "Reason", "SubmitTimeStr", "ReportDetailList");
        if (!o.has("ReportDetailList")) {
            o.add("ReportDetailList", new JsonArray());
        }
        return ok(o);
    }
}
