/*
 * Robolectric tests that drive the card hub, the own-card screen, the card form, the card holder
 * list and another user's card against the stub server, checking both the screens and the server's
 * Store. One set of constants ties the three sides together. postCard sends FIELDS with VALUES as
 * a multipart form, fill types VALUES into INPUTS, and cardTexts joins the labels in SHOWN_IDS
 * order so the result can be compared with SHOWN. myCard keeps the controller of the last opened
 * own-card screen so a test can pause and resume it after saving. Each test signs in with its own
 * phone number, so it works on a user of its own.
 */
package com.pellatro.yunhai;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pellatro.yunhai.activity.AddCardActivity;
import com.pellatro.yunhai.activity.CardActivity;
import com.pellatro.yunhai.activity.CardInfoActivity;
import com.pellatro.yunhai.activity.CardListActivity;
import com.pellatro.yunhai.activity.OtherCardInfoActivity;
import com.pellatro.yunhai.activity.OtherUserInfoActivity;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.base.Contact;
import com.pellatro.yunhai.util.BaseUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.util.Arrays;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J68-J73: the card hub, my card and its editing, my card holder, someone's card and collecting it. */
public class CardJobsTest extends ProfileTestKit {
    /**
     * Colours are 0xRRGGBB values. png(rgb) turns each into image bytes that are uploaded,
     * compared with stored files and compared with what shown reads back from an image view.
     */
    private static final int RED = 0xff0000, BLUE = 0x0000ff, GREEN = 0x00ff00, YELLOW = 0xffff00;
    /** Form fields in the order the form checks them (QQ, optional, last), their inputs and a user's values. */
    private static final String[] FIELDS = {"UC_Name", "UC_Tel", "UC_Company", "UC_Position", "UC_Wx", "UC_Email",
            "UC_Company_Address", "UC_Advantage", "UC_Note", "UC_QQ"};
    /**
     * Index i of INPUTS is the form input for FIELDS[i] and VALUES[i]. fill depends on this, so a
     * prefix of VALUES fills the first inputs in the same order.
     */
    private static final int[] INPUTS = {R.id.et_mingzi, R.id.et_shoujihao, R.id.et_gongsi, R.id.et_zhiwu, R.id.et_weixin,
            R.id.et_youxiang, R.id.et_dizhi, R.id.et_jingyan, R.id.et_jianjie, R.id.et_qq};
    private static final String[] VALUES = {"王船长", "13800001111", "远洋物流", "操作经理", "wx_wang", "wang@ship.cn",
            "青岛市市南区", "中东航线", "十年海运经验", "10001"};
    /** How both card screens show those values. */
    private static final String SHOWN = "王船长|操作经理|远洋物流|经验擅长：中东航线|十年海运经验|电话：13800001111|QQ：10001|"
            + "微信：wx_wang|邮箱：wang@ship.cn|地址：青岛市市南区|";
    /**
     * Each id here gives one segment of SHOWN, in the same order. This order differs from FIELDS:
     * position comes before company, and the phone number comes after the two long texts.
     */
    private static final int[] SHOWN_IDS = {R.id.tv_username, R.id.tv_zhiwei, R.id.tv_gongsiming, R.id.tv_jingyanshanchang,
            R.id.tv_zhuanjiajianjie, R.id.tv_dianhua, R.id.tv_qq, R.id.tv_weixin, R.id.tv_youxiang, R.id.tv_dizhi};
    /**
     * Set by each openMyCard call and replaced by the next one. j70 pauses and resumes it to check
     * that the card reloads.
     */
    private static ActivityController<CardInfoActivity> myCard;

    /**
     * Every label is followed by "|", so ten labels give ten bars, including a trailing one, just
     * as SHOWN has. An empty label shows up as an empty segment, for example "||".
     */
    private static String cardTexts(android.app.Activity a) {
        String s = "";
        for (int id : SHOWN_IDS) {
            s += text(a, id) + "|";
        }
        return s;
    }

    /** 我 tab, then its 电子名片 button. */
    private static CardActivity openHub() throws Exception {
        // Reaches the hub through the 我 page. The click must report a listener, or the assertion
        // fails before any screen is looked for.
        openMe();
        assertTrue(wo().findViewById(R.id.iv_dianzimingpian).performClick());
        return next(home.get(), CardActivity.class);
    }

