/*
 * Robolectric tests for the post detail screens, image and video, with their comments, collecting,
 * following, profile links and sharing. Other users act straight on the stub server through
 * post(...) with tokens from account, while the user under test signs in inside the app and
 * reaches each post by scrolling the discover feed in open. Assertions compare what the screens
 * show with the posts, comments and follows held in server.store(). The comment helpers read rows
 * through the adapter so rows scrolled out of view still count, and sheet and editor drive the
 * action sheet and the pop-up editor those rows open. Several tests end with settled to check that
 * no loading dialog is left on screen.
 */
package com.pellatro.yunhai;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.baselib.net.AES;
import com.pellatro.yunhai.activity.ImgActivity;
import com.pellatro.yunhai.activity.MainActivity;
import com.pellatro.yunhai.activity.MyAttentionFansActivity;
import com.pellatro.yunhai.activity.OtherUserInfoActivity;
import com.pellatro.yunhai.activity.VideoActivity;
import com.pellatro.yunhai.base.Contact;
import com.pellatro.yunhai.util.BaseUtil;
import com.pellatro.yunhai.util.view.PingLunDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.kevin.floatingeditor.FloatEditorActivity;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J26-J35: a post's detail screens, their comments, collecting, following, profiles, sharing. */
public class PostJobsTest extends AppTest {

