/*
 * Part of the server stand-in (see StubServer): the data it answers from. Each table is the JSON
 * array of stubs/server/resources/seed/<name>.json, read on first use and then changed in memory by
 * the calls that submit data. Keys are the app's bean field names.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class Store {
    /** Where the app fetches the files that the data names (placeholder images, uploads, the update file). */
    static final String FILES = "http://api.example:" + StubServer.API_PORT + "/files/";
    private static final Map<String, JsonArray> TABLES = new HashMap<>();
    private static final Map<String, byte[]> FILES_STORED = new HashMap<>();

    private Store() {
    }

    static void load() {
        TABLES.clear();
        FILES_STORED.clear();
    }

    /** The table's rows, read from its seed file the first time (an empty table when there is none). */
    static synchronized JsonArray table(String name) {
        JsonArray t = TABLES.get(name);
        if (t == null) {
            InputStream in = Store.class.getResourceAsStream("/seed/" + name + ".json");
            t = new JsonArray();
            if (in != null) {
                try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    t = JsonParser.parseReader(r).getAsJsonArray();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            TABLES.put(name, t);
        }
        return t;
    }

    /** The rows of the table that match, in table order. */
    static List<JsonObject> where(String name, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table(name)) {
            if (test.test(e.getAsJsonObject())) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The first row whose key holds the value (compared as text), or null. */
    public static JsonObject find(String name, String key, String value) {
        List<JsonObject> rows = where(name, o -> value.equals(str(o, key)));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The key's value as text, "" when it is absent or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The key's value as a number, 0 when it is absent or not a number. */
    static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The page (1-based) of the rows, size rows a page. */
    static <T> List<T> page(List<T> rows, int pageno, int size) {
        int from = Math.max(0, (Math.max(pageno, 1) - 1) * size);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** 1 when the page is the last one of the rows, else 0. */
    static int isLast(List<?> rows, int pageno, int size) {
        return Math.max(pageno, 1) * size >= rows.size() ? 1 : 0;
    }

    /** The next number for a new row of the table: one more than the largest of its key. */
    static int nextId(String name, String key) {
        int max = 0;
        for (JsonElement e : table(name)) {
            max = Math.max(max, num(e.getAsJsonObject(), key));
        }
        return max + 1;
    }

    /** The stored user with that number, or null. */
    static JsonObject user(String userno) {
        return find("users", "UserNo", userno);
    }

    /** Adds (or, with a negative amount, takes) points to the user's balance and records it. */
    static void addPoints(JsonObject user, int amount, String reason) {
        user.addProperty("Force", num(user, "Force") + amount);
        JsonObject d = new JsonObject();
        d.addProperty("Id", nextId("pointdetails", "Id"));
        d.addProperty("UserNo", str(user, "UserNo"));
        d.addProperty("Num", amount);
        d.addProperty("Title", reason);
        d.addProperty("CreateTime", now());
        table("pointdetails").add(d);
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** The URL of a file the server holds; a name with no stored file serves a placeholder image. */
    static String url(String file) {
        return FILES + file;
    }

    static void putFile(String name, byte[] data) {
        FILES_STORED.put(name, data);
    }

    /** The stored file, or a small solid placeholder PNG whose colour follows the name. */
    static byte[] file(String name) {
        byte[] data = FILES_STORED.get(name);
        if (data != null) {
            return data;
        }
        if (name.endsWith(".apk")) {
            return ("update file " + name).getBytes(StandardCharsets.UTF_8);
        }
        int h = name.hashCode();
        return png(64, 48, 80 + (h & 0x7f), 80 + ((h >> 8) & 0x7f), 80 + ((h >> 16) & 0x7f));
    }

    private static byte[] png(int w, int h, int r, int g, int b) {
        byte[] raw = new byte[(w * 3 + 1) * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * (w * 3 + 1) + 1 + x * 3;
                raw[i] = (byte) r;
                raw[i + 1] = (byte) g;
                raw[i + 2] = (byte) b;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int[] ints = {data.length, (int) crc.getValue()};
        out.writeBytes(new byte[] {(byte) (ints[0] >> 24), (byte) (ints[0] >> 16), (byte) (ints[0] >> 8), (byte) ints[0]});
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(new byte[] {(byte) (ints[1] >> 24), (byte) (ints[1] >> 16), (byte) (ints[1] >> 8), (byte) ints[1]});
    }
}