    /** The hub's 电子名片 entry: my card, kept so that it can be resumed. */
    private static CardInfoActivity openMyCard() throws Exception {
        CardActivity hub = openHub();
        tap(hub, R.id.tv_dianzimingpian);
        // The hub's started intent is rebuilt into a controller here instead of going through
        // next, so the screen can be paused and resumed later through myCard.
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(CardInfoActivity.class.getName(), intent.getComponent().getClassName());
        myCard = Robolectric.buildActivity(CardInfoActivity.class, intent).setup();
        idle(300);
        return myCard.get();
    }

    /** The signed-in user creates a card on the server, with the given avatar and background; returns its id. */
    private static int postCard(int image, int background) throws Exception {
        // The array alternates name and value: form[0] = "UC_Name", form[1] = "王船长", up to
        // form[19] = "10001", which gives 20 entries for 10 fields.
        String[] form = new String[FIELDS.length * 2];
        for (int i = 0; i < FIELDS.length; i++) {
            form[2 * i] = FIELDS[i];
            form[2 * i + 1] = VALUES[i];
        }
        // The new card's id is read from Data.UC_ID in the JSON reply. The two images go up as
        // separate parts next to the text fields.
        return multipart("postUserCard", BaseUtil.getInstance().getToken(), form, "UC_Image", png(image),
                "UC_BackgroundImage", png(background)).getAsJsonObject("Data").get("UC_ID").getAsInt();
    }

    /**
     * Returns the user's first stored card, or null when there is none. The form test relies on
     * null to prove that nothing was saved.
     */
    private static Store.Card cardOf(int uid) {
        return server.store().cards().stream().filter(c -> c.uid == uid).findFirst().orElse(null);
    }

    private static boolean stored(int rgb, String path) throws Exception {
        // Drops the first seven characters of the stored path, resolves the rest under the store's
        // files directory, and compares the file's bytes with a fresh png of the colour.
        return Arrays.equals(png(rgb), Files.readAllBytes(server.store().filesDir().resolve(path.substring(7))));
    }

    /**
     * Only the first values.length inputs are typed; the rest keep whatever text they have, such
     * as prefilled values. The form is returned so a caller can chain a method reference like
     * fill(add, VALUES)::isFinishing, which runs fill once, at once.
     */
    private static AddCardActivity fill(AddCardActivity add, String... values) {
        for (int i = 0; i < values.length; i++) {
            type(add, INPUTS[i], values[i]);
        }
        tap(add, R.id.btn_baocun);
        return add;
    }

