package com.pellatro.yunhai;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aliyun.svideo.common.utils.FastClickUtil;
import com.pellatro.yunhai.activity.MainActivity;
import com.pellatro.yunhai.activity.MyAttentionFansActivity;
import com.pellatro.yunhai.activity.OtherUserInfoActivity;
import com.pellatro.yunhai.activity.Setting_BianJiZiLiaoActivity;
import com.pellatro.yunhai.activity.Setting_BianJiZiLiaoActivity_Text;
import com.pellatro.yunhai.base.Contact;
import com.pellatro.yunhai.fragment.WoFragment;
import com.pellatro.yunhai.util.BaseUtil;
import com.ypx.imagepicker.activity.MultiImagePickerActivity;
import com.ypx.imagepicker.adapter.PickerItemAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J59-J67 and J79: my profile and its lists, editing it, and another user's profile. */
public class ProfileJobsTest extends AppTest {

    /** Signs in (phone last, so its token is kept) and returns every user's token by order. */
    private static String[] tokens(String... phones) throws Exception {
        String[] t = new String[phones.length];
        for (int i = 0; i < phones.length; i++) {
            signIn(phones[i]);
            t[i] = BaseUtil.getInstance().getToken();
        }
        return t;
    }

    /** Starts the home screen and taps the 我 tab; returns the tab's view once the profile is shown. */
    private static View openMe() throws Exception {
        MainActivity main = launch(MainActivity.class);
        ((RadioButton) main.findViewById(R.id.rb_wo)).setChecked(true);
        waitFor("my profile", () -> wo(main) != null && text(wo(main), R.id.tv_zhanghao).startsWith("海运岛号:"));
        return wo(main);
    }

