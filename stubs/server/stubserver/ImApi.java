// Stand-in for the app's backend, written for this project: the chat service at /im/...
// A user's IM id is UserInfo.Accounts, a group's is UG_Accounts. Every call carries userId and
// the userSig issued by postTIMSig; an unknown or expired sig answers Code 70001.
package stubserver;

import stubserver.Store.Group;
import stubserver.Store.Message;
import stubserver.Store.User;
import stubserver.StubServer.Endpoint;
import stubserver.StubServer.Fail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.AppApi.row;

final class ImApi {
    final Map<String, Endpoint> routes = new HashMap<>();
    private final Store s;

    ImApi(Store store) {
        s = store;
        routes.put("login", r -> {
            user(r);
            return null;
        });
        routes.put("friends", this::friends);
        routes.put("conversations", this::conversations);
        routes.put("send", this::send);
        routes.put("messages", this::messages);
        routes.put("group/join", this::join);
        routes.put("group/members", this::members);
    }

    private User user(Req r) {
        User u = s.timSigUser(r.p("userSig"));
        if (u == null || !u.accounts.equals(r.p("userId"))) throw new Fail(70001, "UserSig 无效或已过期，请重新登录");
        return u;
    }

    private Map<String, Object> profile(Req r, User u) {
        return row("userId", u.accounts, "nickName", u.name, "faceUrl", r.url(u.image));
    }

    /** Friends are users who follow each other. */
    private Object friends(Req r) {
        User me = user(r);
        List<Object> out = new ArrayList<>();
        for (User u : s.users.values()) {
            if (u.uid != me.uid && s.follows(me.uid, u.uid) && s.follows(u.uid, me.uid)) out.add(profile(r, u));
        }
        return out;
    }

    private Object conversations(Req r) {
        User me = user(r);
        Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
        for (Message m : s.messages) {
            if (m.type == 1 && (m.fromUid == me.uid || m.peer.equals(me.accounts))) {
                User peer = m.fromUid == me.uid ? s.userByAccounts(m.peer) : s.users.get(m.fromUid);
                rows.put("1:" + peer.accounts, row("id", peer.accounts, "type", 1, "title", peer.name,
                        "faceUrl", r.url(peer.image), "lastMessage", m.text, "lastTime", m.time));
            } else if (m.type == 2) {
                Group g = s.groupByAccounts(m.peer);
                if (g.members.contains(me.uid)) rows.put("2:" + g.accounts, groupRow(r, g, m.text, m.time));
            }
        }
        for (Group g : s.groups) {
            if (g.members.contains(me.uid) && !rows.containsKey("2:" + g.accounts)) rows.put("2:" + g.accounts, groupRow(r, g, "", g.date));
        }
        List<Map<String, Object>> out = new ArrayList<>(rows.values());
        out.sort((a, b) -> Long.compare((Long) b.get("lastTime"), (Long) a.get("lastTime")));
        return out;
    }

    private Map<String, Object> groupRow(Req r, Group g, String last, long time) {
        return row("id", g.accounts, "type", 2, "title", g.name, "faceUrl", r.url(g.image), "lastMessage", last, "lastTime", time);
    }

    private Object send(Req r) {
        User me = user(r);
        int type = r.i("type", 1);
        String peer = r.p("peer");
        String text = r.params.get("text");
        checkPeer(me, type, peer);
        if (text == null || text.trim().isEmpty()) throw new Fail(400, "消息内容不能为空");
        Message m = new Message();
        m.id = s.nextId("message");
        m.fromUid = me.uid;
        m.type = type;
        m.peer = peer;
        m.text = text;
        m.time = System.currentTimeMillis();
        s.messages.add(m);
        return messageRow(r, m);
    }

    private Object messages(Req r) {
        User me = user(r);
        int type = r.i("type", 1);
        String peer = r.p("peer");
        long after = r.p("after").matches("\\d{1,18}") ? Long.parseLong(r.p("after")) : 0;
        checkPeer(me, type, peer);
        List<Object> out = new ArrayList<>();
        for (Message m : s.messages) {
            if (m.id <= after || m.type != type) continue;
            boolean inConversation = type == 2 ? m.peer.equals(peer)
                    : m.fromUid == me.uid && m.peer.equals(peer)
                    || m.peer.equals(me.accounts) && s.users.get(m.fromUid).accounts.equals(peer);
            if (inConversation) out.add(messageRow(r, m));
        }
        return out;
    }

    /** One-to-one: the peer must exist and not be oneself; group: it must exist and the user be a member. */
    private void checkPeer(User me, int type, String peer) {
        if (type == 1) {
            User other = s.userByAccounts(peer);
            if (other == null) throw new Fail(6011, "用户不存在");
            if (other.uid == me.uid) throw new Fail(400, "不能给自己发消息");
        } else if (type == 2) {
            member(me, peer);
        } else {
            throw new Fail(400, "会话类型错误");
        }
    }

    private Group member(User me, String groupId) {
        Group g = group(groupId);
        if (!g.members.contains(me.uid)) throw new Fail(10007, "您不是该群成员");
        return g;
    }

    private Group group(String groupId) {
        Group g = s.groupByAccounts(groupId);
        if (g == null) throw new Fail(10010, "群不存在或已解散");
        return g;
    }

    private Map<String, Object> messageRow(Req r, Message m) {
        User from = s.users.get(m.fromUid);
        return row("msgId", m.id, "from", from.accounts, "fromName", from.name, "fromFace", r.url(from.image),
                "type", m.type, "peer", m.peer, "text", m.text, "time", m.time);
    }

    /** No approval flow: NeedPermission groups are joined at once; DisableApply groups refuse. */
    private Object join(Req r) {
        User me = user(r);
        Group g = group(r.p("groupId"));
        if (g.members.contains(me.uid)) throw new Fail(10013, "您已是群成员");
        if (g.applyJoinOption.equals("DisableApply")) throw new Fail(10007, "该群禁止加入");
        if (g.members.size() >= g.maxMembers) throw new Fail(10014, "群已满员");
        g.members.add(me.uid);
        g.userCount = g.members.size();
        return null;
    }

    private Object members(Req r) {
        Group g = member(user(r), r.p("groupId"));
        List<Object> out = new ArrayList<>();
        for (int uid : g.members) out.add(profile(r, s.users.get(uid)));
        return out;
    }
}
