/*
 * Part of the server stand-in (see StubServer): the life calls of LifeDaoImpl (/store/*) - shop
 * categories, ads, hot keywords, the shop list and detail, shop comments, photos and activities,
 * bus lines with their timetables, tourist spots, good-shop recommendations and the cancelling of
 * a collection. Seed tables: life_categories, life_stores, life_storecomments, life_storephotos,
 * life_storeactivities, life_adv, life_keywords, life_buslines, life_tours. Uploaded shop photos
 * come from UploadApi's table "storephotos" (type 1 comment photo, 2 album photo).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.server.StubServer.fail;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.reply;
import static stub.server.StubServer.route;

final class LifeApi {
    static final int PAGE_SIZE = 10;
    static final int PHOTO_PAGE_SIZE = 12;
    /** Where the app's location stand-in puts the phone; shop distances are measured from it. */
    static final double HERE_LAT = 30.90;
    static final double HERE_LNG = 121.16;
    /** Album kinds (TypeNo): the shop's own photos, photos users upload, photos of comments. */
    static final String PHOTO_SHOP = "TN1000001";
    static final String PHOTO_USER = "TN1000002";
    static final String PHOTO_COMMENT = "TN1000003";
    /** Collection type of a shop (the app's collection_submit type 2). */
    static final int COLLECT_SHOP = 2;

    private LifeApi() {
    }

    static void register() {
        route("/store/AdvListByType", LifeApi::advList);
        route("/store/GetGKeyWordTwo", LifeApi::keywords);
        route("/store/GoodStoreCategoryListTwo", LifeApi::categories);
        route("/store/StoreListTwo", LifeApi::storeList);
        route("/store/StoreDetail", LifeApi::storeDetail);
        route("/store/StoreComment", LifeApi::storeComments);
        route("/store/StoreCommentSubmit", LifeApi::storeCommentSubmit);
        route("/store/StorePhoto", LifeApi::storePhotos);
        route("/store/GetStoreActivityList", LifeApi::storeActivities);
        route("/store/GetStoreActivityByNo", LifeApi::storeActivity);
        route("/app/SubmitGoodShop", LifeApi::submitGoodShop);
        route("/app/Collection_Cancle", LifeApi::collectionCancel);
        route("/store/BusLineList", LifeApi::busList);
        route("/store/BusLineById", LifeApi::busLine);
        route("/store/GetBusTimeTable", LifeApi::busTimeTable);
        route("/store/TourList", LifeApi::tourList);
        route("/store/TourById", LifeApi::tour);
    }

    // ---- helpers shared by the server-b calls ----

    /** The user's name as others see it: the nickname, else the real name, else the account. */
    static String nickName(JsonObject u) {
        if (u == null) {
            return "";
        }
        for (String k : new String[] {"NickName", "Name", "UserName"}) {
            if (!Store.str(u, k).isEmpty()) {
                return Store.str(u, k);
            }
        }
        return "";
    }

    static String headUrl(JsonObject u) {
        return u == null ? "" : CommonApi.fileUrl(Store.str(u, "Head_PicPath"));
    }

    /** The names of a JSON array of file names as URLs, each under key. */
    static JsonArray images(JsonObject row, String field, String key) {
        JsonArray out = new JsonArray();
        JsonElement e = row.get(field);
        if (e != null && e.isJsonArray()) {
            for (JsonElement n : e.getAsJsonArray()) {
                JsonObject o = new JsonObject();
                o.addProperty(key, CommonApi.fileUrl(n.getAsString()));
                out.add(o);
            }
        }
        return out;
    }

    /** Whether text holds the keyword (an empty keyword matches everything). */
    static boolean has(String text, String keyword) {
        return keyword.isEmpty() || text.contains(keyword);
    }

    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> r = new ArrayList<>(rows);
        Collections.reverse(r);
        return r;
    }

    /** Whether the user keeps the business number of that type in "collections". */
    static boolean collected(String userNo, String no, int type) {
        return !userNo.isEmpty() && !Store.where("collections", c -> userNo.equals(Store.str(c, "userNo"))
                && no.equals(Store.str(c, "no")) && Store.num(c, "type") == type).isEmpty();
    }

    /** The ads of a place: 1 life home, 2 interaction list, 3 teams, 4 volunteer teams. */
    static JsonArray ads(int type, int town) {
        JsonArray a = new JsonArray();
        for (JsonObject o : Store.where("life_adv", r -> Store.num(r, "Type") == type && Store.num(r, "TownID") == town)) {
            JsonObject v = new JsonObject();
            v.addProperty("Name", Store.str(o, "Name"));
            v.addProperty("UpFiles", CommonApi.fileUrl(Store.str(o, "UpFiles")));
            a.add(v);
        }
        return a;
    }

    // ---- ads, keywords, categories ----

    private static Object advList(StubServer.Req q) {
        return ok(ads(q.i("type", 0), CommonApi.town(q)));
    }

    /** The hot keywords of a keyword type (a shop category family, 9 bus lines, 10 tourist spots). */
    private static Object keywords(StubServer.Req q) {
        int type = q.i("type", 0);
        int town = CommonApi.town(q);
        JsonArray a = new JsonArray();
        for (JsonObject o : Store.where("life_keywords", r -> Store.num(r, "Type") == type && Store.num(r, "TownID") == town)) {
            JsonObject v = new JsonObject();
            v.addProperty("Name", Store.str(o, "Name"));
            a.add(v);
        }
        return ok(a);
    }

    /** The top-level shop categories (id empty), or the sub-categories of the category id. */
    private static Object categories(StubServer.Req q) {
        int parent = q.i("id", 0);
        int town = CommonApi.town(q);
        JsonArray a = new JsonArray();
        for (JsonObject c : Store.where("life_categories", r -> Store.num(r, "Parent_ID") == parent && Store.num(r, "TownID") == town)) {
            JsonObject v = CommonApi.pick(c, "ID", "KeyWordsType", "Parent_ID", "TypeName");
            v.addProperty("PicPath", CommonApi.fileUrl(Store.str(c, "PicPath")));
            a.add(v);
        }
        return ok(a);
    }

    // ---- shops ----

    static JsonObject store(String storeNo) {
        return Store.find("life_stores", "StoreNo", storeNo);
    }

    private static JsonObject category(int id) {
        return Store.find("life_categories", "ID", String.valueOf(id));
    }

    /** Metres from the phone's position to the point. */
    private static double metres(double lat, double lng) {
        double r = 6371000;
        double dLat = Math.toRadians(lat - HERE_LAT);
        double dLng = Math.toRadians(lng - HERE_LNG);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(HERE_LAT)) * Math.cos(Math.toRadians(lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    private static double metres(JsonObject s) {
        return metres(s.get("Latitude").getAsDouble(), s.get("Longitude").getAsDouble());
    }

    private static String distanceText(double m) {
        return m < 1000 ? Math.round(m) + "m" : String.format("%.1fkm", m / 1000);
    }

    /**
     * One page of the town's shops: of the category storeParentType (and sub-category storeType)
     * when given, else of the keyword type's categories; keywords match the name, address, type
     * and the shop's keywords; distance (metres) keeps the shops that near.
     */
    private static Object storeList(StubServer.Req q) {
        int town = CommonApi.town(q);
        String parent = q.s("storeParentType").trim();
        String type = q.s("storeType").trim();
        String keywords = q.s("keywords").trim();
        int kwType = q.i("keyWordsType", 0);
        int distance = q.i("distance", 0);
        List<JsonObject> rows = Store.where("life_stores", s -> {
            if (Store.num(s, "TownID") != town) {
                return false;
            }
            if (!parent.isEmpty() && !parent.equals(Store.str(s, "ParentType"))) {
                return false;
            }
            if (!type.isEmpty() && !type.equals(Store.str(s, "TypeID"))) {
                return false;
            }
            JsonObject cat = category(Store.num(s, "ParentType"));
            if (parent.isEmpty() && kwType > 0 && (cat == null || Store.num(cat, "KeyWordsType") != kwType)) {
                return false;
            }
            JsonObject sub = category(Store.num(s, "TypeID"));
            String text = Store.str(s, "StoreName") + " " + Store.str(s, "StoreAddress") + " " + Store.str(s, "Keywords")
                    + " " + (sub == null ? "" : Store.str(sub, "TypeName"));
            if (!has(text, keywords)) {
                return false;
            }
            return distance <= 0 || metres(s) <= distance;
        });
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject s : rows) {
            JsonObject o = CommonApi.pick(s, "StoreNo", "StoreName", "StoreAddress", "Latitude", "Longitude", "AdmType");
            o.addProperty("F_PicPath", CommonApi.fileUrl(Store.str(s, "F_PicPath")));
            o.addProperty("Distance", distanceText(metres(s)));
            items.add(o);
        }
        return ok(CommonApi.pageInfo(items, q.i("pageno", 1), PAGE_SIZE));
    }

    private static List<JsonObject> comments(String storeNo) {
        return Store.where("life_storecomments", c -> storeNo.equals(Store.str(c, "StoreNo")));
    }

    /** The shop's photos of an album kind ("0" or empty for all): seed photos, then uploads. */
    private static List<JsonObject> photos(String storeNo, String typeNo) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : Store.where("life_storephotos", r -> storeNo.equals(Store.str(r, "StoreNo")))) {
            out.add(photo(Store.num(p, "ID"), Store.str(p, "PicPath"), Store.str(p, "TypeNo")));
        }
        for (JsonObject c : comments(storeNo)) {
            JsonElement seed = c.get("Photos");
            for (int k = 0; seed != null && seed.isJsonArray() && k < seed.getAsJsonArray().size(); k++) {
                out.add(photo(200000 + Store.num(c, "ID") * 10 + k, seed.getAsJsonArray().get(k).getAsString(), PHOTO_COMMENT));
            }
        }
        for (JsonObject p : Store.where("storephotos", r -> storeNo.equals(Store.str(r, "storeno")))) {
            // uploads are numbered after the seed photos so that IDs stay unique
            out.add(photo(100000 + Store.num(p, "ID"), Store.str(p, "PicPath"), Store.num(p, "type") == 1 ? PHOTO_COMMENT : PHOTO_USER));
        }
        if (typeNo.isEmpty() || "0".equals(typeNo)) {
            return out;
        }
        List<JsonObject> kind = new ArrayList<>();
        for (JsonObject p : out) {
            if (typeNo.equals(Store.str(p, "TypeNo"))) {
                kind.add(p);
            }
        }
        return kind;
    }

    private static JsonObject photo(int id, String path, String typeNo) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", id);
        o.addProperty("PicPath", CommonApi.fileUrl(path));
        o.addProperty("TypeNo", typeNo);
        return o;
    }

    /** The rounded mean of the shop's comment stars, the seed rating when nobody commented. */
    private static int rating(JsonObject s) {
        List<JsonObject> cs = comments(Store.str(s, "StoreNo"));
        if (cs.isEmpty()) {
            return Store.num(s, "Rating");
        }
        int sum = 0;
        for (JsonObject c : cs) {
            sum += Store.num(c, "EvaluateType");
        }
        return Math.round((float) sum / cs.size());
    }

    private static Object storeDetail(StubServer.Req q) {
        String no = q.s("storeno").trim();
        JsonObject s = store(no);
        if (s == null) {
            return fail(404, "没有找到该店铺");
        }
        JsonObject o = CommonApi.pick(s, "ID", "StoreNo", "StoreName", "StoreAddress", "AreaName", "StoreTel", "BusinessHours",
                "Describe", "Evaluate", "Latitude", "Longitude", "OtherNos", "AttrTypeBasicList");
        JsonArray attrs = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("AttrTypeList")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("PicPath", CommonApi.fileUrl(Store.str(a, "PicPath")));
            attrs.add(a);
        }
        o.add("AttrTypeList", attrs);
        o.addProperty("F_PicPath", CommonApi.fileUrl(Store.str(s, "F_PicPath")));
        o.addProperty("Logo_PicPath", CommonApi.fileUrl(Store.str(s, "Logo_PicPath")));
        o.addProperty("Width", String.valueOf(q.i("width", 720)));
        o.addProperty("Height", q.i("width", 720) * 338 / 720);
        o.addProperty("Distance", distanceText(metres(s)));
        o.addProperty("AlbumNum", photos(no, "0").size());
        o.addProperty("CommentNum", comments(no).size());
        o.addProperty("EvaluateType", rating(s));
        JsonObject sub = category(Store.num(s, "TypeID"));
        JsonObject top = category(Store.num(s, "ParentType"));
        o.addProperty("JSB_G_StoreType_ID", Store.num(s, "TypeID"));
        o.addProperty("TypeID", Store.str(s, "TypeID"));
        o.addProperty("TypeName", sub == null ? "" : Store.str(sub, "TypeName"));
        o.addProperty("StoreTypeName", top == null ? "" : Store.str(top, "TypeName"));
        String userNo = q.s("userno").trim();
        o.addProperty("IsCollection", collected(userNo, no, COLLECT_SHOP) ? 1 : 0);
        o.addProperty("shareUrl", "http://community.example:" + StubServer.API_PORT + "/store/StoreDetail?storeno=" + no);
        return ok(o);
    }

    /** One page of the shop's comments, newest first, each with the photos uploaded for it. */
    private static Object storeComments(StubServer.Req q) {
        String no = q.s("storeno").trim();
        if (store(no) == null) {
            return fail(404, "没有找到该店铺");
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : newestFirst(comments(no))) {
            JsonObject o = CommonApi.pick(c, "ID", "EvaluateNo", "Assessment", "EvaluateType", "EvaluateTime", "IsReply", "ReplyContent");
            String t = Store.str(c, "EvaluateTime");
            o.addProperty("EvaluateTimeShow", t.length() >= 10 ? t.substring(0, 10) : t);
            JsonObject u = Store.user(Store.str(c, "UserNo"));
            o.addProperty("NickName", nickName(u));
            o.addProperty("Head_PicPath", headUrl(u));
            JsonArray album = new JsonArray();
            JsonElement seed = c.get("Photos");
            int n = 0;
            if (seed != null && seed.isJsonArray()) {
                for (JsonElement p : seed.getAsJsonArray()) {
                    album.add(album(200000 + Store.num(c, "ID") * 10 + n++, p.getAsString()));
                }
            }
            String evaluateNo = Store.str(c, "EvaluateNo");
            for (JsonObject p : Store.where("storephotos", r -> Store.num(r, "type") == 1 && no.equals(Store.str(r, "storeno"))
                    && evaluateNo.equals(Store.str(r, "evaluateNo")))) {
                album.add(album(100000 + Store.num(p, "ID"), Store.str(p, "PicPath")));
            }
            o.add("ListGoodAlbum", album);
            items.add(o);
        }
        Map<String, Object> page = CommonApi.page(items, q.i("pageno", 1), PAGE_SIZE);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("PageInfo", page);
        return ok(v);
    }

    private static JsonObject album(int id, String path) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", id);
        o.addProperty("PicPath", CommonApi.fileUrl(path));
        o.addProperty("PicName", path.substring(path.lastIndexOf('/') + 1));
        return o;
    }

    /** A comment with 1 to 5 stars by a verified user; Value is its number, to which photos are then uploaded. */
    private static Object storeCommentSubmit(StubServer.Req q) {
        JsonObject u = Store.user(q.s("userno").trim());
        if (u == null) {
            return fail(401, "请先登录");
        }
        if (Store.num(u, "RealNameType") != 4) {
            return fail(403, "非实名认证用户，不能点评");
        }
        String no = q.s("storeno").trim();
        if (store(no) == null) {
            return fail(404, "没有找到该店铺");
        }
        String content = q.s("content").trim();
        if (content.isEmpty()) {
            return fail(400, "请输入评价");
        }
        int stars = q.i("evaluateType", 0);
        if (stars < 1 || stars > 5) {
            return fail(400, "评分应在1到5星之间");
        }
        int id = Store.nextId("life_storecomments", "ID");
        JsonObject c = new JsonObject();
        c.addProperty("ID", id);
        c.addProperty("EvaluateNo", String.valueOf(id));
        c.addProperty("StoreNo", no);
        c.addProperty("UserNo", Store.str(u, "UserNo"));
        c.addProperty("Assessment", content);
        c.addProperty("EvaluateType", stars);
        c.addProperty("EvaluateTime", Store.now());
        c.addProperty("IsReply", 0);
        c.addProperty("ReplyContent", "");
        c.add("Photos", new JsonArray());
        Store.table("life_storecomments").add(c);
        return reply(200, "点评成功", String.valueOf(id));
    }

    /** One page of the shop's photos of an album kind, with the list of kinds. */
    private static Object storePhotos(StubServer.Req q) {
        String no = q.s("storeno").trim();
        if (store(no) == null) {
            return fail(404, "没有找到该店铺");
        }
        String typeNo = q.s("type").trim();
        List<String> kinds = Arrays.asList("0", PHOTO_SHOP, PHOTO_USER, PHOTO_COMMENT);
        if (!typeNo.isEmpty() && !kinds.contains(typeNo)) {
            return fail(400, "相册类型不正确");
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject p : photos(no, typeNo)) {
            items.add(CommonApi.pick(p, "ID", "PicPath"));
        }
        Map<String, Object> page = CommonApi.page(items, q.i("pageno", 1), PHOTO_PAGE_SIZE);
        JsonArray types = new JsonArray();
        String[] names = {"全部", "商家", "网友", "点评"};
        for (int i = 0; i < kinds.size(); i++) {
            JsonObject t = new JsonObject();
            t.addProperty("Name", names[i]);
            t.addProperty("TypeNo", kinds.get(i));
            types.add(t);
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("PageInfo", page);
        v.put("TypeNoAttrTypeList", types);
        return ok(v);
    }

    // ---- shop activities ----

    private static JsonObject activityView(JsonObject a, int width) {
        JsonObject o = CommonApi.pick(a, "ID", "ActivityNo", "StoreNos", "Theme", "ActivityTimeStr", "Address", "Contents", "LinkUrl", "OpenType");
        o.addProperty("F_PicPath", CommonApi.fileUrl(Store.str(a, "F_PicPath")));
        o.addProperty("Width", width);
        o.addProperty("Height", width / 2);
        JsonObject s = store(Store.str(a, "StoreNos").split(",")[0]);
        o.addProperty("StoreName", s == null ? "" : Store.str(s, "StoreName"));
        o.addProperty("StorePath", s == null ? "" : CommonApi.fileUrl(Store.str(s, "Logo_PicPath")));
        o.addProperty("StoreWidth", 120);
        o.addProperty("StoreHeight", 120);
        o.addProperty("EvaluateType", String.valueOf(s == null ? 0 : rating(s)));
        return o;
    }

    private static Object storeActivities(StubServer.Req q) {
        String no = q.s("storeno").trim();
        if (store(no) == null) {
            return fail(404, "没有找到该店铺");
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject a : Store.where("life_storeactivities", r -> Arrays.asList(Store.str(r, "StoreNos").split(",")).contains(no))) {
            items.add(activityView(a, q.i("width", 720)));
        }
        return ok(CommonApi.pageInfo(items, q.i("pageno", 1), PAGE_SIZE));
    }

    private static Object storeActivity(StubServer.Req q) {
        JsonObject a = Store.find("life_storeactivities", "ActivityNo", q.s("activityNo").trim());
        if (a == null) {
            return fail(404, "没有找到该活动");
        }
        return ok(activityView(a, q.i("width", 720)));
    }

    // ---- recommendations and collections ----

    /** A recommended shop (name, address, reason), kept in "life_goodshops" for the town. */
    private static Object submitGoodShop(StubServer.Req q) {
        String userNo = q.s("userno").trim();
        if (!userNo.isEmpty() && Store.user(userNo) == null) {
            return fail(401, "请先登录");
        }
        String name = q.s("name").trim();
        String address = q.s("address").trim();
        String reason = q.s("recreason").trim();
        if (name.isEmpty()) {
            return fail(400, "请输入店铺名字");
        }
        if (address.isEmpty()) {
            return fail(400, "请输入店铺地址");
        }
        if (reason.isEmpty()) {
            return fail(400, "请输入推荐理由");
        }
        JsonObject g = new JsonObject();
        int id = Store.nextId("life_goodshops", "ID");
        g.addProperty("ID", id);
        g.addProperty("Name", name);
        g.addProperty("Address", address);
        g.addProperty("RecReason", reason);
        g.addProperty("UserNo", userNo);
        g.addProperty("TownID", CommonApi.town(q));
        g.addProperty("CreateTime", Store.now());
        Store.table("life_goodshops").add(g);
        return reply(200, "推荐成功，感谢您的推荐", id);
    }

    /** Removes the user's collection of the type and business number from "collections". */
    private static Object collectionCancel(StubServer.Req q) {
        String userNo = q.s("userId").trim();
        if (Store.user(userNo) == null) {
            return fail(401, "请先登录");
        }
        String no = q.s("bussinessId").trim();
        int type = q.i("type", 0);
        List<JsonObject> rows = Store.where("collections", c -> userNo.equals(Store.str(c, "userNo"))
                && no.equals(Store.str(c, "no")) && Store.num(c, "type") == type);
        if (rows.isEmpty()) {
            return fail(404, "没有这条收藏");
        }
        Store.table("collections").remove(rows.get(0));
        return reply(200, "已取消收藏", null);
    }

    // ---- bus lines ----

    private static JsonArray stops(JsonObject line, boolean back) {
        List<JsonElement> names = new ArrayList<>();
        for (JsonElement e : line.getAsJsonArray("Stops")) {
            names.add(e);
        }
        if (back) {
            Collections.reverse(names);
        }
        JsonArray a = new JsonArray();
        int id = Store.num(line, "ID");
        for (int i = 0; i < names.size(); i++) {
            JsonObject s = new JsonObject();
            s.addProperty("ID", id * 100 + (back ? 50 : 0) + i + 1);
            s.addProperty("JY_S_BusLine_ID", id);
            s.addProperty("Order", i + 1);
            s.addProperty("Site", names.get(i).getAsString());
            a.add(s);
        }
        return a;
    }

    private static JsonObject busView(JsonObject line) {
        JsonObject o = CommonApi.pick(line, "ID", "Name", "BusCompany", "Price", "SE_Time", "ES_Time", "Describe", "UpdateTimeStr");
        JsonArray there = stops(line, false);
        String first = there.get(0).getAsJsonObject().get("Site").getAsString();
        String last = there.get(there.size() - 1).getAsJsonObject().get("Site").getAsString();
        o.addProperty("Start_End", first + "—" + last);
        o.addProperty("End_Start", last + "—" + first);
        o.addProperty("Num", there.size());
        o.addProperty("F_Pithpath", CommonApi.fileUrl(Store.str(line, "F_Pithpath")));
        o.addProperty("shareUrl", "http://community.example:" + StubServer.API_PORT + "/store/BusLineById?lineId=" + Store.num(line, "ID"));
        return o;
    }

    /** The town's lines whose name or stops hold the keyword; traffics (line ids "1,3") keeps those lines only. */
    private static Object busList(StubServer.Req q) {
        int town = CommonApi.town(q);
        String keywords = q.s("keywords").trim();
        String traffics = q.s("traffics").trim();
        List<String> ids = traffics.isEmpty() ? null : Arrays.asList(traffics.replace(" ", "").split(","));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject l : Store.where("life_buslines", r -> Store.num(r, "TownID") == town)) {
            if (ids != null && !ids.contains(Store.str(l, "ID"))) {
                continue;
            }
            StringBuilder text = new StringBuilder(Store.str(l, "Name"));
            for (JsonElement e : l.getAsJsonArray("Stops")) {
                text.append(' ').append(e.getAsString());
            }
            if (!has(text.toString(), keywords)) {
                continue;
            }
            JsonObject o = busView(l);
            o.addProperty("IsCollection", 0);
            items.add(o);
        }
        return ok(CommonApi.pageInfo(items, q.i("pageno", 1), PAGE_SIZE));
    }

    /** The line with its stops both ways (BusStopCounterList from the first stop, BusStopPositiveList back). */
    private static Object busLine(StubServer.Req q) {
        JsonObject l = Store.find("life_buslines", "ID", String.valueOf(q.i("lineId", 0)));
        if (l == null) {
            return fail(404, "没有找到该线路");
        }
        JsonObject o = busView(l);
        o.add("BusStopCounterList", stops(l, false));
        o.add("BusStopPositiveList", stops(l, true));
        // the request names no user, so the collected state cannot be known here
        o.addProperty("IsCollection", 0);
        return ok(o);
    }

    /** The line's departures; IsNextBus marks the first one after the present time. */
    private static Object busTimeTable(StubServer.Req q) {
        JsonObject l = Store.find("life_buslines", "ID", String.valueOf(q.i("lineId", 0)));
        if (l == null) {
            return fail(404, "没有找到该线路");
        }
        Calendar c = Calendar.getInstance();
        String now = String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        JsonArray table = new JsonArray();
        boolean marked = false;
        for (JsonElement e : l.getAsJsonArray("Times")) {
            JsonObject t = new JsonObject();
            String time = e.getAsString();
            boolean next = !marked && time.compareTo(now) > 0;
            marked |= next;
            t.addProperty("Time", time);
            t.addProperty("IsNextBus", next);
            table.add(t);
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("Name", Store.str(l, "Name"));
        v.put("LastUpdateTime", Store.str(l, "UpdateTimeStr"));
        v.put("TimeTable", table);
        return ok(v);
    }

    // ---- tourist spots ----

    private static JsonObject tourView(JsonObject t, int width) {
        JsonObject o = CommonApi.pick(t, "ID", "TourNo", "Name", "Address", "FareInfo", "OpenTime", "Introduction", "Latitude", "Longitude", "Traffics", "TrafficsName");
        o.addProperty("F_PicPath", CommonApi.fileUrl(Store.str(t, "F_PicPath")));
        o.addProperty("Width", width);
        o.addProperty("Height", width * 338 / 720);
        o.add("ImageList", images(t, "Images", "ImageUrl"));
        o.addProperty("shareUrl", "http://community.example:" + StubServer.API_PORT + "/store/TourById?Id=" + Store.num(t, "ID"));
        return o;
    }

    private static Object tourList(StubServer.Req q) {
        int town = CommonApi.town(q);
        String keywords = q.s("keywords").trim();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject t : Store.where("life_tours", r -> Store.num(r, "TownID") == town
                && has(Store.str(r, "Name") + " " + Store.str(r, "Address") + " " + Store.str(r, "Introduction"), keywords))) {
            items.add(tourView(t, q.i("width", 720)));
        }
        return ok(CommonApi.pageInfo(items, q.i("pageno", 1), PAGE_SIZE));
    }

    private static Object tour(StubServer.Req q) {
        JsonObject t = Store.find("life_tours", "ID", String.valueOf(q.i("Id", 0)));
        if (t == null) {
            return fail(404, "没有找到该景点");
        }
        return ok(tourView(t, q.i("width", 720)));
    }
}