    private static View wo(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WoFragment) {
                return f.getView();
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** All visible texts under view, joined with "|". */
    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static String grid(Activity a) {
        return grid(a.getWindow().getDecorView());
    }

    private static String grid(View root) {
        return texts(root.findViewById(R.id.recycler_view_wo));
    }

    private static void check(View root, int id) {
        ((RadioButton) root.findViewById(id)).setChecked(true);
    }

    @Before
    public void forgetLastTap() {
        FastClickUtil.isFastClickActivity(null); // the stand-in keeps the last tap across tests
    }

    /** Moves the clock past FastClickUtil's window, as a user's pause between taps would. */
    static void clearFastClick() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int collected(int uid) {
        int n = 0;
        for (Store.Post p : server.store().posts()) {
            n += p.collectors.contains(uid) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void j59_myProfileAndCounters() throws Exception {
        String[] t = tokens("13700590001", "13900000001");
        Store.User me = server.store().userWithPhone("13900000001");
        post("postAttentionUser", "UA_A_UID=" + me.uid, t[0]);
        post("getPraise", "RI_ID=1", t[0]);
        post("postCollection", "RI_ID=2", t[1]);
        View wo = openMe();
        assertEquals("海运小王", text(wo, R.id.tv_username));
        assertEquals("海运岛号:" + me.accounts, text(wo, R.id.tv_zhanghao));
        assertEquals("这个人很懒，什么都没有留下...", text(wo, R.id.tv_miaoshu));
        assertEquals("0|1|1|1", text(wo, R.id.tv_guanzhu) + "|" + text(wo, R.id.tv_fensi) + "|"
                + text(wo, R.id.tv_huozan) + "|" + text(wo, R.id.tv_shoucang));
    }

    @Test
    public void j60_myPostsCollectionsAndCommunityPosts() throws Exception {
        String[] t = tokens("13900000002");
        post("postCollection", "RI_ID=3", t[0]);
        View wo = openMe();
        waitFor("my posts", () -> grid(wo).contains("上海到新加坡运价|"));
        check(wo, R.id.rb_shoucang);
        waitFor("my collections", () -> grid(wo).contains("找拼箱伙伴|") && !grid(wo).contains("上海到新加坡运价"));
        check(wo, R.id.rb_shequ);
        waitFor("my community posts: none, the grid is cleared", () -> grid(wo).isEmpty());
        check(wo, R.id.rb_tuiwen);
        waitFor("my posts again", () -> grid(wo).contains("上海到新加坡运价|"));
    }

    private static MyAttentionFansActivity openList(View wo, int entry) throws Exception {
        clearFastClick();
        assertTrue(wo.findViewById(entry).performClick());
        MyAttentionFansActivity list = next((Activity) wo.getContext(), MyAttentionFansActivity.class);
        waitFor("list", () -> ((ListView) list.findViewById(R.id.lv_search_yonghu)).getAdapter() != null);
        idle(100);
        return list;
    }

    private static String rows(MyAttentionFansActivity list) {
        return texts(list.findViewById(R.id.lv_search_yonghu));
    }

    private static int tapRow(MyAttentionFansActivity list, int row) {
        ((ListView) list.findViewById(R.id.lv_search_yonghu)).getChildAt(row).findViewById(R.id.ll_search_yonghu).performClick();
        Intent profile = shadowOf(list).getNextStartedActivity();
        assertEquals(OtherUserInfoActivity.class.getName(), profile.getComponent().getClassName());
        return profile.getIntExtra(Contact.OTHER_UID, 0);
    }

    @Test
    public void j61_j62_whomIFollowAndMyFans() throws Exception {
        String[] t = tokens("13700610001", "13700610002", "13700610003");
        int a = server.store().userWithPhone("13700610001").uid, b = server.store().userWithPhone("13700610002").uid;
        post("postUpdateName", "U_Name=" + enc("阿甲"), t[0]);
        post("postUpdateName", "U_Name=" + enc("阿乙"), t[1]);
        post("postAttentionUser", "UA_A_UID=" + a, t[2]);
        post("postAttentionUser", "UA_A_UID=" + b, t[2]);
        post("postAttentionUser", "UA_A_UID=" + server.store().userWithPhone("13700610003").uid, t[0]);
        View wo = openMe();

        MyAttentionFansActivity follows = openList(wo, R.id.ll_wodeguanzhu);
        assertEquals("我的关注", text(follows, R.id.tv_title));
        assertEquals("阿乙|推文· 0 | 粉丝·1|已关注|阿甲|推文· 0 | 粉丝·1|相互关注|", rows(follows));
        assertEquals(b, tapRow(follows, 0));

        MyAttentionFansActivity fans = openList(wo, R.id.ll_wodefensi);
        assertEquals("我的粉丝", text(fans, R.id.tv_title));
        assertEquals("阿甲|推文· 0 | 粉丝·1|相互关注|", rows(fans));
        assertEquals(a, tapRow(fans, 0));
        post("postAttentionUser", "UA_A_UID=" + a, t[2]);
        assertEquals("阿甲|推文· 0 | 粉丝·0|回粉|", rows(openList(wo, R.id.ll_wodefensi)));
    }

    @Test
    public void expiredLoginOnMyProfileIsClearedAndToasted() throws Exception {
        signIn("13700590002");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        waitFor("profile loaded", () -> BaseUtil.getInstance().getUserInfo().getName() != null);
        BaseUtil.getInstance().setToken("expired-token");
        ((RadioButton) main.findViewById(R.id.rb_wo)).setChecked(true);
        waitFor("message", () -> "登录已失效，请重新登录".equals(toast()));
        assertFalse(BaseUtil.getInstance().isLogin());
        String shown = text(wo(main), R.id.tv_username);
        c.pause().resume(); // no stored profile to redraw any more
        idle(100);
        assertEquals(shown, text(wo(main), R.id.tv_username));
    }

    @Test
    public void emptyFollowAndFanListsSayNoMore() throws Exception {
        signIn("13700620001");
        View wo = openMe();
        assertEquals("", rows(openList(wo, R.id.ll_wodeguanzhu)));
        assertEquals("暂无更多信息", toast());
        ShadowToast.reset();
        assertEquals("", rows(openList(wo, R.id.ll_wodefensi)));
        assertEquals("暂无更多信息", toast());
    }

    private static Setting_BianJiZiLiaoActivity openEditor() throws Exception {
        View wo = openMe();
        clearFastClick();
        assertTrue(wo.findViewById(R.id.tv_bianjiziliao).performClick());
        return next((Activity) wo.getContext(), Setting_BianJiZiLiaoActivity.class);
    }

    static byte[] png(int rgb) throws Exception {
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Puts the image in the media store, opens the picker the tap starts, picks it and completes. */
    static void pick(Activity from, int id, byte[] image) throws Exception {
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, "pick" + System.nanoTime() + ".png");
        v.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        Uri uri = from.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        String path;
        try (Cursor c = from.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertTrue(c.moveToFirst());
            path = c.getString(0);
        }
        new File(path).getParentFile().mkdirs();
        Files.write(new File(path).toPath(), image);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(from, id);
        idle(100);
        Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
        MultiImagePickerActivity picker = next(from, MultiImagePickerActivity.class);
        View root = picker.findViewById(android.R.id.content);
        RecyclerView grid = root.findViewWithTag("picker_grid");
        PickerItemAdapter items = (PickerItemAdapter) grid.getAdapter();
        waitFor("picker grid", () -> items.getItemCount() > 1 && grid.getChildCount() == items.getItemCount());
        for (int i = 1; i < grid.getChildCount(); i++) {
            if (items.getItem(i).path.equals(path)) {
                grid.getChildAt(i).performClick();
            }
        }
        ((View) root.findViewWithTag("picker_complete")).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void j63_changeMyAvatar() throws Exception {
        int uid = signIn("13700630001");
        Setting_BianJiZiLiaoActivity edit = openEditor();
        byte[] image = png(0xff0000);
        pick(edit, R.id.ll_xiugaitouxiang, image);
        waitFor("new avatar in the profile", () -> BaseUtil.getInstance().getUserInfo().getHeardImage().contains("/files/"));
        String path = server.store().user(uid).image;
        assertTrue(path, path.startsWith("/files/"));
        assertTrue(Arrays.equals(image,
                Files.readAllBytes(server.store().filesDir().resolve(path.substring(7)))));
    }

    @Test
    public void j64_changeMyGender() throws Exception {
        int uid = signIn("13700640001");
        Setting_BianJiZiLiaoActivity edit = openEditor();
        tap(edit, R.id.tv_xingbie);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请选择你的性别", shadowOf(dialog).getTitle().toString());
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(20);
        assertEquals("女", text(edit, R.id.tv_xingbie));
        waitFor("saved", () -> "修改成功".equals(toast()));
        assertEquals(2, server.store().user(uid).gender);
        waitFor("reloaded", () -> BaseUtil.getInstance().getUserInfo().getGender() == 2);
        assertEquals("女", text(edit, R.id.tv_xingbie));
    }

    @Test
    public void j65_changeMyBirthday() throws Exception {
        int uid = signIn("13700650001");
        Setting_BianJiZiLiaoActivity edit = openEditor();
        tap(edit, R.id.tv_shengri);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(1990, 4, 6);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(20);
        assertEquals("1990-05-06", text(edit, R.id.tv_shengri));
        waitFor("saved", () -> "修改成功".equals(toast()));
        assertEquals("1990-05-06", server.store().user(uid).birthday);
        waitFor("reloaded", () -> "1990-05-06T00:00:00".equals(BaseUtil.getInstance().getUserInfo().getBirthday()));
        assertEquals("1990-05-06", text(edit, R.id.tv_shengri));
    }

    /** Opens the text editor from the profile editor, types, taps 完成 and hands its result back. */
    private static Setting_BianJiZiLiaoActivity_Text editText(Setting_BianJiZiLiaoActivity edit, int row, String value) throws Exception {
        clearFastClick();
        tap(edit, row);
        Intent request = shadowOf(edit).peekNextStartedActivityForResult().intent;
        Setting_BianJiZiLiaoActivity_Text text = next(edit, Setting_BianJiZiLiaoActivity_Text.class);
        type(text, R.id.et_content, value);
        tap(text, R.id.tv_wancheng);
        idle(300);
        if (text.isFinishing()) {
            shadowOf(edit).receiveResult(request, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        }
        return text;
    }

    @Test
    public void j66_changeMyNickname() throws Exception {
        int uid = signIn("13700660001");
        Setting_BianJiZiLiaoActivity edit = openEditor();
        String before = text(edit, R.id.tv_mingzi);
        clearFastClick();
        tap(edit, R.id.tv_mingzi);
        Setting_BianJiZiLiaoActivity_Text prefilled = next(edit, Setting_BianJiZiLiaoActivity_Text.class);
        assertEquals("名字", text(prefilled, R.id.tv_title));
        assertEquals(before, text(prefilled, R.id.et_content));
        Setting_BianJiZiLiaoActivity_Text text = editText(edit, R.id.tv_mingzi, "远洋船长");
        assertTrue(text.isFinishing());
        assertEquals("修改成功", toast());
        assertEquals("远洋船长", server.store().user(uid).name);
        waitFor("name shown", () -> text(edit, R.id.tv_mingzi).equals("远洋船长"));
    }

    @Test
    public void j67_changeMySignature() throws Exception {
        int uid = signIn("13700670001");
        Setting_BianJiZiLiaoActivity edit = openEditor();
        Setting_BianJiZiLiaoActivity_Text text = editText(edit, R.id.tv_gexingqianming, "专注中东航线");
        assertEquals("个性签名", text(text, R.id.tv_title));
        assertTrue(text.isFinishing());
        assertEquals("专注中东航线", server.store().user(uid).introduce);
        waitFor("signature shown", () -> text(edit, R.id.tv_gexingqianming).equals("专注中东航线"));
    }

    @Test
    public void emptyNicknameOrSignatureIsIgnored() throws Exception {
        int uid = signIn("13700680001");
        String name = server.store().user(uid).name;
        Setting_BianJiZiLiaoActivity edit = openEditor();
        assertFalse(editText(edit, R.id.tv_mingzi, "").isFinishing());
        assertFalse(editText(edit, R.id.tv_gexingqianming, "").isFinishing());
        assertEquals(name, server.store().user(uid).name);
        assertEquals("", server.store().user(uid).introduce);
    }

    @Test
    public void j79_anotherUsersProfilePostsAndCollections() throws Exception {
        String[] t = tokens("13900000002", "13700790001");
        Store.User other = server.store().userWithPhone("13900000002");
        post("postCollection", "RI_ID=1", t[0]);
        post("postAttentionUser", "UA_A_UID=" + other.uid, t[1]);
        OtherUserInfoActivity profile = launch(OtherUserInfoActivity.class, new Intent().putExtra(Contact.OTHER_UID, other.uid));
        waitFor("profile", () -> text(profile, R.id.tv_username).equals("青岛货代"));
        assertEquals("云海账号:" + other.accounts, text(profile, R.id.tv_zhanghao));
        assertEquals("这个人很懒，什么都没有留下...", text(profile, R.id.tv_miaoshu));
        assertEquals("0|1|0|" + collected(other.uid), text(profile, R.id.tv_guanzhu) + "|" + text(profile, R.id.tv_fensi) + "|"
                + text(profile, R.id.tv_huozan) + "|" + text(profile, R.id.tv_shoucang));
        assertEquals("取消关注", text(profile, R.id.tv_dianjiguanzhu));
        waitFor("their posts", () -> grid(profile).contains("上海到新加坡运价|"));
        check(profile.getWindow().getDecorView(), R.id.rb_shoucang);
        waitFor("their collections", () -> grid(profile).contains("青岛港今日装船|") && !grid(profile).contains("上海到新加坡运价"));
        check(profile.getWindow().getDecorView(), R.id.rb_tuiwen);
        waitFor("their posts again", () -> grid(profile).contains("上海到新加坡运价|") && !grid(profile).contains("青岛港今日装船"));
    }

    @Test
    public void unknownUserProfileShowsTheServerMessage() throws Exception {
        signIn("13700790002");
        OtherUserInfoActivity profile = launch(OtherUserInfoActivity.class, new Intent().putExtra(Contact.OTHER_UID, 99999));
        waitFor("message", () -> "用户不存在".equals(toast()));
        assertNotEquals("取消关注", text(profile, R.id.tv_dianjiguanzhu));
    }
}
