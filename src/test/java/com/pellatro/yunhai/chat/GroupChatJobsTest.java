/*
 * Drives the app's group and chat screens under Robolectric and checks both what they show and
 * what the test server's Store records. Each test seeds users, follows, groups and IM messages
 * through server calls (post, createGroup, imSend). It then opens the home screen, waits for the
 * IM login and clicks through tabs, pickers and chat screens. Started screens are taken with next
 * or chatStarted, and giveBack hands a child screen's result to its parent. The Store is shared by
 * all tests, so each test uses its own phone numbers, and name order runs the empty-group check
 * before any test adds a group.
 */
package com.pellatro.yunhai.chat;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellatro.yunhai.AppTest;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.activity.AddIMGroupActivity;
import com.pellatro.yunhai.activity.ChatActivity;
import com.pellatro.yunhai.activity.MainActivity;
import com.pellatro.yunhai.activity.MessageActivity;
import com.pellatro.yunhai.activity.OtherUserInfoActivity;
import com.pellatro.yunhai.activity.SelectIMUserActivity;
import com.pellatro.yunhai.base.Contact;
import com.pellatro.yunhai.util.BaseUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.ImServer;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.ypx.imagepicker.activity.MultiImagePickerActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Groups and chat (jobs J52-J58). Tests run by name: the empty group list comes first. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GroupChatJobsTest extends AppTest {
    /**
     * Base64 text that pickAvatar decodes with default flags and writes as the picked image file's
     * bytes, so the upload in j54_createGroup has non-empty content to store.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    // ---------------------------------------------------------------- J52 / J53

    @Test
    public void j52_beforeAnyGroup_emptyListThenNoMore() throws Exception {
        MainActivity main = groupsTab("13900005001");
        // With no group on the server, the first load ends in this toast instead of rows.
        waitFor("empty list", () -> "暂无更多信息".equals(toast()));
        assertEquals(0, groupList(main).getAdapter().getItemCount());
        idle(1500); // the refresh header closes
        // Clears the recorded toasts so the next wait can only match a toast raised by the
        // load-more below.
        ShadowToast.reset();
        ((SmartRefreshLayout) main.findViewById(R.id.smartRefreshLayout_shequn)).autoLoadMore();
        waitFor("no more", () -> "没有更多数据了".equals(toast()));
    }

    /**
     * Eleven groups with a page size of ten: the first page shows ten rows, newest first, and
     * load-more brings the eleventh.
     */
    @Test
    public void j52_browseGroups() throws Exception {
        // Signed in first so the Store holds this user and their IM account, which is listed as
        // the groups' member.
        signIn("13900005202");
        String owner = tokenOf("13900005201");
        for (int i = 0; i < 10; i++) createGroup(owner, "群" + i, "FreeAccess", user("13900005202").accounts);
        // Created last, so as the newest group it must head the list.
        createGroup(owner, "远洋船东群", "FreeAccess", user("13900005202").accounts);
        MainActivity main = groupsTab("13900005203");
        View row = firstRow(main);
        assertEquals(10, groupList(main).getAdapter().getItemCount());
        assertEquals("远洋船东群", text(row, R.id.tv_qunmingcheng));
        assertEquals("群简介", text(row, R.id.tv_jianjie));
        // The row shows the owner's name, and the owner is the user whose token created the group.
        assertEquals(user("13900005201").name, text(row, R.id.tv_nicheng));
        assertTrue(text(row, R.id.tv_chuangjianriqi).startsWith("创建日期:"));
        // Two members: the owner plus the one account in MemberList.
        assertEquals("2/500", text(row, R.id.tv_qunrenshu));
        idle(1500); // the refresh header closes
        ((SmartRefreshLayout) main.findViewById(R.id.smartRefreshLayout_shequn)).autoLoadMore();
        waitFor("second page", () -> groupList(main).getAdapter().getItemCount() == 11);
    }

    /**
     * A non-member taps a free-access group, joins it on the server and gets its group chat.
     */
    @Test
    public void j53_joinGroupAndOpenItsChat() throws Exception {
        signIn("13900005302");
        String id = createGroup(tokenOf("13900005301"), "拼箱群", "FreeAccess", user("13900005302").accounts);
        MainActivity main = groupsTab("13900005303");
        firstRow(main).performClick();
        ChatActivity chat = chatStarted(main, TIMConversationType.Group, id);
        assertTrue(texts(chat).contains("拼箱群"));
        Store.Group g = group(id);
        assertTrue(g.members.contains(user("13900005303").uid));
        // Owner, listed member and the joiner: 3.
        assertEquals(3, g.userCount);
    }

    @Test
    public void j53_leavingBeforeTheAnswerOpensNoChat() throws Exception {
        signIn("13900005322");
        String id = createGroup(tokenOf("13900005321"), "先走一步群", "FreeAccess", user("13900005322").accounts);
        MainActivity main = groupsTab("13900005323");
        firstRow(main).performClick();
        // Removes the groups tab fragment right after the click, before the join answer arrives.
        android.support.v4.app.FragmentManager tabs = main.getSupportFragmentManager();
        for (android.support.v4.app.Fragment f : tabs.getFragments()) {
            if (f.getId() == R.id.fl_main) tabs.beginTransaction().remove(f).commitNow();
        }
        // The join still completes on the server; waiting for it means the answer has come back.
        waitFor("joined", () -> group(id).members.contains(user("13900005323").uid));
        idle(300);
        // The answer arrived with the tab gone, and no chat screen was started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void j53_alreadyMemberOpensChatAndReportsCount_otherRefusalShowsCode() throws Exception {
        signIn("13900005312");
        String owner = tokenOf("13900005311");
        // Signed in so this user exists as the closed group's member; the owner token stays valid
        // for both groups.
        signIn("13900005313");
        String closed = createGroup(owner, "禁止加入群", "DisableApply", user("13900005313").accounts);
        String open = createGroup(owner, "已加入群", "FreeAccess", user("13900005312").accounts);
        group(open).userCount = 7; // a stale count on the server
        MainActivity main = groupsTab("13900005312");
        firstRow(main).performClick(); // newest first: the group already joined
        // The user is already a member of this group, so the tap goes straight to its chat.
        chatStarted(main, TIMConversationType.Group, open);
        // Opening the chat reports the true count of 2 (owner plus this user), overwriting the
        // stale 7.
        waitFor("count reported", () -> group(open).userCount == 2);
        ((RecyclerView) main.findViewById(R.id.rv_shequnlist)).getChildAt(1).performClick();
        // The DisableApply group refuses the join, and the toast shows the server's code as it is.
        waitFor("refusal", () -> "10007".equals(toast()));
        idle(300);
        assertNull(shadowOf(main).getNextStartedActivity());
        // The refused user was not added to the closed group.
        assertFalse(group(closed).members.contains(user("13900005312").uid));
    }

    // ---------------------------------------------------------------- J54 / J55

    @Test
    public void j54_createGroup() throws Exception {
        String me = "13900005401";
        // Mutual follows make the other user an IM friend, so the member picker lists them.
        befriend(me, "13900005402");
        AddIMGroupActivity add = openAddGroup(me);
        pickAvatar(add);
        tap(add, R.id.tv_xuanzerenyuan);
        SelectIMUserActivity select = next(add, SelectIMUserActivity.class);
        // Ticks the only friend row.
        friendRows(select, 1).getChildAt(0).performClick();
        tap(select, R.id.tv_select_user_queding);
        giveBack(add, select);
        type(add, R.id.et_qunmingcheng, "华南拼箱");
        type(add, R.id.et_qunjianjie, "拼箱交流");
        type(add, R.id.et_qungonggao, "每周一报价");
        tap(add, R.id.tv_jiaqunfangshi);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("加群方式", shadowOf(dialog).getTitle().toString());
        // Picks the third option; the field then shows it, and the server stores it as
        // NeedPermission.
        shadowOf(dialog).clickOnItem(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("管理员审批", text(add.getWindow().getDecorView(), R.id.tv_jiaqunfangshi));
        tap(add, R.id.btn_chuangjian);
        // The screen finishes only after the group has been created.
        waitFor("group created", add::isFinishing);
        List<Store.Group> groups = server.store().groups();
        // Groups are appended, so the last one is the group just created.
        Store.Group g = groups.get(groups.size() - 1);
        assertEquals("华南拼箱", g.name);
        assertEquals("拼箱交流", g.introduce);
        assertEquals("每周一报价", g.notice);
        assertEquals("NeedPermission", g.applyJoinOption);
        assertEquals(user(me).uid, g.ownerUid);
        assertTrue(g.members.contains(user("13900005402").uid));
        assertTrue(g.image.startsWith("/files/"));
        // substring(7) strips the seven characters of "/files/" to give the file name inside the
        // Store's files directory, which must hold the uploaded bytes.
        assertTrue(new File(server.store().filesDir().toFile(), g.image.substring(7)).length() > 0);
    }

    @Test
    public void j54_emptyFieldsInOrder_refusedUpload() throws Exception {
        String me = "13900005411";
        befriend(me, "13900005412");
        AddIMGroupActivity add = openAddGroup(me);
        int before = server.store().groups().size();
        String[] messages = {"请选择群头像", "请填写群名称", "请填写群简介", "请填写群公告", "请选择群成员"};
        // Each pass fills the field the previous message asked for, then presses create and
        // expects the next check's message.
        for (int step = 0; step < messages.length; step++) {
            if (step == 1) pickAvatar(add);
            if (step == 2) type(add, R.id.et_qunmingcheng, "名称");
            if (step == 3) type(add, R.id.et_qunjianjie, "简介");
            if (step == 4) type(add, R.id.et_qungonggao, "公告");
            tap(add, R.id.btn_chuangjian);
            // Read without waiting: each refusal must be shown as soon as the tap is handled.
            assertEquals(messages[step], toast());
        }
        tap(add, R.id.tv_xuanzerenyuan);
        SelectIMUserActivity select = next(add, SelectIMUserActivity.class);
        friendRows(select, 1).getChildAt(0).performClick();
        tap(select, R.id.tv_select_user_queding);
        giveBack(add, select);
        // An unknown token makes the server refuse the upload.
        BaseUtil.getInstance().setToken("expired");
        tap(add, R.id.btn_chuangjian);
        waitFor("refused upload", () -> "登录已失效，请重新登录".equals(toast()));
        idle(100);
        // After a refusal the loading indicator is gone, the screen stays open and no group was
        // added.
        assertFalse(loading(add));
        assertFalse(add.isFinishing());
        assertEquals(before, server.store().groups().size());

        // the avatar is uploaded but the group refused: the next press uploads the chosen file again
        BaseUtil.getInstance().setToken(tokenOf(me));
        Store.User member = user("13900005412");
        String accounts = member.accounts;
        // Changing the member's IM account makes the server reject the member list, naming the
        // original account in its message.
        member.accounts = "gone";
        tap(add, R.id.btn_chuangjian);
        waitFor("refused group", () -> ("群成员不存在: " + accounts).equals(toast()));
        // Restores the account so the next press can create the group.
        member.accounts = accounts;
        tap(add, R.id.btn_chuangjian);
        waitFor("created on the second press", add::isFinishing);
    }

    @Test
    public void j55_pickMembersFromImFriends() throws Exception {
        String me = "13900005501";
        befriend(me, "13900005502");
        befriend(me, "13900005503");
        signIn("13900005504");
        // Only one side follows here, unlike befriend.
        post("postAttentionUser", "UA_A_UID=" + user("13900005504").uid, tokenOf(me)); // one-way: no friend
        AddIMGroupActivity add = openAddGroup(me);
        tap(add, R.id.tv_xuanzerenyuan);
        SelectIMUserActivity select = next(add, SelectIMUserActivity.class);
        RecyclerView rows = friendRows(select, 2);
        // Gives late rows time to appear before the count must be exactly two.
        idle(300);
        assertEquals(2, rows.getAdapter().getItemCount());
        String names = texts(select);
        assertTrue(names.contains(user("13900005502").name) && names.contains(user("13900005503").name));
        assertFalse(names.contains(user("13900005504").name));
        rows.getChildAt(0).performClick();
        rows.getChildAt(1).performClick();
        rows.getChildAt(0).performClick(); // unticked again
        rows.getChildAt(0).performClick();
        tap(select, R.id.tv_select_user_queding);
        giveBack(add, select);
        String shown = text(add.getWindow().getDecorView(), R.id.tv_xuanzerenyuan);
        // The chosen names are joined by commas, so two members give two parts.
        assertEquals(2, shown.split(",").length);
        assertTrue(shown.contains(user("13900005502").name) && shown.contains(user("13900005503").name));
    }

    // ---------------------------------------------------------------- J56 / J57 / J58

    @Test
    public void j56_conversationListAndOpenOne() throws Exception {
        String me = "13900005601", peer = "13900005602";
        signIn(me);
        // The peer's message creates the one conversation the list waits for.
        imSend(peer, 1, user(me).accounts, "明天有舱位吗");
        MessageActivity list = conversations(me);
        RecyclerView rows = list.findViewById(R.id.conversation_list);
        assertTrue(texts(list).contains(user(peer).name));
        assertTrue(texts(list).contains("明天有舱位吗"));
        rows.getChildAt(0).performClick();
        // A one-to-one chat whose id is the peer's IM account.
        ChatActivity chat = chatStarted(list, TIMConversationType.C2C, user(peer).accounts);
        waitFor("message shown", () -> texts(chat).contains("明天有舱位吗"));
    }

    @Test
    public void j56_notSignedInToIm_loadFails() throws Exception {
        // Without an IM session the conversation load fails and shows the failure toast.
        ImServer.clearSession();
        launch(MessageActivity.class);
        waitFor("failure", () -> "加载消息失败".equals(toast()));
    }

    @Test
    public void j57_groupChatSeenByTheOther() throws Exception {
        String me = "13900005701", other = "13900005702";
        signIn(other);
        // The group has me as owner and the other user as member, so it is my one conversation.
        String id = createGroup(tokenOf(me), "订舱群", "FreeAccess", user(other).accounts);
        MessageActivity list = conversations(me);
        RecyclerView rows = list.findViewById(R.id.conversation_list);
        rows.getChildAt(0).performClick();
        ChatActivity chat = chatStarted(list, TIMConversationType.Group, id);
        assertTrue(texts(chat).contains("订舱群"));
        send(chat, "大家好");
        // The sent text must reach the Store under the group id.
        waitFor("stored", () -> stored(id, "大家好"));
        // Type 2 sends to the group, which the open chat must then show.
        imSend(other, 2, id, "收到");
        waitFor("reply shown", () -> texts(chat).contains("收到"));
        ArrayList<View> back = new ArrayList<>();
        // The back control is found by its content description "back".
        chat.getWindow().getDecorView().findViewsWithText(back, "back", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        back.get(0).performClick();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void j58_chatFromProfile() throws Exception {
        String me = "13900005801", peer = "13900005802";
        signIn(peer);
        // Waits for the IM login before the profile screen is opened.
        openMain(me);
        OtherUserInfoActivity profile = launch(OtherUserInfoActivity.class,
                new Intent().putExtra(Contact.OTHER_UID, user(peer).uid));
        // A non-empty user name shows that the profile has loaded.
        waitFor("profile", () -> text(profile.getWindow().getDecorView(), R.id.tv_username).length() > 0);
        tap(profile, R.id.tv_chat);
        ChatActivity chat = chatStarted(profile, TIMConversationType.C2C, user(peer).accounts);
        assertTrue(texts(chat).contains(user(peer).name));
        send(chat, "你好，看到你的运价");
        // A one-to-one message is stored under the peer's IM account.
        waitFor("stored", () -> stored(user(peer).accounts, "你好，看到你的运价"));
    }

    // ---------------------------------------------------------------- helpers

    private static Store.User user(String phone) {
        // Looks the user up in the Store by phone number.
        return server.store().userWithPhone(phone);
    }

    private static boolean stored(String peer, String text) {
        // True when any stored message has both this peer and this exact text.
        return server.store().messages().stream().anyMatch(m -> m.peer.equals(peer) && m.text.equals(text));
    }

    /**
     * Finds a group by the IM group id that createGroup returns; null when none matches.
     */
    private static Store.Group group(String accounts) {
        for (Store.Group g : server.store().groups()) if (g.accounts.equals(accounts)) return g;
        return null;
    }

    /**
     * Signing in has a side effect: this user stays the app's signed-in user after the call.
     */
    private static String tokenOf(String phone) throws Exception {
        signIn(phone);
        return BaseUtil.getInstance().getToken();
    }

    private static void befriend(String a, String b) throws Exception {
        // Each tokenOf signs that user in, so after this line a is the signed-in user.
        String tb = tokenOf(b), ta = tokenOf(a);
        post("postAttentionUser", "UA_A_UID=" + user(b).uid, ta);
        post("postAttentionUser", "UA_A_UID=" + user(a).uid, tb);
    }

    private static String createGroup(String token, String name, String option, String member) throws Exception {
        // Posts a form with a fixed introduction, the given join option, an image URL on the test
        // server and a one-entry JSON member list.
        JsonObject r = post("postCreateGroup", "GroupName=" + enc(name) + "&GroupIntroduction=" + enc("群简介")
                + "&GroupNotification=notice&ApplyJoinOption=" + option + "&GroupImage=" + enc(server.baseUrl() + "/img/g.png")
                + "&MemberList=" + enc("[{\"Member_Account\":\"" + member + "\"}]"), token);
        // UG_Accounts is the group's IM id, used as the chat id and by group().
        return r.getAsJsonObject("Data").get("UG_Accounts").getAsString();
    }

    /** Signs in, starts the home screen and waits until it has signed in to IM. */
    private static MainActivity openMain(String phone) throws Exception {
        signIn(phone);
        // Read into a local once so the wait below compares against a fixed account.
        final String accounts = user(phone).accounts;
        MainActivity main = launch(MainActivity.class);
        // Done only once the IM client is logged in as this user's account.
        waitFor("IM login", () -> accounts.equals(ImServer.loginUser()));
        return main;
    }

    /** The user's 我 tab, then its chat list, once it shows the one conversation. */
    private static MessageActivity conversations(String phone) throws Exception {
        MainActivity main = openMain(phone);
        main.findViewById(R.id.rb_wo).performClick();
        // Lets the tab switch settle before its chat icon is tapped.
        idle(300);
        tap(main, R.id.iv_liaotian);
        MessageActivity list = next(main, MessageActivity.class);
        RecyclerView rows = list.findViewById(R.id.conversation_list);
        // Callers click row 0, so exactly one conversation must be listed.
        waitFor("conversations", () -> rows.getChildCount() == 1);
        return list;
    }

    private static MainActivity groupsTab(String phone) throws Exception {
        MainActivity main = openMain(phone);
        main.findViewById(R.id.rb_shequn).performClick();
        // The list exists only once the tab's fragment has been created.
        waitFor("groups tab", () -> main.findViewById(R.id.rv_shequnlist) != null);
        return main;
    }

    private static RecyclerView groupList(Activity main) {
        return main.findViewById(R.id.rv_shequnlist);
    }

    private static View firstRow(Activity main) throws Exception {
        // Waits for the list to have rows, since rows arrive with the server's answer.
        waitFor("group rows", () -> groupList(main).getChildCount() > 0);
        return groupList(main).getChildAt(0);
    }

    private static AddIMGroupActivity openAddGroup(String phone) throws Exception {
        MainActivity main = groupsTab(phone);
        tap(main, R.id.iv_shequn_add);
        return next(main, AddIMGroupActivity.class);
    }

    private static RecyclerView friendRows(SelectIMUserActivity select, int count) throws Exception {
        RecyclerView rows = select.findViewById(R.id.group_create_member_list);
        // Waits until at least count rows are laid out.
        waitFor("friends", () -> rows.getChildCount() >= count);
        return rows;
    }

    /** Puts one image in the media store, opens the avatar picker, ticks it and completes. */
    private static void pickAvatar(AddIMGroupActivity add) throws Exception {
        File file = addMedia("avatar.png", "image/png", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(PNG, 0));
        }
        // The picker reads the media store only with this permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(add, R.id.iv_group_touxiang);
        MultiImagePickerActivity picker = next(add, MultiImagePickerActivity.class);
        View root = picker.getWindow().getDecorView();
        // Child 1 is clicked, so the grid must hold at least two children.
        waitFor("picker grid", () -> ((RecyclerView) root.findViewWithTag("picker_grid")).getChildCount() > 1);
        ((RecyclerView) root.findViewWithTag("picker_grid")).getChildAt(1).performClick();
        root.findViewWithTag("picker_complete").performClick();
        giveBack(add, picker);
    }

    /** Hands a finished screen's result back to the activity that started it for a result. */
    private static void giveBack(Activity from, Activity finished) {
        assertTrue(finished.isFinishing());
        // The finished screen's own intent serves as the request, with its result code and data,
        // so the parent's onActivityResult runs.
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static ChatActivity chatStarted(Activity from, TIMConversationType type, String id) throws Exception {
        // peek leaves the intent in place, so next below can still start the screen from it.
        waitFor("chat screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        // The chat's type and id come from the ChatInfo carried under "chatInfo".
        ChatInfo info = (ChatInfo) shadowOf(from).peekNextStartedActivity().getSerializableExtra("chatInfo");
        assertEquals(type, info.getType());
        assertEquals(id, info.getId());
        ChatActivity chat = next(from, ChatActivity.class);
        idle(300);
        return chat;
    }

    private static void send(ChatActivity chat, String text) {
        View layout = chat.findViewById(R.id.chat_layout);
        // Uses the first EditText and the first Button found depth-first inside the chat layout.
        find(layout, EditText.class).setText(text);
        find(layout, Button.class).performClick();
    }

    private static String texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        // Joined with "|" so callers can test for any shown text with contains.
        return String.join("|", out);
    }

    private static void collect(View v, List<String> out) {
        // Walks depth-first, parent before children, and includes TextView subclasses such as
        // buttons and edit fields.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static <V extends View> V find(View root, Class<V> type) {
        // The root itself counts; the first match in pre-order wins, and null means none.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        // Throws if the id is missing under root or its view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The other user's IM client: sends a text to a user (type 1) or group (type 2). */
    private static void imSend(String phone, int type, String peer, String text) throws Exception {
        im(phone, "POST", "/im/send", "type=" + type + "&peer=" + enc(peer) + "&text=" + enc(text));
    }

    private static JsonObject im(String phone, String method, String path, String form) throws Exception {
        // Gets an IM signature for the user from the app server; tokenOf also signs that user in.
        String sig = post("postTIMSig", "", tokenOf(phone)).getAsJsonObject("Data").get("Sig").getAsString();
        String auth = "userId=" + enc(user(phone).accounts) + "&userSig=" + enc(sig) + "&" + form;
        boolean get = method.equals("GET");
        // GET carries the parameters in the query string; other methods send them as a form body.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path + (get ? "?" + auth : "")).openConnection();
        c.setRequestMethod(method);
        if (!get) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(auth.getBytes("UTF-8"));
            }
        }
        // The \A delimiter makes next() read the whole response as one token.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JsonObject o = JsonParser.parseString(s.next()).getAsJsonObject();
            // Fails with the whole response as message unless Code is 200.
            assertEquals(o.toString(), 200, o.get("Code").getAsInt());
            return o;
        }
    }
}
