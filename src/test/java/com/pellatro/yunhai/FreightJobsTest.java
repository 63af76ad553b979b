/*
 * Robolectric tests that drive the freight-rate screens of the app against a stub server: querying
 * rates between two ports, the port, company and route pickers, publishing a rate with its cost
 * lines, and the surcharge screen. Each test signs in through chaXunTab and moves between screens
 * by tapping a view and passing the started intent to launch. Results do not flow back on their
 * own, so pick and addCost hand each child screen's result to its parent with receiveResult.
 * Assertions check both the text on screen and the records kept in server.store(). The texts, row
 * and laidOut helpers force a layout pass so that list rows exist as child views and can be read
 * or clicked.
 */
package com.pellatro.yunhai;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatro.yunhai.activity.AddCostActivity;
import com.pellatro.yunhai.activity.FreightActivity;
import com.pellatro.yunhai.activity.FreightActivity_Search;
import com.pellatro.yunhai.activity.MainActivity;
import com.pellatro.yunhai.activity.PortInfoActivity;
import com.pellatro.yunhai.activity.PortListActivity;
import com.pellatro.yunhai.base.Contact;
import com.pellatro.yunhai.bean.PortJiLuListInfo;
import com.pellatro.yunhai.util.BaseUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store.Freight;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Freight jobs J46-J51: query rates, pick ports, companies and routes, publish a rate, cost lines, surcharges. */
public class FreightJobsTest extends AppTest {

