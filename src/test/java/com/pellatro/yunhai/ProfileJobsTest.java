/*
 * Robolectric tests for the profile screens: my profile, its post tabs, the follow and fan lists,
 * the profile editor, and another user's profile. Each test seeds users and data through server
 * requests under their tokens. It then opens a screen, waits for asynchronous loads with `waitFor`
 * or `idle`, and compares the texts shown, joined with "|". Many also check the server's store to
 * confirm that a change reached the server.
 */
package com.pellatro.yunhai;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.pellatro.yunhai.activity.ImgActivity;
import com.pellatro.yunhai.activity.MainActivity;
import com.pellatro.yunhai.activity.MyAttentionFansActivity;
import com.pellatro.yunhai.activity.OtherUserInfoActivity;
import com.pellatro.yunhai.activity.Setting_BianJiZiLiaoActivity;
import com.pellatro.yunhai.activity.Setting_BianJiZiLiaoActivity_Text;
import com.pellatro.yunhai.base.Contact;
import com.pellatro.yunhai.util.BaseUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J59-J67 and J79: my profile and its lists, editing it, and another user's profile. */
public class ProfileJobsTest extends ProfileTestKit {

    /** Publishes an image post (type 1 推文, 2 社区) as the user; returns its id. */
    private static int publish(String token, String title, int type) throws Exception {
        // Sends one image; the new id is read as the store's last post, so this depends on
        // publishes not overlapping.
        multipart("postReleaseInfomation_image", token, new String[]{"RI_Titel", title, "RI_Note", title, "RI_Type",
                String.valueOf(type)}, "Image_0", png(0x336699));
        List<Store.Post> posts = server.store().posts();
        return posts.get(posts.size() - 1).id;
    }

    private static void follow(String token, String phone) throws Exception {
        // The uid is looked up by phone, and the request is made as the token's user.
        post("postAttentionUser", "UA_A_UID=" + server.store().userWithPhone(phone).uid, token);
    }

    private static String counters(View root) {
        // The four counter views in this fixed order, so expectations like "1|2|3|0" read left to
        // right.
        return text(root, R.id.tv_guanzhu) + "|" + text(root, R.id.tv_fensi) + "|" + text(root, R.id.tv_huozan) + "|"
                + text(root, R.id.tv_shoucang);
    }

    private static String grid(View root) {
        return texts(root.findViewById(R.id.recycler_view_wo));
    }

    private static void check(View root, int id) {
        ((RadioButton) root.findViewById(id)).setChecked(true);
    }

    @Test
    public void j59_myProfileAndCounters() throws Exception {
        // Tokens come back in phone order, so `t[2]` belongs to 13700590001, the user whose
        // profile the assertions expect.
        String[] t = tokens("13700590002", "13700590003", "13700590001");
        int p1 = publish(t[2], "我的推文59", 1), p2 = publish(t[2], "我的社区59", 2);
        follow(t[0], "13700590001");
        follow(t[1], "13700590001");
        post("getPraise", "RI_ID=" + p1, t[0]);
        post("getPraise", "RI_ID=" + p2, t[0]);
        post("getPraise", "RI_ID=" + p1, t[1]);
        follow(t[2], "13700590002");
        post("postUpdateName", "U_Name=" + enc("船东老李"), t[2]);
        View wo = openMe();
        assertEquals("船东老李", text(wo, R.id.tv_username));
        assertEquals("海运岛号:" + server.store().userWithPhone("13700590001").accounts, text(wo, R.id.tv_zhanghao));
        assertEquals("这个人很懒，什么都没有留下...", text(wo, R.id.tv_miaoshu));
        // Worked: that user follows one user, which gives 1; two users follow them, giving 2;
        // three praises on their posts give 3; and nothing is collected, giving 0.
        assertEquals("1|2|3|0", counters(wo));
    }

