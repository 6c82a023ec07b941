/*
 * Part of the server stand-in (see StubServer): the calls of the app's NewsDaoImpl. News
 * categories (with the user's village as the switchable entry), news lists per category and page,
 * slides, details with their pictures, comments and likes per user, error kinds and reports, and
 * the weather with air quality. Tables: news_category, news, newscomments, newslikes,
 * commentlikes, errorkinds, errorreports, weather (seed/*.json).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import static stub.server.StubServer.fail;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.route;

/**
 * Serves the news, comment, like, error-report and air-quality routes that register() hooks into
 * StubServer, which must run before any of these paths answer. Every handler reads rows from
 * Store's in-memory tables. The handlers that change state add comments, likes and error reports
 * to those tables, and a detail read adds one to the stored item's click count. The news and
 * comment lists are sorted newest first and cut into pages of PAGE_SIZE by CommonApi.pageInfo.
 */
final class NewsApi {
    static final int PAGE_SIZE = 10;

    private NewsApi() {
    }

    static void register() {
        route("/app/news_category", NewsApi::newsCategory);
        route("/app/news_listTwo", NewsApi::newsList);
        route("/app/news_slideNewTwo", NewsApi::newsSlide);
        route("/app/news_detail", NewsApi::newsDetail);
        route("/app/news_page", NewsApi::newsPage);
        route("/app/news_commentList", NewsApi::commentList);
        route("/app/comment_submit", NewsApi::commentSubmit);
        route("/app/comment_good", NewsApi::commentGood);
        route("/store/ErrorKind", NewsApi::errorKind);
        route("/store/ErrorSubmit", NewsApi::errorSubmit);
        route("/app/getCurrentAirQ", NewsApi::currentAirQ);
    }

    /** The page that shows one news item: the share link and the target of notifications. */
    static String pageUrl(int newsId) {
        return "http://api.example:" + StubServer.API_PORT + "/app/news_page?newsid=" + newsId;
    }

    /** The news item by its number ("N101") or its id ("101"), or null. */
    static JsonObject news(String idOrNo) {
        String key = idOrNo.trim();
        if (key.isEmpty()) {
            return null;
        }
        JsonObject n = Store.find("news", "newsno", key);
        return n != null ? n : Store.find("news", "id", key);
    }

    private static int commentCount(int newsId) {
        return Store.where("newscomments", o -> Store.num(o, "newsId") == newsId).size();
    }