    /** Signs in, opens the home screen and the 查询 tab; returns the home screen. */
    private static MainActivity chaXunTab(String phone) throws Exception {
        // Signing in comes before the launch so the home screen starts as that user.
        signIn(phone);
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.rb_chaxun).performClick();
        // Lets the work posted by the tab switch run before callers tap fields on the 查询 page.
        idle(100);
        return main;
    }

    /** Taps the field that opens the picker, taps the row showing rowText, and hands the result back. */
    private static FreightActivity_Search pick(Activity from, int field, String rowText) throws Exception {
        // Runs a second of queued main-looper work first, so delayed work from earlier steps has
        // finished before the field is tapped.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(from, field);
        // Takes the next activity started for a result, so the assertion fails when the tap opened
        // nothing.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertTrue("no picker started", started != null);
        // The picker is launched from the very intent the field built, so it gets the same extras,
        // such as the one that picks its title and list.
        FreightActivity_Search search = launch(FreightActivity_Search.class, started.intent);
        ListView list = search.findViewById(R.id.lv_search_gangkou);
        // The lambda only reports whether the row exists, so its index is looked up again once the
        // wait succeeds.
        waitFor("row " + rowText, () -> row(list, rowText) >= 0);
        int row = row(list, rowText);
        // Child index, position and id are all passed as the same number; this holds because
        // laidOut lays out every row from position 0 with no scrolling.
        list.performItemClick(list.getChildAt(row), row, row);
        // Choosing a row finishes the picker right away, and its result is already set by then.
        assertTrue(search.isFinishing());
        // Delivers the picker's result code and intent to the calling screen, which fills in the
        // tapped field.
        shadowOf(from).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        return search;
    }

    /**
     * measure(0, 0) measures without limits, and the 20000 px tall layout gives every adapter row
     * a child view, so child i is row i.
     */
    private static ListView laidOut(ListView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /**
     * Returns the child index of the first row with a TextView whose whole text equals text (not a
     * substring), or -1 if none does.
     */
    private static int row(ListView list, String text) {
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return i;
        }
        return -1;
    }

    /**
     * Depth-first in layout order, so a row's texts come out in the order its views are nested;
     * tests compare these lists with Arrays.asList. TextView subclasses such as buttons and check
     * boxes are included.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView, and with a NullPointerException
     * if the screen lacks it.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Publishes a rate on the server as another user would; returns its id. */
    private static int publish(String phone, int begin, int end, String form) throws Exception {
        signIn(phone);
        // Read after signIn, so the token belongs to phone.
        String token = BaseUtil.getInstance().getToken();
        // The validity window runs from yesterday to nine days ahead, so it includes today
        // whenever the test runs.
        LocalDate today = LocalDate.now();
        // base ends with "&", so form must begin with its first key and no separator.
        String base = "FM_BeginPortID=" + begin + "&FM_EndPortID=" + end + "&FM_SallingDate=" + enc("周二") + "&FM_Voyage=3&FM_ShippingCompany=2"
                + "&FM_BeginDate=" + enc(today.minusDays(1) + " 0:00:00") + "&FM_Enddate=" + enc(today.plusDays(9) + " 23:59:59")
                + "&FM_Route=" + enc("日韩线") + "&FM_20GP=300&FM_40GP=550&FM_40HQ=600&";
        assertEquals(200, post("postReleseFreight", base + form, token).get("Code").getAsInt());
        List<Freight> all = server.store().freights();
        // Assumes the rate just posted is the last one the store lists.
        return all.get(all.size() - 1).id;
    }

    @Test
    public void j46_queryRatesBetweenTwoPorts() throws Exception {
        // Published by one user and queried by another, so the row must show the publisher's name.
        publish("13811460101", 3, 10, "FM_IsDirect=0&FM_TransferPortID=1&FreightSub=");
        MainActivity main = chaXunTab("13811460102");
        pick(main, R.id.tv_qiyungang, "NINGBO");
        pick(main, R.id.tv_mudigang, "ROTTERDAM");
        tap(main, R.id.btn_chaxun);
        PortListActivity list = next(main, PortListActivity.class);
        // The title joins the English origin and destination names with a hyphen.
        assertEquals("NINGBO-ROTTERDAM", text(list, R.id.tv_title));
        ListView rows = list.findViewById(R.id.lv_portlist);
        waitFor("rates", () -> row(rows, "日韩线") >= 0);
        // Exactly one rate matches; the wait above has already made sure the list loaded.
        assertEquals(1, rows.getCount());
        List<String> shown = texts(rows.getChildAt(0));
        LocalDate today = LocalDate.now();
        // Example: if today is 1 March, this gives "有效期:02/28-03/10", with month and day
        // zero-padded to two digits.
        String validity = String.format("有效期:%02d/%02d-%02d/%02d", today.minusDays(1).getMonthValue(), today.minusDays(1).getDayOfMonth(),
                today.plusDays(9).getMonthValue(), today.plusDays(9).getDayOfMonth());
        // Expected row texts: the three container prices, the transfer port and voyage days from
        // FM_TransferPortID=1 and FM_Voyage=3, the sailing day, the validity and the publisher's
        // name.
        for (String t : new String[]{"300", "550", "600", "QINGDAO3天", "中转港:QINGDAO", "周二", validity,
                server.store().userWithPhone("13811460101").name}) {
            assertTrue(t + " in " + shown, shown.contains(t));
        }
    }

    @Test
    public void j47_pickOrSearchPort() throws Exception {
        MainActivity main = chaXunTab("13811460201");
        tap(main, R.id.tv_qiyungang);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        FreightActivity_Search search = launch(FreightActivity_Search.class, started.intent);
        ListView list = search.findViewById(R.id.lv_search_gangkou);
        assertEquals("起运港", text(search, R.id.tv_title));
        // The origin picker starts with five ports, and row 1 shows an English and a Chinese name.
        waitFor("origin ports", () -> list.getCount() == 5);
        assertTrue(texts(laidOut(list).getChildAt(1)).containsAll(Arrays.asList("SHANGHAI", "上海")));
        // Searching by the Chinese name narrows the list to one row.
        type(search, R.id.et_neirong, "宁波");
        tap(search, R.id.tv_search);
        waitFor("search result", () -> list.getCount() == 1);
        // Index 1 is the Chinese name, so the row lists its English name first.
        assertEquals("宁波", texts(laidOut(list).getChildAt(0)).get(1));
        // Clicked directly rather than through pick, which matches rows by English text.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(main).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The field shows the English name even though the search used Chinese.
        assertEquals("NINGBO", text(main, R.id.tv_qiyungang));
        FreightActivity_Search end = pick(main, R.id.tv_mudigang, "SINGAPORE");
        assertEquals("目的港", text(end, R.id.tv_title));
        assertEquals("SINGAPORE", text(main, R.id.tv_mudigang));
    }

    @Test
    public void j48_pickShipCompanyOrRoute() throws Exception {
        MainActivity main = chaXunTab("13811460301");
        // This icon opens the rate form, whose company and route fields use the same picker
        // screen.
        tap(main, R.id.iv_fabuyunjia);
        FreightActivity form = next(main, FreightActivity.class);
        // The row is matched by its code, but the form shows the company's Chinese name, so the
        // two are different fields of the row.
        FreightActivity_Search companies = pick(form, R.id.tv_chuangongsi, "MSK");
        assertEquals("船公司", text(companies, R.id.tv_title));
        // The company and route pickers each list five entries.
        assertEquals(5, ((ListView) companies.findViewById(R.id.lv_search_gangkou)).getCount());
        assertEquals("马士基", text(form, R.id.tv_chuangongsi));
        FreightActivity_Search routes = pick(form, R.id.tv_hangxian, "欧洲线");
        assertEquals("航线", text(routes, R.id.tv_title));
        assertEquals(5, ((ListView) routes.findViewById(R.id.lv_search_gangkou)).getCount());
        assertEquals("欧洲线", text(form, R.id.tv_hangxian));
    }

    @Test
    public void j49_publishRateWithEveryField() throws Exception {
        MainActivity main = chaXunTab("13811460401");
        tap(main, R.id.iv_fabuyunjia);
        FreightActivity form = next(main, FreightActivity.class);
        // fill never touches the direct buttons, so the rate stays direct (isDirect 1 below).
        fill(form, "QINGDAO", "TOKYO");
        addCost(form, "文件费", "450");
        tap(form, R.id.btn_lijifabu);
        // The form finishes itself only after publishing succeeds.
        waitFor("published", () -> form.isFinishing());
        assertEquals("发布成功", toast());
        Freight f = server.store().freights().get(server.store().freights().size() - 1);
        assertEquals(server.store().userWithPhone("13811460401").uid, f.uid);
        // QINGDAO and TOKYO are stored as port ids 1 and 8, and the company picked in fill as 1.
        assertEquals(1, f.beginPort);
        assertEquals(8, f.endPort);
        assertEquals(1, f.company);
        assertEquals("日韩线", f.route);
        // The grid's children 0 and 3 ticked in fill are stored as a comma-joined list in grid
        // order.
        assertEquals("周一,周四", f.sailing);
        assertEquals(7, f.voyage);
        assertEquals(LocalDate.now().toString(), f.beginDate);
        assertEquals(LocalDate.now().plusDays(30).toString(), f.endDate);
        // The three prices are joined so one assertion shows all of them when it fails.
        assertEquals(800 + "/" + 1500 + "/" + 1600, f.gp20 + "/" + f.gp40 + "/" + f.hq40);
        assertEquals(1, f.isDirect);
        assertEquals("文件费", f.costs.get(0).getAsJsonObject().get("FS_Name").getAsString());
        // the rate, published as direct, shows as direct in the query results
        pick(main, R.id.tv_qiyungang, "QINGDAO");
        pick(main, R.id.tv_mudigang, "TOKYO");
        tap(main, R.id.btn_chaxun);
        PortListActivity list = next(main, PortListActivity.class);
        ListView rows = list.findViewById(R.id.lv_portlist);
        // A direct rate shows "直达" with its voyage days instead of a transfer port.
        waitFor("direct rate", () -> row(rows, "直达7天") >= 0);
        // The transfer-port text is empty for a direct rate.
        assertEquals("", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_dangqianweizhi)).getText().toString());
    }

    @Test
    public void j50_addCostLines() throws Exception {
        MainActivity main = chaXunTab("13811460501");
        tap(main, R.id.iv_fabuyunjia);
        FreightActivity form = next(main, FreightActivity.class);
        // Opened by hand instead of through addCost, because this line is priced per container,
        // not per bill.
        tap(form, R.id.tv_tianjiafeiyong);
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        AddCostActivity cost = launch(AddCostActivity.class, started.intent);
        RecyclerView names = cost.findViewById(R.id.rv_kuaisutianjia);
        // Quick-add names load in pages: ten at first, then two more after one "load more" tap.
        waitFor("first page of names", () -> names.getAdapter().getItemCount() == 10);
        tap(cost, R.id.iv_jiazaigengduo);
        waitFor("second page of names", () -> names.getAdapter().getItemCount() == 12);
        // The third request finds nothing more, shows a toast and leaves the count at 12.
        tap(cost, R.id.iv_jiazaigengduo);
        waitFor("no more names", () -> "没有更多数据了".equals(toast()));
        assertEquals(12, names.getAdapter().getItemCount());
        // The RecyclerView is laid out by hand so its chip views exist and can be read.
        names.measure(0, 0);
        names.layout(0, 0, 1080, 2000);
        List<String> chips = texts(names);
        // With texts collecting every TextView, a size of 12 means each chip holds exactly one
        // text.
        assertTrue(chips.toString(), chips.contains("THC码头操作费") && chips.contains("订舱费") && chips.size() == 12);
        type(cost, R.id.et_feiyongmingcheng, "低硫附加费");
        // Per container and in USD; the check below shows this swaps the per-bill price panel for
        // the per-container one.
        cost.findViewById(R.id.rb_xiang).performClick();
        cost.findViewById(R.id.rb_usd).performClick();
        assertEquals(View.VISIBLE, cost.findViewById(R.id.ll_anxiangshoufei).getVisibility());
        assertEquals(View.GONE, cost.findViewById(R.id.ll_anpiaoshoufei).getVisibility());
        // Going by the expected "USD:-30/-60/-65" below, this box makes the three prices negative.
        cost.findViewById(R.id.cb_fufeixuanze).performClick();
        type(cost, R.id.et_danjia_20gp, "30");
        type(cost, R.id.et_danjia_40gp, "60");
        type(cost, R.id.et_danjia_40hq, "65");
        tap(cost, R.id.btn_ok);
        shadowOf(form).receiveResult(started.intent, shadowOf(cost).getResultCode(), shadowOf(cost).getResultIntent());
        addCost(form, "封条费", "50");
        ListView lines = form.findViewById(R.id.lv_costs);
        assertEquals(2, lines.getCount());
        // A cost line shows its name, then the currency, a colon and either the three container
        // prices split by slashes or the single per-bill price.
        assertEquals(Arrays.asList("低硫附加费", "USD:-30/-60/-65"), texts(laidOut(lines).getChildAt(0)));
        assertEquals(Arrays.asList("封条费", "CNY:50"), texts(lines.getChildAt(1)));
    }

    @Test
    public void j51_routeSurchargeScreen() throws Exception {
        // A direct rate with one per-container USD surcharge; FS_Price is left empty because only
        // the three container prices apply.
        int id = publish("13811460601", 2, 7, "FM_IsDirect=1&FreightSub=" + enc("[{\"FS_Name\":\"旺季附加费\",\"FS_Type\":\"箱\","
                + "\"FS_Currency\":\"USD\",\"FS_Price\":\"\",\"FS_Price_20GP\":\"100\",\"FS_Price_40GP\":\"200\",\"FS_Price_40HQ\":\"200\"}]"));
        // The screen reads its rate from the RM_INFO parcel, just as when a list row opens it;
        // only the id comes from the server.
        PortInfoActivity info = launch(PortInfoActivity.class, new Intent().putExtra(Contact.RM_INFO, parcel(id)));
        // 1300 is the price written into the parcel, not the one published, so the header is
        // filled from the parcel.
        assertEquals("1300", text(info, R.id.tv_20gp));
        assertEquals("马士基", text(info, R.id.tv_chuangongsi));
        assertEquals("SHANGHAI", text(info, R.id.tv_qiyungangkou_en));
        assertEquals("釜山", text(info, R.id.tv_mudigangkou_ch));
        ListView fees = info.findViewById(R.id.lv_yungangfujiafei);
        waitFor("fee list", () -> fees.getAdapter() != null);
        // Columns per fee: name, 20GP, 40GP, 40HQ, per-bill price, currency; the rate's own
        // surcharge is the fifth line, after four others.
        assertEquals(5, fees.getCount());
        assertEquals(Arrays.asList("THC码头操作费", "780", "1180", "1180", "", "CNY"), texts(laidOut(fees).getChildAt(0)));
        assertEquals(Arrays.asList("文件费", "0", "0", "0", "450", "CNY"), texts(fees.getChildAt(1)));
        assertEquals(Arrays.asList("旺季附加费", "100", "200", "200", "", "USD"), texts(fees.getChildAt(4)));
        // a rate the server does not hold: its message, and no list
        PortInfoActivity gone = launch(PortInfoActivity.class, new Intent().putExtra(Contact.RM_INFO, parcel(id + 1000)));
        waitFor("error toast", () -> "运价不存在".equals(toast()));
        // The fee list never gets an adapter when the server refuses.
        assertEquals(null, ((ListView) gone.findViewById(R.id.lv_yungangfujiafei)).getAdapter());
    }

    /** The RM_INFO parcel of a rate as a list row would hand it on: route SHANGHAI-BUSAN, platform prices. */
    private static PortJiLuListInfo parcel(int rmId) {
        // Values are written in the exact order PortJiLuListInfo.CREATOR reads them; one value out
        // of place shifts every later field.
        Parcel p = Parcel.obtain();
        p.writeInt(1);
        for (String t : new String[]{"上海", "SHANGHAI", "釜山", "BUSAN", "MSK", "韩国", "日韩线"}) p.writeString(t);
        p.writeInt(2);
        p.writeString("马士基");
        // The rate id, then three prices; 1300 is the one the surcharge test expects in the 20GP
        // field.
        for (int v : new int[]{rmId, 1300, 2400, 2500}) p.writeInt(v);
        for (String t : new String[]{"2027-01-31", "周二", "直达", "3", "2026-12-01"}) p.writeString(t);
        p.writeInt(2);
        p.writeInt(7);
        for (int i = 0; i < 6; i++) p.writeString("");
        // Rewinds to the start, or the creator would begin reading after the last value written.
        p.setDataPosition(0);
        PortJiLuListInfo info = PortJiLuListInfo.CREATOR.createFromParcel(p);
        // The parcel is recycled once the object has been read from it.
        p.recycle();
        return info;
    }

    @Test
    public void j46_portsRequiredAndNoRates() throws Exception {
        MainActivity main = chaXunTab("13811460701");
        // With neither port chosen the query is refused with a toast.
        tap(main, R.id.btn_chaxun);
        assertEquals("请选择起止港口", toast());
        pick(main, R.id.tv_qiyungang, "TIANJIN");
        // Cleared so the next toast() can only be the message from the second tap.
        ShadowToast.reset();
        Intent last = shadowOf(main).peekNextStartedActivity();
        tap(main, R.id.btn_chaxun);
        assertEquals("请选择起止港口", toast());
        // The same intent object is still the latest started one, so the second tap opened no
        // screen.
        assertTrue(last == shadowOf(main).peekNextStartedActivity());
        pick(main, R.id.tv_mudigang, "TOKYO");
        tap(main, R.id.btn_chaxun);
        PortListActivity list = next(main, PortListActivity.class);
        assertEquals("TIANJIN-TOKYO", text(list, R.id.tv_title));
        ShadowToast.reset();
        // Gives the empty query time to come back, then checks it shows no rows and no toast.
        idle(1500);
        assertEquals(0, ((ListView) list.findViewById(R.id.lv_portlist)).getCount());
        assertEquals(null, toast());
    }

    @Test
    public void j47_searchWithoutTextOrMatch() throws Exception {
        MainActivity main = chaXunTab("13811460801");
        tap(main, R.id.tv_mudigang);
        FreightActivity_Search search = launch(FreightActivity_Search.class, shadowOf(main).getNextStartedActivityForResult().intent);
        ListView list = search.findViewById(R.id.lv_search_gangkou);
        // The destination picker lists ten ports, twice as many as the origin picker.
        waitFor("destination ports", () -> list.getCount() == 10);
        // An empty search leaves the full list as it was.
        tap(search, R.id.tv_search);
        idle(500);
        assertEquals(10, list.getCount());
        // A search with no match also keeps the full list and shows no toast.
        type(search, R.id.et_neirong, "ATLANTIS");
        tap(search, R.id.tv_search);
        idle(1500);
        assertEquals(10, list.getCount());
        assertEquals(null, toast());
        View row = laidOut(list).getChildAt(3);
        list.performItemClick(row, 3, 3);
        // The result's "Message" extra carries the row's first text, its English name.
        assertEquals(texts(row).get(0), shadowOf(search).getResultIntent().getStringExtra("Message"));
    }

    @Test
    public void j49_firstMissingFieldIsToldInOrder() throws Exception {
        MainActivity main = chaXunTab("13811460901");
        tap(main, R.id.iv_fabuyunjia);
        FreightActivity form = next(main, FreightActivity.class);
        // Counted first to show below that none of the refused taps stored a rate.
        int before = server.store().freights().size();
        // Fields are filled in the order the form checks them, so each tap reveals the next
        // missing field's message.
        expect(form, "请选择起运港");
        pick(form, R.id.tv_qiyungang, "SHENZHEN");
        expect(form, "请选择目的港");
        pick(form, R.id.tv_mudigang, "ROTTERDAM");
        expect(form, "请选择船期");
        tap(form, R.id.iv_chuanqi_xiala);
        GridView days = form.findViewById(R.id.gv_chuanqi);
        days.measure(0, 0);
        days.layout(0, 0, 1080, 400);
        ((CheckBox) days.getChildAt(6)).performClick();
        expect(form, "请填写航程");
        type(form, R.id.et_hangcheng, "28");
        expect(form, "请填写船公司");
        pick(form, R.id.tv_chuangongsi, "CMA");
        expect(form, "请选择生效日期");
        date(form, R.id.iv_shengxiaoriqi, LocalDate.now());
        expect(form, "请选择失效日期");
        date(form, R.id.iv_shixiaoriqi, LocalDate.now().plusDays(5));
        expect(form, "请填写航线");
        pick(form, R.id.tv_hangxian, "欧洲线");
        expect(form, "请填写20GP海运费");
        type(form, R.id.et_gp20, "1200");
        // The 40GP and 40HQ messages end with a space, and the comparison is exact.
        expect(form, "请填写40GP海运费 ");
        type(form, R.id.et_gp40, "2200");
        expect(form, "请填写40HQ海运费 ");
        assertEquals(before, server.store().freights().size());
        type(form, R.id.et_hq40, "2300");
        tap(form, R.id.btn_lijifabu);
        waitFor("published", () -> form.isFinishing());
        assertEquals("周日", server.store().freights().get(before).sailing);
    }

    /**
     * Taps publish, waits 200 ms and checks that the refusal toast appears and that the form stays
     * open.
     */
    private static void expect(Activity form, String message) throws Exception {
        // Reset first so toast() returns the message from this tap and not an earlier one.
        ShadowToast.reset();
        tap(form, R.id.btn_lijifabu);
        idle(200);
        assertEquals(message, toast());
        assertTrue(!form.isFinishing());
    }

    @Test
    public void j49_transferPortOnlyWhenNotDirect() throws Exception {
        MainActivity main = chaXunTab("13811461001");
        tap(main, R.id.iv_fabuyunjia);
        FreightActivity form = next(main, FreightActivity.class);
        // While the rate is direct, the transfer-port field only shows a toast and starts no
        // picker.
        tap(form, R.id.tv_zhongzhuangang);
        assertEquals("直达情况下没有中转港！", toast());
        assertEquals(null, shadowOf(form).getNextStartedActivity());
        form.findViewById(R.id.rb_zhida_no).performClick();
        FreightActivity_Search transfer = pick(form, R.id.tv_zhongzhuangang, "ROTTERDAM");
        assertEquals("中转港", text(transfer, R.id.tv_title));
        // Switching back to direct clears the transfer port already chosen.
        form.findViewById(R.id.rb_zhida).performClick();
        assertEquals("", text(form, R.id.tv_zhongzhuangang));
        form.findViewById(R.id.rb_zhida_no).performClick();
        pick(form, R.id.tv_zhongzhuangang, "BUSAN");
        // fill leaves the direct choice as it is, so the rate is published as not direct with
        // BUSAN stored as port 7.
        fill(form, "SHANGHAI", "LOS ANGELES");
        tap(form, R.id.btn_lijifabu);
        waitFor("published", () -> form.isFinishing());
        Freight f = server.store().freights().get(server.store().freights().size() - 1);
        assertEquals(0, f.isDirect);
        assertEquals(7, f.transferPort);
        assertEquals(9, f.endPort);
    }

    @Test
    public void j49_serverRefusalIsShownAndFormStays() throws Exception {
        MainActivity main = chaXunTab("13811461101");
        tap(main, R.id.iv_fabuyunjia);
        FreightActivity form = next(main, FreightActivity.class);
        // The same port at both ends gets past the form's own checks, and the publish tap then
        // comes back with the refusal message.
        fill(form, "QINGDAO", "QINGDAO");
        int before = server.store().freights().size();
        ShadowToast.reset();
        tap(form, R.id.btn_lijifabu);
        waitFor("refusal", () -> "起运港与目的港不能相同".equals(toast()));
        assertTrue(!form.isFinishing());
        // The refused rate is not stored and the form stays open for changes.
        assertEquals(before, server.store().freights().size());
    }

    /** Fills every field of the form but the cost lines, for a direct rate. */
    private static void fill(FreightActivity form, String from, String to) throws Exception {
        // Pickers first, then the two dates, sailing days, voyage and the three prices.
        pick(form, R.id.tv_qiyungang, from);
        pick(form, R.id.tv_mudigang, to);
        pick(form, R.id.tv_chuangongsi, "中远海运");
        pick(form, R.id.tv_hangxian, "日韩线");
        LocalDate today = LocalDate.now();
        date(form, R.id.iv_shengxiaoriqi, today);
        date(form, R.id.iv_shixiaoriqi, today.plusDays(30));
        // The date field shows yyyy-MM-dd, the same form as LocalDate.toString.
        assertEquals(today.toString(), text(form, R.id.tv_shengxiaoriqi));
        tap(form, R.id.iv_chuanqi_xiala);
        GridView days = form.findViewById(R.id.gv_chuanqi);
        // The day grid appears only after the drop-down icon is tapped.
        assertEquals(View.VISIBLE, days.getVisibility());
        // Laid out by hand so its CheckBox children exist; the casts require each child to be a
        // CheckBox.
        days.measure(0, 0);
        days.layout(0, 0, 1080, 400);
        ((CheckBox) days.getChildAt(0)).performClick();
        ((CheckBox) days.getChildAt(3)).performClick();
        type(form, R.id.et_hangcheng, "7");
        type(form, R.id.et_gp20, "800");
        type(form, R.id.et_gp40, "1500");
        type(form, R.id.et_hq40, "1600");
    }

    /** Opens 添加费用, taps the quick name, types a per-bill price and confirms. */
    private static AddCostActivity addCost(FreightActivity form, String name, String price) throws Exception {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(form, R.id.tv_tianjiafeiyong);
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        AddCostActivity cost = launch(AddCostActivity.class, started.intent);
        RecyclerView names = cost.findViewById(R.id.rv_kuaisutianjia);
        // Waits for at least one quick-add name; only the first page has loaded.
        waitFor("cost names", () -> names.getAdapter().getItemCount() > 0);
        names.measure(0, 0);
        names.layout(0, 0, 1080, 2000);
        // Clicks every chip whose texts include name; a chip's click copies its name into the name
        // field, as the next check shows.
        for (int i = 0; i < names.getChildCount(); i++) {
            if (texts(names.getChildAt(i)).contains(name)) names.getChildAt(i).performClick();
        }
        assertEquals(name, text(cost, R.id.et_feiyongmingcheng));
        // et_danjia is the per-bill price, which the screen uses unless per-container is chosen.
        type(cost, R.id.et_danjia, price);
        tap(cost, R.id.btn_ok);
        // OK finishes the screen right away with its result set.
        assertTrue(cost.isFinishing());
        shadowOf(form).receiveResult(started.intent, shadowOf(cost).getResultCode(), shadowOf(cost).getResultIntent());
        return cost;
    }

    /**
     * Taps the button, sets the latest date dialog to date and confirms it.
     */
    private static void date(Activity form, int button, LocalDate date) {
        tap(form, button);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so March (getMonthValue() 3) is passed as 2.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog's listener before the caller reads the field.
        shadowOf(getMainLooper()).idle();
    }
}
