// Stand-in for the app's backend, written for this project: the 61 endpoints behind
// com.pellatro.yunhai.base.API, each at /api/<constant name>. Replies use the JSON keys of the
// app's beans; Data of a NetBean<String> reply is the text the app toasts.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.Store.Card;
import stubserver.Store.Comment;
import stubserver.Store.Follow;
import stubserver.Store.Freight;
import stubserver.Store.Group;
import stubserver.Store.Media;
import stubserver.Store.Post;
import stubserver.Store.Reply;
import stubserver.Store.Topic;
import stubserver.Store.User;
import stubserver.StubServer.Endpoint;
import stubserver.StubServer.Fail;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

final class AppApi {
    static final String PHONE_KEY = "YOUR_AES_KEY_16B";
    static final String LINK_KEY = "REPLACE_WITH_KEY";
    private static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final String[] PUSH = {"PraiseCollection", "NewAccounts", "Comment", "ConnectMe",
            "SendMessage", "AccountRelease", "RecommendRelease", "ShippingSpace"};
    /** Card text fields, with the message for a missing one (same order and wording as AddCardActivity; QQ optional). */
    private static final String[][] CARD_FIELDS = {{"UC_Name", "名字未填写哟"}, {"UC_Tel", "手机号未填写哟"},
            {"UC_Company", "公司未填写哟"}, {"UC_Position", "职位未填写哟"}, {"UC_Wx", "微信未填写哟"},
            {"UC_Email", "邮箱未填写哟"}, {"UC_Company_Address", "地址未填写哟"}, {"UC_Advantage", "经验擅长未填写哟"},
            {"UC_Note", "专家介绍未填写哟"}, {"UC_QQ", null}};
    private static final List<String> JOIN_OPTIONS = Arrays.asList("FreeAccess", "NeedPermission", "DisableApply");

    final Map<String, Endpoint> routes = new HashMap<>();
    private final Store s;

    AppApi(Store store) {
        s = store;
        // accounts
        routes.put("getTelCode", this::getTelCode);
        routes.put("getTelCode_Updatepwd", this::getTelCodeUpdatepwd);
        routes.put("postLoginTel", this::postLoginTel);
        routes.put("postLogin", this::postLogin);
        routes.put("postLoginbyWx", this::postLoginbyWx);
        routes.put("postSetPassword", this::postSetPassword);
        routes.put("postTelUpdatePassword", this::postTelUpdatePassword);
        routes.put("postUpdatePassword", this::postUpdatePassword);
        // profile, settings, sigs
        routes.put("getUserInfo", r -> {
            User u = me(r);
            return userInfo(r, u, u);
        });
        routes.put("postTIMSig", r -> row("Sig", s.issueTimSig(me(r))));
        routes.put("postUGCSig", this::postUGCSig);
        routes.put("ugcUpload", this::ugcUpload);
        routes.put("postUpdateTouXiang", this::postUpdateTouXiang);
        routes.put("postUpdateGender", this::postUpdateGender);
        routes.put("postUpdateBirthday", this::postUpdateBirthday);
        routes.put("postUpdateName", this::postUpdateName);
        routes.put("postUpdateIntroduce", this::postUpdateIntroduce);
        routes.put("getUserPushSetting", this::getUserPushSetting);
        routes.put("postUserPushSetting", this::postUserPushSetting);
        // post lists (newest first)
        routes.put("getReleaseInformationList", r -> feed(r, p -> p.type == 1));
        routes.put("getCommunityInformationList", r -> feed(r, p -> p.type == 2));
        routes.put("getAttentionReleaseInformation", r -> {
            User u = me(r);
            return feed(r, p -> s.follows(u.uid, p.uid));
        });
        routes.put("getUserReleaseInformationList", r -> {
            User u = me(r);
            return feed(r, p -> p.uid == u.uid && p.type == 1);
        });
        routes.put("getUserCommunityInformationList", r -> {
            User u = me(r);
            return feed(r, p -> p.uid == u.uid && p.type == 2);
        });
        routes.put("getUserCollectionInformationList", r -> {
            User u = me(r);
            return feed(r, p -> p.collectors.contains(u.uid));
        });
        routes.put("getOtherReleaseInformationList", r -> {
            User o = other(r);
            return feed(r, p -> p.uid == o.uid);
        });
        routes.put("getOtherCollectionInformationList", r -> {
            User o = other(r);
            return feed(r, p -> p.collectors.contains(o.uid));
        });
        routes.put("getHomeQuery", this::getHomeQuery);
        routes.put("getBannerInfo", this::getBannerInfo);
        // one post and what hangs on it
        routes.put("getReleaseInfomation", this::getReleaseInfomation);
        routes.put("getCommentList", this::getCommentList);
        routes.put("postCommen", this::postCommen);
        routes.put("postReplyComment", this::postReplyComment);
        routes.put("postDeleteReleaseInformationComment", this::deleteComment);
        routes.put("postDeleteReleaseReplyInformationComment", this::deleteReply);
        routes.put("getPraise", this::getPraise);
        routes.put("postCollection", this::postCollection);
        routes.put("postAttentionUser", this::postAttentionUser);
        // publishing
        routes.put("postReleaseInfomation_image", this::postImagePost);
        routes.put("postReleaseInfomation_video", this::postVideoPost);
        routes.put("postUGCSecurityLink", this::postUGCSecurityLink);
        routes.put("getTopicList", r -> page(r, sortedTopics(""), 100, t -> topicRow(r, t)));
        routes.put("getTopicQueryList", r -> {
            String kw = r.p("keyword");
            check(!kw.isEmpty(), "您想搜点什么呢？");
            return page(r, sortedTopics(kw), 10, t -> topicRow(r, t));
        });
        // other users, follows
        routes.put("getOtherInfo", r -> userInfo(r, other(r), viewer(r)));
        routes.put("getUserAttention", this::getUserAttention);
        routes.put("getUserFans", this::getUserFans);
        // cards
        routes.put("getUserCard", this::getUserCard);
        routes.put("postUserCard", this::postUserCard);
        routes.put("getOtherUserCard", this::getOtherUserCard);
        routes.put("postUserCardConllect", this::postUserCardConllect);
        routes.put("getCardList", this::getCardList);
        // freight
        routes.put("getPortList", this::getPortList);
        routes.put("getshipcampanylist", r -> withUrls(r, s.companies, "SC_Image"));
        routes.put("getRoutelist", this::getRoutelist);
        routes.put("postFreeNameList", this::postFreeNameList);
        routes.put("postReleseFreight", this::postReleseFreight);
        routes.put("postFreightQuery", this::postFreightQuery);
        routes.put("getPortInfo", this::getPortInfo);
        // groups
        routes.put("getUserGroupList", this::getUserGroupList);
        routes.put("postImageUrl", r -> {
            me(r);
            String path = saveImage(r, "TouXiang", "请选择群头像");
            return row("Image", r.url(path), "ShowImage", r.url(path));
        });
        routes.put("postCreateGroup", this::postCreateGroup);
        routes.put("postUpdateGroupCount", this::postUpdateGroupCount);
    }

