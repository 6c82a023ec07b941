/*
 * Exercises the app's data layer three ways under Robolectric. CommonDaoImpl fetches guide pages
 * and registers a device token. JsonUtils parses replies of object, list and string shape, and
 * bodies that are not JSON. HttpUtils.GetString sends query parameters to an in-process HttpServer
 * that records the raw query it received. Before each test, setUp calls Phone.boot and takes the
 * Robolectric application as the Context that the DAO and HttpUtils are built with.
 */
package cn.renbevio.community.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.action.ResultListBean;
import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.JsonUtils;
import cn.renbevio.community.Phone;
import cn.renbevio.community.bean.GuidPage;
import cn.renbevio.community.bean.VersionInfo;
import cn.renbevio.community.net.HttpUtils;

/** The app's own DAO and HTTP code against the server stand-in, and the reply rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class CommonDaoTest {
    /**
     * Set afresh in setUp for each test; both the DAO constructor and the HttpUtils constructor
     * receive it.
     */
    private Context context;

    @Before
    public void setUp() {
        Phone.boot();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void guidePagesAndDeviceTokenRoundTrip() {
        CommonDaoImpl dao = new CommonDaoImpl(context);
        ResultListBean<GuidPage> pages = dao.getGuidPageList();
        assertEquals(200, pages.getCode());
        // Checked before get(0) is read, so an empty reply fails here with a clear message instead
        // of throwing an index error.
        assertFalse(pages.getValue().isEmpty());
        assertTrue(pages.getValue().get(0).getImgurl().startsWith("http://"));

        // DeviceToken takes the context again, plus 1; only the reply code is checked, not the
        // token string.
        ResultStringBean token = dao.DeviceToken(context, 1);
        assertEquals(200, token.getCode());
    }

    @Test
    public void jsonRepliesOfEachShape() {
        // Keys are capitalised as Code, Message and Value in every reply here; ForcedUpdate 1 must
        // come back as the int 1.
        ResultBean<VersionInfo> one = new JsonUtils(VersionInfo.class,
                "{\"Code\":200,\"Message\":\"ok\",\"Value\":{\"VersionNo\":\"2.0\",\"ForcedUpdate\":1}}").getResult();
        assertEquals("2.0", one.getValue().getVersionNo());
        assertEquals(1, one.getValue().getForcedUpdate());

        // fromJsonList maps the Value array element by element, in order, so index 1 is the second
        // object, whose imgurl is b.
        ResultListBean<GuidPage> list = new JsonUtils(GuidPage.class,
                "{\"Code\":200,\"Message\":\"ok\",\"Value\":[{\"imgurl\":\"a\"},{\"imgurl\":\"b\"}]}").fromJsonList();
        List<GuidPage> pages = list.getValue();
        assertEquals("b", pages.get(1).getImgurl());

        // a plain string Value is no object: getResult keeps the code and the message only
        ResultBean<VersionInfo> plain = new JsonUtils(VersionInfo.class,
                "{\"Code\":300,\"Message\":\"已收藏\",\"Value\":\"x\"}").getResult();
        assertEquals(300, plain.getCode());
        assertEquals("已收藏", plain.getMessage());
        assertNull(plain.getValue());
        // getResultStringBean is static and takes no class: it reads Value as a string, so x comes
        // back as is, even with an empty Message.
        assertEquals("x", JsonUtils.getResultStringBean("{\"Code\":200,\"Message\":\"\",\"Value\":\"x\"}").getValue());

        // A body that is not JSON, such as an HTML error page or an empty string, gives null from
        // getResult, fromJsonList and getResultStringBean, not a bean with an error code, so
        // callers must check for null.
        assertNull(new JsonUtils(VersionInfo.class, "<html>error</html>").getResult());
        assertNull(new JsonUtils(GuidPage.class, "<html>error</html>").fromJsonList());
        assertNull(new JsonUtils(VersionInfo.class, "").getResult());
        assertNull(JsonUtils.getResultStringBean("not json"));
    }

    @Test
    public void emptyValuesAreSentEmpty() throws Exception {
        // A one-element array lets the handler lambda store the query it saw, because a plain
        // local would have to be effectively final.
        String[] seen = new String[1];
        // Port 0 lets the system pick a free port, which is read back through
        // getAddress().getPort() when the URL is built; backlog 0 takes the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // getRawQuery keeps the percent-encoding, so the assertions see the bytes as they were
            // sent.
            seen[0] = ex.getRequestURI().getRawQuery();
            byte[] out = "{\"Code\":200}".getBytes(StandardCharsets.UTF_8);
            // The exact length is given, so the client reads the 12-byte body {"Code":200} and the
            // reply equals it.
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        try {
            // LinkedHashMap keeps the insertion order a, b, c, so a and b are each followed by &
            // in the query, and c comes last.
            Map<String, Object> params = new LinkedHashMap<>();
            // A null value must be sent as a= with nothing after it, the same as the empty string
            // in b.
            params.put("a", null);
            params.put("b", "");
            params.put("c", "村 1");
            String reply = new HttpUtils(context).GetString(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/app/x", params, 5000);
            assertEquals("{\"Code\":200}", reply);
            assertNotNull(seen[0]);
            assertTrue(seen[0], seen[0].contains("a=&") && seen[0].contains("b=&"));
            // The Chinese character becomes its three UTF-8 bytes percent-encoded, and the space
            // becomes +, in form style.
            assertTrue(seen[0], seen[0].contains("c=%E6%9D%91+1"));
        } finally {
            // stop(0) in finally frees the port at once, even when an assertion above has failed.
            server.stop(0);
        }
    }
}
