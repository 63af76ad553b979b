package com.example.baselib.net;

import android.app.Application;

import com.example.baselib.core.LibraryApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XutilHttpUtilsTest {
    private HttpServer server;
    private String base;
    private final List<String> seen = new ArrayList<>();
    private final List<String> replies = new ArrayList<>();
    private static final String CODES = "{\"info\":\"401\",\"Err\":70001}";

    @Before
    public void setUp() throws Exception {
        x.Ext.init((Application) RuntimeEnvironment.getApplication());
        LibraryApplication.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream body = exchange.getRequestBody()) {
                byte[] b = new byte[1024];
                for (int n; (n = body.read(b)) != -1; ) in.write(b, 0, n);
            }
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " " + in);
            String path = exchange.getRequestURI().getPath();
            String reply = path.equals("/nowhere") ? null : path.equals("/plain") ? "ok"
                    : path.equals("/odd") ? "{\"info\":\"12345\",\"Err\":\"12345\"}" : CODES;
            byte[] bytes = (reply == null ? "missing" : reply).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
        LibraryApplication.setToken(null);
        LibraryApplication.setTel(null);
        LibraryApplication.setUuid(null);
    }

    private final XutilHttpUtils.HttpCallInterface record =
            (replay, body, message) -> replies.add(replay + "|" + body + "|" + message);

    private String await() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (replies.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        return replies.isEmpty() ? null : replies.remove(0);
    }

    @Test
    public void postSendsLoginValuesAsBodyAndDescribesTheInfoCode() throws Exception {
        LibraryApplication.setToken("tok");
        LibraryApplication.setTel("13800000000");
        RequestParams params = new RequestParams(base + "/post");
        params.addBodyParameter("k", "v");
        XutilHttpUtils.BaseInfoHttpPost(params, record);
        assertEquals("true|" + CODES + "|未登录或登录已过期", await());
        assertEquals("[POST null k=v&Token=tok&Tel=13800000000]", seen.toString());
    }

    @Test
    public void getSendsLoginValuesInQueryAndDescribesTheErrCode() throws Exception {
        LibraryApplication.setToken("tok");
        LibraryApplication.setTel("13800000000");
        LibraryApplication.setUuid("u-1");
        XutilHttpUtils.BaseInfoHttpGet(new RequestParams(base + "/get"), record);
        assertEquals("true|" + CODES + "|登录签名已过期", await());
        assertEquals("[GET Token=tok&UserName=13800000000&UUID=u-1 ]", seen.toString());
    }

    @Test
    public void unknownCodesGetTheFallbackAndFailuresReportNoReply() throws Exception {
        XutilHttpUtils.BaseInfoHttpPost(new RequestParams(base + "/odd"), record);
        assertTrue(await().endsWith("|未知错误"));
        XutilHttpUtils.BaseInfoHttpGet(new RequestParams(base + "/odd"), record);
        assertTrue(await().endsWith("|未知错误"));
        assertEquals("[POST null , GET null ]", seen.toString());
        XutilHttpUtils.BaseInfoHttpPost(new RequestParams(base + "/plain"), record);
        assertTrue(await().startsWith("true|ok|"));
        XutilHttpUtils.BaseInfoHttpGet(new RequestParams(base + "/plain"), record);
        assertTrue(await().startsWith("true|ok|"));

        XutilHttpUtils.BaseInfoHttpGet(new RequestParams(base + "/nowhere"), record);
        assertTrue(await().matches("false\\|\\|.+"));
        server.stop(0);
        XutilHttpUtils.BaseInfoHttpPost(new RequestParams(base + "/post"), record);
        assertTrue(await().matches("false\\|\\|.+"));
    }
}