    @Test
    public void j68_cardHub() throws Exception {
        // The hub's two entries are tapped in turn from the same hub, and each must start its own
        // screen.
        signIn("13700680001");
        CardActivity hub = openHub();
        assertEquals("电子名片|名片夹", text(hub, R.id.tv_dianzimingpian) + "|" + text(hub, R.id.tv_mingpianjia));
        tap(hub, R.id.tv_dianzimingpian);
        next(hub, CardInfoActivity.class);
        tap(hub, R.id.tv_mingpianjia);
        next(hub, CardListActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j69_myCardOrThePromptToCompleteIt() throws Exception {
        int uid = signIn("13700690001");
        // The user has no card yet, so the screen shows the prompt to complete it and falls back
        // to the account name.
        CardInfoActivity none = openMyCard();
        assertEquals(View.VISIBLE, none.findViewById(R.id.iv_wanshan_geren).getVisibility());
        assertEquals(server.store().user(uid).name, text(none, R.id.tv_username));
        tap(none, R.id.iv_wanshan_geren);
        next(none, AddCardActivity.class);

        // The card is created on the server directly, then a second openMyCard replaces myCard
        // with a screen that loads it.
        postCard(RED, BLUE);
        clearFastClick();
        CardInfoActivity card = openMyCard();
        waitFor("my card", () -> SHOWN.equals(cardTexts(card)));
        assertEquals(View.GONE, card.findViewById(R.id.iv_wanshan_geren).getVisibility());
        // The avatar must be red and the background blue, matching the colours passed to postCard.
        waitFor("its images", () -> shown(card, R.id.iv_usertouxiang) == RED && shown(card, R.id.iv_beijing) == BLUE);
        tap(card, R.id.tv_bianjimingpian);
        next(card, AddCardActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j70_createAndEditMyCardWithImages() throws Exception {
        int uid = signIn("13700700001");
        tap(openMyCard(), R.id.iv_wanshan_geren);
        AddCardActivity add = next(myCard.get(), AddCardActivity.class);
        idle(300);
        // Avatar and background are picked before typing, so the save sends green and yellow
        // images with the form.
        pick(add, R.id.iv_usertouxiang, png(GREEN));
        pick(add, R.id.iv_beijing, png(YELLOW));
        // All ten values are typed, and the test waits until save closes the form.
        waitFor("saved", fill(add, VALUES)::isFinishing);
        assertEquals("保存成功", toast());
        Store.Card card = cardOf(uid);
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals(FIELDS[i], VALUES[i], card.fields.get(FIELDS[i]));
        }
        // Both stored files must hold exactly the bytes of the picked images.
        assertTrue(stored(GREEN, card.image) && stored(YELLOW, card.background));

        // Pausing and resuming the own-card screen, the way returning from the form would, must
        // refetch the new card.
        myCard.pause().resume();
        waitFor("my card reloaded", () -> SHOWN.equals(cardTexts(myCard.get())));
        clearFastClick();
        tap(myCard.get(), R.id.tv_bianjimingpian);
        AddCardActivity edit = next(myCard.get(), AddCardActivity.class);
        // Waits for the last long-text field to be prefilled from the saved card before changing
        // anything.
        waitFor("prefilled", () -> text(edit, R.id.et_jianjie).equals("十年海运经验"));
        // Clearing QQ is allowed because QQ is the one field the form does not require.
        type(edit, R.id.et_qq, "");
        // Only name, phone and company are retyped, with company changed to 四海航运; every other
        // input keeps its prefilled text.
        waitFor("saved again", fill(edit, "王船长", "13800001111", "四海航运")::isFinishing);
        Store.Card again = cardOf(uid);
        // Saving again edits the user's one card instead of adding a second.
        assertEquals(1, server.store().cards().stream().filter(c -> c.uid == uid).count());
        // The expected string is id|四海航运||image|background: the id stays, company changes, QQ
        // becomes empty, and both image paths are unchanged because no new image was picked.
        assertEquals(card.id + "|四海航运||" + card.image + "|" + card.background, again.id + "|"
                + again.fields.get("UC_Company") + "|" + again.fields.get("UC_QQ") + "|" + again.image + "|" + again.background);
    }

    @Test
    public void cardFormNamesTheFirstEmptyField() throws Exception {
        int uid = signIn("13700700002");
        tap(openMyCard(), R.id.iv_wanshan_geren);
        AddCardActivity add = next(myCard.get(), AddCardActivity.class);
        idle(300);
        // messages[i] is the toast when only the first i inputs are filled. For example, i = 0
        // names the name field and i = 3 names the position field. There are nine messages and no
        // tenth because QQ may stay empty.
        String[] messages = {"名字未填写哟", "手机号未填写哟", "公司未填写哟", "职位未填写哟", "微信未填写哟", "邮箱未填写哟",
                "地址未填写哟", "经验擅长未填写哟", "专家介绍未填写哟"};
        for (int i = 0; i < messages.length; i++) {
            // Each pass fills one more input than the last, so input i is still empty when save is
            // tapped, and the toast names it.
            fill(add, Arrays.copyOf(VALUES, i));
            assertEquals(messages[i], toast());
        }
        idle(300);
        // After all nine refusals the form is still open and the server holds no card for the
        // user.
        assertFalse(add.isFinishing());
        assertNull(cardOf(uid));
    }

    private static CardListActivity openCardHolder(CardActivity hub) {
        tap(hub, R.id.tv_mingpianjia);
        return next(hub, CardListActivity.class);
    }

    @Test
    public void j71_myCardHolder() throws Exception {
        // The owner posts a card, then a second user collects it through the API, so the holder
        // has exactly one entry.
        int owner = signIn("13700710001");
        int card = postCard(RED, BLUE);
        signIn("13700710002");
        post("postUserCardConllect", "OTHER_UID=" + owner + "&UC_ID=" + card, BaseUtil.getInstance().getToken());
        CardListActivity list = openCardHolder(openHub());
        ListView lv = list.findViewById(R.id.lv_cardlist);
        waitFor("cards", () -> lv.getAdapter() != null && lv.getChildCount() == 1);
        // Each holder row shows name, position and company only.
        assertEquals("王船长|操作经理|远洋物流|", texts(lv));
        shadowOf(lv).performItemClick(0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(OtherCardInfoActivity.class.getName(), open.getComponent().getClassName());
        // The row opens the other card screen by the owner's user id, not by the card id.
        assertEquals(owner, open.getIntExtra(Contact.OTHER_UID, 0));
    }

    @Test
    public void cardHolderEmptyOrUnreachable() throws Exception {
        signIn("13700710003");
        CardActivity hub = openHub();
        ListView lv = openCardHolder(hub).findViewById(R.id.lv_cardlist);
        waitFor("list", () -> lv.getAdapter() != null);
        // An empty holder gets an adapter with no rows and shows no toast.
        assertEquals(0, lv.getAdapter().getCount());
        assertNull(toast());

        new API().setAllIP("http://127.0.0.1:1"); // nothing listens there
        clearFastClick();
        CardListActivity unreachable = openCardHolder(hub);
        waitFor("network error toasted", () -> toast() != null);
        // When the request fails, the list never gets an adapter, only a toast.
        assertNull(((ListView) unreachable.findViewById(R.id.lv_cardlist)).getAdapter());
    }

    /** Another user's profile, then its 电子名片 button. */
    private static OtherCardInfoActivity openTheirCard(int uid) throws Exception {
        // Opens the profile screen directly, with the owner's uid as OTHER_UID.
        OtherUserInfoActivity profile = launch(OtherUserInfoActivity.class, new Intent().putExtra(Contact.OTHER_UID, uid));
        tap(profile, R.id.tv_dianzimingpian);
        return next(profile, OtherCardInfoActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j72_someonesCard() throws Exception {
        int owner = signIn("13700720001");
        postCard(GREEN, RED);
        signIn("13700720002");
        OtherCardInfoActivity card = openTheirCard(owner);
        waitFor("their card", () -> SHOWN.equals(cardTexts(card)));
        // A card not yet collected shows the plain 收藏 label.
        assertEquals("收藏", text(card, R.id.tv_shoucang));
        // The images are the reverse of j69's: a green avatar on a red background.
        waitFor("its images", () -> shown(card, R.id.iv_usertouxiang) == GREEN && shown(card, R.id.iv_beijing) == RED);
    }

    @Test
    public void j73_collectAndUncollectACard() throws Exception {
        int owner = signIn("13700730003");
        postCard(GREEN, RED);
        int me = signIn("13700730004");
        OtherCardInfoActivity card = openTheirCard(owner);
        waitFor("their card", () -> SHOWN.equals(cardTexts(card)));
        tap(card, R.id.tv_shoucang);
        // Tapping toggles: the label becomes 已收藏, a toast confirms it, and the Store records the
        // viewer as a collector. A second tap undoes all three.
        waitFor("collected", () -> text(card, R.id.tv_shoucang).equals("已收藏"));
        assertEquals("收藏成功", toast());
        assertTrue(cardOf(owner).collectors.contains(me));
        tap(card, R.id.tv_shoucang);
        waitFor("uncollected", () -> text(card, R.id.tv_shoucang).equals("收藏"));
        assertEquals("已取消收藏", toast());
        assertFalse(cardOf(owner).collectors.contains(me));
    }

    @Test
    public void noCardShowsNothingAndOwnCardCannotBeCollected() throws Exception {
        // The signed-in user opens their own profile's card before having one.
        int other = signIn("13700730002");
        OtherCardInfoActivity none = openTheirCard(other);
        idle(500);
        tap(none, R.id.tv_shoucang);
        idle(300);
        // With no card, name and company stay empty, even after the collect button is tapped.
        assertEquals("|", text(none, R.id.tv_username) + "|" + text(none, R.id.tv_gongsiming));

        // The same user now posts a card and opens it as if it were someone else's.
        postCard(RED, BLUE);
        clearFastClick();
        OtherCardInfoActivity own = openTheirCard(other);
        waitFor("own card", () -> SHOWN.equals(cardTexts(own)));
        tap(own, R.id.tv_shoucang);
        // Collecting one's own card is refused with a toast, and the card's collector set stays
        // empty.
        waitFor("refused", () -> "不能收藏自己的名片".equals(toast()));
        assertTrue(cardOf(other).collectors.isEmpty());
    }
}
