package com.example.baselib.utils.phone.data;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneDataTest {
    private static final String CONTACTS = "display_name TEXT, data1 TEXT, photo_id INTEGER, contact_id INTEGER, data15 BLOB";
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pickedContactReachesTheListenerOtherResultsAreIgnored() {
        TableProvider contacts = TableProvider.register("com.android.contacts", CONTACTS);
        contacts.add("display_name, data1", "Ann", "13800000001");
        contacts.add("_id, display_name, data1", 9, "Bob", "13900000002");
        MContactUtils utils = new MContactUtils(context);
        List<MContactInfo> got = new ArrayList<>();
        utils.setOnSqlComplete(got::add);
        Intent picked = new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "9"));

        utils.getMContact(7, Activity.RESULT_OK, picked, 7);
        assertEquals(1, got.size());
        assertEquals("Bob", got.get(0).getContactName());
        assertEquals("13900000002", got.get(0).getPhoneNum());

        utils.getMContact(8, Activity.RESULT_OK, picked, 7);
        utils.getMContact(7, Activity.RESULT_CANCELED, null, 7);
        assertEquals(1, got.size());
    }

    @Test
    public void contactsAreReadWholeOrByPartOfTheNumber() {
        TableProvider contacts = TableProvider.register("com.android.contacts", CONTACTS);
        contacts.add("display_name, data1", "Ann", "+8613800000001");
        contacts.add("display_name, data1", "Bob", "13900000002");

        assertEquals("[Ann +8613800000001 null, Bob 13900000002 null]", contacts(new MContactsContent(context).readAll()));
        assertEquals("[Ann +8613800000001 null]", contacts(new MContactsContent(context).readByPhoneNum("138")));
        MContactsContent again = new MContactsContent(context);
        again.readAll();
        assertEquals("a second read holds its own rows only", "[Bob 13900000002 null]", contacts(again.readByPhoneNum("139")));
    }

    @Test
    public void contactRowsWithoutNumberAreSkippedAndPhotosComeByContactId() {
        TableProvider contacts = TableProvider.register("com.android.contacts", CONTACTS);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        contacts.add("display_name", "NoNumber");
        contacts.add("display_name, data1", "NullText", "null");
        contacts.add("_id, display_name, data1, photo_id, contact_id, data15", 5, "Pic", "111", 9, 5, png.toByteArray());
        contacts.add("display_name, data1, photo_id, contact_id", "Plain", "222", 0, 6);

        assertEquals("[Pic 111 photo, Plain 222 null]", contacts(new MContactsContent(context).readAll()));
    }

    private static String contacts(List<MContactInfo> list) {
        List<String> out = new ArrayList<>();
        for (MContactInfo c : list)
            out.add(c.getContactName() + " " + c.getPhoneNum() + " " + (c.getContactPhoto() == null ? null : "photo"));
        return out.toString();
    }

    private static String calls(List<MCallInfo> list) {
        List<String> out = new ArrayList<>();
        for (MCallInfo c : list) out.add(c.getCalltype() + " " + c.getPhoneNum() + " " + c.getName() + " " + c.getDate());
        return out.toString();
    }

    private static long at(int month, int day, int hour, int minute) {
        return new GregorianCalendar(2024, month - 1, day, hour, minute).getTimeInMillis();
    }

    /** Keeps the rows MCallContent reports. */
    private static class CallProbe implements MCallContent.OnCallSqlComplate {
        List<MCallInfo> rows;

        public void onQueryComplete(int token, Object cookie, Cursor cursor, List<MCallInfo> list) { rows = list; }

        public void onInsertComplete(int token, Object cookie, Uri uri) { }

        public void onUpdateComplete(int token, Object cookie, int result) { }

        public void onDeleteComplete(int token, Object cookie, int result) { }
    }

    @Test
    public void callLogIsReadNewestFirstWithTypesNamesAndDates() {
        CallProbe probe = new CallProbe();
        MCallContent none = new MCallContent(context);
        none.setOnCallSqlComplate(probe);
        none.getCalls();   // no call log at all: the query gives no cursor
        assertEquals("[]", calls(probe.rows));
        TableProvider log = TableProvider.register("call_log", "number TEXT, type INTEGER, name TEXT, date INTEGER");
        log.add("number, type, name, date", "13800000001", CallLog.Calls.INCOMING_TYPE, "Ann", at(3, 3, 14, 5));
        log.add("number, type, date", "13900000002", CallLog.Calls.OUTGOING_TYPE, at(3, 4, 9, 30));
        log.add("number, type, date", "13800000003", CallLog.Calls.MISSED_TYPE, at(3, 5, 23, 59));
        log.add("number, type, date", "10086", CallLog.Calls.VOICEMAIL_TYPE, at(3, 1, 0, 0));

        MCallContent calls = new MCallContent(context);
        calls.setOnCallSqlComplate(probe);
        calls.getCalls();
        assertEquals("[3 13800000003 null 03-05 23:59, 2 13900000002 null 03-04 09:30, "
                + "1 13800000001 Ann 03-03 14:05, 0 10086 null 03-01 00:00]", calls(probe.rows));

        calls.getCalls("138");
        assertEquals("[3 13800000003 null 03-05 23:59, 1 13800000001 Ann 03-03 14:05]", calls(probe.rows));
        calls.getCalls("999");
        assertEquals("[]", calls(probe.rows));
    }

    @Test
    public void smsInboxIsReadNewestFirstAndAMissingProviderGivesNoRows() {
        TableProvider sms = TableProvider.register("sms", "address TEXT, person TEXT, body TEXT, date INTEGER, type INTEGER");
        sms.add("address, body, date, type", "10086", "old", 1000, 1);
        sms.add("address, person, body, date, type", "95588", "3", "new", 3000, 1);
        sms.add("address, body, date, type", "10010", "mid", 2000, 2);

        List<MSmsInfo> inbox = new MSmsContent(context, Uri.parse("content://sms/inbox")).getSmsInfo();
        List<String> rows = new ArrayList<>();
        for (MSmsInfo m : inbox) rows.add(m.getName() + " " + m.getPhoneNumber() + " " + m.getSmsbody() + " " + m.getDate() + " " + m.getType());
        assertEquals("[3 95588 new 3000 1, null 10010 mid 2000 2, null 10086 old 1000 1]", rows.toString());

        assertTrue(new MSmsContent(context, Uri.parse("content://nosuch/inbox")).getSmsInfo().isEmpty());
    }
}
