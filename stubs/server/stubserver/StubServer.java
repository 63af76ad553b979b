// Stand-in for the app's backend, written for this project: HTTP front of the stub server.
// Routes: /api/<API constant name> (app endpoints), /im/... (chat stand-in), /files/<name>
// (uploads), /img/<name>.png (generated placeholder images used by seed data and defaults),
// /page/agreement and /page/privacy (the two web pages the app links to).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

/**
 * Runs an HTTP server through the JDK's HttpServer, on loopback or on the given bind address, with
 * an 8-thread pool behind one root context whose handler picks a route by path prefix. JSON routes
 * look up endpoints in the AppApi and ImApi route maps and call them while holding the lock on the
 * shared Store, so endpoint calls run one at a time. Endpoint results are wrapped as Code, Data
 * and ErrorMessage and sent with HTTP status 200: Code is the Fail code when an endpoint throws
 * Fail, 999 for any other exception, and 404 for an unknown route. Uploaded files come from a
 * temporary directory, and a request for one may ask for a single byte range. stop() shuts down
 * the server and the pool, then deletes that directory.
 */
public final class StubServer {
    /** An answer with a non-200 Code; thrown anywhere inside an endpoint. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Endpoint {
        Object call(Req r) throws Exception;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(8);
    private final Store store;
    private final Map<String, Endpoint> api;
    private final Map<String, Endpoint> im;

    private StubServer(InetSocketAddress address) throws IOException {
        store = new Store(Files.createTempDirectory("stubserver-files"), loadSeed());
        api = new AppApi(store).routes;
        im = new ImApi(store).routes;
        http = HttpServer.create(address, 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    public String lastSmsCode(String phone) {
        return store.lastSmsCode(phone);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try (Stream<Path> files = Files.walk(store.filesDir())) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
            // temp folder already gone
        }
    }

    /** Usage: StubServer [port] [bind address]; defaults 8080 and 127.0.0.1 (use 0.0.0.0 for a phone on the LAN). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = args.length > 1
                ? new StubServer(new InetSocketAddress(args[1], port))
                : start(port);
        System.out.println(s.baseUrl());
    }

    private static JsonObject loadSeed() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) throw new IOException("seed.json not on the class path (/stubserver/seed.json)");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex, "127.0.0.1:" + port());
            String path = r.path;
            if (path.startsWith("/api/")) {
                json(ex, r, api.get(path.substring(5)));
            } else if (path.equals("/ugc/upload")) {
                json(ex, r, api.get("ugcUpload"));
            } else if (path.startsWith("/im/")) {
                json(ex, r, im.get(path.substring(4)));
            } else if (path.startsWith("/files/")) {
                file(ex, path.substring(7));
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", placeholder(path), null);
            } else if (path.equals("/page/agreement")) {
                page(ex, "用户协议", AGREEMENT);
            } else if (path.equals("/page/privacy")) {
                page(ex, "隐私政策", PRIVACY);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8), null);
            }
        } catch (Fail f) {
            envelope(ex, f.code, null, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        } finally {
            ex.close();
        }
    }

    /** Every JSON answer is HTTP 200 with the envelope; the envelope's Code says what happened. */
    private void json(HttpExchange ex, Req r, Endpoint e) throws IOException {
        if (e == null) {
            envelope(ex, 404, null, "接口不存在: " + r.path);
            return;
        }
        Object data;
        try {
            synchronized (store) {
                data = e.call(r);
            }
        } catch (Fail f) {
            envelope(ex, f.code, null, f.getMessage());
            return;
        } catch (Exception x) {
            x.printStackTrace();
            envelope(ex, 999, null, "服务器内部错误");
            return;
        }
        envelope(ex, 200, data, "");
    }

    private static void envelope(HttpExchange ex, int code, Object data, String message) throws IOException {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Code", code);
        m.put("Data", data);
        m.put("ErrorMessage", message);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(m).getBytes(StandardCharsets.UTF_8), null);
    }

    private void file(HttpExchange ex, String name) throws IOException {
        Path p = store.filesDir().resolve(name);
        if (!name.matches("[A-Za-z0-9._-]+") || !Files.isRegularFile(p)) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        byte[] all = Files.readAllBytes(p);
        String range = ex.getRequestHeaders().getFirst("Range");
        Map<String, String> extra = new HashMap<>();
        extra.put("Accept-Ranges", "bytes");
        if (range != null && range.matches("bytes=\\d*-\\d*") && all.length > 0) {
            String[] se = range.substring(6).split("-", -1);
            int start = se[0].isEmpty() ? Math.max(0, all.length - Integer.parseInt(se[1])) : Integer.parseInt(se[0]);
            int end = se[0].isEmpty() || se[1].isEmpty() ? all.length - 1 : Math.min(all.length - 1, Integer.parseInt(se[1]));
            if (start <= end && start < all.length) {
                byte[] part = new byte[end - start + 1];
                System.arraycopy(all, start, part, 0, part.length);
                extra.put("Content-Range", "bytes " + start + "-" + end + "/" + all.length);
                send(ex, 206, contentType(name), part, extra);
                return;
            }
        }
        send(ex, 200, contentType(name), all, extra);
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    /** A plain coloured square, colour taken from the path, so seed rows and defaults have images that load. */
    private static byte[] placeholder(String path) {
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, 240, 240);
        g.setColor(Color.WHITE);
        g.fillOval(70, 70, 100, 100);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void page(HttpExchange ex, String title, String body) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + title
                + "</title></head><body style=\"font-family:sans-serif;padding:16px;line-height:1.6\"><h2>" + title
                + "</h2>" + body + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), null);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body, Map<String, String> headers) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (headers != null) for (Map.Entry<String, String> h : headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static final String AGREEMENT =
            "<p>欢迎使用云海。本协议是您与云海之间关于使用本应用服务的约定。</p>"
            + "<p>1. 您应使用真实手机号注册，并妥善保管账号与密码。</p>"
            + "<p>2. 您发布的推文、评论、运价与名片信息应真实合法，不得侵犯他人权益。</p>"
            + "<p>3. 运价信息仅供参考，以承运人实际报价为准。</p>"
            + "<p>4. 违反本协议的内容将被删除，情节严重的账号将被停用。</p>";

    private static final String PRIVACY =
            "<p>我们重视您的个人信息保护。本政策说明我们如何收集和使用您的信息。</p>"
            + "<p>1. 收集的信息：手机号（用于登录与找回密码）、您主动填写的资料、发布的内容与上传的图片视频。</p>"
            + "<p>2. 使用目的：提供登录、内容展示、关注、聊天与运价查询等功能。</p>"
            + "<p>3. 我们不会向第三方出售您的个人信息。</p>"
            + "<p>4. 您可以在“设置”中修改资料与通知设置。</p>";
}