    @Test
    public void myProfileWithExpiredLoginIsClearedAndToasted() throws Exception {
        signIn("13700590004");
        home = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the profile is stored before swapping in a bad token, so the tab load below
        // uses that token.
        waitFor("profile stored", () -> BaseUtil.getInstance().getUserInfo().getName() != null);
        BaseUtil.getInstance().setToken("expired-token");
        check(home.get().getWindow().getDecorView(), R.id.rb_wo);
        waitFor("login cleared", () -> !BaseUtil.getInstance().isLogin());
        // Both the profile request and the list request are expected to answer with a toast, which
        // makes two.
        waitFor("the profile's and the list's answers", () -> ShadowToast.shownToastCount() == 2);
        assertEquals("登录已失效，请重新登录", toast());
        String shown = text(wo(), R.id.tv_username);
        home.pause().resume(); // no stored profile to redraw any more
        // The name already drawn stays after resume, because nothing stored is left to redraw
        // from.
        assertEquals(shown, text(wo(), R.id.tv_username));
    }

    @Test
    public void j60_myPostsCollectionsAndCommunityPosts() throws Exception {
        String[] t = tokens("13700600002", "13700600001");
        // The other user's post is created first, so a collection of it can be told apart from my
        // own posts.
        int theirs = publish(t[0], "别人的推文60", 1), mine = publish(t[1], "我的推文60", 1);
        publish(t[1], "我的社区60", 2);
        post("postCollection", "RI_ID=" + theirs, t[1]);
        View wo = openMe();
        // A cell reads title, author name and "0", and the joined text ends with "|".
        waitFor("my posts", () -> grid(wo).equals("我的推文60|" + text(wo, R.id.tv_username) + "|0|"));
        check(wo, R.id.rb_shoucang);
        // The collections tab holds only the other user's post and none of mine.
        waitFor("my collections", () -> grid(wo).startsWith("别人的推文60|") && !grid(wo).contains("我的"));
        check(wo, R.id.rb_shequ);
        // The community tab shows only the type-2 post.
        waitFor("my community posts", () -> grid(wo).startsWith("我的社区60|") && !grid(wo).contains("推文"));
        check(wo, R.id.rb_tuiwen);
        waitFor("my posts again", () -> grid(wo).startsWith("我的推文60|"));
        ((RecyclerView) wo.findViewById(R.id.recycler_view_wo)).getChildAt(0).performClick();
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(ImgActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(mine, open.getIntExtra(Contact.RI_ID, 0));
    }

    @Test
    public void myEmptyTabClearsTheGrid() throws Exception {
        // This user has no type-2 post, so the community tab must empty the grid rather than keep
        // the previous tab's cells.
        publish(tokens("13700600003")[0], "我的推文60b", 1);
        View wo = openMe();
        waitFor("my posts", () -> grid(wo).startsWith("我的推文60b|"));
        check(wo, R.id.rb_shequ);
        waitFor("cleared", () -> grid(wo).isEmpty());
    }

    private static MyAttentionFansActivity openList(int entry) throws Exception {
        clearFastClick();
        assertTrue(wo().findViewById(entry).performClick());
        MyAttentionFansActivity list = next(home.get(), MyAttentionFansActivity.class);
        // Waits for the adapter, then idles so the rows are laid out before they are read.
        waitFor("list", () -> ((ListView) list.findViewById(R.id.lv_search_yonghu)).getAdapter() != null);
        idle(100);
        return list;
    }

    private static String rows(MyAttentionFansActivity list) {
        return texts(list.findViewById(R.id.lv_search_yonghu));
    }

    private static int tapRow(MyAttentionFansActivity list) {
        ((ListView) list.findViewById(R.id.lv_search_yonghu)).getChildAt(0).findViewById(R.id.ll_search_yonghu).performClick();
        Intent profile = shadowOf(list).getNextStartedActivity();
        assertEquals(OtherUserInfoActivity.class.getName(), profile.getComponent().getClassName());
        return profile.getIntExtra(Contact.OTHER_UID, 0);
    }

    /** 阿甲 and 阿乙 are followed by the signed-in user, who is followed back by 阿甲 only. */
    private static String[] followEachOther(String a, String b, String me) throws Exception {
        String[] t = tokens(a, b, me);
        post("postUpdateName", "U_Name=" + enc("阿甲"), t[0]);
        post("postUpdateName", "U_Name=" + enc("阿乙"), t[1]);
        follow(t[2], a);
        follow(t[2], b);
        follow(t[0], me);
        openMe();
        return t;
    }

    @Test
    public void j61_whomIFollow() throws Exception {
        followEachOther("13700610001", "13700610002", "13700610003");
        MyAttentionFansActivity follows = openList(R.id.ll_wodeguanzhu);
        assertEquals("我的关注", text(follows, R.id.tv_title));
        // b, followed later, is expected first; each shows one fan (me), and only a's row shows
        // the mutual label, because a follows me back.
        assertEquals("阿乙|推文· 0 | 粉丝·1|已关注|阿甲|推文· 0 | 粉丝·1|相互关注|", rows(follows));
        // The first row is b, so its uid is passed to the profile screen.
        assertEquals(server.store().userWithPhone("13700610002").uid, tapRow(follows));
    }

    @Test
    public void j62_myFans() throws Exception {
        String[] t = followEachOther("13700620002", "13700620003", "13700620004");
        MyAttentionFansActivity fans = openList(R.id.ll_wodefensi);
        assertEquals("我的粉丝", text(fans, R.id.tv_title));
        // Only a follows me, so my fan list has a single row.
        assertEquals("阿甲|推文· 0 | 粉丝·1|相互关注|", rows(fans));
        assertEquals(server.store().userWithPhone("13700620002").uid, tapRow(fans));
        // Following a again is expected to undo the follow: a's fan count drops to 0 and the row
        // label changes.
        follow(t[2], "13700620002");
        assertEquals("阿甲|推文· 0 | 粉丝·0|回粉|", rows(openList(R.id.ll_wodefensi)));
    }

    @Test
    public void emptyFollowAndFanListsSayNoMore() throws Exception {
        signIn("13700620001");
        openMe();
        assertEquals("", rows(openList(R.id.ll_wodeguanzhu)));
        assertEquals("暂无更多信息", toast());
        // Reset so the next check cannot see the first list's toast.
        ShadowToast.reset();
        assertEquals("", rows(openList(R.id.ll_wodefensi)));
        assertEquals("暂无更多信息", toast());
    }

    private static Setting_BianJiZiLiaoActivity openEditor() throws Exception {
        openMe();
        clearFastClick();
        assertTrue(wo().findViewById(R.id.tv_bianjiziliao).performClick());
        return next(home.get(), Setting_BianJiZiLiaoActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j63_changeMyAvatar() throws Exception {
        int uid = signIn("13700630001");
        Setting_BianJiZiLiaoActivity edit = openEditor();
        pick(edit, R.id.ll_xiugaitouxiang, png(0xff0000));
        waitFor("new avatar shown", () -> shown(edit, R.id.iv_usertouxiang) == 0xff0000);
        String path = server.store().user(uid).image;
        // Drops the first seven characters of the stored path, resolves the rest under the files
        // directory, and compares the bytes uploaded.
        assertTrue(Arrays.equals(png(0xff0000), Files.readAllBytes(server.store().filesDir().resolve(path.substring(7)))));
    }

    @Test
    public void j64_changeMyGender() throws Exception {
        int uid = signIn("13700640001");
        Setting_BianJiZiLiaoActivity edit = openEditor();
        tap(edit, R.id.tv_xingbie);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请选择你的性别", shadowOf(dialog).getTitle().toString());
        // Item 1 is expected to show "女" and store gender 2.
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(20);
        assertEquals("女", text(edit, R.id.tv_xingbie));
        waitFor("saved", () -> "修改成功".equals(toast()));
        assertEquals(2, server.store().user(uid).gender);
        // Waits for the user info to be reloaded, so the label after it comes from fresh data.
        waitFor("reloaded", () -> BaseUtil.getInstance().getUserInfo().getGender() == 2);
        assertEquals("女", text(edit, R.id.tv_xingbie));
    }

    private static void chooseBirthday(Setting_BianJiZiLiaoActivity edit, int year, int month, int day) {
        tap(edit, R.id.tv_shengri);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so `(1990, 4, 6)` means 6 May 1990.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void j65_changeMyBirthday() throws Exception {
        int uid = signIn("13700650001");
        Setting_BianJiZiLiaoActivity edit = openEditor();
        chooseBirthday(edit, 1990, 4, 6);
        idle(20);
        assertEquals("1990-05-06", text(edit, R.id.tv_shengri));
        waitFor("saved", () -> "修改成功".equals(toast()));
        assertEquals("1990-05-06", server.store().user(uid).birthday);
        // The stored user info keeps a time part, while the screen and the store show the date
        // alone.
        waitFor("reloaded", () -> "1990-05-06T00:00:00".equals(BaseUtil.getInstance().getUserInfo().getBirthday()));
        assertEquals("1990-05-06", text(edit, R.id.tv_shengri));
    }

    /** Opens the text editor from the profile editor, checks its title and prefill, types, taps 完成, hands back its result. */
    private static Activity editText(Setting_BianJiZiLiaoActivity edit, int row, String title, String value) throws Exception {
        String before = text(edit, row);
        clearFastClick();
        tap(edit, row);
        // Peeked before `next` builds the text activity, because this request is needed to deliver
        // the result back.
        Intent request = shadowOf(edit).peekNextStartedActivityForResult().intent;
        Setting_BianJiZiLiaoActivity_Text text = next(edit, Setting_BianJiZiLiaoActivity_Text.class);
        assertEquals(title + "|" + before, text(text, R.id.tv_title) + "|" + text(text, R.id.et_content));
        type(text, R.id.et_content, value);
        tap(text, R.id.tv_wancheng);
        idle(300);
        // A result is delivered only when the editor finished; refused input leaves it open and
        // returns nothing.
        if (text.isFinishing()) {
            shadowOf(edit).receiveResult(request, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        }
        return text;
    }

    @Test
    public void j66_changeMyNickname() throws Exception {
        int uid = signIn("13700660001");
        Setting_BianJiZiLiaoActivity edit = openEditor();
        assertTrue(editText(edit, R.id.tv_mingzi, "名字", "远洋船长").isFinishing());
        assertEquals("修改成功", toast());
        assertEquals("远洋船长", server.store().user(uid).name);
        waitFor("name shown", () -> text(edit, R.id.tv_mingzi).equals("远洋船长"));
        // Pause and resume so the main screen redraws with the new name.
        home.pause().resume();
        assertEquals("远洋船长", text(wo(), R.id.tv_username));
    }

    @Test
    public void j67_changeMySignature() throws Exception {
        int uid = signIn("13700670001");
        Setting_BianJiZiLiaoActivity edit = openEditor();
        assertTrue(editText(edit, R.id.tv_gexingqianming, "个性签名", "专注中东航线").isFinishing());
        assertEquals("专注中东航线", server.store().user(uid).introduce);
        waitFor("signature shown", () -> text(edit, R.id.tv_gexingqianming).equals("专注中东航线"));
    }

    @Test
    public void profileEditRules_emptyTextIgnored_refusedEditsToasted() throws Exception {
        int uid = signIn("13700680001");
        String name = server.store().user(uid).name;
        Setting_BianJiZiLiaoActivity edit = openEditor();
        // Empty input keeps the editor open without a toast, while the whitespace-only name below
        // is refused with one.
        assertFalse(editText(edit, R.id.tv_mingzi, "名字", "").isFinishing());
        assertFalse(editText(edit, R.id.tv_gexingqianming, "个性签名", "").isFinishing());
        assertEquals(null, toast());
        assertFalse(editText(edit, R.id.tv_mingzi, "名字", "   ").isFinishing());
        assertEquals("昵称不能为空", toast());
        // The name is unchanged and the signature is still empty, so the expected text is the name
        // followed by "|".
        assertEquals(name + "|", server.store().user(uid).name + "|" + server.store().user(uid).introduce);
        // 1 January 2099 lies in the future, so saving is refused and the birthday stays "".
        chooseBirthday(edit, 2099, 0, 1);
        waitFor("refused", () -> "生日不能晚于今天".equals(toast()));
        assertEquals("", server.store().user(uid).birthday);
    }

    private static OtherUserInfoActivity openProfile(int uid) {
        return launch(OtherUserInfoActivity.class, new Intent().putExtra(Contact.OTHER_UID, uid));
    }

    @Test
    public void j79_anotherUsersProfilePostsAndCollections() throws Exception {
        String[] t = tokens("13700790001", "13700790002", "13700790003");
        Store.User other = server.store().userWithPhone("13700790001");
        int theirs = publish(t[0], "他的推文79", 1);
        // Collects posts 1 to 3, which the assertions expect to be the store's existing posts, not
        // the new one.
        for (int id = 1; id <= 3; id++) {
            post("postCollection", "RI_ID=" + id, t[0]);
        }
        post("getPraise", "RI_ID=" + theirs, t[1]);
        post("getPraise", "RI_ID=" + theirs, t[2]);
        follow(t[2], "13700790001");
        OtherUserInfoActivity profile = openProfile(other.uid);
        View root = profile.getWindow().getDecorView();
        waitFor("profile", () -> text(profile, R.id.tv_username).equals(other.name));
        assertEquals("云海账号:" + other.accounts, text(profile, R.id.tv_zhanghao));
        assertEquals("这个人很懒，什么都没有留下...", text(profile, R.id.tv_miaoshu));
        // Worked: they follow nobody (0), `t[2]` follows them (1), two praises (2), three
        // collections (3).
        assertEquals("0|1|2|3", counters(root));
        // The button text reflects the follow made above.
        assertEquals("取消关注", text(profile, R.id.tv_dianjiguanzhu));
        waitFor("their posts", () -> grid(root).startsWith("他的推文79|"));
        check(root, R.id.rb_shoucang);
        waitFor("their collections", () -> grid(root).startsWith("找拼箱伙伴|") && grid(root).contains("|上海到新加坡运价|")
                && !grid(root).contains("他的推文79"));
        check(root, R.id.rb_tuiwen);
        // Switching back must replace the collection cells, not append to them.
        waitFor("their posts again", () -> grid(root).startsWith("他的推文79|") && !grid(root).contains("找拼箱伙伴"));
    }

    @Test
    public void otherUsersEmptyListEmptiesTheGridAndUnknownUserIsToasted() throws Exception {
        String[] t = tokens("13700790004", "13700790005");
        post("postCollection", "RI_ID=1", t[0]);
        OtherUserInfoActivity profile = openProfile(server.store().userWithPhone("13700790004").uid);
        View root = profile.getWindow().getDecorView();
        idle(300);
        // After idling, the grid is still empty, because this user has published nothing.
        assertEquals("", grid(root));
        check(root, R.id.rb_shoucang);
        waitFor("their collections", () -> grid(root).startsWith("青岛港今日装船|"));
        check(root, R.id.rb_tuiwen);
        waitFor("no posts of their own", () -> grid(root).isEmpty());

        // No user has this uid, so a toast is expected and the follow button keeps its default
        // label.
        OtherUserInfoActivity unknown = openProfile(99999);
        waitFor("message", () -> "用户不存在".equals(toast()));
        assertEquals("关注", text(unknown, R.id.tv_dianjiguanzhu));
    }
}
