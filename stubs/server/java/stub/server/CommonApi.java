/*
 * Part of the server stand-in (see StubServer): the calls of the app's CommonDaoImpl. Device
 * registration and its push switch, notifications per account, the version check, the launch
 * image, the venue scan and the generic comment. Also the small helpers NewsApi, MemberApi and
 * UploadApi share (pages, user checks).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.server.StubServer.fail;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.route;

final class CommonApi {
    /** The only town of the seed; UIApplication.townId sends it. */
    static final int TOWN = 1;

    private CommonApi() {
    }

    static void register() {
        route("/store/DeviceToken", CommonApi::deviceToken);
        route("/store/SetDeviceOpenStatus", CommonApi::setDeviceOpenStatus);
        route("/store/GetNotify", CommonApi::getNotify);
        route("/app/Scanning", CommonApi::scanning);
        route("/app/getNewVersion", CommonApi::getNewVersion);
        route("/app/linkpage_list", CommonApi::linkpageList);
        // "/app/Comment_Submit" is the same route as NewsDaoImpl's "/app/comment_submit" (paths are
        // matched without case): NewsApi registers it and hands the generic form to commentSubmit.
    }

    // ---- shared helpers ----

    /** The town asked for, the seed's town when the request names none. */
    static int town(StubServer.Req q) {
        return q.s("townId").trim().isEmpty() ? TOWN : q.i("townId", -1);
    }

    /** A page object as the app's *DList / *List beans name it: DList, IsFirst, IsLast, PageNo, PageSize. */
    static Map<String, Object> page(List<?> rows, int pageno, int size) {
        int p = Math.max(pageno, 1);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("DList", Store.page(rows, p, size));
        m.put("IsFirst", p == 1 ? 1 : 0);
        m.put("IsLast", Store.isLast(rows, p, size));
        m.put("PageNo", p);
        m.put("PageSize", size);
        return m;
    }

    /** {"PageInfo": page} as the *PageInfo beans wrap it. */
    static Map<String, Object> pageInfo(List<?> rows, int pageno, int size) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("PageInfo", page(rows, pageno, size));
        return m;
    }

    /** A copy of the row keeping only the keys named. */
    static JsonObject pick(JsonObject row, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            JsonElement e = row.get(k);
            if (e != null) {
                o.add(k, e.deepCopy());
            }
        }
        return o;
    }

    /** The file name of the seed or an upload as the URL the app loads; "" stays "". */
    static String fileUrl(String name) {
        if (name == null || name.isEmpty()) {
            return "";
        }
        return name.startsWith("http://") ? name : Store.url(name);
    }

    static List<JsonObject> rows(String table) {
        return Store.where(table, o -> true);
    }

    static JsonArray array(List<? extends JsonElement> rows) {
        JsonArray a = new JsonArray();
        for (JsonElement e : rows) {
            a.add(e);
        }
        return a;
    }

    // ---- calls ----

    /** Registers the device; Value is 1 when pushes are on for it (the app then starts polling). */
    private static Object deviceToken(StubServer.Req q) {
        String token = q.s("token").trim();
        if (token.isEmpty()) {
            return fail(400, "设备标识不能为空");
        }
        JsonObject d = Store.find("devices", "token", token);
        if (d == null) {
            d = new JsonObject();
            d.addProperty("token", token);
            d.addProperty("isopen", 1);
            d.addProperty("userno", "");
            d.addProperty("CreateTime", Store.now());
            Store.table("devices").add(d);
        }
        d.addProperty("type", q.i("type", 2));
        d.addProperty("townId", town(q));
        return StubServer.reply(200, "设备注册成功", Store.num(d, "isopen"));
    }

    private static Object setDeviceOpenStatus(StubServer.Req q) {
        String token = q.s("deviceToken").trim();
        int isopen = q.i("isopen", -1);
        if (token.isEmpty()) {
            return fail(400, "设备标识不能为空");
        }
        if (isopen != 0 && isopen != 1) {
            return fail(400, "推送状态不正确");
        }
        JsonObject d = Store.find("devices", "token", token);
        if (d == null) {
            return fail(404, "设备未注册");
        }
        d.addProperty("isopen", isopen);
        d.addProperty("userno", q.s("userno"));
        return StubServer.reply(200, isopen == 1 ? "已开启消息推送" : "已关闭消息推送", isopen);
    }

    /**
     * The town's notifications for everyone plus those for this account that this device has not
     * been given yet; each one is handed out once per device and account.
     */
    private static Object getNotify(StubServer.Req q) {
        String account = q.s("account").trim();
        if (account.isEmpty()) {
            return fail(400, "账号不能为空");
        }
        if (Store.user(account) == null) {
            return fail(404, "用户不存在");
        }
        String token = q.s("deviceToken").trim();
        JsonObject d = token.isEmpty() ? null : Store.find("devices", "token", token);
        if (d != null && Store.num(d, "isopen") == 0) {
            return ok(new JsonArray());
        }
        int town = town(q);
        String key = token + "|" + account;
        JsonArray out = new JsonArray();
        for (JsonObject n : Store.where("notifies", o -> Store.num(o, "townId") == town
                && (Store.str(o, "account").isEmpty() || Store.str(o, "account").equals(account)))) {
            String id = Store.str(n, "ID");
            if (!Store.where("notifysent", o -> key.equals(Store.str(o, "key")) && id.equals(Store.str(o, "notifyId"))).isEmpty()) {
                continue;
            }
            JsonObject sent = new JsonObject();
            sent.addProperty("key", key);
            sent.addProperty("notifyId", id);
            Store.table("notifysent").add(sent);
            JsonObject o = pick(n, "Title", "Content", "OpenType");
            o.addProperty("Url", Store.num(n, "newsid") > 0 ? NewsApi.pageUrl(Store.num(n, "newsid")) : "");
            out.add(o);
        }
        return ok(out);
    }

    private static Object scanning(StubServer.Req q) {
        JsonObject s = Store.find("stadiums", "ID", String.valueOf(q.i("stadiumId", -1)));
        if (s == null) {
            return fail(404, "没有找到该场馆");
        }
        JsonObject o = pick(s, "ID", "StadiumName");
        o.addProperty("ImagePath", fileUrl(Store.str(s, "ImagePath")));
        int width = q.i("width", 0);
        int w = Store.num(s, "ImageWidth"), h = Store.num(s, "ImageHeight");
        o.addProperty("ImageWidth", width > 0 ? width : w);
        o.addProperty("ImageHeight", width > 0 && w > 0 ? width * h / w : h);
        return ok(o);
    }

    /** The newest release for the phone type and town, with its download address. */
    private static Object getNewVersion(StubServer.Req q) {
        String type = q.s("type").trim();
        int town = town(q);
        JsonObject best = null;
        for (JsonObject v : Store.where("versions", o -> Store.str(o, "phoneType").equalsIgnoreCase(type) && Store.num(o, "townId") == town)) {
            if (best == null || Float.parseFloat(Store.str(v, "VersionNo")) > Float.parseFloat(Store.str(best, "VersionNo"))) {
                best = v;
            }
        }
        if (best == null) {
            return fail(404, "没有版本信息");
        }
        JsonObject o = pick(best, "ID", "VersionNo", "phoneType", "ForcedUpdate", "UpdateContent", "AddTime", "CreateOn",
                "LastUpdateOn", "CreatorId", "UpdaterId");
        o.addProperty("DownLoadUrl", Store.url(Store.str(best, "file")));
        return ok(o);
    }

    private static Object linkpageList(StubServer.Req q) {
        String type = q.s("type").trim();
        int town = town(q);
        JsonArray out = new JsonArray();
        for (JsonObject p : Store.where("linkpages", o -> Store.str(o, "type").equalsIgnoreCase(type) && Store.num(o, "townId") == town)) {
            JsonObject o = new JsonObject();
            o.addProperty("imgurl", fileUrl(Store.str(p, "imgurl")));
            o.addProperty("version", Store.str(p, "version"));
            out.add(o);
        }
        return ok(out);
    }

    /**
     * CommonDaoImpl.submitComment: a scored comment on a business (shop, activity ...); kept in
     * "comments" with its three scores. Value is the comment's number.
     */
    static Object commentSubmit(StubServer.Req q) {
        JsonObject user = Store.user(q.s("userId").trim());
        if (user == null) {
            return fail(401, "请先登录");
        }
        String content = q.s("content").trim();
        if (content.isEmpty()) {
            return fail(400, "评论内容不能为空");
        }
        int business = q.i("bussinessId", 0);
        if (business <= 0) {
            return fail(400, "评论对象不正确");
        }
        List<Integer> goals = new ArrayList<>();
        for (String k : new String[] {"ServerGoal", "EnvirGoal", "FacGoal"}) {
            int g = q.i(k, 0);
            if (g < 0 || g > 5) {
                return fail(400, "评分应在0到5之间");
            }
            goals.add(g);
        }
        JsonObject c = new JsonObject();
        int id = Store.nextId("comments", "ID");
        c.addProperty("ID", id);
        c.addProperty("userId", Store.str(user, "UserNo"));
        c.addProperty("content", content);
        c.addProperty("type", q.i("type", 0));
        c.addProperty("bussinessId", business);
        c.addProperty("activityProjectID", q.i("activityProjectID", 0));
        c.addProperty("ServerGoal", goals.get(0));
        c.addProperty("EnvirGoal", goals.get(1));
        c.addProperty("FacGoal", goals.get(2));
        c.addProperty("commentType", q.i("commentType", 0));
        c.addProperty("CreateTime", Store.now());
        Store.table("comments").add(c);
        return StubServer.reply(200, "评论成功", id);
    }
}
