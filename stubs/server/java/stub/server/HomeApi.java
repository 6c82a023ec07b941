/*
 * Part of the server stand-in (see StubServer): the village calls of HomeDaoImpl - the village
 * home (picture, tiles, notices, today's duty person), village info, the duty roster by weekday,
 * notices of each kind (1 notices, 2 volunteer teams, 3 clubs, 4 finance), role holders, group
 * leaders, committees (1 owners', 2 property management, 3 supervisory), the convention, party
 * activities and activity calls with their sign-up forms, party stars and the party check-in.
 * Villages are server-a's table "villages" (ID, Name, Address, ConnectID, Type 1 居委 / 2 村);
 * their home data is home_villages. Sign-ups are kept in "activityregisters" (seeded from
 * home_activityregisters; MemberApi's DY_ActivityRegisterDetail reads them), check-ins in
 * "home_partyregisters" and in the user's PartyState (0 pending, 1 passed, 2 not registered,
 * 3 refused) and PartyRegisterTimeStr.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.server.StubServer.fail;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.reply;
import static stub.server.StubServer.route;

final class HomeApi {
    static final int PAGE_SIZE = 10;
    static final int NOTICE = 1, VOLUNTEER = 2, TEAM = 3, FINANCE = 4;
    /** Sign-up states: under review, accepted, refused (the user may sign up again). */
    static final int REVIEW = 0, ACCEPTED = 1, REFUSED = 2;
    static final int PARTY_PENDING = 0, PARTY_PASSED = 1;

    private HomeApi() {
    }

    static void register() {
        for (JsonElement e : Store.table("home_activityregisters")) {
            Store.table("activityregisters").add(e.deepCopy());
        }
        route("/app/SQ_GetDivisionIndex", HomeApi::divisionIndex);
        route("/app/SQ_GetDivisionIndexTwo", HomeApi::divisionIndex);
        route("/app/SQ_DivisionById", HomeApi::divisionInfo);
        route("/app/SQ_DutyDetailListByVilliageId", q -> duty(q, true));
        route("/app/SQ_DutyDetailListByVilliageIdTwo", q -> duty(q, false));
        route("/app/SQ_NoticeList", HomeApi::noticeList);
        route("/app/SQ_NoticeById", HomeApi::notice);
        route("/app/SQ_VillagePublicIndex", HomeApi::publicIndex);
        route("/app/SQ_DutyWeiYuanDetailListByVilliageIdTwo", HomeApi::roles);
        route("/app/SQ_BuildingById", q -> leaders(q, true));
        route("/app/SQ_BuildingByIdTwo", q -> leaders(q, false));
        route("/app/SQ_CommitteeById", q -> committees(q, true));
        route("/app/SQ_CommitteeListByIdTwo", q -> committees(q, false));
        route("/app/SQ_CommitteeCunJianHuiListById", HomeApi::supervisors);
        route("/app/SQ_Convention", HomeApi::convention);
        route("/app/DY_VActivityList", HomeApi::activityList);
        route("/app/DY_VActivityByNo", HomeApi::activity);
        route("/app/DY_MyVActivityList", HomeApi::myActivities);
        route("/app/DY_ActivityRegisterPage", q -> signUpFields(q, false));
        route("/app/DY_ActivityRegisterPageTwo", q -> signUpFields(q, true));
        route("/app/DY_ActivityRegisterSubmit", HomeApi::signUp);
        route("/app/DY_PartyStarList", HomeApi::partyStars);
        route("/app/DY_ServerIntentionAndTime", q -> ok(Store.table("home_partykinds")));
        route("/app/DY_PartyRegistAdd", HomeApi::partyRegister);
    }

    // ---- villages ----

    static JsonObject village(int id) {
        return Store.find("villages", "ID", String.valueOf(id));
    }

    private static JsonObject villageHome(int id) {
        return Store.find("home_villages", "VillageID", String.valueOf(id));
    }

    /** The village a call is about: the chosen one when given (> 0), else the one named, else the user's. */
    private static int villageOf(StubServer.Req q, String chosen, String named) {
        int v = chosen == null ? 0 : q.i(chosen, 0);
        if (v <= 0 && named != null) {
            v = q.i(named, 0);
        }
        if (v <= 0) {
            JsonObject u = Store.user(q.s("userno").trim());
            v = u == null ? 0 : Store.num(u, "VillageID");
        }
        return v;
    }

    private static List<JsonObject> dutyOf(int village) {
        List<JsonObject> rows = Store.where("home_duty", r -> Store.num(r, "JY_V_Division_ID") == village);
        // Monday first, Sunday (0) last
        rows.sort(Comparator.comparingInt(r -> (Store.num(r, "WeekDate") + 6) % 7));
        return rows;
    }

    /** Today's duty person of the village, null when nobody is on duty today. */
    private static JsonObject dutyToday(int village) {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        for (JsonObject r : dutyOf(village)) {
            if (Store.num(r, "WeekDate") == today) {
                return r;
            }
        }
        return null;
    }

    private static JsonObject noticeView(JsonObject n, int width) {
        JsonObject o = CommonApi.pick(n, "ID", "PublicNo", "Title", "Abstract", "Info", "Contents", "PublishTimeStr");
        o.addProperty("F_PicPath", CommonApi.fileUrl(Store.str(n, "F_PicPath")));
        o.addProperty("Width", width);
        o.addProperty("Height", width / 2);
        return o;
    }

    /** The notices of the kind for the village (and the town-wide ones), newest first. */
    private static List<JsonObject> notices(int type, int town, int village, int width) {
        List<JsonObject> rows = Store.where("home_notices", n -> Store.num(n, "Type") == type && Store.num(n, "TownID") == town
                && (Store.num(n, "VillageID") == 0 || Store.num(n, "VillageID") == village));
        rows.sort(Comparator.comparing((JsonObject n) -> Store.str(n, "PublishTimeStr")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : rows) {
            out.add(noticeView(n, width));
        }
        return out;
    }

    /** The village home: picture, address, phone, the tiles of its kind, its latest notices, today's duty person. */
    private static Object divisionIndex(StubServer.Req q) {
        JsonObject u = Store.user(q.s("userno").trim());
        int id = q.i("selectVillageId", 0);
        if (id <= 0) {
            if (u == null) {
                return fail(401, "请先登录");
            }
            id = Store.num(u, "VillageID");
        }
        JsonObject v = village(id);
        JsonObject h = villageHome(id);
        if (v == null || h == null) {
            return fail(404, "请先选择您所在的村居");
        }
        int width = q.i("width", 0) > 0 ? q.i("width", 0) : 720;
        JsonObject o = CommonApi.pick(v, "ID", "Name", "Address", "ConnectID");
        o.addProperty("Code", Store.str(h, "Code"));
        o.addProperty("Level", Store.num(h, "Level"));
        o.addProperty("Phone", Store.str(h, "Phone"));
        o.addProperty("Info", Store.str(h, "Info"));
        o.addProperty("F_Picpath", CommonApi.fileUrl(Store.str(h, "F_Picpath")));
        o.addProperty("Width", width);
        o.addProperty("Height", width * 338 / 720);
        JsonObject duty = dutyToday(id);
        o.addProperty("DutyPersonName", duty == null ? "" : Store.str(duty, "UserName"));
        int type = Store.num(v, "Type");
        JsonArray tiles = new JsonArray();
        for (JsonObject t : Store.where("home_tiles", r -> Store.num(r, "VillageType") == type)) {
            JsonObject c = CommonApi.pick(t, "ID", "Name", "IsAuth");
            c.addProperty("PicPath", CommonApi.fileUrl(Store.str(t, "PicPath")));
            tiles.add(c);
        }
        o.add("CJTypeList", tiles);
        List<JsonObject> list = notices(NOTICE, Store.num(v, "TownID"), id, width);
        o.add("NoticeList", CommonApi.array(list.subList(0, Math.min(5, list.size()))));
        return ok(o);
    }

    private static Object divisionInfo(StubServer.Req q) {
        int id = q.i("villageId", 0);
        JsonObject v = village(id);
        JsonObject h = villageHome(id);
        if (v == null || h == null) {
            return fail(404, "没有找到该村居");
        }
        JsonObject o = CommonApi.pick(v, "Name", "Address");
        JsonObject duty = dutyToday(id);
        o.addProperty("DutyPersonName", duty == null ? "" : Store.str(duty, "UserName"));
        o.addProperty("Info", Store.str(h, "Info"));
        return ok(o);
    }

    private static JsonObject dutyView(JsonObject r) {
        JsonObject o = CommonApi.pick(r, "ID", "JY_V_Division_ID", "WeekDate", "UserName", "Position", "Mobile", "DutyTimeStr", "DutyTimeDescription", "DutyRecord");
        o.addProperty("PicPath", CommonApi.fileUrl(Store.str(r, "PicPath")));
        return o;
    }

    /** The village's duty roster, Monday to Sunday; today only for the first version of the call. */
    private static Object duty(StubServer.Req q, boolean todayOnly) {
        int id = q.i("villageId", 0);
        if (village(id) == null) {
            return fail(404, "没有找到该村居");
        }
        List<JsonObject> out = new ArrayList<>();
        if (todayOnly) {
            JsonObject r = dutyToday(id);
            if (r != null) {
                out.add(dutyView(r));
            }
        } else {
            for (JsonObject r : dutyOf(id)) {
                out.add(dutyView(r));
            }
        }
        return ok(out);
    }

    // ---- notices and public affairs ----

    /** One page of notices of the kind (2 volunteer teams, 3 clubs ...) with the kind's banner. */
    private static Object noticeList(StubServer.Req q) {
        int type = q.i("type", 0);
        if (type < NOTICE || type > FINANCE) {
            return fail(400, "类型不正确");
        }
        int town = CommonApi.town(q);
        int village = q.i("villageId", 0);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("AdvList", type == TEAM ? LifeApi.ads(3, town) : type == VOLUNTEER ? LifeApi.ads(4, town) : new JsonArray());
        v.put("PageInfo", CommonApi.page(notices(type, town, village, q.i("width", 720)), q.i("pageno", 1), PAGE_SIZE));
        return ok(v);
    }

    private static Object notice(StubServer.Req q) {
        JsonObject n = Store.find("home_notices", "ID", String.valueOf(q.i("noticeId", 0)));
        if (n == null) {
            return fail(404, "该通知不存在或已删除");
        }
        return ok(noticeView(n, q.i("width", 0) > 0 ? q.i("width", 0) : 720));
    }

    /** Public affairs of the village: IsCaiWu 1 with the finance notices when it has any. */
    private static Object publicIndex(StubServer.Req q) {
        int id = q.i("villageId", 0);
        if (village(id) == null) {
            return fail(404, "没有找到该村居");
        }
        List<JsonObject> finance = notices(FINANCE, CommonApi.town(q), id, 720);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("IsCaiWu", finance.isEmpty() ? 0 : 1);
        v.put("NoticeList", finance);
        return ok(v);
    }

    /** The village's holders of a role: 1 party group leaders, 2 women's informants, 3 committee members. */
    private static Object roles(StubServer.Req q) {
        int id = q.i("villageId", 0);
        int type = q.i("type", 0);
        if (village(id) == null) {
            return fail(404, "没有找到该村居");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : Store.where("home_roles", r -> Store.num(r, "JY_V_Division_ID") == id && Store.num(r, "Type") == type)) {
            JsonObject o = CommonApi.pick(r, "ID", "JY_V_Division_ID", "DutyRecord", "UserName", "Position", "Mobile", "DutyTimeStr", "DutyTimeDescription", "WeekDate");
            o.addProperty("PicPath", CommonApi.fileUrl(Store.str(r, "PicPath")));
            out.add(o);
        }
        return ok(out);
    }

    /** The group leaders of the village, the user's own group (groupName) first; the first version answers that one only. */
    private static Object leaders(StubServer.Req q, boolean own) {
        int id = villageOf(q, own ? null : "selectVillageId", "villageId");
        if (id <= 0 && own) {
            id = q.i("quarterId", 0);
        }
        final int vid = id;
        if (village(vid) == null) {
            return fail(404, "没有找到该村居");
        }
        String group = q.s("groupName").trim();
        List<JsonObject> rows = Store.where("home_groupleaders", r -> Store.num(r, "VillageID") == vid);
        rows.sort(Comparator.comparingInt(r -> group.equals(Store.str(r, "GroupName")) ? 0 : 1));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            JsonObject o = CommonApi.pick(r, "ID", "FloorLeader", "Duty", "FloorTel");
            o.addProperty("Head_Path", CommonApi.fileUrl(Store.str(r, "Head_Path")));
            out.add(o);
        }
        if (own) {
            if (out.isEmpty() || !group.equals(Store.str(rows.get(0), "GroupName"))) {
                return fail(404, "您所在的组暂无组长信息");
            }
            return ok(out.get(0));
        }
        return ok(out);
    }

    /** The village's committees of the type (1 owners' committee, 2 property management). */
    private static Object committees(StubServer.Req q, boolean one) {
        int id = q.i("selectVillageId", 0) > 0 ? q.i("selectVillageId", 0) : q.i("quarterID", 0);
        if (id <= 0) {
            id = villageOf(q, null, null);
        }
        final int vid = id;
        int type = q.i("type", 0);
        if (village(vid) == null) {
            return fail(404, "没有找到该村居");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : Store.where("home_committees", r -> Store.num(r, "VillageID") == vid && Store.num(r, "Type") == type)) {
            out.add(CommonApi.pick(r, "Name", "Address", "Phone", "Contacts", "Info"));
        }
        if (one) {
            return out.isEmpty() ? fail(404, "暂无相关信息") : ok(out.get(0));
        }
        return ok(out);
    }

    /** The village's supervisory committee. */
    private static Object supervisors(StubServer.Req q) {
        int id = villageOf(q, "villageId", null);
        if (village(id) == null) {
            return fail(404, "没有找到该村居");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : Store.where("home_committees", r -> Store.num(r, "VillageID") == id && Store.num(r, "Type") == 3)) {
            out.add(CommonApi.pick(r, "Name", "Address", "Phone", "Contacts", "Info"));
        }
        return ok(out);
    }

    private static Object convention(StubServer.Req q) {
        int id = q.i("villageId", 0);
        JsonObject h = villageHome(id);
        if (village(id) == null || h == null) {
            return fail(404, "没有找到该村居");
        }
        String contents = Store.str(h, "ConventionContents");
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("ID", id);
        v.put("NewsNo", "GY" + id);
        v.put("Title", Store.str(h, "ConventionTitle"));
        v.put("ZhaiYao", contents.replaceAll("<[^>]*>", "").trim());
        v.put("Contents", contents);
        JsonArray images = LifeApi.images(h, "ConventionImages", "ImageUrl");
        v.put("DetailImageList", images);
        v.put("Img_Url", images.size() > 0 ? images.get(0).getAsJsonObject().get("ImageUrl").getAsString() : "");
        v.put("Img_Width", 720);
        v.put("Img_Height", 338);
        return ok(v);
    }

    // ---- activities and sign-ups ----

    static JsonObject activity(String actNo) {
        return Store.find("home_activities", "ActNo", actNo);
    }

    private static List<JsonObject> registrations(String actNo) {
        return Store.where("activityregisters", r -> actNo.equals(Store.str(r, "activityNo")));
    }

    /** The user's latest sign-up for the activity, or null. */
    private static JsonObject registration(String actNo, String userNo) {
        JsonObject last = null;
        for (JsonObject r : registrations(actNo)) {
            if (userNo.equals(Store.str(r, "userno"))) {
                last = r;
            }
        }
        return last;
    }

    /** People taking part: the seed's count plus the sign-ups not refused. */
    private static int takeNum(JsonObject a) {
        int n = Store.num(a, "TakeNumBase");
        for (JsonObject r : registrations(Store.str(a, "ActNo"))) {
            if (Store.num(r, "AdiuState") != REFUSED) {
                n++;
            }
        }
        return n;
    }

    /** Whether the user may sign up now (1) and the button's text; null when the user may, else the reason. */
    private static String cannotSignUp(JsonObject a, String userNo) {
        if (Store.num(a, "IsAllActivityRegister") == 0) {
            return "无需报名";
        }
        if (Store.num(a, "Closed") == 1) {
            return "报名已结束";
        }
        JsonObject r = userNo.isEmpty() ? null : registration(Store.str(a, "ActNo"), userNo);
        if (r != null && Store.num(r, "AdiuState") == REVIEW) {
            return "报名审核中";
        }
        if (r != null && Store.num(r, "AdiuState") == ACCEPTED) {
            return "已报名";
        }
        int limit = Store.num(a, "LimitNum");
        if (limit > 0 && takeNum(a) >= limit) {
            return "名额已满";
        }
        return null;
    }

    private static JsonObject activityView(JsonObject a, String userNo, int width) {
        JsonObject o = CommonApi.pick(a, "ID", "ActNo", "Theme", "Info", "Contents", "ActivityTimeStr", "PartyType", "PartyTypeStr", "IsAllActivityRegister");
        o.addProperty("F_PicPath", CommonApi.fileUrl(Store.str(a, "F_PicPath")));
        o.addProperty("TakeNum", takeNum(a));
        String why = cannotSignUp(a, userNo);
        JsonObject r = userNo.isEmpty() ? null : registration(Store.str(a, "ActNo"), userNo);
        o.addProperty("IsCanYu", why == null ? 1 : 0);
        o.addProperty("CanYuDescription", why != null ? why : r != null ? "重新报名" : "我要报名");
        return o;
    }

    /** One page of the activities of the type (1 party, 2 calls) of the village and of the whole town. */
    private static Object activityList(StubServer.Req q) {
        int type = q.i("type", 0);
        int town = CommonApi.town(q);
        int village = villageOf(q, "selectVillageId", "villageId");
        String userNo = q.s("userno").trim();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject a : Store.where("home_activities", r -> Store.num(r, "Type") == type && Store.num(r, "TownID") == town
                && (Store.num(r, "VillageID") == 0 || Store.num(r, "VillageID") == village))) {
            items.add(activityView(a, userNo, q.i("width", 720)));
        }
        return ok(CommonApi.pageInfo(items, q.i("pageno", 1), PAGE_SIZE));
    }

    private static Object activity(StubServer.Req q) {
        JsonObject a = activity(q.s("activityNo").trim());
        if (a == null) {
            return fail(404, "该活动不存在或已删除");
        }
        return ok(activityView(a, q.s("userNo").trim(), q.i("width", 720)));
    }

    /** One page of the user's sign-ups, newest first, with their activity and state. */
    private static Object myActivities(StubServer.Req q) {
        String userNo = q.s("userno").trim();
        if (Store.user(userNo) == null) {
            return fail(401, "请先登录");
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject r : LifeApi.newestFirst(Store.where("activityregisters", x -> userNo.equals(Store.str(x, "userno"))))) {
            JsonObject a = activity(Store.str(r, "activityNo"));
            if (a == null) {
                continue;
            }
            JsonObject o = CommonApi.pick(a, "ActNo", "Theme", "ActivityTimeStr");
            o.addProperty("F_PicPath", CommonApi.fileUrl(Store.str(a, "F_PicPath")));
            o.addProperty("SubmitTimeStr", Store.str(r, "SubmitTimeStr"));
            o.addProperty("AdiuState", Store.num(r, "AdiuState"));
            items.add(o);
        }
        return ok(CommonApi.pageInfo(items, q.i("pageno", 1), PAGE_SIZE));
    }

    /** The activity's sign-up form; the second version fills it with the user's name, phone or last answers. */
    private static Object signUpFields(StubServer.Req q, boolean filled) {
        JsonObject a = activity(q.s("activityNo").trim());
        if (a == null) {
            return fail(404, "该活动不存在或已删除");
        }
        if (Store.num(a, "IsAllActivityRegister") == 0) {
            return fail(409, "该活动无需报名");
        }
        JsonObject u = filled ? Store.user(q.s("userno").trim()) : null;
        JsonObject last = u == null ? null : registration(Store.str(a, "ActNo"), Store.str(u, "UserNo"));
        Map<String, String> previous = new HashMap<>();
        if (last != null) {
            for (JsonElement e : last.getAsJsonArray("ReportDetailList")) {
                previous.put(Store.str(e.getAsJsonObject(), "FieldCN"), Store.str(e.getAsJsonObject(), "FieldVal"));
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a.getAsJsonArray("Fields")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            f.addProperty("ImageUrl", CommonApi.fileUrl(Store.str(f, "ImageUrl")));
            String value = previous.get(Store.str(f, "FieldCN"));
            if (value == null && u != null && u.has(Store.str(f, "FieldType"))) {
                value = Store.str(u, Store.str(f, "FieldType"));
            }
            f.addProperty("DefaultValue", value == null ? "" : value);
            out.add(f);
        }
        return ok(out);
    }

    /** A sign-up: registerStr is [{Id, Name, Value}] for the form's fields, checked by their rules; it waits for review. */
    private static Object signUp(StubServer.Req q) {
        JsonObject u = Store.user(q.s("userno").trim());
        if (u == null) {
            return fail(401, "请先登录");
        }
        JsonObject a = activity(q.s("activityNo").trim());
        if (a == null) {
            return fail(404, "该活动不存在或已删除");
        }
        String userNo = Store.str(u, "UserNo");
        String why = cannotSignUp(a, userNo);
        if (why != null) {
            return fail(409, why);
        }
        Map<String, String> values = new HashMap<>();
        try {
            for (JsonElement e : JsonParser.parseString(q.s("registerStr")).getAsJsonArray()) {
                values.put(Store.str(e.getAsJsonObject(), "Id"), Store.str(e.getAsJsonObject(), "Value").trim());
            }
        } catch (RuntimeException e) {
            return fail(400, "报名信息不正确");
        }
        int id = Store.nextId("activityregisters", "ID");
        JsonArray details = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("Fields")) {
            JsonObject f = e.getAsJsonObject();
            String value = values.getOrDefault(Store.str(f, "ID"), "");
            String rule = Store.str(f, "VerificationRule");
            if (value.isEmpty() && rule.contains("required")) {
                return fail(400, Store.str(f, "FieldCN") + "不能为空");
            }
            if (!value.isEmpty() && Arrays.asList(rule.split(",")).contains("m") && !value.matches("1\\d{10}")) {
                return fail(400, Store.str(f, "FieldCN") + "不正确");
            }
            JsonObject d = new JsonObject();
            d.addProperty("ControlType", Store.str(f, "ControlType"));
            d.addProperty("FieldCN", Store.str(f, "FieldCN"));
            d.addProperty("FieldVal", value);
            d.addProperty("ImageUrl", CommonApi.fileUrl(Store.str(f, "ImageUrl")));
            d.addProperty("JSB_O_Report_ID", id);
            details.add(d);
        }
        // a refused sign-up is replaced by the new one
        JsonObject refused = registration(Store.str(a, "ActNo"), userNo);
        if (refused != null) {
            Store.table("activityregisters").remove(refused);
        }
        JsonObject r = new JsonObject();
        r.addProperty("ID", id);
        r.addProperty("activityNo", Store.str(a, "ActNo"));
        r.addProperty("userno", userNo);
        r.addProperty("AdiuState", REVIEW);
        r.addProperty("IsAllActivityRegister", Store.num(a, "IsAllActivityRegister"));
        r.addProperty("IsCanYu", 0);
        r.addProperty("Reason", "");
        r.addProperty("SubmitTimeStr", Store.now());
        r.add("ReportDetailList", details);
        Store.table("activityregisters").add(r);
        return reply(200, "报名成功，请等待审核", id);
    }

    // ---- party ----

    /** The village's party stars by month. */
    private static Object partyStars(StubServer.Req q) {
        int town = CommonApi.town(q);
        int id = q.i("villageId", 0);
        List<JsonObject> rows = Store.where("home_partystars", r -> Store.num(r, "TownID") == town && Store.num(r, "VillageID") == id);
        rows.sort(Comparator.comparingInt(r -> Store.num(r, "Month")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            JsonObject o = CommonApi.pick(r, "Name", "WorkUnit", "Intro", "Month");
            o.addProperty("Head_PicPath", CommonApi.fileUrl(Store.str(r, "Head_PicPath")));
            out.add(o);
        }
        return ok(out);
    }

    private static List<String> kindNames(int group) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : Store.table("home_partykinds").get(group).getAsJsonObject().getAsJsonArray("Value")) {
            names.add(Store.str(e.getAsJsonObject(), "KindNo"));
            names.add(Store.str(e.getAsJsonObject(), "KindName"));
        }
        return names;
    }

    /** A party member's check-in form; the user's PartyState becomes pending and Value is the check-in time. */
    private static Object partyRegister(StubServer.Req q) {
        JsonObject u = Store.user(q.s("userno").trim());
        if (u == null) {
            return fail(401, "请先登录");
        }
        if (Store.num(u, "PartyState") == PARTY_PASSED) {
            return fail(409, "您已完成党员报到");
        }
        String name = q.s("name").trim();
        int sex = q.i("sex", -1);
        String birthday = q.s("birthday").trim();
        String hobby = q.s("hobby").trim();
        if (name.isEmpty()) {
            return fail(400, "姓名不能为空");
        }
        if (sex != 0 && sex != 1) {
            return fail(400, "还未选择性别");
        }
        if (birthday.isEmpty()) {
            return fail(400, "还未选择出生年月");
        }
        List<String> wants = kindNames(0);
        List<String> times = kindNames(1);
        String intention = q.s("intentionstr").trim();
        String serverTime = q.s("serverTime").trim();
        if (intention.isEmpty()) {
            return fail(400, "还未选择服务意向");
        }
        for (String w : intention.split(",")) {
            if (!wants.contains(w.trim())) {
                return fail(400, "服务意向不正确");
            }
        }
        if (serverTime.isEmpty()) {
            return fail(400, "还未选择服务时间");
        }
        for (String t : serverTime.split(",")) {
            if (!times.contains(t.trim())) {
                return fail(400, "服务时间不正确");
            }
        }
        if (hobby.isEmpty()) {
            return fail(400, "还未填写您的爱好特长");
        }
        String now = Store.now();
        JsonObject r = new JsonObject();
        r.addProperty("ID", Store.nextId("home_partyregisters", "ID"));
        r.addProperty("userno", Store.str(u, "UserNo"));
        r.addProperty("name", name);
        r.addProperty("sex", sex);
        r.addProperty("birthday", birthday);
        r.addProperty("intentionstr", intention);
        r.addProperty("serverTime", serverTime);
        r.addProperty("hobby", hobby);
        r.addProperty("SubmitTimeStr", now);
        Store.table("home_partyregisters").add(r);
        u.addProperty("PartyState", PARTY_PENDING);
        u.addProperty("PartyRegisterTimeStr", now);
        return reply(200, "提交成功，请等待审核。", now);
    }
}