    private static int praiseCount(JsonObject n) {
        int id = Store.num(n, "id");
        return Store.num(n, "mobliepraise") + Store.where("newslikes", o -> Store.num(o, "newsId") == id).size();
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject o) -> Store.str(o, "add_timestr")).reversed());
        return rows;
    }

    /** One row of a news list, as bean NewsListBean. */
    private static JsonObject listItem(JsonObject n) {
        JsonObject o = CommonApi.pick(n, "id", "newsno", "category_id", "title", "subtitle", "zhaiyao", "publisher",
                "add_timestr", "click", "is_msg", "source", "shootingno", "keywords", "link_url", "openType", "isNews");
        String time = Store.str(n, "add_timestr");
        o.addProperty("add_timeshortstr", time.length() >= 10 ? time.substring(5, 10) : time);
        o.addProperty("comment_count", commentCount(Store.num(n, "id")));
        o.addProperty("mobliepraise", praiseCount(n));
        o.addProperty("img_url", CommonApi.fileUrl(Store.str(n, "img")));
        JsonArray pics = new JsonArray();
        for (com.google.gson.JsonElement p : n.getAsJsonArray("pics")) {
            JsonObject i = new JsonObject();
            i.addProperty("ImageUrl", CommonApi.fileUrl(p.getAsString()));
            pics.add(i);
        }
        o.add("contentNewsPicList", pics);
        return o;
    }

    /** The town's categories, then the village to switch to: the user's own, or the town's first. */
    private static Object newsCategory(StubServer.Req q) {
        int town = CommonApi.town(q);
        JsonArray out = new JsonArray();
        for (JsonObject c : Store.where("news_category", o -> Store.num(o, "townId") == town)) {
            JsonObject m = CommonApi.pick(c, "id", "title");
            m.addProperty("isSwitchArea", 0);
            m.addProperty("villageid", 0);
            out.add(m);
        }
        if (out.size() == 0) {
            return fail(404, "该镇暂无新闻栏目");
        }
        JsonObject user = Store.user(q.s("account").trim());
        JsonObject village = user == null ? null : Store.find("villages", "ID", Store.str(user, "VillageID"));
        if (village == null) {
            List<JsonObject> vs = Store.where("villages", o -> Store.num(o, "TownID") == town);
            village = vs.isEmpty() ? null : vs.get(0);
        }
        if (village != null) {
            JsonObject m = new JsonObject();
            m.addProperty("id", Store.num(village, "ConnectID"));
            m.addProperty("title", Store.str(village, "Name"));
            m.addProperty("isSwitchArea", 1);
            m.addProperty("villageid", Store.num(village, "ID"));
            out.add(m);
        }
        return ok(out);
    }

    /** The category's news of the town, newest first, PAGE_SIZE a page. */
    private static Object newsList(StubServer.Req q) {
        int cid = q.i("cid", -1);
        int town = CommonApi.town(q);
        List<JsonObject> rows = newest(Store.where("news", o -> Store.num(o, "category_id") == cid && Store.num(o, "townId") == town));
        List<JsonObject> items = new java.util.ArrayList<>();
        for (JsonObject n : rows) {
            items.add(listItem(n));
        }
        return ok(CommonApi.pageInfo(items, q.i("pageno", 1), PAGE_SIZE));
    }

    private static Object newsSlide(StubServer.Req q) {
        int cid = q.i("cid", -1);
        int town = CommonApi.town(q);
        JsonArray out = new JsonArray();
        for (JsonObject n : newest(Store.where("news", o -> Store.num(o, "category_id") == cid && Store.num(o, "townId") == town
                && Store.num(o, "slide") == 1))) {
            out.add(listItem(n));
        }
        return ok(out);
    }

    /** The item asked for, with this user's like and collect state; each read counts a click. */
    private static Object newsDetail(StubServer.Req q) {
        JsonObject n = news(q.s("newsid"));
        if (n == null) {
            return fail(404, "该新闻不存在或已删除");
        }
        n.addProperty("click", Store.num(n, "click") + 1);
        int id = Store.num(n, "id");
        String uid = q.s("uid").trim();
        String newsno = Store.str(n, "newsno");
        JsonObject o = CommonApi.pick(n, "id", "title", "add_timestr", "publisher", "newssource", "zhaiyao");
        o.addProperty("comment_count", commentCount(id));
        o.addProperty("mobliepraise", praiseCount(n));
        o.addProperty("isPraise", !uid.isEmpty() && !Store.where("newslikes", l -> Store.num(l, "newsId") == id
                && uid.equals(Store.str(l, "userno"))).isEmpty() ? 1 : 0);
        o.addProperty("isCollection", MemberApi.collected(uid, newsno, 1) ? 1 : 0);
        o.addProperty("content", Store.str(n, "content").replace("{FILES}", Store.FILES));
        o.addProperty("img_url", CommonApi.fileUrl(Store.str(n, "img")));
        o.addProperty("shareUrl", pageUrl(id));
        int width = q.i("picWidth", 720);
        JsonArray pics = new JsonArray();
        int k = 0;
        for (com.google.gson.JsonElement p : n.getAsJsonArray("pics")) {
            JsonObject i = new JsonObject();
            i.addProperty("ID", id * 10 + (++k));
            i.addProperty("ArticleId", id);
            i.addProperty("PicPath", CommonApi.fileUrl(p.getAsString()));
            i.addProperty("Width", width);
            i.addProperty("Height", width * 3 / 4);
            pics.add(i);
        }
        o.add("contentNewsPicList", pics);
        return ok(o);
    }

    /** The item as a small web page (for the share link and the notifications). */
    private static Object newsPage(StubServer.Req q) {
        JsonObject n = news(q.s("newsid"));
        if (n == null) {
            return fail(404, "该新闻不存在或已删除");
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + Store.str(n, "title") + "</title></head><body><h3>"
                + Store.str(n, "title") + "</h3><p>" + Store.str(n, "publisher") + " " + Store.str(n, "add_timestr") + "</p>"
                + Store.str(n, "content").replace("{FILES}", Store.FILES) + "</body></html>";
    }

    /** The item's comments, newest first, with this user's like state. */
    private static Object commentList(StubServer.Req q) {
        JsonObject n = news(q.s("newsid"));
        if (n == null) {
            return fail(404, "该新闻不存在或已删除");
        }
        int id = Store.num(n, "id");
        String userno = q.s("userno").trim();
        List<JsonObject> rows = Store.where("newscomments", o -> Store.num(o, "newsId") == id);
        rows.sort(Comparator.comparing((JsonObject o) -> Store.str(o, "publish_time")).thenComparing(o -> Store.num(o, "id")).reversed());
        List<JsonObject> items = new java.util.ArrayList<>();
        for (JsonObject c : rows) {
            int cid = Store.num(c, "id");
            JsonObject u = Store.user(Store.str(c, "userno"));
            JsonObject o = new JsonObject();
            o.addProperty("id", cid);
            o.addProperty("user_name", u == null ? "" : Store.str(u, "NickName"));
            o.addProperty("head_url", u == null ? "" : CommonApi.fileUrl(Store.str(u, "Head")));
            o.addProperty("content", Store.str(c, "content"));
            o.addProperty("publish_time_fomart", Store.str(c, "publish_time").length() >= 16
                    ? Store.str(c, "publish_time").substring(0, 16) : Store.str(c, "publish_time"));
            List<JsonObject> likes = Store.where("commentlikes", l -> Store.num(l, "commentId") == cid);
            o.addProperty("praise", likes.size());
            o.addProperty("ispraise", !userno.isEmpty() && likes.stream().anyMatch(l -> userno.equals(Store.str(l, "userno"))) ? 1 : 0);
            items.add(o);
        }
        return ok(CommonApi.pageInfo(items, q.i("pageno", 1), PAGE_SIZE));
    }

    /**
     * A comment on a news item (uid, id, contents), allowed by the item's is_msg: 1 real-name users
     * only, 2 every logged-in user, otherwise none. The generic scored form of CommonDaoImpl
     * (userId, content, bussinessId ...) reaches the same path and goes to CommonApi.
     */
    private static Object commentSubmit(StubServer.Req q) {
        if (!q.s("userId").isEmpty() || !q.s("bussinessId").isEmpty()) {
            return CommonApi.commentSubmit(q);
        }
        JsonObject user = Store.user(q.s("uid").trim());
        if (user == null) {
            return fail(401, "请先登录");
        }
        JsonObject n = news(q.s("id"));
        if (n == null) {
            return fail(404, "该新闻不存在或已删除");
        }
        String contents = q.s("contents").trim();
        if (contents.isEmpty()) {
            return fail(400, "评论内容不能为空");
        }
        int isMsg = Store.num(n, "is_msg");
        if (isMsg == 1 && Store.num(user, "RealNameType") != 4) {
            return fail(403, "非实名认证用户，无法评论该条新闻");
        }
        if (isMsg != 1 && isMsg != 2) {
            return fail(403, "抱歉，该条新闻不允许评论");
        }
        int id = Store.nextId("newscomments", "id");
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("newsId", Store.num(n, "id"));
        c.addProperty("userno", Store.str(user, "UserNo"));
        c.addProperty("content", contents);
        c.addProperty("publish_time", Store.now());
        c.addProperty("type", q.i("type", 1));
        Store.table("newscomments").add(c);
        return StubServer.reply(200, "评论成功", id);
    }

    /** A like, once per user: type 1 a news item (id = news id), type 2 a news comment (id = comment id). */
    private static Object commentGood(StubServer.Req q) {
        JsonObject user = Store.user(q.s("uid").trim());
        if (user == null) {
            return fail(401, "请先登录");
        }
        String userno = Store.str(user, "UserNo");
        int type = q.i("type", 0);
        int id = q.i("id", -1);
        if (type == 1) {
            JsonObject n = Store.find("news", "id", String.valueOf(id));
            if (n == null) {
                return fail(404, "该新闻不存在或已删除");
            }
            if (!Store.where("newslikes", l -> Store.num(l, "newsId") == id && userno.equals(Store.str(l, "userno"))).isEmpty()) {
                return fail(409, "您已经点过赞了");
            }
            JsonObject l = new JsonObject();
            l.addProperty("userno", userno);
            l.addProperty("newsId", id);
            Store.table("newslikes").add(l);
            return StubServer.reply(200, "点赞成功", praiseCount(n));
        }
        if (type == 2) {
            if (Store.find("newscomments", "id", String.valueOf(id)) == null) {
                return fail(404, "该评论不存在或已删除");
            }
            if (!Store.where("commentlikes", l -> Store.num(l, "commentId") == id && userno.equals(Store.str(l, "userno"))).isEmpty()) {
                return fail(409, "您已经点过赞了");
            }
            JsonObject l = new JsonObject();
            l.addProperty("userno", userno);
            l.addProperty("commentId", id);
            Store.table("commentlikes").add(l);
            return StubServer.reply(200, "点赞成功", Store.where("commentlikes", o -> Store.num(o, "commentId") == id).size());
        }
        return fail(400, "点赞类型不正确");
    }

    private static Object errorKind(StubServer.Req q) {
        int type = q.i("type", 0);
        JsonArray out = new JsonArray();
        for (JsonObject k : Store.where("errorkinds", o -> Store.num(o, "type") == type)) {
            out.add(CommonApi.pick(k, "KindName", "KindNo", "ParentId"));
        }
        return ok(out);
    }

    /** An error report on a news item, shop or bus line (No), of one of the kinds of its type. */
    private static Object errorSubmit(StubServer.Req q) {
        JsonObject user = Store.user(q.s("userno").trim());
        if (user == null) {
            return fail(401, "请先登录");
        }
        int type = q.i("type", 0);
        String kind = q.s("errorType").trim();
        if (kind.isEmpty()) {
            return fail(400, "请选择报错类型");
        }
        if (Store.where("errorkinds", o -> Store.num(o, "type") == type && kind.equals(Store.str(o, "KindName"))).isEmpty()) {
            return fail(400, "报错类型不正确");
        }
        String describe = q.s("describe").trim();
        if (describe.isEmpty()) {
            return fail(400, "请填写报错内容");
        }
        JsonObject r = new JsonObject();
        int id = Store.nextId("errorreports", "ID");
        r.addProperty("ID", id);
        r.addProperty("userno", Store.str(user, "UserNo"));
        r.addProperty("No", q.i("No", 0));
        r.addProperty("errorType", kind);
        r.addProperty("describe", describe);
        r.addProperty("type", type);
        r.addProperty("CreateTime", Store.now());
        Store.table("errorreports").add(r);
        return StubServer.reply(200, "提交成功，感谢您的反馈", id);
    }

    /** The town's weather and air quality today; the grade follows the AQI. */
    private static Object currentAirQ(StubServer.Req q) {
        int town = q.i("id", CommonApi.TOWN);
        JsonObject w = Store.find("weather", "townId", String.valueOf(town));
        if (w == null) {
            return fail(404, "暂无天气信息");
        }
        double aqi = w.get("AQI").getAsDouble();
        int level = aqi <= 50 ? 1 : aqi <= 100 ? 2 : aqi <= 150 ? 3 : aqi <= 200 ? 4 : aqi <= 300 ? 5 : 6;
        String[] grades = {"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"};
        Calendar now = Calendar.getInstance();
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        JsonObject o = CommonApi.pick(w, "Area", "Weather", "TemperatureDay", "CurrentTemperature", "Pollution", "LunarCalendar");
        o.addProperty("AQI", aqi);
        o.addProperty("level", level);
        o.addProperty("Description", grades[level - 1]);
        o.addProperty("CurrentDate", new SimpleDateFormat("yyyy-MM-dd").format(now.getTime()));
        o.addProperty("Week", weeks[now.get(Calendar.DAY_OF_WEEK) - 1]);
        o.addProperty("WeatherImgUrl", CommonApi.fileUrl(Store.str(w, "WeatherImgUrl")));
        return ok(o);
    }
}
