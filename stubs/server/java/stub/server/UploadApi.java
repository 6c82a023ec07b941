/*
 * Part of the server stand-in (see StubServer): the photo uploads on port 42103 (net.PhotoUpload
 * POSTs the file as multipart/form-data, field "file", the other values in the query). The bytes
 * are kept with Store.putFile and linked to what they belong to, so later reads show them:
 *   /upload/photoapp            head photo        -> users.Head / Head_PicPath
 *   /upload/RealAuth            ID photo and form -> users.Name / ICode / PicPath, RealNameType 2 (pending)
 *   /upload/discover_Moresubmit exposure photo    -> table "exposurephotos" {ID, etId, url, userno, type}
 *   /upload/StoreAlbumSubmit    shop photo        -> table "storephotos" {ID, storeno, PicPath, type, groupNo, evaluateNo, describe, userno, CreateTime}
 * The shop, its comment and the exposure are looked up in LifeApi's "life_stores" and
 * "life_storecomments" and LiveApi's "exposures".
 * Replies are {Code, Message, Value}; StoreAlbumSubmit's Value is the group number for the next
 * photo of the same group.
 */
package stub.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static stub.server.StubServer.fail;
import static stub.server.StubServer.reply;
import static stub.server.StubServer.route;

final class UploadApi {

    private UploadApi() {
    }

    static void register() {
        route("/upload/photoapp", UploadApi::headPhoto);
        route("/upload/RealAuth", UploadApi::realAuth);
        route("/upload/discover_Moresubmit", UploadApi::exposurePhoto);
        route("/upload/StoreAlbumSubmit", UploadApi::storePhoto);
    }

    /** The uploaded file: the first multipart part that carries a file name, or the whole body of another POST. */
    static byte[] file(StubServer.Req q) {
        byte[] body = q.body == null ? new byte[0] : q.body;
        String type = q.contentType == null ? "" : q.contentType;
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || b < 0) {
            return body;
        }
        String boundary = type.substring(b + "boundary=".length()).replace("\"", "").trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int h = indexOf(body, headEnd, at);
            if (h < 0) {
                break;
            }
            String headers = new String(body, at, h - at, StandardCharsets.UTF_8);
            int start = h + headEnd.length;
            int end = indexOf(body, next, start);
            if (end < 0) {
                break;
            }
            if (headers.contains("filename=")) {
                return Arrays.copyOfRange(body, start, end);
            }
            at = end + 2;
        }
        return new byte[0];
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Stores the bytes under a new name of the kind and returns the URL the app loads them from. */
    private static String keep(String kind, String owner, byte[] data) {
        String name = "upload-" + kind + "-" + owner + "-" + System.nanoTime() + ".jpg";
        Store.putFile(name, data);
        return Store.url(name);
    }

    private static Object headPhoto(StubServer.Req q) {
        JsonObject u = Store.user(q.s("uid").trim());
        if (u == null) {
            return fail(401, "请先登录");
        }
        byte[] data = file(q);
        if (data.length == 0) {
            return fail(400, "没有收到图片");
        }
        String url = keep("head", Store.str(u, "UserNo"), data);
        u.addProperty("Head", url);
        u.addProperty("Head_PicPath", url);
        return reply(200, "头像上传成功", url);
    }

    /** The real-name form with the ID photo; the user's state becomes pending (2) until it is checked. */
    private static Object realAuth(StubServer.Req q) {
        JsonObject u = Store.user(q.s("uid").trim());
        if (u == null) {
            return fail(401, "请先登录");
        }
        int state = Store.num(u, "RealNameType");
        if (state == 4) {
            return fail(409, "您已通过实名认证");
        }
        if (state == 2) {
            return fail(409, "您的实名认证资料正在审核中");
        }
        String name = q.s("name").trim();
        if (name.isEmpty()) {
            return fail(400, "姓名不能为空");
        }
        String icode = q.s("icode").trim();
        if (!icode.matches("\\d{15}|\\d{17}[0-9Xx]")) {
            return fail(400, "身份证号码不正确");
        }
        byte[] data = file(q);
        if (data.length == 0) {
            return fail(400, "请上传身份证照片");
        }
        u.addProperty("Name", name);
        u.addProperty("ICode", icode.toUpperCase());
        u.addProperty("PicPath", keep("idcard", Store.str(u, "UserNo"), data));
        u.addProperty("RealNameType", 2);
        u.addProperty("RealNameTypeStr", "审核中");
        u.addProperty("SubmitTimeStr", Store.now());
        return reply(200, "提交资料成功，请等待审核", 2);
    }

    /** A photo of an exposure or topic; photoNo is the number CY_ExposureTopicSubmit returned. */
    private static Object exposurePhoto(StubServer.Req q) {
        JsonObject u = Store.user(q.s("userno").trim());
        if (u == null) {
            return fail(401, "请先登录");
        }
        String photoNo = q.s("photoNo").trim();
        if (photoNo.isEmpty()) {
            return fail(400, "缺少所属的曝光编号");
        }
        if (Store.find("exposures", "ID", photoNo) == null) {
            return fail(404, "所属的曝光或话题不存在");
        }
        byte[] data = file(q);
        if (data.length == 0) {
            return fail(400, "没有收到图片");
        }
        JsonObject p = new JsonObject();
        int id = Store.nextId("exposurephotos", "ID");
        p.addProperty("ID", id);
        p.addProperty("etId", photoNo);
        p.addProperty("url", keep("exposure", photoNo, data));
        p.addProperty("userno", Store.str(u, "UserNo"));
        p.addProperty("type", q.i("type", 1));
        p.addProperty("CreateTime", Store.now());
        Store.table("exposurephotos").add(p);
        return reply(200, "上传成功", id);
    }

    /**
     * A shop photo: type 2 for the album (groupNo empty for the first photo of a group, then the
     * number this call returned), type 1 for a shop comment's photo (evaluateNo the comment's number).
     */
    private static Object storePhoto(StubServer.Req q) {
        JsonObject u = Store.user(q.s("userno").trim());
        if (u == null) {
            return fail(401, "请先登录");
        }
        String storeNo = q.s("storeNo").trim();
        if (Store.find("life_stores", "StoreNo", storeNo) == null) {
            return fail(404, "该店铺不存在");
        }
        int type = q.i("type", 0);
        if (type != 1 && type != 2) {
            return fail(400, "图片类型不正确");
        }
        String evaluateNo = q.s("evaluateNo").trim();
        if (type == 1 && Store.where("life_storecomments", c -> storeNo.equals(Store.str(c, "StoreNo"))
                && evaluateNo.equals(Store.str(c, "EvaluateNo"))).isEmpty()) {
            return fail(404, "所属的点评不存在");
        }
        byte[] data = file(q);
        if (data.length == 0) {
            return fail(400, "没有收到图片");
        }
        String groupNo = q.s("groupNo").trim();
        if (groupNo.isEmpty()) {
            groupNo = String.valueOf(Store.nextId("storephotos", "groupNo"));
        }
        JsonObject p = new JsonObject();
        p.addProperty("ID", Store.nextId("storephotos", "ID"));
        p.addProperty("storeno", storeNo);
        p.addProperty("PicPath", keep("store", storeNo, data));
        p.addProperty("type", type);
        p.addProperty("groupNo", groupNo);
        p.addProperty("evaluateNo", evaluateNo);
        p.addProperty("describe", q.s("describe"));
        p.addProperty("userno", Store.str(u, "UserNo"));
        p.addProperty("CreateTime", Store.now());
        Store.table("storephotos").add(p);
        return reply(200, "上传成功", groupNo);
    }
}
