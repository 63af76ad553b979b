// Stand-in for the app's backend, written for this project: everything the server holds, in memory.
// Endpoints run while holding this object's lock (see StubServer), so plain collections suffice;
// the public getters copy under the same lock and are what tests read.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Store {
    public static final String DEFAULT_AVATAR = "/img/avatar.png";
    public static final long SMS_TTL_MILLIS = 5 * 60 * 1000L;

    public static final class User {
        public int uid;
        public String accounts, phone, passwordHash, name, image;
        public String birthday = "", introduce = "", province = "", city = "";
        public String unionid = "", openid = "";
        public int gender;
        /** PraiseCollection, NewAccounts, Comment, ConnectMe, SendMessage, AccountRelease, RecommendRelease, ShippingSpace. */
        public final int[] push = {1, 1, 1, 1, 1, 1, 1, 1};
    }

    public static final class Post {
        public int id, uid, type, mediaType;
        public String title, note, topic, map, image;
        public long date;
        public final List<Media> media = new ArrayList<>();
        public final Set<Integer> praises = new LinkedHashSet<>();
        public final Set<Integer> collectors = new LinkedHashSet<>();
        public final List<Comment> comments = new ArrayList<>();
    }

    public static final class Media {
        public int id, type, order;
        public String address, name, saveName, vodId;
        public long date;
    }

    public static final class Comment {
        public int id, uid;
        public String note;
        public long date;
        public final List<Reply> replies = new ArrayList<>();
    }

    public static final class Reply {
        public int id, uid, toUid;
        public String note;
        public long date;
    }

    public static final class Follow {
        public int id, from, to;
        public long date;
    }

    public static final class Topic {
        public int id, uid;
        public String name, image, note;
        public long date;
    }

    public static final class Card {
        public int id, uid;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public String image, background;
        public long date;
        public final Set<Integer> collectors = new LinkedHashSet<>();
    }

    public static final class Freight {
        public int id, uid, beginPort, endPort, transferPort, isDirect, voyage, company;
        public int gp20, gp40, hq40;
        public String route, sailing, beginDate, endDate;   // dates as yyyy-MM-dd
        public long date;
        public JsonArray costs = new JsonArray();
    }

    public static final class Group {
        public int id, ownerUid, userCount, maxMembers = 500;
        public String accounts, name, introduce, notice, image, type, applyJoinOption;
        public long date;
        public final Set<Integer> members = new LinkedHashSet<>();
    }

    public static final class Message {
        public long id;
        public int fromUid, type;
        public String peer, text;
        public long time;
    }

    static final class Issued {
        final int uid;
        final long expires;

        Issued(int uid, long expires) {
            this.uid = uid;
            this.expires = expires;
        }
    }

    private static final class Sms {
        String code;
        long expires;
        int failures;
        boolean used;
    }

    private final SecureRandom random = new SecureRandom();
    private final Path filesDir;
    private final Map<String, Integer> seq = new HashMap<>();
    private long sigTtlMillis = 24 * 3600 * 1000L;

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, Issued> timSigs = new HashMap<>();
    final Map<String, Issued> ugcSigns = new HashMap<>();
    private final Map<String, Sms> sms = new HashMap<>();
    final List<Post> posts = new ArrayList<>();
    final List<Follow> follows = new ArrayList<>();
    final List<Topic> topics = new ArrayList<>();
    final Map<Integer, Card> cards = new LinkedHashMap<>();
    final List<Freight> freights = new ArrayList<>();
    final List<Group> groups = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final JsonArray ports, companies, routes, costNames, banners;

    Store(Path filesDir, JsonObject seed) {
        this.filesDir = filesDir;
        ports = seed.getAsJsonArray("ports");
        companies = seed.getAsJsonArray("shipCompanies");
        routes = seed.getAsJsonArray("routes");
        costNames = seed.getAsJsonArray("costNames");
        banners = seed.getAsJsonArray("banners");
        for (com.google.gson.JsonElement e : seed.getAsJsonArray("topics")) {
            JsonObject o = e.getAsJsonObject();
            Topic t = new Topic();
            t.id = nextId("topic");
            t.name = o.get("RIT_Name").getAsString();
            t.note = o.get("RIT_Note").getAsString();
            t.image = o.get("RIT_Image").getAsString();
            t.date = System.currentTimeMillis();
            topics.add(t);
        }
        for (com.google.gson.JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            createUser(o.get("phone").getAsString(), o.get("name").getAsString());
        }
        for (com.google.gson.JsonElement e : seed.getAsJsonArray("posts")) {
            JsonObject o = e.getAsJsonObject();
            Post p = new Post();
            p.id = nextId("post");
            p.uid = userByPhone(o.get("phone").getAsString()).uid;
            p.type = o.get("type").getAsInt();
            p.title = o.get("title").getAsString();
            p.note = o.get("note").getAsString();
            p.topic = o.get("topic").getAsString();
            p.map = "";
            p.image = o.get("image").getAsString();
            p.date = System.currentTimeMillis();
            Media m = new Media();
            m.id = nextId("media");
            m.address = p.image;
            m.name = m.saveName = p.image.substring(p.image.lastIndexOf('/') + 1);
            m.vodId = "";
            m.date = p.date;
            p.media.add(m);
            posts.add(p);
        }
    }

    int nextId(String kind) {
        Integer n = seq.get(kind);
        int v = n == null ? (kind.equals("user") ? 10001 : 1) : n;
        seq.put(kind, v + 1);
        return v;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String hash(String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(("yunhai:" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- accounts ----

    User createUser(String phone, String name) {
        User u = new User();
        u.uid = nextId("user");
        u.accounts = String.valueOf(u.uid);
        u.phone = phone;
        u.name = name != null && !name.isEmpty() ? name : "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.image = DEFAULT_AVATAR;
        users.put(u.uid, u);
        return u;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    User userByAccounts(String accounts) {
        for (User u : users.values()) if (u.accounts.equals(accounts)) return u;
        return null;
    }

    boolean follows(int from, int to) {
        for (Follow f : follows) if (f.from == from && f.to == to) return true;
        return false;
    }

    Group groupByAccounts(String accounts) {
        for (Group g : groups) if (g.accounts.equals(accounts)) return g;
        return null;
    }

    String issueToken(User u) {
        String t = randomHex(24);
        tokens.put(t, u.uid);
        return t;
    }

    String issueSmsCode(String phone) {
        Sms s = new Sms();
        s.code = String.format("%06d", random.nextInt(1000000));
        s.expires = System.currentTimeMillis() + SMS_TTL_MILLIS;
        sms.put(phone, s);
        System.out.println("SMS " + phone + " " + s.code);
        return s.code;
    }

    /** True once per issued code: it must match, be unused and not expired; five wrong tries void it. */
    boolean useSmsCode(String phone, String code) {
        Sms s = sms.get(phone);
        if (s == null || s.used || System.currentTimeMillis() > s.expires) return false;
        if (!s.code.equals(code)) {
            s.used = ++s.failures >= 5;
            return false;
        }
        s.used = true;
        return true;
    }

    String issueTimSig(User u) {
        String sig = "sig-" + u.accounts + "-" + randomHex(16);
        timSigs.put(sig, new Issued(u.uid, System.currentTimeMillis() + sigTtlMillis));
        return sig;
    }

    /** The user the sig was issued to, or null if unknown or expired. */
    User timSigUser(String sig) {
        Issued i = timSigs.get(sig);
        return i == null || System.currentTimeMillis() > i.expires ? null : users.get(i.uid);
    }

    String saveFile(Req.Upload up) throws IOException {
        String ext = "";
        int dot = up.filename.lastIndexOf('.');
        if (dot >= 0) ext = up.filename.substring(dot).toLowerCase().replaceAll("[^.a-z0-9]", "");
        if (ext.length() > 6) ext = "";
        String name = nextId("file") + "_" + randomHex(6) + ext;
        Files.write(filesDir.resolve(name), up.data);
        return "/files/" + name;
    }

    // ---- read access for tests (copies, taken under the lock) ----

    public synchronized Path filesDir() { return filesDir; }
    public synchronized void setSigTtlMillis(long millis) { sigTtlMillis = millis; }
    public synchronized String lastSmsCode(String phone) { Sms s = sms.get(phone); return s == null ? null : s.code; }
    public synchronized List<User> users() { return new ArrayList<>(users.values()); }
    public synchronized User user(int uid) { return users.get(uid); }
    public synchronized User userWithPhone(String phone) { return userByPhone(phone); }
    public synchronized List<Post> posts() { return new ArrayList<>(posts); }
    public synchronized List<Follow> follows() { return new ArrayList<>(follows); }
    public synchronized List<Topic> topics() { return new ArrayList<>(topics); }
    public synchronized List<Card> cards() { return new ArrayList<>(cards.values()); }
    public synchronized List<Freight> freights() { return new ArrayList<>(freights); }
    public synchronized List<Group> groups() { return new ArrayList<>(groups); }
    public synchronized List<Message> messages() { return new ArrayList<>(messages); }
}