    // ------------------------------------------------------------------ accounts

    private Object getTelCode(Req r) {
        s.issueSmsCode(phone(decrypt(r.p("Phone"), PHONE_KEY)));
        return row("Statc", "success");
    }

    private Object getTelCodeUpdatepwd(Req r) {
        User u = me(r);
        String phone = phone(decrypt(r.p("Phone"), PHONE_KEY));
        check(phone.equals(u.phone), "手机号与当前账号不一致");
        s.issueSmsCode(phone);
        return row("Statc", "success");
    }

    private Object postLoginTel(Req r) {
        String phone = phone(r.p("U_Code"));
        check(s.useSmsCode(phone, r.p("Register")), "验证码错误或已过期");
        User u = s.userByPhone(phone);
        return login(u != null ? u : s.createUser(phone, null));
    }

    private Object postLogin(Req r) {
        User u = s.userByPhone(phone(r.p("U_Code")));
        check(u != null, "该手机号尚未注册");
        check(u.passwordHash != null, "该账号尚未设置密码，请使用验证码登录");
        check(u.passwordHash.equals(Store.hash(r.p("U_Password"))), "手机号或密码错误");
        return login(u);
    }

    /** 500 = "no phone bound to this WeChat identity"; the app then asks for phone + code and calls again. */
    private Object postLoginbyWx(Req r) {
        String unionid = r.p("unionid"), openid = r.p("openid");
        check(!unionid.isEmpty() || !openid.isEmpty(), "微信授权信息缺失");
        User wx = null;
        for (User x : s.users.values()) {
            if (!unionid.isEmpty() ? unionid.equals(x.unionid) : openid.equals(x.openid)) wx = x;
        }
        String phone = r.p("phone");
        if (phone.isEmpty()) {
            if (wx == null) throw new Fail(500, "尚未绑定手机号");
            return login(wx);
        }
        if (!phone.matches("1\\d{10}")) throw new Fail(500, "请输入正确的手机号");
        if (!s.useSmsCode(phone, r.p("register"))) throw new Fail(500, "验证码错误或已过期");
        User u = s.userByPhone(phone);
        if (wx != null) {
            if (wx != u) throw new Fail(500, "该微信已绑定其他手机号");
            return login(wx);
        }
        if (u != null && !(u.unionid.isEmpty() && u.openid.isEmpty())) throw new Fail(500, "该手机号已绑定其他微信");
        if (u == null) {
            u = s.createUser(phone, r.p("nickname"));
            if (!r.p("headimgurl").isEmpty()) u.image = r.p("headimgurl");
            u.gender = r.p("sex").equals("1") ? 1 : r.p("sex").equals("2") ? 2 : 0;
            u.province = r.p("province");
            u.city = r.p("city");
        }
        u.unionid = unionid;
        u.openid = openid;
        return login(u);
    }

    private Object login(User u) {
        return row("Jwt", s.issueToken(u));
    }

    private Object postSetPassword(Req r) {
        User u = me(r);
        check(u.passwordHash == null, "已设置过密码，请使用修改密码");
        u.passwordHash = newPassword(r.p("Password"), r.p("AgainPassword"));
        return "密码设置成功";
    }

    private Object postTelUpdatePassword(Req r) {
        User u = me(r);
        check(r.p("Tel").equals(u.phone), "手机号与当前账号不一致");
        String hash = newPassword(r.p("NewPassword"), r.p("AgainNewPassword"));
        check(s.useSmsCode(u.phone, r.p("MessageCode")), "验证码错误或已过期");
        u.passwordHash = hash;
        return "密码修改成功";
    }

    private Object postUpdatePassword(Req r) {
        User u = me(r);
        check(u.passwordHash != null, "尚未设置密码");
        check(u.passwordHash.equals(Store.hash(r.p("Password"))), "原密码错误");
        u.passwordHash = newPassword(r.p("NewPassword"), r.p("AgainNewPassword"));
        return "密码修改成功";
    }

    private static String newPassword(String pw, String again) {
        check(!pw.isEmpty(), "请输入新密码");
        check(pw.equals(again), "两次输入的密码不一致");
        return Store.hash(pw);
    }

    // ------------------------------------------------------------------ profile and settings

    private Map<String, Object> userInfo(Req r, User u, User viewer) {
        boolean self = viewer != null && viewer.uid == u.uid;
        return row("Uid", u.uid, "Accounts", u.accounts, "Name", u.name, "HeardImage", r.url(u.image),
                "Gender", u.gender, "Birthday", u.birthday.isEmpty() ? "" : u.birthday + "T00:00:00",
                "Introduce", u.introduce, "Province", u.province, "City", u.city,
                "Code", self ? u.phone : "", "IsPassword", flag(self && u.passwordHash != null),
                "IsAttention", flag(viewer != null && s.follows(viewer.uid, u.uid)),
                "Follow", count(s.follows, f -> f.from == u.uid), "Fans", count(s.follows, f -> f.to == u.uid),
                "GetPraise", praisesReceived(u.uid), "Collection", count(s.posts, p -> p.collectors.contains(u.uid)),
                "Tweets", count(s.posts, p -> p.uid == u.uid));
    }

    private Object postUGCSig(Req r) {
        User u = me(r);
        long t = System.currentTimeMillis() / 1000 + 24 * 3600;
        String sign = s.randomHex(32);
        s.ugcSigns.put(sign, new Store.Issued(u.uid, t * 1000));
        return row("Sign", sign, "t", String.valueOf(t), "us", s.randomHex(4), "SecurityLink", "");
    }

