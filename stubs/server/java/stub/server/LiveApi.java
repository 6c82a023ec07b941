/*
 * Part of the server stand-in (see StubServer): the interaction calls of LiveDaoImpl - the list of
 * interactions (1 vote, 2 consultation, 3 rating, 4 survey) with their ads, an interaction's detail,
 * the vote, rating, survey and suggestion submissions (kept per user in live_votes, live_ratings,
 * live_surveys, live_suggestions, so a second one is answered from what was stored), exposures
 * (Type 1) and topics (Type 2) in table "exposures" (seeded from live_exposures) with their
 * comments (live_comments), and the exposure authority of a user (live_authority).
 * /app/comment_good is NewsApi's; LiveDaoImpl.comment_good is called by no screen.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stub.server.StubServer.fail;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.reply;
import static stub.server.StubServer.route;

final class LiveApi {
    static final int PAGE_SIZE = 10;
    static final int VOTE = 1, CONSULT = 2, RATE = 3, SURVEY = 4;
    static final int EXPOSURE = 1, TOPIC = 2;
    /** States of an exposure or topic; the lists' status 3 (the user's own lists) asks for every state. */
    static final int APPROVED = 1, REJECTED = 2, PENDING = 3, ALL_STATES = 3;
    /** Collection type of a topic (the app's collection_submit type 6). */
    static final int COLLECT_TOPIC = 6;

    private LiveApi() {
    }

    static void register() {
        for (JsonElement e : Store.table("live_exposures")) {
            Store.table("exposures").add(e.deepCopy());
        }
        route("/app/CY_InteractionListShow", LiveApi::interactionList);
        route("/app/CY_GetByInteractionDetailById", LiveApi::interactionDetail);
        route("/app/CY_InvestRecord_Submit", LiveApi::voteSubmit);
        route("/app/CY_EvalRecord_Submit", LiveApi::rateSubmit);
        route("/app/CY_ChooseRecord_Submit", LiveApi::surveySubmit);
        route("/app/CY_FeedBackChoose_Submit", LiveApi::suggestionSubmit);
        route("/app/CY_ExposureTopicList", LiveApi::exposureList);
        route("/app/CY_ExposureTopicById", LiveApi::exposure);
        route("/app/CY_ExposureTopicSubmit", LiveApi::exposureSubmit);
        route("/app/CY_ExposureTopicCommentList", LiveApi::commentList);
        route("/app/CY_ExposureTopicCommentSubmit", LiveApi::commentSubmit);
        route("/app/CheckExposureAuthority", LiveApi::authority);
    }

    // ---- interactions ----

    private static JsonObject interaction(int id) {
        return Store.find("live_interactions", "ID", String.valueOf(id));
    }

    private static JsonObject joinView(JsonObject i, int width) {
        JsonObject o = CommonApi.pick(i, "ID", "InterNo", "Type", "InterType", "Title", "Intro", "Contents", "IsRec", "LimitNum", "LimitTimes", "TownID", "VillageID");
        o.addProperty("F_PicPath", CommonApi.fileUrl(Store.str(i, "F_PicPath")));
        o.addProperty("Width", width);
        o.addProperty("Height", width / 2);
        return o;
    }

    /** The town-wide interactions and those of the village, recommended ones first, then newest. */
    private static Object interactionList(StubServer.Req q) {
        int town = CommonApi.town(q);
        int village = q.i("villageId", 0);
        List<JsonObject> rec = new ArrayList<>();
        List<JsonObject> rest = new ArrayList<>();
        for (JsonObject i : LifeApi.newestFirst(Store.where("live_interactions", r -> Store.num(r, "TownID") == town
                && (Store.num(r, "VillageID") == 0 || Store.num(r, "VillageID") == village)))) {
            (i.get("IsRec").getAsBoolean() ? rec : rest).add(joinView(i, q.i("width", 720)));
        }
        rec.addAll(rest);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("AdvList", LifeApi.ads(2, town));
        v.put("PageInfo", CommonApi.page(rec, q.i("pageno", 1), PAGE_SIZE));
        return ok(v);
    }

    /** The table where the kind of interaction keeps its submissions. */
    private static String records(int type) {
        switch (type) {
            case VOTE:
                return "live_votes";
            case RATE:
                return "live_ratings";
            case SURVEY:
                return "live_surveys";
            default:
                return null;
        }
    }

    private static List<JsonObject> done(JsonObject i, String userNo) {
        String table = records(Store.num(i, "Type"));
        int id = Store.num(i, "ID");
        if (table == null || userNo.isEmpty()) {
            return new ArrayList<>();
        }
        return Store.where(table, r -> Store.num(r, "interactionId") == id && userNo.equals(Store.str(r, "userno")));
    }

    /** The interaction asked for by id (or by its number as shootNo), with what the user already did. */
    private static Object interactionDetail(StubServer.Req q) {
        JsonObject i = interaction(q.i("interactionId", 0));
        if (i == null && !q.s("shootNo").trim().isEmpty()) {
            i = Store.find("live_interactions", "InterNo", q.s("shootNo").trim());
        }
        if (i == null) {
            return fail(404, "没有找到该互动");
        }
        JsonObject o = joinView(i, q.i("width", 720));
        JsonArray cadres = new JsonArray();
        JsonArray grades = new JsonArray();
        JsonArray questions = new JsonArray();
        if (i.has("Cadres")) {
            for (JsonElement e : i.getAsJsonArray("Cadres")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("Head_Logo", CommonApi.fileUrl(Store.str(c, "Head_Logo")));
                cadres.add(c);
            }
        }
        if (i.has("Grades")) {
            for (JsonElement e : i.getAsJsonArray("Grades")) {
                JsonObject g = new JsonObject();
                g.addProperty("Name", e.getAsString());
                grades.add(g);
            }
        }
        if (i.has("Questions")) {
            for (JsonElement e : i.getAsJsonArray("Questions")) {
                JsonObject qs = e.getAsJsonObject();
                JsonObject v = CommonApi.pick(qs, "ID", "Order", "ChType", "Title", "Describe");
                v.addProperty("JY_H_Interaction_ID", Store.num(i, "ID"));
                v.add("ChooseAnswerItemList", qs.getAsJsonArray("Items").deepCopy());
                questions.add(v);
            }
        }
        o.add("CadreList", cadres);
        o.add("MarsterList", grades);
        o.add("QuestionList", questions);
        int times = done(i, q.s("userno").trim()).size();
        int limit = Store.num(i, "LimitTimes");
        boolean full = limit > 0 && times >= limit;
        o.addProperty("IsInteration", full ? 1 : 0);
        o.addProperty("InterationStr", full ? "您已参与过本次互动" : times > 0 ? "您已参与" + times + "次，还可参与" + (limit - times) + "次" : "");
        return ok(o);
    }

    /**
     * The interaction of the kind that the user may join: it exists, a login, a resident of its
     * village (if it has one), for InterType 2 a verified user, and the user has not used up LimitTimes. Returns the refusal, or null.
     */
    private static Map<String, Object> refuse(JsonObject u, JsonObject i, int type) {
        if (u == null) {
            return fail(401, "请先登录");
        }
        if (i == null || Store.num(i, "Type") != type) {
            return fail(404, "没有找到该互动");
        }
        if (Store.num(i, "VillageID") != 0 && Store.num(i, "VillageID") != Store.num(u, "VillageID")) {
            return fail(403, "本次互动仅限本村居居民参与");
        }
        if (Store.num(i, "InterType") == 2 && Store.num(u, "RealNameType") != 4) {
            return fail(403, "非实名认证用户，此项功能无法使用。");
        }
        int limit = Store.num(i, "LimitTimes");
        if (limit > 0 && done(i, Store.str(u, "UserNo")).size() >= limit) {
            return fail(409, type == VOTE ? "您已投过票，每个用户限投" + limit + "次" : "您已参与过本次互动");
        }
        return null;
    }

    private static JsonObject record(String table, JsonObject u, JsonObject i) {
        JsonObject r = new JsonObject();
        r.addProperty("ID", Store.nextId(table, "ID"));
        r.addProperty("interactionId", Store.num(i, "ID"));
        r.addProperty("userno", Store.str(u, "UserNo"));
        r.addProperty("CreateTime", Store.now());
        Store.table(table).add(r);
        return r;
    }

    /** A vote for one or more candidates ("11,12"), at most LimitNum of them. */
    private static Object voteSubmit(StubServer.Req q) {
        JsonObject u = Store.user(q.s("userno").trim());
        JsonObject i = interaction(q.i("interactionId", 0));
        Map<String, Object> no = refuse(u, i, VOTE);
        if (no != null) {
            return no;
        }
        Set<String> valid = new HashSet<>();
        for (JsonElement e : i.getAsJsonArray("Cadres")) {
            valid.add(Store.str(e.getAsJsonObject(), "ID"));
        }
        Set<String> picked = new HashSet<>();
        for (String id : q.s("cadreID").split(",")) {
            if (!id.trim().isEmpty()) {
                if (!valid.contains(id.trim())) {
                    return fail(400, "投票对象不正确");
                }
                picked.add(id.trim());
            }
        }
        if (picked.isEmpty()) {
            return fail(400, "您还没有投票。");
        }
        if (picked.size() > Store.num(i, "LimitNum")) {
            return fail(400, "最多可投" + Store.num(i, "LimitNum") + "个");
        }
        JsonObject r = record("live_votes", u, i);
        r.addProperty("cadreID", String.join(",", picked));
        return reply(200, "投票成功", Store.num(r, "ID"));
    }

    /** A rating: EvalID is the index of the grade in the interaction's list, with a comment. */
    private static Object rateSubmit(StubServer.Req q) {
        JsonObject u = Store.user(q.s("userno").trim());
        JsonObject i = interaction(q.i("interactionId", 0));
        Map<String, Object> no = refuse(u, i, RATE);
        if (no != null) {
            return no;
        }
        String content = q.s("content").trim();
        if (content.isEmpty()) {
            return fail(400, "还没有填写评价内容。");
        }
        JsonArray grades = i.getAsJsonArray("Grades");
        int grade = q.i("EvalID", -1);
        if (grade < 0 || grade >= grades.size()) {
            return fail(400, "还没有选择评价。");
        }
        JsonObject r = record("live_ratings", u, i);
        r.addProperty("EvalID", grade);
        r.addProperty("Grade", grades.get(grade).getAsString());
        r.addProperty("content", content);
        return reply(200, "评价成功", Store.num(r, "ID"));
    }

    /** The answers "question#item,item;question#item" to every question, one item for a single-choice one. */
    private static Object surveySubmit(StubServer.Req q) {
        JsonObject u = Store.user(q.s("userno").trim());
        JsonObject i = interaction(q.i("interactionId", 0));
        Map<String, Object> no = refuse(u, i, SURVEY);
        if (no != null) {
            return no;
        }
        Map<String, String[]> answers = new LinkedHashMap<>();
        for (String part : q.s("questionStr").split(";")) {
            int hash = part.indexOf('#');
            if (hash > 0) {
                answers.put(part.substring(0, hash).trim(), part.substring(hash + 1).split(","));
            }
        }
        JsonArray stored = new JsonArray();
        for (JsonElement e : i.getAsJsonArray("Questions")) {
            JsonObject qs = e.getAsJsonObject();
            String[] picked = answers.get(Store.str(qs, "ID"));
            if (picked == null || picked.length == 0 || picked[0].trim().isEmpty()) {
                return fail(400, "第" + Store.num(qs, "Order") + "题还没有选择答案");
            }
            if (Store.num(qs, "ChType") == 1 && picked.length > 1) {
                return fail(400, "第" + Store.num(qs, "Order") + "题为单选题");
            }
            Set<String> items = new HashSet<>();
            for (JsonElement it : qs.getAsJsonArray("Items")) {
                items.add(Store.str(it.getAsJsonObject(), "ID"));
            }
            for (String p : picked) {
                if (!items.contains(p.trim())) {
                    return fail(400, "第" + Store.num(qs, "Order") + "题的答案不正确");
                }
            }
            JsonObject a = new JsonObject();
            a.addProperty("questionId", Store.num(qs, "ID"));
            a.addProperty("items", String.join(",", picked));
            stored.add(a);
        }
        if (answers.size() != stored.size()) {
            return fail(400, "题目不正确");
        }
        JsonObject r = record("live_surveys", u, i);
        r.add("answers", stored);
        return reply(200, "提交成功，是否继续填写您的建议？", Store.num(r, "ID"));
    }

    /** A suggestion after the survey: one per user who answered it. */
    private static Object suggestionSubmit(StubServer.Req q) {
        JsonObject u = Store.user(q.s("userno").trim());
        if (u == null) {
            return fail(401, "请先登录");
        }
        JsonObject i = interaction(q.i("interactionId", 0));
        if (i == null || Store.num(i, "Type") != SURVEY) {
            return fail(404, "没有找到该调查");
        }
        String userNo = Store.str(u, "UserNo");
        if (done(i, userNo).isEmpty()) {
            return fail(409, "请先完成调查问卷");
        }
        String content = q.s("content").trim();
        if (content.isEmpty()) {
            return fail(400, "建议内容不能为空");
        }
        int id = Store.num(i, "ID");
        if (!Store.where("live_suggestions", r -> Store.num(r, "interactionId") == id && userNo.equals(Store.str(r, "userno"))).isEmpty()) {
            return fail(409, "您已提交过建议");
        }
        JsonObject r = new JsonObject();
        r.addProperty("ID", Store.nextId("live_suggestions", "ID"));
        r.addProperty("interactionId", id);
        r.addProperty("userno", userNo);
        r.addProperty("content", content);
        r.addProperty("CreateTime", Store.now());
        Store.table("live_suggestions").add(r);
        return reply(200, "感谢您的建议", Store.num(r, "ID"));
    }

    // ---- exposures and topics ----

    static JsonObject post(int id) {
        return Store.find("exposures", "ID", String.valueOf(id));
    }

    private static List<JsonObject> comments(int postId) {
        return Store.where("live_comments", c -> Store.num(c, "EtId") == postId);
    }

    private static String summary(String html) {
        String text = html.replaceAll("<[^>]*>", "").trim();
        return text.length() > 40 ? text.substring(0, 40) + "…" : text;
    }

    /** The post as the app's LiveShow: its author, pictures (seed and uploaded), counts and the user's collected state. */
    private static JsonObject postView(JsonObject p, String userNo, int width) {
        JsonObject o = CommonApi.pick(p, "ID", "ExpTopNo", "Type", "ExpType", "UserNo", "Title", "Contents", "State", "ExpTimeStr",
                "VisitNum", "IsReply", "DeptName", "ReplyContent", "CommentType", "ExCommentType");
        int id = Store.num(p, "ID");
        JsonObject u = Store.user(Store.str(p, "UserNo"));
        o.addProperty("UserName", LifeApi.nickName(u));
        o.addProperty("HeadUrl", LifeApi.headUrl(u));
        o.addProperty("ZhaiYao", summary(Store.str(p, "Contents")));
        JsonArray pics = LifeApi.images(p, "Images", "ImageUrl");
        for (JsonObject ph : Store.where("exposurephotos", r -> String.valueOf(id).equals(Store.str(r, "etId")))) {
            JsonObject im = new JsonObject();
            im.addProperty("ImageUrl", CommonApi.fileUrl(Store.str(ph, "url")));
            pics.add(im);
        }
        o.add("ImageList", pics);
        o.add("TopicDetailList", pics.deepCopy());
        o.addProperty("F_PicPath", pics.size() > 0 ? pics.get(0).getAsJsonObject().get("ImageUrl").getAsString() : "");
        o.addProperty("Width", width);
        o.addProperty("Height", width / 2);
        o.addProperty("CommentNum", String.valueOf(comments(id).size()));
        int collects = Store.where("collections", c -> Store.num(c, "type") == COLLECT_TOPIC && String.valueOf(id).equals(Store.str(c, "no"))).size();
        o.addProperty("PraiseNum", Store.num(p, "PraiseNum") + (Store.num(p, "Type") == TOPIC ? collects : 0));
        o.addProperty("IsPraise", 0);
        o.addProperty("IsCollection", Store.num(p, "Type") == TOPIC && LifeApi.collected(userNo, String.valueOf(id), COLLECT_TOPIC) ? 1 : 0);
        o.addProperty("ShareUrl", "http://community.example:" + StubServer.API_PORT + "/app/CY_ExposureTopicById?Id=" + id);
        return o;
    }

    /**
     * One page of the town's exposures (type 1) or topics (type 2), newest first: of the state
     * status (1 approved, 2 rejected; 3 all states, the user's own list: then only the posts of
     * userno; the public lists send userno for the user's collected state).
     */
    private static Object exposureList(StubServer.Req q) {
        int town = CommonApi.town(q);
        int type = q.i("type", 0);
        int status = q.i("status", APPROVED);
        String userNo = q.s("userno").trim();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject p : LifeApi.newestFirst(Store.where("exposures", r -> Store.num(r, "TownID") == town && Store.num(r, "Type") == type
                && (status == ALL_STATES || Store.num(r, "State") == status)
                && (status != ALL_STATES || userNo.equals(Store.str(r, "UserNo")))))) {
            items.add(postView(p, userNo, q.i("width", 720)));
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("AllCount", items.size());
        v.put("PageInfo", CommonApi.page(items, q.i("pageno", 1), PAGE_SIZE));
        return ok(v);
    }

    /** The post asked for; each read counts a visit. */
    private static Object exposure(StubServer.Req q) {
        JsonObject p = post(q.i("Id", 0));
        if (p == null) {
            return fail(404, "该内容不存在或已删除");
        }
        p.addProperty("VisitNum", Store.num(p, "VisitNum") + 1);
        return ok(postView(p, q.s("userno").trim(), q.i("width", 720)));
    }

    /** "1" may post, "2" may post once verified, "3" may not (the Message says why). */
    private static String authorityOf(JsonObject u) {
        JsonObject a = Store.find("live_authority", "UserNo", Store.str(u, "UserNo"));
        return a == null ? "2" : Store.str(a, "Authority");
    }

    private static Object authority(StubServer.Req q) {
        JsonObject u = Store.user(q.s("userno").trim());
        if (u == null) {
            return fail(401, "请先登录");
        }
        String level = authorityOf(u);
        if ("3".equals(level)) {
            return reply(200, Store.str(Store.find("live_authority", "UserNo", Store.str(u, "UserNo")), "Message"), level);
        }
        return reply(200, "成功", level);
    }

    /** A new exposure or topic, shown in the lists at once; Value is the number its photos are uploaded with. */
    private static Object exposureSubmit(StubServer.Req q) {
        JsonObject u = Store.user(q.s("userno").trim());
        if (u == null) {
            return fail(401, "请先登录");
        }
        int type = q.i("type", 0);
        if (type != EXPOSURE && type != TOPIC) {
            return fail(400, "发布类型不正确");
        }
        boolean verified = Store.num(u, "RealNameType") == 4;
        if (type == EXPOSURE) {
            String level = authorityOf(u);
            if ("3".equals(level)) {
                return fail(403, Store.str(Store.find("live_authority", "UserNo", Store.str(u, "UserNo")), "Message"));
            }
            if ("2".equals(level) && !verified) {
                return fail(403, "非实名认证用户，此项功能无法使用。");
            }
        } else if (!verified) {
            return fail(403, "非实名认证用户，此项功能无法使用。");
        }
        String title = q.s("title").trim();
        String content = q.s("content").trim();
        if (title.isEmpty()) {
            return fail(400, "标题不能为空");
        }
        if (content.isEmpty()) {
            return fail(400, "内容不能为空");
        }
        int id = Store.nextId("exposures", "ID");
        JsonObject p = new JsonObject();
        p.addProperty("ID", id);
        p.addProperty("ExpTopNo", (type == EXPOSURE ? "BG" : "HT") + String.format("%04d", id));
        p.addProperty("Type", type);
        p.addProperty("ExpType", 0);
        p.addProperty("TownID", Store.num(u, "TownID") > 0 ? Store.num(u, "TownID") : CommonApi.TOWN);
        p.addProperty("UserNo", Store.str(u, "UserNo"));
        p.addProperty("Title", title);
        p.addProperty("Contents", content);
        p.addProperty("State", APPROVED);
        p.addProperty("ExpTimeStr", Store.now());
        p.addProperty("VisitNum", 0);
        p.addProperty("PraiseNum", 0);
        p.addProperty("IsReply", 0);
        p.addProperty("DeptName", "");
        p.addProperty("ReplyContent", "");
        p.add("Images", new JsonArray());
        p.addProperty("CommentType", 1);
        p.addProperty("ExCommentType", 1);
        Store.table("exposures").add(p);
        return reply(200, "发布成功", String.valueOf(id));
    }

    /** One page of the post's comments, newest first; type 1 asks for an exposure, 2 for a topic. */
    private static Object commentList(StubServer.Req q) {
        JsonObject p = post(q.i("topicId", 0));
        if (p == null || Store.num(p, "Type") != q.i("type", 0)) {
            return fail(404, "该内容不存在或已删除");
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : LifeApi.newestFirst(comments(Store.num(p, "ID")))) {
            JsonObject o = CommonApi.pick(c, "ID", "Contents", "CommentTimeStr", "PraiseNum");
            JsonObject u = Store.user(Store.str(c, "UserNo"));
            o.addProperty("UserName", LifeApi.nickName(u));
            o.addProperty("HeadUrl", LifeApi.headUrl(u));
            o.addProperty("IsPraise", 0);
            items.add(o);
        }
        return ok(CommonApi.pageInfo(items, q.i("pageno", 1), PAGE_SIZE));
    }

    /**
     * A comment on an approved post: type 1 for an exposure, 3 (or 2) for a topic; a post whose
     * comment rule (ExCommentType / CommentType) is 2 takes comments of verified users only.
     */
    private static Object commentSubmit(StubServer.Req q) {
        JsonObject u = Store.user(q.s("userno").trim());
        if (u == null) {
            return fail(401, "请先登录");
        }
        JsonObject p = post(q.i("etId", 0));
        int type = q.i("type", 0);
        int kind = type == 1 ? EXPOSURE : type == 2 || type == 3 ? TOPIC : 0;
        if (p == null || Store.num(p, "Type") != kind) {
            return fail(404, "该内容不存在或已删除");
        }
        if (Store.num(p, "State") != APPROVED) {
            return fail(409, "该内容尚未通过审核，暂不能评论");
        }
        int rule = Store.num(p, kind == EXPOSURE ? "ExCommentType" : "CommentType");
        if (rule == 2 && Store.num(u, "RealNameType") != 4) {
            return fail(403, "非实名认证用户，此项功能无法使用。");
        }
        String content = q.s("content").trim();
        if (content.isEmpty()) {
            return fail(400, "评论内容不能为空。");
        }
        JsonObject c = new JsonObject();
        int id = Store.nextId("live_comments", "ID");
        c.addProperty("ID", id);
        c.addProperty("EtId", Store.num(p, "ID"));
        c.addProperty("UserNo", Store.str(u, "UserNo"));
        c.addProperty("Contents", content);
        c.addProperty("CommentTimeStr", Store.now());
        c.addProperty("PraiseNum", 0);
        Store.table("live_comments").add(c);
        return reply(200, "评论成功", id);
    }
}
