/*
 * Part of the server stand-in (see StubServer): the work guide calls of DoDaoImpl - guides of
 * type 1 (办事指南, read as an article) and type 2 (办事主题, split into subjects), a guide's
 * subjects and a subject's steps (what to know, the materials, the places). Seed tables: do_works,
 * do_subjects.
 */
package stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stub.server.StubServer.fail;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.route;

final class DoApi {
    static final int PAGE_SIZE = 10;

    private DoApi() {
    }

    static void register() {
        route("/app/BS_WorkDetailList", DoApi::workList);
        route("/app/BS_WorkDetailById", DoApi::work);
        route("/app/BS_BTypeList", DoApi::subjects);
        route("/app/BS_BTypeFlowIndex", DoApi::subject);
    }

    private static JsonObject workView(JsonObject w) {
        return CommonApi.pick(w, "ID", "WorkNo", "Type", "Title", "ZhaiYao", "Contents", "LabelName", "Label_ID", "OrderNo", "PublishTimeStr", "Source");
    }

    /** One page of the town's guides of the type whose title or summary holds the keywords. */
    private static Object workList(StubServer.Req q) {
        int type = q.i("type", 0);
        if (type != 1 && type != 2) {
            return fail(400, "办事类型不正确");
        }
        int town = CommonApi.town(q);
        String keywords = q.s("keywords").trim();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject w : Store.where("do_works", r -> Store.num(r, "Type") == type && Store.num(r, "TownID") == town
                && LifeApi.has(Store.str(r, "Title") + " " + Store.str(r, "ZhaiYao"), keywords))) {
            items.add(workView(w));
        }
        return ok(CommonApi.pageInfo(items, q.i("pageno", 1), PAGE_SIZE));
    }

    private static Object work(StubServer.Req q) {
        JsonObject w = Store.find("do_works", "ID", String.valueOf(q.i("workId", 0)));
        if (w == null) {
            return fail(404, "没有找到该办事指南");
        }
        return ok(workView(w));
    }

    /** The subjects of a guide of type 2. */
    private static Object subjects(StubServer.Req q) {
        int workId = q.i("workId", 0);
        JsonObject w = Store.find("do_works", "ID", String.valueOf(workId));
        if (w == null) {
            return fail(404, "没有找到该办事主题");
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject s : Store.where("do_subjects", r -> Store.num(r, "WorkID") == workId)) {
            items.add(CommonApi.pick(s, "ID", "TypeName"));
        }
        return ok(items);
    }

    private static Object subject(StubServer.Req q) {
        JsonObject s = Store.find("do_subjects", "ID", String.valueOf(q.i("notingId", 0)));
        if (s == null) {
            return fail(404, "没有找到该办事事项");
        }
        return ok(CommonApi.pick(s, "ID", "TypeName", "Describe", "Explain", "UnderStandContent", "MaterialList", "PlaceList"));
    }
}