    /** The video cloud's upload (used by the TXUGCPublish stand-in): signature from postUGCSig, video and cover files. */
    private Object ugcUpload(Req r) throws IOException {
        Store.Issued sign = s.ugcSigns.get(r.p("signature"));
        check(sign != null && sign.expires > System.currentTimeMillis(), "签名无效");
        Req.Upload video = r.file("video"), cover = r.file("cover");
        check(video != null, "请上传视频");
        String address = s.saveFile(video);
        return row("videoId", "vod" + s.nextId("vod"), "videoURL", r.url(address),
                "coverURL", cover == null ? "" : r.url(s.saveFile(cover)));
    }

    private Object postUpdateTouXiang(Req r) throws IOException {
        User u = me(r);
        u.image = saveImage(r, "TouXiang", "请选择头像");
        return row("Image", r.url(u.image), "ShowImage", r.url(u.image));
    }

    private Object postUpdateGender(Req r) {
        User u = me(r);
        int g = r.i("U_Gender", 0);
        check(g == 1 || g == 2, "请选择性别");
        u.gender = g;
        return "修改成功";
    }

    private Object postUpdateBirthday(Req r) {
        User u = me(r);
        LocalDate d = date(r.p("U_Birthday"), "请选择生日");
        check(!d.isAfter(LocalDate.now()), "生日不能晚于今天");
        u.birthday = d.toString();
        return "修改成功";
    }

    private Object postUpdateName(Req r) {
        User u = me(r);
        String name = r.p("U_Name");
        check(!name.isEmpty(), "昵称不能为空");
        u.name = name;
        return "修改成功";
    }

    private Object postUpdateIntroduce(Req r) {
        User u = me(r);
        u.introduce = r.p("U_Introduce");
        return "修改成功";
    }

    private Object getUserPushSetting(Req r) {
        User u = me(r);
        Map<String, Object> m = row("UPS_ID", u.uid, "U_ID", u.uid);
        for (int i = 0; i < PUSH.length; i++) m.put(PUSH[i], u.push[i]);
        return one(m);
    }

    private Object postUserPushSetting(Req r) {
        User u = me(r);
        for (int i = 0; i < PUSH.length; i++) {
            if (!r.p(PUSH[i]).isEmpty()) u.push[i] = r.i(PUSH[i], 1) == 0 ? 0 : 1;
        }
        return "保存成功";
    }

    // ------------------------------------------------------------------ posts

    private Object feed(Req r, Predicate<Post> which) {
        User v = viewer(r);
        List<Post> list = new ArrayList<>();
        for (int i = s.posts.size() - 1; i >= 0; i--) {
            if (which.test(s.posts.get(i))) list.add(s.posts.get(i));
        }
        return page(r, list, 10, p -> postRow(r, p, v));
    }

    private Object getHomeQuery(Req r) {
        String kw = r.p("keyword").toLowerCase();
        check(!kw.isEmpty(), "请输入搜索内容");
        if (!r.p("querytype").equals("用户")) {
            return feed(r, p -> (p.title + "\n" + p.note + "\n" + p.topic).toLowerCase().contains(kw));
        }
        User v = viewer(r);
        List<User> found = new ArrayList<>();
        for (User u : s.users.values()) {
            if (u.name.toLowerCase().contains(kw) || u.accounts.contains(kw)) found.add(u);
        }
        return page(r, found, 20, u -> row("U_ID", u.uid, "U_Name", u.name, "U_Accounts", u.accounts,
                "U_Fans", count(s.follows, f -> f.to == u.uid), "U_Follow", count(s.follows, f -> f.from == u.uid),
                "U_Tweets", count(s.posts, p -> p.uid == u.uid), "U_IsAttention", flag(v != null && s.follows(v.uid, u.uid)),
                "U_Image", r.url(u.image), "Detail", new ArrayList<>()));
    }

    private Map<String, Object> postRow(Req r, Post p, User v) {
        User a = s.users.get(p.uid);
        return row("U_ID", a.uid, "U_Name", a.name, "U_Accounts", a.accounts,
                "U_Fans", count(s.follows, f -> f.to == a.uid), "U_Follow", count(s.follows, f -> f.from == a.uid),
                "U_Tweets", count(s.posts, x -> x.uid == a.uid), "U_IsAttention", flag(v != null && s.follows(v.uid, a.uid)),
                "U_Image", r.url(a.image), "RI_ID", p.id, "RI_Titel", p.title, "RI_Note", p.note, "RI_Date", ts(p.date),
                "RI_GetPraise", p.praises.size(), "RI_Collection", p.collectors.size(), "RI_Comment", commentCount(p),
                "RI_Type", p.type, "RI_Topic", p.topic, "RI_Image", r.url(p.image), "RI_Media_Type", p.mediaType,
                "RI_IsCollection", flag(v != null && p.collectors.contains(v.uid)), "RI_IsComment", flag(commented(p, v)),
                "RI_IsGetPraise", flag(v != null && p.praises.contains(v.uid)), "Detail", details(r, p));
    }

    private List<Object> details(Req r, Post p) {
        List<Object> out = new ArrayList<>();
        for (Media m : p.media) {
            out.add(row("RIM", m.id, "RI_ID", p.id, "U_ID", p.uid, "RIM_Type", m.type, "RIM_Address", r.url(m.address),
                    "RIM_Date", ts(m.date), "RIM_Order", m.order, "RIM_Name", m.name, "RIM_SaveName", m.saveName,
                    "RIM_VodID", m.vodId));
        }
        return out;
    }

    private Object getReleaseInfomation(Req r) {
        Post p = post(r);
        User v = viewer(r), a = s.users.get(p.uid);
        return row("RI_ID", p.id, "RI_Titel", p.title, "RI_Note", p.note, "U_ID", a.uid, "RI_Date", ts(p.date),
                "RI_GetPraise", p.praises.size(), "RI_Collection", p.collectors.size(), "RI_Comment", commentCount(p),
                "RI_Type", p.type, "RI_Topic", p.topic, "RI_Map", p.map, "RI_Image", r.url(p.image),
                "RI_Media_Type", p.mediaType, "U_Image", r.url(a.image), "U_Name", a.name,
                "RI_IsCollection", flag(v != null && p.collectors.contains(v.uid)), "RI_IsAuthor", flag(v != null && v.uid == a.uid),
                "RI_IsAttention", flag(v != null && s.follows(v.uid, a.uid)),
                "RI_IsGetPraise", flag(v != null && p.praises.contains(v.uid)), "RI__IsComment", flag(commented(p, v)),
                "Detail", details(r, p));
    }

