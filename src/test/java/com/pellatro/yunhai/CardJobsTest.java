package com.pellatro.yunhai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aliyun.svideo.common.utils.FastClickUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellatro.yunhai.activity.AddCardActivity;
import com.pellatro.yunhai.activity.CardActivity;
import com.pellatro.yunhai.activity.CardInfoActivity;
import com.pellatro.yunhai.activity.CardListActivity;
import com.pellatro.yunhai.activity.MainActivity;
import com.pellatro.yunhai.activity.OtherCardInfoActivity;
import com.pellatro.yunhai.activity.OtherUserInfoActivity;
import com.pellatro.yunhai.base.Contact;
import com.pellatro.yunhai.util.BaseUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Scanner;

import stubserver.Store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J68-J73: the card hub, my card and its editing, my card holder, someone's card and collecting it. */
public class CardJobsTest extends AppTest {
    private static final int RED = 0xff0000, BLUE = 0x0000ff, GREEN = 0x00ff00, YELLOW = 0xffff00;
    private static final String[] FIELDS = {"UC_Name", "UC_Tel", "UC_Company", "UC_Position", "UC_Wx", "UC_Email",
            "UC_Company_Address", "UC_Advantage", "UC_Note", "UC_QQ"};
    private static final int[] INPUTS = {R.id.et_mingzi, R.id.et_shoujihao, R.id.et_gongsi, R.id.et_zhiwu, R.id.et_weixin,
            R.id.et_youxiang, R.id.et_dizhi, R.id.et_jingyan, R.id.et_jianjie, R.id.et_qq};
    private static final String[] VALUES = {"王船长", "13800001111", "远洋物流", "操作经理", "wx_wang", "wang@ship.cn",
            "青岛市市南区", "中东航线", "十年海运经验", "10001"};

    @Before
    public void forgetLastTap() {
        FastClickUtil.isFastClickActivity(null); // the stand-in keeps the last tap across tests
    }

