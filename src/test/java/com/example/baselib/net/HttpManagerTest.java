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
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpManagerTest {
    public static class Item {
        private String Name;
    }

    private HttpServer server;
    private String base;
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        x.Ext.init((Application) RuntimeEnvironment.getApplication());
        LibraryApplication.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery()
                    + " token=" + exchange.getRequestHeaders().getFirst("token"));
            String body;
            int status = 200;
            if (path.equals("/one")) {
                body = "{\"Code\":500,\"Data\":{\"Name\":\"a\"},\"ErrorMessage\":\"bad\"}";
            } else if (path.equals("/list")) {
                body = "{\"Code\":200,\"Data\":[{\"Name\":\"a\"},{\"Name\":\"b\"}],\"ErrorMessage\":\"\"}";
            } else if (path.equals("/text")) {
                body = "{\"Code\":200,\"Data\":\"saved\"}";
            } else if (path.equals("/broken")) {
                body = "not json";
            } else {
                status = 404;
                body = "missing";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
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
    }

    /** Records what reached the callback; finished counts onFinished calls. */
    private static class Probe<T> {
        T result;
        String error;
        int finished;
    }

    private <T> void await(Probe<T> probe) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (probe.finished == 0 && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void parsesWholeReplyIntoCallbackTypeWhateverTheCode() throws Exception {
        final Probe<NetBean<Item>> one = new Probe<>();
        LibraryApplication.setToken("tok");
        HttpManager manager = new HttpManager.Builder().setHttpMethod(HttpMethod.POST).build(null);
        RequestParams params = manager.params(base + "/one");
        params.addBodyParameter("k", "v");
        manager.request(params, new RequestCallBack<NetBean<Item>>() {
            @Override
            public void onSuccess(NetBean<Item> result) {
                one.result = result;
            }

            @Override
            public void onFinished() {
                super.onFinished();
                one.finished++;
            }
        });
        await(one);
        assertEquals(500, one.result.getCode());
        assertEquals("a", one.result.getData().Name);
        assertEquals("bad", one.result.getErrorMessage());
        assertEquals(1, one.finished);
        assertEquals("POST null token=tok", seen.get(0));

        final Probe<NetBeanS<Item>> list = new Probe<>();
        HttpManager.Builder builder = new HttpManager.Builder();
        builder.setHttpMethod(HttpMethod.GET);
        HttpManager getter = builder.build(null);
        RequestParams query = getter.params(base + "/list");
        query.addBodyParameter("Phone", "x");
        getter.request(query, new RequestCallBack<NetBeanS<Item>>() {
            @Override
            public void onSuccess(NetBeanS<Item> result) {
                list.result = result;
            }

            @Override
            public void onFinished() {
                list.finished++;
            }
        });
        await(list);
        assertEquals(2, list.result.getData().size());
        assertEquals("b", list.result.getData().get(1).Name);
        assertTrue(seen.get(1), seen.get(1).startsWith("GET Phone=x"));

        final Probe<NetBean<String>> text = new Probe<>();
        getter.request(getter.params(base + "/text"), new RequestCallBack<NetBean<String>>() {
            @Override
            public void onSuccess(NetBean<String> result) {
                text.result = result;
            }

            @Override
            public void onFinished() {
                text.finished++;
            }
        });
        await(text);
        assertEquals("saved", text.result.getData());
    }

    @Test
    public void transportAndParseFailuresReachOnErrorThenOnFinished() throws Exception {
        HttpManager manager = new HttpManager.Builder().setHttpMethod(HttpMethod.GET).build(null);
        for (String path : new String[]{"/broken", "/nowhere"}) {
            final Probe<NetBean<Item>> probe = new Probe<>();
            manager.request(manager.params(base + path), new RequestCallBack<NetBean<Item>>() {
                @Override
                public void onSuccess(NetBean<Item> result) {
                    probe.result = result;
                }

                @Override
                public void onError(Exception ex, String errorMessage) {
                    super.onError(ex, errorMessage);
                    assertNotNull(ex);
                    probe.error = errorMessage;
                }

                @Override
                public void onFinished() {
                    probe.finished++;
                }
            });
            await(probe);
            assertNull(path, probe.result);
            assertNotNull(path, probe.error);
            assertEquals(path, 1, probe.finished);
        }
    }
}