    private Object getCommentList(Req r) {
        Post p = post(r);
        List<Object> out = new ArrayList<>();
        for (int i = p.comments.size() - 1; i >= 0; i--) {
            Comment c = p.comments.get(i);
            User a = s.users.get(c.uid);
            List<Object> subs = new ArrayList<>();
            for (Reply x : c.replies) {
                User w = s.users.get(x.uid), to = s.users.get(x.toUid);
                // RICS_ReplyUID carries the reply's author: the app offers "delete" when it equals the viewer.
                subs.add(row("RICS_ID", x.id, "RIC_ID", c.id, "RI_ID", p.id, "U_ID", w.uid, "RICS_UID", w.uid,
                        "RICS_Note", x.note, "RICS_ReplyUID", w.uid, "U_Name", w.name, "U_Accounts", w.accounts,
                        "U_Image", r.url(w.image), "U_IsAuthor", flag(w.uid == p.uid), "U_ReplyName", to.name,
                        "U_ReplyAccounts", to.accounts, "U_ReplyImage", r.url(to.image), "RICS_Related_UID", "",
                        "RICS_Date", ts(x.date), "GetPraise", 0));
            }
            out.add(row("RIC_ID", c.id, "RI_ID", p.id, "U_ID", a.uid, "U_Name", a.name, "U_Accounts", a.accounts,
                    "U_Image", r.url(a.image), "U_IsAuthor", flag(a.uid == p.uid), "RIC_UID", a.uid,
                    "RIC_Note", c.note, "RIC_Date", ts(c.date), "RIC_Related_UID", "", "Sub", subs));
        }
        return out;
    }

    private Object postCommen(Req r) {
        User u = me(r);
        Post p = post(r);
        Comment c = new Comment();
        c.note = commentText(r.p("RIC_Note"));
        c.id = s.nextId("comment");
        c.uid = u.uid;
        c.date = System.currentTimeMillis();
        p.comments.add(c);
        return "评论成功";
    }

    private Object postReplyComment(Req r) {
        User u = me(r);
        Post p = post(r);
        Comment c = comment(p, r.i("RIC_ID", 0));
        int answered = r.i("RICS_ID", 0);
        Reply x = new Reply();
        x.toUid = answered == 0 ? c.uid : reply(c, answered).uid;
        x.note = commentText(r.p("RICS_Note"));
        x.id = s.nextId("reply");
        x.uid = u.uid;
        x.date = System.currentTimeMillis();
        c.replies.add(x);
        return "回复成功";
    }

    private Object deleteComment(Req r) {
        User u = me(r);
        Post p = post(r);
        Comment c = comment(p, r.i("RIC_ID", 0));
        check(c.uid == u.uid, "只能删除自己的评论");
        p.comments.remove(c);
        return "删除成功";
    }

    private Object deleteReply(Req r) {
        User u = me(r);
        Comment c = comment(post(r), r.i("RIC_ID", 0));
        Reply x = reply(c, r.i("RICS_ID", 0));
        check(x.uid == u.uid, "只能删除自己的回复");
        c.replies.remove(x);
        return "删除成功";
    }

    private Object getPraise(Req r) {
        User u = me(r);
        Post p = post(r);
        boolean on = toggle(p.praises, u.uid);
        return row("RI_IsGetPraise", flag(on), "RI_GetPraise", p.praises.size());
    }

    private Object postCollection(Req r) {
        User u = me(r);
        boolean on = toggle(post(r).collectors, u.uid);
        return row("R_IsCollection", flag(on), "CollectionMessage", on ? "收藏成功" : "已取消收藏");
    }

    private Object postAttentionUser(Req r) {
        User u = me(r);
        User t = s.users.get(r.i("UA_A_UID", 0));
        check(t != null, "用户不存在");
        check(t.uid != u.uid, "不能关注自己");
        Follow existing = null;
        for (Follow f : s.follows) if (f.from == u.uid && f.to == t.uid) existing = f;
        if (existing != null) {
            s.follows.remove(existing);
        } else {
            Follow f = new Follow();
            f.id = s.nextId("follow");
            f.from = u.uid;
            f.to = t.uid;
            f.date = System.currentTimeMillis();
            s.follows.add(f);
        }
        return row("U_IsAttention", flag(existing == null), "AttentionMessage", existing == null ? "关注成功" : "已取消关注");
    }

    private Object postImagePost(Req r) throws IOException {
        User u = me(r);
        List<Req.Upload> images = new ArrayList<>();
        for (int i = 0; r.file("Image_" + i) != null; i++) images.add(r.file("Image_" + i));
        check(!images.isEmpty(), "请选择图片");
        Post p = newPost(r, u, 0);
        for (Req.Upload up : images) p.media.add(media(up, 0, p.media.size()));
        Req.Upload cover = r.file("RI_Image");
        p.image = cover != null ? s.saveFile(cover) : p.media.get(0).address;
        publish(p);
        return "发布成功";
    }

    private Object postVideoPost(Req r) throws IOException {
        User u = me(r);
        Req.Upload video = r.file("RIM_Address"), cover = r.file("RI_Image");
        check(video != null, "请上传视频");
        check(cover != null, "请上传视频封面");
        Post p = newPost(r, u, 1);
        Media m = media(video, 1, 0);
        // "null" when the app's upload to the video cloud failed: the server then names the video itself.
        m.vodId = r.p("RIM_VodID").isEmpty() ? "vod" + m.id : r.p("RIM_VodID");
        p.media.add(m);
        p.image = s.saveFile(cover);
        publish(p);
        return "发布成功";
    }

    private Post newPost(Req r, User u, int mediaType) {
        Post p = new Post();
        p.title = r.p("RI_Titel");
        p.note = r.p("RI_Note");
        check(!p.title.isEmpty(), "标题未填写哟");
        check(!p.note.isEmpty(), "内容未填写哟");
        p.id = s.nextId("post");
        p.uid = u.uid;
        p.type = r.i("RI_Type", 1) == 2 ? 2 : 1;
        p.mediaType = mediaType;
        p.topic = r.p("RI_Topic");
        p.map = r.p("RI_Map");
        p.date = System.currentTimeMillis();
        return p;
    }