    private static void clearFastClick() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The colour at the middle of the picture an image view shows, or -1 while it shows none. */
    private static int shown(Activity a, int id) {
        Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
        if (!(d instanceof BitmapDrawable)) {
            return -1;
        }
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) & 0xffffff;
    }

    private static CardActivity openHub() throws Exception {
        MainActivity main = launch(MainActivity.class);
        ((RadioButton) main.findViewById(R.id.rb_wo)).setChecked(true);
        waitFor("我 tab", () -> main.findViewById(R.id.iv_dianzimingpian) != null);
        idle(50);
        tap(main, R.id.iv_dianzimingpian);
        return next(main, CardActivity.class);
    }

    private static CardInfoActivity openMyCard() throws Exception {
        CardActivity hub = openHub();
        tap(hub, R.id.tv_dianzimingpian);
        CardInfoActivity card = next(hub, CardInfoActivity.class);
        idle(300);
        return card;
    }

    /** Creates a card on the server as its owner would, with uploaded avatar and background. */
    private static JsonObject postCard(String token, byte[] image, byte[] background) throws Exception {
        String b = "----card" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 0; i < FIELDS.length; i++) {
            body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + FIELDS[i] + "\"\r\n\r\n"
                    + VALUES[i] + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        String[] names = {"UC_Image", "UC_BackgroundImage"};
        byte[][] files = {image, background};
        for (int i = 0; i < 2; i++) {
            body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + names[i] + "\"; filename=\"" + names[i]
                    + ".png\"\r\nContent-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            body.write(files[i]);
            body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        body.write(("--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/postUserCard").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        c.setRequestProperty("token", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toByteArray());
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JsonObject reply = JsonParser.parseString(s.next()).getAsJsonObject();
            assertEquals(reply.toString(), 200, reply.get("Code").getAsInt());
            return reply;
        }
    }

    private static Store.Card cardOf(int uid) {
        for (Store.Card c : server.store().cards()) {
            if (c.uid == uid) {
                return c;
            }
        }
        return null;
    }

    private static byte[] stored(String path) throws Exception {
        return Files.readAllBytes(server.store().filesDir().resolve(path.substring("/files/".length())));
    }

    /** The card texts in the order both card screens show them. */
    private static String cardTexts(Activity a) {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[]{R.id.tv_username, R.id.tv_zhiwei, R.id.tv_gongsiming, R.id.tv_jingyanshanchang,
                R.id.tv_zhuanjiajianjie, R.id.tv_dianhua, R.id.tv_qq, R.id.tv_weixin, R.id.tv_youxiang, R.id.tv_dizhi}) {
            sb.append(text(a, id)).append('|');
        }
        return sb.toString();
    }

    private static final String SHOWN = "王船长|操作经理|远洋物流|经验擅长：中东航线|十年海运经验|电话：13800001111|QQ：10001|"
            + "微信：wx_wang|邮箱：wang@ship.cn|地址：青岛市市南区|";

    @Test
    public void j68_cardHub() throws Exception {
        signIn("13700680001");
        CardActivity hub = openHub();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.tv_dianzimingpian).getVisibility());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.tv_mingpianjia).getVisibility());
        tap(hub, R.id.tv_dianzimingpian);
        next(hub, CardInfoActivity.class);
        tap(hub, R.id.tv_mingpianjia);
        next(hub, CardListActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j69_myCardOrThePromptToCompleteIt() throws Exception {
        signIn("13700690001");
        CardInfoActivity none = openMyCard();
        assertEquals(View.VISIBLE, none.findViewById(R.id.iv_wanshan_geren).getVisibility());
        tap(none, R.id.iv_wanshan_geren);
        next(none, AddCardActivity.class);

        postCard(BaseUtil.getInstance().getToken(), ProfileJobsTest.png(RED), ProfileJobsTest.png(BLUE));
        clearFastClick();
        CardInfoActivity card = openMyCard();
        waitFor("card", () -> text(card, R.id.tv_username).equals("王船长"));
        assertEquals(SHOWN, cardTexts(card));
        assertEquals(View.GONE, card.findViewById(R.id.iv_wanshan_geren).getVisibility());
        waitFor("avatar and background", () -> shown(card, R.id.iv_usertouxiang) == RED && shown(card, R.id.iv_beijing) == BLUE);
        tap(card, R.id.tv_bianjimingpian);
        next(card, AddCardActivity.class);
    }

    private static void fill(AddCardActivity add, String... values) {
        for (int i = 0; i < values.length; i++) {
            type(add, INPUTS[i], values[i]);
        }
    }

    @Test
    public void j70_createAndEditMyCardWithImages() throws Exception {
        int uid = signIn("13700700001");
        CardInfoActivity none = openMyCard();
        tap(none, R.id.iv_wanshan_geren);
        AddCardActivity add = next(none, AddCardActivity.class);
        idle(300);
        ProfileJobsTest.pick(add, R.id.iv_usertouxiang, ProfileJobsTest.png(GREEN));
        ProfileJobsTest.pick(add, R.id.iv_beijing, ProfileJobsTest.png(YELLOW));
        fill(add, VALUES);
        tap(add, R.id.btn_baocun);
        waitFor("saved", add::isFinishing);
        assertEquals("保存成功", toast());
        Store.Card card = cardOf(uid);
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals(FIELDS[i], VALUES[i], card.fields.get(FIELDS[i]));
        }
        assertTrue(Arrays.equals(ProfileJobsTest.png(GREEN), stored(card.image)));
        assertTrue(Arrays.equals(ProfileJobsTest.png(YELLOW), stored(card.background)));

        clearFastClick();
        CardInfoActivity shown = openMyCard();
        waitFor("my card", () -> SHOWN.equals(cardTexts(shown)));
        tap(shown, R.id.tv_bianjimingpian);
        AddCardActivity edit = next(shown, AddCardActivity.class);
        waitFor("prefilled", () -> text(edit, R.id.et_jianjie).equals("十年海运经验"));
        type(edit, R.id.et_gongsi, "四海航运");
        type(edit, R.id.et_qq, "");
        tap(edit, R.id.btn_baocun);
        waitFor("saved again", edit::isFinishing);
        Store.Card again = cardOf(uid);
        assertEquals(card.id, again.id);
        assertEquals(1, server.store().cards().stream().filter(c -> c.uid == uid).count());
        assertEquals("四海航运", again.fields.get("UC_Company"));
        assertEquals("", again.fields.get("UC_QQ"));
        assertEquals(card.image, again.image);
        assertEquals(card.background, again.background);
    }

    @Test
    public void cardFormNamesTheFirstEmptyField() throws Exception {
        int uid = signIn("13700700002");
        CardInfoActivity none = openMyCard();
        tap(none, R.id.iv_wanshan_geren);
        AddCardActivity add = next(none, AddCardActivity.class);
        idle(300);
        String[] messages = {"名字未填写哟", "手机号未填写哟", "公司未填写哟", "职位未填写哟", "微信未填写哟", "邮箱未填写哟",
                "地址未填写哟", "经验擅长未填写哟", "专家介绍未填写哟"};
        for (int i = 0; i < messages.length; i++) {
            fill(add, Arrays.copyOf(VALUES, i));
            tap(add, R.id.btn_baocun);
            assertEquals(messages[i], toast());
        }
        idle(300);
        assertFalse(add.isFinishing());
        assertEquals(null, cardOf(uid));
    }

    @Test
    public void j71_myCardHolder() throws Exception {
        signIn("13700710001");
        String owner = BaseUtil.getInstance().getToken();
        int ownerUid = server.store().userWithPhone("13700710001").uid;
        JsonObject card = postCard(owner, ProfileJobsTest.png(RED), ProfileJobsTest.png(BLUE));
        signIn("13700710002");
        post("postUserCardConllect", "OTHER_UID=" + ownerUid + "&UC_ID=" + card.getAsJsonObject("Data").get("UC_ID").getAsInt(),
                BaseUtil.getInstance().getToken());
        CardActivity hub = openHub();
        tap(hub, R.id.tv_mingpianjia);
        CardListActivity list = next(hub, CardListActivity.class);
        ListView lv = list.findViewById(R.id.lv_cardlist);
        waitFor("cards", () -> lv.getAdapter() != null && lv.getChildCount() == 1);
        View row = lv.getChildAt(0);
        assertEquals("王船长|远洋物流|操作经理", ((TextView) row.findViewById(R.id.tv_nicheng)).getText() + "|"
                + ((TextView) row.findViewById(R.id.tv_gongsi)).getText() + "|" + ((TextView) row.findViewById(R.id.tv_zhiwu)).getText());
        shadowOf(lv).performItemClick(0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(OtherCardInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(ownerUid, open.getIntExtra(Contact.OTHER_UID, 0));
    }

    @Test
    public void emptyCardHolderListsNothing() throws Exception {
        signIn("13700710003");
        CardActivity hub = openHub();
        tap(hub, R.id.tv_mingpianjia);
        CardListActivity list = next(hub, CardListActivity.class);
        ListView lv = list.findViewById(R.id.lv_cardlist);
        waitFor("list", () -> lv.getAdapter() != null);
        assertEquals(0, lv.getAdapter().getCount());
    }

    private static OtherCardInfoActivity openTheirCard(int uid) throws Exception {
        OtherUserInfoActivity profile = launch(OtherUserInfoActivity.class, new Intent().putExtra(Contact.OTHER_UID, uid));
        tap(profile, R.id.tv_dianzimingpian);
        return next(profile, OtherCardInfoActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j72_j73_someonesCardCollectAndUncollect() throws Exception {
        int owner = signIn("13700720001");
        postCard(BaseUtil.getInstance().getToken(), ProfileJobsTest.png(GREEN), ProfileJobsTest.png(RED));
        int me = signIn("13700720002");
        OtherCardInfoActivity card = openTheirCard(owner);
        waitFor("their card", () -> SHOWN.equals(cardTexts(card)));
        assertEquals("收藏", text(card, R.id.tv_shoucang));
        waitFor("its images", () -> shown(card, R.id.iv_usertouxiang) == GREEN && shown(card, R.id.iv_beijing) == RED);

        tap(card, R.id.tv_shoucang);
        waitFor("collected", () -> text(card, R.id.tv_shoucang).equals("已收藏"));
        assertEquals("收藏成功", toast());
        assertTrue(cardOf(owner).collectors.contains(me));
        tap(card, R.id.tv_shoucang);
        waitFor("uncollected", () -> text(card, R.id.tv_shoucang).equals("收藏"));
        assertEquals("已取消收藏", toast());
        assertFalse(cardOf(owner).collectors.contains(me));
    }

    @Test
    public void cardWithoutOwnerCardOrOfMyOwn() throws Exception {
        int me = signIn("13700730001");
        int other = signIn("13700730002");
        OtherCardInfoActivity none = openTheirCard(other);
        idle(500);
        tap(none, R.id.tv_shoucang);
        idle(300);
        assertEquals("", text(none, R.id.tv_username));

        postCard(BaseUtil.getInstance().getToken(), ProfileJobsTest.png(RED), ProfileJobsTest.png(BLUE));
        clearFastClick();
        OtherCardInfoActivity own = openTheirCard(other);
        waitFor("own card", () -> text(own, R.id.tv_username).equals("王船长"));
        tap(own, R.id.tv_shoucang);
        waitFor("refused", () -> "不能收藏自己的名片".equals(toast()));
        assertTrue(cardOf(other).collectors.isEmpty());
        assertTrue(me != other);
    }
}