    /**
     * Looks the post up on the server by title, so every test uses titles of its own.
     */
    private static Store.Post post(String title) {
        return PostUi.post(server, title);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Signs another user in on the server (not in the app); returns the token. */
    private static String account(String phone) throws Exception {
        post("getTelCode", "Phone=" + enc(AES.Encrypt(phone, "YOUR_AES_KEY_16B")), null);
        // The token is the Jwt field inside Data.
        return post("postLoginTel", "U_Code=" + phone + "&Register=" + server.lastSmsCode(phone), null)
                .getAsJsonObject("Data").get("Jwt").getAsString();
    }

    /** Publishes a post as another user; returns that user's token. */
    private static String publishAs(String phone, String title, boolean video) throws Exception {
        String token = account(phone);
        PostUi.publish(server, token, title, 1, video);
        return token;
    }

    /**
     * Adds a top-level comment to the post with the given title as the token's user.
     */
    private static void comment(String token, String title, String text) throws Exception {
        post("postCommen", "RI_ID=" + post(title).id + "&RIC_Note=" + enc(text), token);
    }

    /**
     * Replies to the post's first comment.
     */
    private static void reply(String token, String title, String text) throws Exception {
        Store.Post p = post(title);
        post("postReplyComment", "RI_ID=" + p.id + "&RIC_ID=" + p.comments.get(0).id + "&RICS_ID=0&RICS_Note=" + enc(text), token);
    }

    /** Starts the app as the signed-in user (0: a guest) and opens the post from the discover feed. */
    private static <T extends Activity> T open(int uid, String title, Class<T> screen) throws Exception {
        MainActivity main = launch(MainActivity.class);
        // Waits until the app has loaded the signed-in profile; uid 0 stands for a guest.
        waitFor("own profile", () -> BaseUtil.getInstance().getUserInfo().getUid() == uid);
        RecyclerView list = main.findViewById(R.id.rv_faxianlist);
        idle(900);
        // Each failed check scrolls the feed 60 px, so a post far down is reached step by step.
        waitFor("post in the feed", () -> {
            if (PostUi.row(list, title) != null) return true;
            list.scrollBy(0, 60);
            return false;
        });
        // performClick is true only if the row had a click listener.
        assertTrue(PostUi.row(list, title).performClick());
        T detail = next(main, screen);
        // The screen counts as loaded once some view shows the post's note as stored on the
        // server.
        waitFor("post loaded", () -> PostUi.texts(detail.getWindow().getDecorView()).contains(post(title).note));
        return detail;
    }

    /** The rows of a comment list (also those scrolled out): name and text of each comment and reply. */
    private static List<String> comments(ExpandableListView list) {
        // getCount counts the flat rows, so replies are included as far as their groups are
        // expanded.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position, including
            // rows not on screen.
            View row = list.getAdapter().getView(i, null, list);
            // Each entry reads "nickname text", which comments() results are compared against.
            out.add(((TextView) row.findViewById(R.id.tv_nicheng)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_pinglunneirong)).getText());
        }
        return out;
    }

    /** Scrolls the comment list to the row showing text and returns it. */
    private static View commentRow(ExpandableListView list, String text) throws Exception {
        List<String> rows = comments(list);
        for (int i = 0; i < rows.size(); i++) {
            // Matching on the ending keeps a comment from matching a reply whose text contains it.
            if (!rows.get(i).endsWith(" " + text)) continue;
            // setSelection scrolls that row into view; the short idle lets the list lay it out
            // before children are searched.
            list.setSelection(i);
            idle(100);
            for (int c = 0; c < list.getChildCount(); c++) {
                if (PostUi.texts(list.getChildAt(c)).contains(text)) return list.getChildAt(c);
            }
        }
        // Reached only when no matching row could be found on screen.
        throw new AssertionError("no comment " + text + " in " + rows);
    }

    private static ListView listIn(View v) {
        // Returns the first ListView found depth-first; ExpandableListView is a ListView, which
        // the comment sheet test relies on.
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = listIn(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    /** Taps a comment row and chooses an item of the action sheet; returns the items offered. */
    private static List<String> sheet(View row, int tapId, String choice) throws Exception {
        assertTrue(row.findViewById(tapId).performClick());
        idle(100);
        // The latest dialog is taken to be the action sheet the tap opened.
        ListView items = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        List<String> offered = new ArrayList<>();
        // The offered items are returned so tests can check that 删除 appears only on the user's own
        // comments.
        for (int i = 0; i < items.getAdapter().getCount(); i++) offered.add(String.valueOf(items.getAdapter().getItem(i)));
        int pos = offered.indexOf(choice);
        assertTrue(offered + " lacks " + choice, pos >= 0);
        // getChildAt(pos) assumes the sheet shows all of its items from position 0.
        items.performItemClick(items.getChildAt(pos), pos, pos);
        return offered;
    }

    /** Types into the pop-up editor the screen opened, and sends. */
    private static void editor(Activity from, String text) {
        // next asserts that the pop-up editor is the screen just started.
        FloatEditorActivity editor = next(from, FloatEditorActivity.class);
        type(editor, R.id.et_huifu, text);
        tap(editor, R.id.tv_fasong);
    }

    /** The screen is at rest: no loading dialog left up. */
    private static void settled(Activity screen) throws Exception {
        idle(300);
        assertFalse("a loading dialog stays up on " + screen.getClass().getSimpleName(), loading(screen));
    }

    /**
     * getDeclaredField sees only fields declared on the object's own class, not inherited ones.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static boolean playing(Object player) throws Exception {
        // Called through reflection, so any player type with a public isPlaying() works.
        return (Boolean) player.getClass().getMethod("isPlaying").invoke(player);
    }

    @Test
    public void j26_readImagePostWithComments() throws Exception {
        // The author's token is kept to reply to the other user's comment.
        String author = publishAs("13700002600", "看评论的帖子", false);
        comment(account("13700002602"), "看评论的帖子", "运价多少？");
        reply(author, "看评论的帖子", "私信你了");
        int me = signIn("13700002601");
        ImgActivity img = open(me, "看评论的帖子", ImgActivity.class);
        assertEquals("看评论的帖子", text(img, R.id.tv_title));
        assertEquals(2, ((BGABanner) img.findViewById(R.id.img_banner)).getItemCount());
        assertEquals("用户2600", text(img, R.id.tv_username));
        assertEquals("关注", text(img, R.id.tv_guanzhu));
        // The comment counter counts the comment and its reply, 2 in all.
        assertEquals("2", text(img, R.id.tv_pinglun));
        assertEquals("共2条评论", text(img, R.id.tv_pinglunzongshu));
        ExpandableListView list = img.findViewById(R.id.ex_pinglun);
        waitFor("comments", () -> list.getCount() == 2);
        // A reply is shown as "@name：" followed by its text.
        assertEquals(Arrays.asList("用户2602 运价多少？", "用户2600 @用户2602：私信你了"), comments(list));
        View reply = commentRow(list, "@用户2602：私信你了");
        // The author mark shows only on the row written by the post's author.
        assertEquals(View.VISIBLE, reply.findViewById(R.id.tv_shifouzuozhe).getVisibility());
        assertEquals("刚刚", ((TextView) reply.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(View.GONE, commentRow(list, "运价多少？").findViewById(R.id.tv_shifouzuozhe).getVisibility());
        tap(img, R.id.iv_back);
        assertTrue(img.isFinishing());
    }

    @Test
    public void j27_watchVideoPostWithControls() throws Exception {
        publishAs("13700002700", "看视频的帖子", true);
        VideoActivity video = open(signIn("13700002701"), "看视频的帖子", VideoActivity.class);
        TextView time = video.findViewById(R.id.tv_dur_text);
        // The player has started once the time label ends with the 15-second length.
        waitFor("playing", () -> time.getText().toString().endsWith("/00:15"));
        Object player = field(video, "mVodPlayer");
        // The player's url is the server base address plus the media address the post holds.
        assertEquals(server.baseUrl() + post("看视频的帖子").media.get(0).address, field(player, "url"));

        View seekPanel = video.findViewById(R.id.ll_seek);
        // Tapping the video shows the seek panel and hides the info and comment bars; a second tap
        // below reverses it.
        tap(video, R.id.video_view);
        assertEquals(View.VISIBLE, seekPanel.getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.ll_jibenxinxi).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.ll_pinglun).getVisibility());
        SeekBar bar = video.findViewById(R.id.seek_bar);
        // The seek bar's range is the length in milliseconds.
        assertEquals(15000, bar.getMax());
        // Touches 60% along the track inside the padding: 0.6 × 15000 = 9000 ms, so the label
        // should read 00:09 or 00:10.
        float y = bar.getHeight() / 2f, x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.6f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        waitFor("seeked", () -> time.getText().toString().matches("00:(09|10)/00:15"));

        // The play button pauses; the time must not move over the next 1.2 s.
        tap(video, R.id.iv_play);
        assertFalse(playing(player));
        String paused = time.getText().toString();
        idle(1200);
        assertEquals(paused, time.getText().toString());
        tap(video, R.id.iv_play);
        assertTrue(playing(player));
        tap(video, R.id.video_view);
        assertEquals(View.GONE, seekPanel.getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.ll_pinglun).getVisibility());

        // Leaving the screen pauses the video, coming back resumes it, closing it stops it.
        ActivityController<VideoActivity> again = Robolectric.buildActivity(VideoActivity.class, video.getIntent()).setup();
        waitFor("playing again", () -> text(again.get(), R.id.tv_dur_text).endsWith("/00:15"));
        Object second = field(again.get(), "mVodPlayer");
        again.pause();
        assertFalse(playing(second));
        again.resume();
        assertTrue(playing(second));
        // Destroying the screen clears the player's url.
        again.pause().stop().destroy();
        assertNull(field(second, "url"));
    }

    @Test
    public void j28_collectAndUncollectImageAndVideoPost() throws Exception {
        publishAs("13700002800", "收藏图片帖", false);
        publishAs("13700002800", "收藏视频帖", true);
        int me = signIn("13700002801");
        ImgActivity img = open(me, "收藏图片帖", ImgActivity.class);
        tap(img, R.id.iv_shoucang);
        // The collect counter and the server's collector list both change, and both return to
        // empty on a second tap.
        waitFor("collected", () -> "1".equals(text(img, R.id.tv_shoucang)));
        assertEquals("收藏成功", toast());
        assertTrue(post("收藏图片帖").collectors.contains(me));
        tap(img, R.id.iv_shoucang);
        waitFor("uncollected", () -> "0".equals(text(img, R.id.tv_shoucang)));
        assertEquals("已取消收藏", toast());
        assertTrue(post("收藏图片帖").collectors.isEmpty());
        settled(img);

        VideoActivity video = open(me, "收藏视频帖", VideoActivity.class);
        tap(video, R.id.iv_shoucang);
        waitFor("video collected", () -> "1".equals(text(video, R.id.tv_shoucang)));
        assertEquals("收藏成功", toast());
        assertTrue(post("收藏视频帖").collectors.contains(me));
        settled(video);
    }

    @Test
    public void j29_commentOnImageAndVideoPost() throws Exception {
        publishAs("13700002900", "评论图片帖", false);
        publishAs("13700002900", "评论视频帖", true);
        int me = signIn("13700002901");
        ImgActivity img = open(me, "评论图片帖", ImgActivity.class);
        // Opens the pop-up editor whose text is sent as a comment.
        tap(img, R.id.tv_pinglun_tanchu);
        editor(img, "请问还有舱位吗");
        waitFor("comment shown", () -> "共1条评论".equals(text(img, R.id.tv_pinglunzongshu)));
        assertEquals("发表评论成功", toast());
        ExpandableListView list = img.findViewById(R.id.ex_pinglun);
        waitFor("comment listed", () -> list.getCount() == 1);
        assertEquals(Arrays.asList("用户2901 请问还有舱位吗"), comments(list));
        Store.Comment c = post("评论图片帖").comments.get(0);
        assertEquals(me, c.uid);
        assertEquals("请问还有舱位吗", c.note);
        settled(img);

        VideoActivity video = open(me, "评论视频帖", VideoActivity.class);
        tap(video, R.id.tv_pinglun_tanchu);
        editor(video, "视频不错");
        // The video screen shows the comment count in tv_pinglun rather than a total label.
        waitFor("video comment counted", () -> "1".equals(text(video, R.id.tv_pinglun)));
        assertEquals("视频不错", post("评论视频帖").comments.get(0).note);
        settled(video);
    }

    @Test
    public void j30_replyToCommentAndToReply() throws Exception {
        publishAs("13700003000", "回复的帖子", false);
        String other = account("13700003002");
        comment(other, "回复的帖子", "几天到港？");
        int me = signIn("13700003001");
        ImgActivity img = open(me, "回复的帖子", ImgActivity.class);
        ExpandableListView list = img.findViewById(R.id.ex_pinglun);
        waitFor("comment", () -> list.getCount() == 1);
        // On someone else's comment the sheet offers only 回复.
        assertEquals(Arrays.asList("回复"), sheet(commentRow(list, "几天到港？"), R.id.ll_zhuyao, "回复"));
        editor(img, "大约十天");
        waitFor("reply shown", () -> list.getCount() == 2);
        assertEquals("回复评论成功", toast());
        assertEquals(Arrays.asList("用户3002 几天到港？", "用户3001 @用户3002：大约十天"), comments(list));

        reply(other, "回复的帖子", "好的谢谢");
        // Liking reloads the post, which brings in the reply made on the server.
        tap(img, R.id.iv_dianzan);      // any reload shows the new reply
        waitFor("their reply", () -> list.getCount() == 3);
        sheet(commentRow(list, "@用户3002：好的谢谢"), R.id.ll_huifu, "回复");
        editor(img, "不客气");
        waitFor("reply to the reply", () -> list.getCount() == 4);
        // The third reply of the first comment: the user's reply, the other user's, then this one.
        Store.Reply last = post("回复的帖子").comments.get(0).replies.get(2);
        assertEquals(me, last.uid);
        // A reply to a reply is stored as addressed to that reply's writer.
        assertEquals(server.store().userWithPhone("13700003002").uid, last.toUid);
        assertTrue(comments(list).contains("用户3001 @用户3002：不客气"));
        settled(img);
    }

    @Test
    public void j31_deleteOwnCommentAndReply() throws Exception {
        publishAs("13700003100", "删除评论的帖子", false);
        int me = signIn("13700003101");
        // Made with the app's own token, so the comment and reply belong to the signed-in user.
        comment(BaseUtil.getInstance().getToken(), "删除评论的帖子", "我的评论");
        reply(BaseUtil.getInstance().getToken(), "删除评论的帖子", "我的回复");
        ImgActivity img = open(me, "删除评论的帖子", ImgActivity.class);
        ExpandableListView list = img.findViewById(R.id.ex_pinglun);
        waitFor("comment and reply", () -> list.getCount() == 2);

        // On the user's own reply the sheet offers both 回复 and 删除.
        assertEquals(Arrays.asList("回复", "删除"), sheet(commentRow(list, "@用户3101：我的回复"), R.id.ll_huifu, "删除"));
        waitFor("reply deleted", () -> list.getCount() == 1);
        assertEquals("删除评论成功", toast());
        assertTrue(post("删除评论的帖子").comments.get(0).replies.isEmpty());
        assertEquals(Arrays.asList("回复", "删除"), sheet(commentRow(list, "我的评论"), R.id.ll_zhuyao, "删除"));
        // Deleting the comment brings the total label to 0 and empties the server's list.
        waitFor("comment deleted", () -> "共0条评论".equals(text(img, R.id.tv_pinglunzongshu)));
        assertTrue(post("删除评论的帖子").comments.isEmpty());
        settled(img);
    }

    /** The profile screen the tap opened, once it shows the user's name. */
    private static OtherUserInfoActivity profile(Activity from, int uid) throws Exception {
        OtherUserInfoActivity other = next(from, OtherUserInfoActivity.class);
        // The profile screen gets the user id through the OTHER_UID extra, 0 when absent.
        assertEquals(uid, other.getIntent().getIntExtra(Contact.OTHER_UID, 0));
        String name = server.store().user(uid).name;
        // Waits until the name shown matches the name the server holds.
        waitFor("profile of " + name, () -> name.equals(text(other, R.id.tv_username)));
        return other;
    }

    @Test
    public void j32_followAndUnfollowFromPostAndProfile() throws Exception {
        publishAs("13700003200", "关注作者的帖子", false);
        publishAs("13700003200", "关注作者的视频", true);
        int author = server.store().userWithPhone("13700003200").uid;
        int me = signIn("13700003201");
        ImgActivity img = open(me, "关注作者的帖子", ImgActivity.class);
        tap(img, R.id.tv_guanzhu);
        waitFor("followed", () -> "已关注".equals(text(img, R.id.tv_guanzhu)));
        assertEquals("关注成功", toast());
        assertTrue(PostUi.follows(server, me, author));
        tap(img, R.id.tv_guanzhu);
        waitFor("unfollowed", () -> "关注".equals(text(img, R.id.tv_guanzhu)));
        assertEquals("已取消关注", toast());
        assertFalse(PostUi.follows(server, me, author));

        VideoActivity video = open(me, "关注作者的视频", VideoActivity.class);
        tap(video, R.id.tv_guanzhu);
        waitFor("followed from video", () -> "已关注".equals(text(video, R.id.tv_guanzhu)));
        assertTrue(PostUi.follows(server, me, author));

        tap(video, R.id.iv_usertouxiang);
        OtherUserInfoActivity other = profile(video, author);
        // The profile of a followed user offers 取消关注 and counts one follower.
        waitFor("follow label", () -> "取消关注".equals(text(other, R.id.tv_dianjiguanzhu)));
        assertEquals("1", text(other, R.id.tv_fensi));
        tap(other, R.id.tv_dianjiguanzhu);
        waitFor("unfollowed from profile", () -> "关注".equals(text(other, R.id.tv_dianjiguanzhu)));
        assertEquals("已取消关注", toast());
        assertEquals("0", text(other, R.id.tv_fensi));
        assertFalse(PostUi.follows(server, me, author));
        settled(other);
        settled(video);
    }

    @Test
    public void j33_openProfileFromEveryPlace() throws Exception {
        publishAs("13700003300", "看作者的帖子", false);
        publishAs("13700003300", "看作者的视频", true);
        int author = server.store().userWithPhone("13700003300").uid;
        String fan = account("13700003302");
        int fanUid = server.store().userWithPhone("13700003302").uid;
        int me = signIn("13700003301");
        // The fan follows the signed-in user, who follows the author, so each of the two lists
        // below shows one person.
        post("postAttentionUser", "UA_A_UID=" + me, fan);
        post("postAttentionUser", "UA_A_UID=" + author, BaseUtil.getInstance().getToken());
        comment(fan, "看作者的帖子", "粉丝来了");

        ImgActivity img = open(me, "看作者的帖子", ImgActivity.class);
        tap(img, R.id.iv_usertouxiang);
        profile(img, author);
        // Waits before the next tap on the same screen.
        idle(900);
        tap(img, R.id.tv_username);
        profile(img, author);
        ExpandableListView list = img.findViewById(R.id.ex_pinglun);
        waitFor("comment", () -> list.getCount() == 1);
        idle(900);
        assertTrue(commentRow(list, "粉丝来了").findViewById(R.id.iv_touxiang).performClick());
        profile(img, fanUid);

        VideoActivity video = open(me, "看作者的视频", VideoActivity.class);
        tap(video, R.id.tv_username);
        profile(video, author);

        MainActivity main = launch(MainActivity.class);
        idle(300);
        main.findViewById(R.id.rb_wo).performClick();
        // 我的关注 should lead to the author's profile and 我的粉丝 to the fan's.
        for (int id : new int[]{R.id.ll_wodeguanzhu, R.id.ll_wodefensi}) {
            idle(900);
            tap(main, id);
            MyAttentionFansActivity people = next(main, MyAttentionFansActivity.class);
            ListView rows = people.findViewById(R.id.lv_search_yonghu);
            waitFor("people", () -> rows.getChildCount() == 1);
            assertTrue(rows.getChildAt(0).findViewById(R.id.ll_search_yonghu).performClick());
            profile(people, id == R.id.ll_wodeguanzhu ? author : fanUid);
        }
    }

    @Test
    public void j34_shareImageAndVideoPost() throws Exception {
        publishAs("13700003400", "分享的帖子", false);
        publishAs("13700003400", "分享的视频", true);
        int me = signIn("13700003401");
        tap(open(me, "分享的帖子", ImgActivity.class), R.id.iv_fenxiang);
        // The toast carries the post title and the mini-program id and path the share used.
        assertEquals("已分享到微信：分享的帖子 小程序 YOUR_WX_MINI_PROGRAM_ID pages/index/index", toast());
        tap(open(me, "分享的视频", VideoActivity.class), R.id.iv_fenxiang);
        assertEquals("已分享到微信：分享的视频 小程序 YOUR_WX_MINI_PROGRAM_ID pages/index/index", toast());
    }

    @Test
    public void j35_videoCommentSheetWithReplyAndDelete() throws Exception {
        // The author comments on their own video, so that row shows the author mark.
        comment(publishAs("13700003500", "视频评论的帖子", true), "视频评论的帖子", "作者先说两句");
        VideoActivity video = open(signIn("13700003501"), "视频评论的帖子", VideoActivity.class);
        // The comment icon opens a PingLunDialog holding the comment list.
        tap(video, R.id.iv_pinglun);
        idle(300);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof PingLunDialog && sheet.isShowing());
        ExpandableListView list = (ExpandableListView) listIn(sheet.getWindow().getDecorView());
        waitFor("comments in the sheet", () -> list.getCount() == 1);
        assertEquals(Arrays.asList("用户3500 作者先说两句"), comments(list));
        assertEquals(View.VISIBLE, commentRow(list, "作者先说两句").findViewById(R.id.tv_shifouzuozhe).getVisibility());

        sheet(commentRow(list, "作者先说两句"), R.id.ll_zhuyao, "回复");
        editor(video, "支持一下");
        waitFor("reply in the sheet", () -> list.getCount() == 2);
        assertEquals("用户3501 @用户3500：支持一下", comments(list).get(1));
        assertEquals(1, post("视频评论的帖子").comments.get(0).replies.size());
        sheet(commentRow(list, "@用户3500：支持一下"), R.id.ll_huifu, "删除");
        waitFor("reply deleted", () -> list.getCount() == 1);
        assertTrue(post("视频评论的帖子").comments.get(0).replies.isEmpty());
        settled(video);
    }

    @Test
    public void postScreensWithoutTheirPostStartNothing() throws Exception {
        signIn("13700009802");
        for (Class<? extends Activity> type : Arrays.asList(ImgActivity.class, VideoActivity.class)) {
            ShadowToast.reset();
            // 99999 is taken as a post id the server does not hold.
            Activity screen = launch(type, new android.content.Intent().putExtra(Contact.RI_ID, 99999));
            waitFor("not found", () -> "内容不存在或已删除".equals(toast()));
            // Only views the layout has are tapped, since the two screens differ.
            for (int id : new int[]{R.id.iv_fenxiang, R.id.iv_dianzan, R.id.iv_touxiang, R.id.iv_usertouxiang, R.id.tv_username, R.id.tv_guanzhu}) {
                if (screen.findViewById(id) != null) tap(screen, id);
            }
            // None of the taps may start another screen while the post is missing.
            assertNull(shadowOf(screen).getNextStartedActivity());
            settled(screen);
        }
    }

    @Test
    public void aScreenThatGoesTakesItsLoadingDialog() throws Exception {
        ActivityController<com.pellatro.yunhai.base.BaseActivity> screen = Robolectric.buildActivity(com.pellatro.yunhai.base.BaseActivity.class).setup();
        // Shows the loading dialog; destroying the screen must take it down.
        screen.get().Loading(true);
        idle(50);
        assertTrue(loading(screen.get()));
        screen.pause().stop().destroy();
        assertFalse(loading(screen.get()));
    }

    @Test
    public void postActions_guestRefusedAndEmptyCommentRefused() throws Exception {
        publishAs("13700009800", "游客看的帖子", false);
        // uid 0 opens the post as a guest.
        ImgActivity img = open(0, "游客看的帖子", ImgActivity.class);
        for (int id : new int[]{R.id.iv_shoucang, R.id.iv_dianzan, R.id.tv_guanzhu}) {
            ShadowToast.reset();
            tap(img, id);
            // Each of collecting, liking and following is refused with the sign-in message, and
            // nothing is stored.
            waitFor("server refuses a guest", () -> "请先登录".equals(toast()));
        }
        assertTrue(post("游客看的帖子").collectors.isEmpty() && post("游客看的帖子").praises.isEmpty());
        assertEquals("0", text(img, R.id.tv_shoucang));

        ImgActivity mine = open(signIn("13700009801"), "游客看的帖子", ImgActivity.class);
        tap(mine, R.id.tv_pinglun_tanchu);
        // An empty comment is refused and nothing is added on the server.
        editor(mine, "");
        waitFor("empty comment refused", () -> "评论内容不能为空".equals(toast()));
        assertTrue(post("游客看的帖子").comments.isEmpty());
    }
}