    private Media media(Req.Upload up, int type, int order) throws IOException {
        Media m = new Media();
        m.id = s.nextId("media");
        m.type = type;
        m.order = order;
        m.address = s.saveFile(up);
        m.name = up.filename;
        m.saveName = m.address.substring("/files/".length());
        m.vodId = "";
        m.date = System.currentTimeMillis();
        return m;
    }

    /** Stores the post; a topic named for the first time is created with it. */
    private void publish(Post p) {
        boolean known = p.topic.isEmpty();
        for (Topic t : s.topics) known |= t.name.equals(p.topic);
        if (!known) {
            Topic t = new Topic();
            t.id = s.nextId("topic");
            t.uid = p.uid;
            t.name = p.topic;
            t.note = "";
            t.image = "/img/topic.png";
            t.date = p.date;
            s.topics.add(t);
        }
        s.posts.add(p);
    }

    private Object postUGCSecurityLink(Req r) {
        String vod = r.p("VodID");
        check(!vod.isEmpty(), "缺少视频ID");
        for (Post p : s.posts) {
            for (Media m : p.media) {
                if (vod.equals(m.vodId)) {
                    long t = System.currentTimeMillis() / 1000 + 3600;
                    return row("SecurityLink", encrypt(r.url(m.address), LINK_KEY), "Sign", s.randomHex(16),
                            "t", String.valueOf(t), "us", s.randomHex(4));
                }
            }
        }
        throw new Fail(404, "视频不存在");
    }

    private List<Topic> sortedTopics(String keyword) {
        List<Topic> list = new ArrayList<>();
        for (Topic t : s.topics) if (t.name.toLowerCase().contains(keyword.toLowerCase())) list.add(t);
        list.sort(Comparator.comparingInt((Topic t) -> -topicCount(t)).thenComparingInt(t -> t.id));
        return list;
    }

    private int topicCount(Topic t) {
        return count(s.posts, p -> p.topic.equals(t.name));
    }

    private Map<String, Object> topicRow(Req r, Topic t) {
        return row("RIT_ID", t.id, "RIT_Name", t.name, "RIT_Image", r.url(t.image), "RIT_Note", t.note,
                "RIT_Date", ts(t.date), "RIT_UID", t.uid, "RIT_Count", topicCount(t));
    }

    private Object getBannerInfo(Req r) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : s.banners) list.add(e);
        list.sort(Comparator.comparingInt(e -> e.getAsJsonObject().get("SAS_Order").getAsInt()));
        JsonArray sorted = new JsonArray();
        for (JsonElement e : list) sorted.add(e);
        return withUrls(r, sorted, "SAS_Image", "SAS_Link");
    }

    // ------------------------------------------------------------------ follows

    private Object getUserAttention(Req r) {
        User u = me(r);
        List<Follow> list = new ArrayList<>();
        for (int i = s.follows.size() - 1; i >= 0; i--) if (s.follows.get(i).from == u.uid) list.add(s.follows.get(i));
        return page(r, list, 20, f -> {
            User t = s.users.get(f.to);
            // 1 = I follow them, 2 = mutual (the app shows "已关注" for 1, "相互关注" otherwise)
            return row("UA_ID", f.id, "UA_UID", f.from, "UA_A_UID", f.to, "UA_Date", ts(f.date),
                    "UA_State", s.follows(t.uid, u.uid) ? 2 : 1, "U_Name", t.name, "U_Image", r.url(t.image),
                    "U_Tweets", count(s.posts, p -> p.uid == t.uid), "U_Fans", count(s.follows, x -> x.to == t.uid));
        });
    }

    private Object getUserFans(Req r) {
        User u = me(r);
        List<Follow> list = new ArrayList<>();
        for (int i = s.follows.size() - 1; i >= 0; i--) if (s.follows.get(i).to == u.uid) list.add(s.follows.get(i));
        return page(r, list, 20, f -> {
            User fan = s.users.get(f.from);
            // 0 = they follow me only ("回粉"), 1 = mutual
            return row("UA_ID", f.id, "UA_Date", ts(f.date), "UA_State", flag(s.follows(u.uid, fan.uid)),
                    "U_Name", fan.name, "U_Fans", count(s.follows, x -> x.to == fan.uid), "U_Image", r.url(fan.image),
                    "U_Tweets", count(s.posts, p -> p.uid == fan.uid), "Fans_UID", fan.uid, "Attention_UID", u.uid);
        });
    }

    // ------------------------------------------------------------------ cards

    /** Own-card screens load image URLs as they are; the other-user card screen prefixes API.IP, so it gets paths. */
    private Map<String, Object> cardRow(Req r, Card c, User viewer, boolean absoluteImages) {
        Map<String, Object> m = row("UC_ID", c.id, "U_ID", c.uid);
        m.putAll(c.fields);
        m.put("UC_Image", absoluteImages ? r.url(c.image) : c.image);
        m.put("UC_BackgroundImage", absoluteImages ? r.url(c.background) : c.background);
        m.put("UC_Date", ts(c.date));
        m.put("UC_IsCollection", flag(viewer != null && c.collectors.contains(viewer.uid)));
        return m;
    }

    private Object getUserCard(Req r) {
        User u = me(r);
        Card c = s.cards.get(u.uid);
        if (c == null) throw new Fail(404, "您还没有名片");
        return one(cardRow(r, c, u, true));
    }

    private Object getOtherUserCard(Req r) {
        Card c = s.cards.get(other(r).uid);
        if (c == null) throw new Fail(404, "该用户还没有名片");
        return one(cardRow(r, c, viewer(r), false));
    }

    private Object postUserCard(Req r) throws IOException {
        User u = me(r);
        Card c = s.cards.get(u.uid);
        int ucId = r.i("UC_ID", 0);
        check(ucId == 0 || c != null && c.id == ucId, "名片不存在");
        for (String[] f : CARD_FIELDS) if (f[1] != null) check(!r.p(f[0]).isEmpty(), f[1]);
        Req.Upload image = r.file("UC_Image"), background = r.file("UC_BackgroundImage");
        if (c == null) {
            c = new Card();
            c.id = s.nextId("card");
            c.uid = u.uid;
            c.image = u.image.startsWith("/") ? u.image : Store.DEFAULT_AVATAR;
            c.background = "/img/card_background.png";
            s.cards.put(u.uid, c);
        }
        for (String[] f : CARD_FIELDS) c.fields.put(f[0], r.p(f[0]));
        if (image != null) c.image = s.saveFile(image);
        if (background != null) c.background = s.saveFile(background);
        c.date = System.currentTimeMillis();
        return row("UC_ID", c.id, "U_ID", c.uid, "UC_Date", ts(c.date));
    }

    private Object postUserCardConllect(Req r) {
        User u = me(r);
        Card c = null;
        for (Card x : s.cards.values()) if (x.id == r.i("UC_ID", 0)) c = x;
        check(c != null && r.i("OTHER_UID", c.uid) == c.uid, "名片不存在");
        check(c.uid != u.uid, "不能收藏自己的名片");
        boolean on = toggle(c.collectors, u.uid);
        return row("R_IsCollection", flag(on), "CollectionMessage", on ? "收藏成功" : "已取消收藏");
    }

    private Object getCardList(Req r) {
        User u = me(r);
        List<Object> out = new ArrayList<>();
        for (Card c : s.cards.values()) {
            if (!c.collectors.contains(u.uid)) continue;
            // UCC_UID is the card owner's user id: the app opens the owner's card with it.
            out.add(row("UC_ID", c.id, "UCC_UID", c.uid, "UC_Position", c.fields.get("UC_Position"),
                    "UC_Company", c.fields.get("UC_Company"), "UC_Name", c.fields.get("UC_Name"),
                    "UC_Image", r.url(c.image), "UC_Collection", c.collectors.size(), "UC_Consult", 0, "U_ID", c.uid));
        }
        return out;
    }

    // ------------------------------------------------------------------ freight

    private Object getPortList(Req r) {
        String type = r.p("Type"), name = r.p("Port_Name").toLowerCase();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.ports) {
            JsonObject o = e.getAsJsonObject();
            if (type.equals("起运港") && o.get("Port_IsBegin").getAsInt() != 1) continue;
            if (type.equals("目的港") && o.get("Port_IsEnd").getAsInt() != 1) continue;
            if (type.equals("船公司") || type.equals("航线")) continue;
            String names = str(o, "Port_Name") + "|" + str(o, "Port_Name_CN") + "|" + str(o, "Port_Name_EN") + "|" + str(o, "Port_Code");
            if (names.toLowerCase().contains(name)) list.add(o);
        }
        return page(r, list, 10, o -> o);
    }

    private Object getRoutelist(Req r) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : s.routes) {
            JsonObject o = e.getAsJsonObject();
            out.add(row("Route_ID", o.get("Route_ID").getAsInt(), "Route_Name", str(o, "Route_Name")));
        }
        return out;
    }

    private Object postFreeNameList(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.costNames) if (e.getAsJsonObject().get("SFN_Del").getAsInt() == 0) list.add(e.getAsJsonObject());
        list.sort(Comparator.comparingInt(o -> o.get("SFN_Order").getAsInt()));
        return page(r, list, 10, o -> o);
    }

    private Object postReleseFreight(Req r) {
        User u = me(r);
        Freight f = new Freight();
        f.beginPort = r.i("FM_BeginPortID", 0);
        f.endPort = r.i("FM_EndPortID", 0);
        check(port(f.beginPort) != null, "请选择起运港");
        check(port(f.endPort) != null, "请选择目的港");
        check(f.beginPort != f.endPort, "起运港与目的港不能相同");
        f.sailing = r.p("FM_SallingDate");
        check(!f.sailing.isEmpty(), "请选择船期");
        f.voyage = r.i("FM_Voyage", 0);
        check(f.voyage > 0, "请填写航程");
        f.company = r.i("FM_ShippingCompany", 0);
        check(find(s.companies, "SC_ID", f.company) != null, "请填写船公司");
        LocalDate begin = date(r.p("FM_BeginDate").split(" ")[0], "请选择生效日期");
        LocalDate end = date(r.p("FM_Enddate").split(" ")[0], "请选择失效日期");
        check(!end.isBefore(begin), "失效日期不能早于生效日期");
        f.beginDate = begin.toString();
        f.endDate = end.toString();
        f.route = r.p("FM_Route");
        check(route(f.route) != null, "请填写航线");
        f.gp20 = r.i("FM_20GP", 0);
        f.gp40 = r.i("FM_40GP", 0);
        f.hq40 = r.i("FM_40HQ", 0);
        check(f.gp20 > 0, "请填写20GP海运费");
        check(f.gp40 > 0, "请填写40GP海运费");
        check(f.hq40 > 0, "请填写40HQ海运费");
        // The form sends 1 for a direct route.
        f.isDirect = r.i("FM_IsDirect", 1) == 0 ? 0 : 1;
        if (f.isDirect == 0) {
            f.transferPort = r.i("FM_TransferPortID", 0);
            check(port(f.transferPort) != null, "请选择中转港");
        }
        f.costs = costs(r.p("FreightSub"));
        f.id = s.nextId("freight");
        f.uid = u.uid;
        f.date = System.currentTimeMillis();
        s.freights.add(f);
        return row("Message", "发布成功");
    }

    private static JsonArray costs(String json) {
        if (json.isEmpty()) return new JsonArray();
        try {
            JsonArray a = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement e : a) {
                JsonObject o = e.getAsJsonObject();
                check(!str(o, "FS_Name").isEmpty(), "请填写费用名称");
                check(str(o, "FS_Type").equals("票") || str(o, "FS_Type").equals("箱"), "费用单位错误");
                for (String k : new String[]{"FS_Price", "FS_Price_20GP", "FS_Price_40GP", "FS_Price_40HQ"}) {
                    if (!str(o, k).isEmpty()) Double.parseDouble(str(o, k));
                }
            }
            return a;
        } catch (IllegalStateException | com.google.gson.JsonParseException | NumberFormatException e) {
            throw new Fail(400, "附加费格式错误");
        }
    }

    private Object postFreightQuery(Req r) {
        int begin = r.i("FM_BeginPortID", 0), end = r.i("FM_EndPortID", 0);
        String today = LocalDate.now().toString();
        List<Freight> list = new ArrayList<>();
        for (Freight f : s.freights) {
            if ((begin == 0 || f.beginPort == begin) && (end == 0 || f.endPort == end)
                    && f.beginDate.compareTo(today) <= 0 && f.endDate.compareTo(today) >= 0) list.add(f);
        }
        list.sort(Comparator.comparingInt(f -> f.gp20));
        return page(r, list, 10, f -> freightRow(r, f));
    }

    private Map<String, Object> freightRow(Req r, Freight f) {
        JsonObject bp = port(f.beginPort), ep = port(f.endPort), sc = find(s.companies, "SC_ID", f.company);
        JsonObject tp = f.transferPort == 0 ? null : port(f.transferPort);
        User a = s.users.get(f.uid);
        return row("FM_ID", f.id, "FM_BeginPortID", f.beginPort, "BeginPort", str(bp, "Port_Name"),
                "FM_EndPortID", f.endPort, "EndPort", str(ep, "Port_Name"), "FM_SallingDate", f.sailing,
                "FM_IsDirect", f.isDirect, "FM_TransferPortID", f.transferPort,
                "TransferPort", str(tp, "Port_Name"), "FM_Voyage", f.voyage, "FM_ShippingCompany", f.company,
                "SC_Code", str(sc, "SC_Code"), "SC_Name_CN", str(sc, "SC_Name_CN"), "SC_Image", r.url(str(sc, "SC_Image")),
                "FM_BeginDate", f.beginDate + "T00:00:00", "FM_Enddate", f.endDate + "T23:59:59", "FM_Route", f.route,
                "FM_20GP", f.gp20, "FM_40GP", f.gp40, "FM_40HQ", f.hq40, "U_ID", a.uid, "U_Name", a.name,
                "U_Image", r.url(a.image), "FM_Date", ts(f.date), "FM_State", "1", "FM_Del", 0,
                "BeginPortName_CN", str(bp, "Port_Name_CN"), "BeginPortName_EN", str(bp, "Port_Name_EN"),
                "EndPortName_CN", str(ep, "Port_Name_CN"), "EndPortName_EN", str(ep, "Port_Name_EN"),
                "TransferPortName_CN", str(tp, "Port_Name_CN"), "TransferPortName_EN", str(tp, "Port_Name_EN"),
                "Issc", 0, "Issx", 0);
    }

    /** RM_ID = a published rate (FM_ID): the seed surcharges of its route, then the rate's own cost lines. */
    private Object getPortInfo(Req r) {
        Freight f = null;
        for (Freight x : s.freights) if (x.id == r.i("RM_ID", 0)) f = x;
        if (f == null) throw new Fail(404, "运价不存在");
        JsonObject bp = port(f.beginPort), sc = find(s.companies, "SC_ID", f.company);
        List<Object> out = new ArrayList<>();
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement e : route(f.route).getAsJsonArray("fees")) lines.add(e.getAsJsonObject());
        for (JsonElement e : f.costs) {
            JsonObject c = e.getAsJsonObject(), o = new JsonObject();
            boolean perBill = str(c, "FS_Type").equals("票");
            o.addProperty("ROM_Fee", str(c, "FS_Name"));
            o.addProperty("ROM_20GP", perBill ? 0 : money(str(c, "FS_Price_20GP")));
            o.addProperty("ROM_40GP", perBill ? 0 : money(str(c, "FS_Price_40GP")));
            o.addProperty("ROM_40HQ", perBill ? 0 : money(str(c, "FS_Price_40HQ")));
            o.addProperty("ROM_Order", perBill ? str(c, "FS_Price") : "");
            o.addProperty("ROM_IsOrder", perBill ? 1 : 0);
            o.addProperty("ROM_Currency", str(c, "FS_Currency").isEmpty() ? "CNY" : str(c, "FS_Currency"));
            lines.add(o);
        }
        for (JsonObject o : lines) {
            Map<String, Object> m = row("ROM_ID", out.size() + 1, "ROM_Port", str(bp, "Port_Name"),
                    "ROM_Port_CH", str(bp, "Port_Name_CN"), "ROM_Shipping", str(sc, "SC_Code"), "ROM_ShippingID", f.company);
            for (Map.Entry<String, JsonElement> e : o.entrySet()) m.put(e.getKey(), e.getValue());
            out.add(m);
        }
        return out;
    }

    private JsonObject port(int id) {
        return find(s.ports, "Port_ID", id);
    }

    private JsonObject route(String name) {
        for (JsonElement e : s.routes) if (str(e.getAsJsonObject(), "Route_Name").equals(name)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject find(JsonArray rows, String key, int id) {
        for (JsonElement e : rows) if (e.getAsJsonObject().get(key).getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static int money(String v) {
        return v.isEmpty() ? 0 : (int) Math.round(Double.parseDouble(v));
    }

    /** Copies of seed rows with image/link paths turned into absolute URLs. */
    private static JsonArray withUrls(Req r, JsonArray rows, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            for (String k : keys) o.addProperty(k, r.url(str(o, k)));
            out.add(o);
        }
        return out;
    }

    // ------------------------------------------------------------------ groups

    private Object getUserGroupList(Req r) {
        List<Group> list = new ArrayList<>(s.groups);
        Collections.reverse(list);
        return page(r, list, 10, g -> {
            User o = s.users.get(g.ownerUid);
            return row("UG_ID", g.id, "U_ID", o.uid, "U_Name", o.name, "U_Image", r.url(o.image), "U_Accounts", o.accounts,
                    "UG_Name", g.name, "UG_Introduce", g.introduce, "UG_Image", r.url(g.image), "UG_UserCount", g.userCount,
                    "UG_Date", ts(g.date), "UG_Accounts", g.accounts, "UG_Type", g.type, "UG_MaxMemberCount", g.maxMembers,
                    "UG_ApplyJoinOption", g.applyJoinOption);
        });
    }

    private Object postCreateGroup(Req r) {
        User u = me(r);
        Group g = new Group();
        g.image = localPath(r.p("GroupImage"));
        g.name = r.p("GroupName");
        g.introduce = r.p("GroupIntroduction");
        g.notice = r.p("GroupNotification");
        check(!g.image.isEmpty(), "请选择群头像");
        check(!g.name.isEmpty(), "请填写群名称");
        check(!g.introduce.isEmpty(), "请填写群简介");
        check(!g.notice.isEmpty(), "请填写群公告");
        g.type = r.p("GroupType").isEmpty() ? "Public" : r.p("GroupType");
        g.applyJoinOption = r.p("ApplyJoinOption").isEmpty() ? "FreeAccess" : r.p("ApplyJoinOption");
        check(JOIN_OPTIONS.contains(g.applyJoinOption), "加群方式错误");
        g.members.add(u.uid);
        try {
            JsonArray list = r.p("MemberList").isEmpty() ? new JsonArray() : JsonParser.parseString(r.p("MemberList")).getAsJsonArray();
            for (JsonElement e : list) {
                String account = str(e.getAsJsonObject(), "Member_Account");
                User m = s.userByAccounts(account);
                check(m != null, "群成员不存在: " + account);
                g.members.add(m.uid);
            }
        } catch (IllegalStateException | com.google.gson.JsonParseException e) {
            throw new Fail(400, "群成员格式错误");
        }
        check(g.members.size() > 1, "请选择群成员");
        check(g.members.size() <= g.maxMembers, "群成员超过上限");
        g.id = s.nextId("group");
        g.accounts = "G" + g.id;
        g.ownerUid = u.uid;
        g.userCount = g.members.size();
        g.date = System.currentTimeMillis();
        s.groups.add(g);
        return row("UG_ID", g.id, "UG_Name", g.name, "U_ID", u.uid, "UG_Introduce", g.introduce, "UG_affiche", g.notice,
                "UG_Image", r.url(g.image), "UG_UserCount", g.userCount, "UG_Date", ts(g.date), "UG_Accounts", g.accounts,
                "UG_Type", g.type, "UG_MaxMemberCount", g.maxMembers, "UG_ApplyJoinOption", g.applyJoinOption);
    }

    /** The app echoes back the absolute URL postImageUrl gave it; keep only the path when it is one of ours. */
    private String localPath(String url) {
        int i = url.indexOf("/files/");
        return i > 0 && Files.isRegularFile(s.filesDir().resolve(url.substring(i + 7))) ? url.substring(i) : url;
    }

    private Object postUpdateGroupCount(Req r) {
        me(r);
        Group g = s.groupByAccounts(r.p("GroupID"));
        if (g == null) throw new Fail(404, "群不存在");
        int n = r.i("UserCount", -1);
        check(n >= 0 && n <= g.maxMembers, "群人数错误");
        g.userCount = n;
        return null;
    }

    // ------------------------------------------------------------------ helpers

    private User me(Req r) {
        if (r.token == null || r.token.isEmpty()) throw new Fail(401, "请先登录");
        User u = viewer(r);
        if (u == null) throw new Fail(401, "登录已失效，请重新登录");
        return u;
    }

    private User viewer(Req r) {
        Integer uid = r.token == null ? null : s.tokens.get(r.token);
        return uid == null ? null : s.users.get(uid);
    }

    private User other(Req r) {
        String id = r.p("Other_UID", "OTHER_UID");
        User u = id.matches("\\d{1,9}") ? s.users.get(Integer.parseInt(id)) : null;
        if (u == null) throw new Fail(404, "用户不存在");
        return u;
    }

    private Post post(Req r) {
        int id = r.i("RI_ID", 0);
        for (Post p : s.posts) if (p.id == id) return p;
        throw new Fail(404, "内容不存在或已删除");
    }

    private static Comment comment(Post p, int id) {
        for (Comment c : p.comments) if (c.id == id) return c;
        throw new Fail(404, "评论不存在或已删除");
    }

    private static Reply reply(Comment c, int id) {
        for (Reply x : c.replies) if (x.id == id) return x;
        throw new Fail(404, "回复不存在或已删除");
    }

    private static String commentText(String text) {
        check(!text.isEmpty(), "评论内容不能为空");
        return text;
    }

    private static int commentCount(Post p) {
        int n = p.comments.size();
        for (Comment c : p.comments) n += c.replies.size();
        return n;
    }

    private static boolean commented(Post p, User v) {
        if (v == null) return false;
        for (Comment c : p.comments) {
            if (c.uid == v.uid) return true;
            for (Reply x : c.replies) if (x.uid == v.uid) return true;
        }
        return false;
    }

    private int praisesReceived(int uid) {
        int n = 0;
        for (Post p : s.posts) if (p.uid == uid) n += p.praises.size();
        return n;
    }

    private String saveImage(Req r, String part, String missing) throws IOException {
        Req.Upload up = r.file(part);
        check(up != null, missing);
        return s.saveFile(up);
    }

    private static String phone(String phone) {
        check(phone.matches("1\\d{10}"), "请输入正确的手机号");
        return phone;
    }

    private static LocalDate date(String text, String message) {
        try {
            return LocalDate.parse(text.trim());
        } catch (DateTimeParseException e) {
            throw new Fail(400, message);
        }
    }

    /** AES/ECB/PKCS5Padding with the 16 UTF-8 bytes of key, Base64 text: the scheme of the app's AES helpers. */
    static String encrypt(String plain, String key) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(String base64, String key) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(c.doFinal(Base64.getDecoder().decode(base64.replace(' ', '+'))), StandardCharsets.UTF_8).trim();
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new Fail(400, "请输入正确的手机号");
        }
    }

    static void check(boolean ok, String message) {
        if (!ok) throw new Fail(400, message);
    }

    static int flag(boolean b) {
        return b ? 1 : 0;
    }

    private static boolean toggle(Set<Integer> set, int uid) {
        if (set.remove(uid)) return false;
        set.add(uid);
        return true;
    }

    private static <T> int count(List<T> list, Predicate<T> p) {
        int n = 0;
        for (T t : list) if (p.test(t)) n++;
        return n;
    }

    static String ts(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(TS);
    }

    /** A one-element array reply (Gson cannot write JDK immutable lists on newer JDKs). */
    private static List<Object> one(Object row) {
        List<Object> list = new ArrayList<>();
        list.add(row);
        return list;
    }

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Paged wrapper {TotalCount, PageIndex, PageSize, DataList}; pageIndex counts from 1 (0 is read as 1). */
    private static <T> Map<String, Object> page(Req r, List<T> all, int defaultSize, Function<T, Object> toRow) {
        int index = Math.min(1000000, Math.max(1, r.i("pageIndex", 1)));
        int size = Math.min(200, Math.max(1, r.i("pageSize", defaultSize)));
        List<Object> rows = new ArrayList<>();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) rows.add(toRow.apply(all.get(i)));
        return row("TotalCount", all.size(), "PageIndex", index, "PageSize", size, "DataList", rows);
    }
}
