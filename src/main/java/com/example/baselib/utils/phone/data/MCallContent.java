/*
 * Wraps the system call log for reading and writing. Each delete, update, insert or query creates
 * its own MyAsyncQueryHandler on the context's content resolver, so it runs in the background and
 * reports to that handler's callbacks on the thread that created it, which must have a Looper. The
 * handlers share two things with the outer instance: the callinfos list, which a finished query
 * rebuilds as MCallInfo rows with a type code and a formatted date, and the single
 * OnCallSqlComplate listener, which is told of each finished operation. The getCalls methods
 * return callinfos before their query has run, so the listener is how callers get fresh rows.
 */
package com.example.baselib.utils.phone.data;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import com.example.baselib.utils.util.Out;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 通话记录 增删改查
 */
@SuppressLint("HandlerLeak")
public class MCallContent {

    /**
     * Used only to reach the content resolver each time a handler is made, and to reach the system
     * service in getLocalNumber.
     */
    public Context context;

    /**
     * The rows of the latest query; each query's answer replaces those of the one before.
     */
    List<MCallInfo> callinfos = new ArrayList<>();

    /**
     * Every instance method reads context, so it must not be null.
     */
    public MCallContent(Context context) {
        this.context = context;
    }

    // 获取本机电话号码
    public static String getLocalNumber(Context context) {
        // Goes through the application context, so a short-lived context passed in is not held by
        // the lookup.
        TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getLine1Number();
    }

    // 根据号码来删除通话记录
    public void deleteCall(String[] number) {
        // One placeholder, so number should hold exactly one value, and a row matches only when
        // its whole stored number equals it.
        String where = "number=?";
        MyAsyncQueryHandler ash = new MyAsyncQueryHandler(context.getContentResolver());
        // Token 1 and the null cookie come back in onDeleteComplete along with the count of
        // deleted rows, which is passed to the listener.
        ash.startDelete(1, null, CallLog.Calls.CONTENT_URI, where, number);
    }

    /**
     * 
     * 根据号码来修改通话记录
     * 
     * @param number
     *            手机号码
     * @param date
     *            插入的时间
     * @param isread
     *            是否被阅读 0代表已读 1代表未读
     * @param oldNumber
     */
    public void modifyCall(String number, long date, int isread, String[] oldNumber) {
        ContentValues values = new ContentValues();
        // An updated row always becomes an incoming call, whatever its type was before.
        values.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);

        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.NEW, isread);

        MyAsyncQueryHandler ash = new MyAsyncQueryHandler(context.getContentResolver());
        // Every row whose number equals oldNumber[0] gets the new number, date, type and NEW flag;
        // the count of changed rows goes to onUpdateComplete.
        ash.startUpdate(1, null, CallLog.Calls.CONTENT_URI, values, "number=?", oldNumber);
    }

    /**
     * 
     * @param number
     *            手机号码
     * @param date
     *            插入的时间
     * @param isread
     *            是否被阅读 0代表已读 1代表未读
     */
    public void addCall(String number, long date, int isread) {
        ContentValues values = new ContentValues();
        // As in modifyCall, the new row is always an incoming call; only type, number, date and
        // NEW are set.
        values.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.NEW, isread);
        // 插入通话记录
        MyAsyncQueryHandler ash = new MyAsyncQueryHandler(context.getContentResolver());
        // The URI of the new row reaches the listener through onInsertComplete.
        ash.startInsert(1, null, CallLog.Calls.CONTENT_URI, values);
    }

    /**
     * Reads the whole call log with no selection, in CallLog's default sort order.
     */
    public List<MCallInfo> getCalls() {
        MyAsyncQueryHandler ash = new MyAsyncQueryHandler(context.getContentResolver());
        // This returns the list at once; rows arrive later in onQueryComplete, so read them
        // through the listener, not the return value.
        ash.startQuery(1, null, CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
        // This is the same list object the callback clears and refills, so a caller holding it
        // sees its contents change once the query finishes.
        return callinfos;
    }

    /**
     * Substring match: a number of "138" wraps to "%138%" and matches any stored number that
     * contains 138 anywhere.
     */
    public List<MCallInfo> getCalls(String number) {
        MyAsyncQueryHandler ash = new MyAsyncQueryHandler(context.getContentResolver());
        ash.startQuery(1, null, CallLog.Calls.CONTENT_URI, null, "number LIKE ?", new String[] { "%" + number + "%" }, CallLog.Calls.DEFAULT_SORT_ORDER);
        return callinfos;
    }

    /**
     * Being an inner class, it reads and writes the outer instance's callinfos and listener; a new
     * one is made for each request.
     */
    private class MyAsyncQueryHandler extends AsyncQueryHandler {
        public MyAsyncQueryHandler(ContentResolver contentResolver) {
            super(contentResolver);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // A query with no rows, or no cursor, logs and hands the listener an empty list.
            callinfos.clear();
            // moveToFirst is false on a cursor with no rows, which sends that case to the else
            // branch.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Column positions are found by name on each row rather than assumed from a
                    // projection, since the query asks for all columns.
                    int indexphonenum = cursor.getColumnIndex(CallLog.Calls.NUMBER);
                    int indextype = cursor.getColumnIndex(CallLog.Calls.TYPE);

                    String phonenum = cursor.getString(indexphonenum);
                    int type = cursor.getInt(indextype);
                    MCallInfo callinfo = new MCallInfo();

                    Out.i("CALL", "typeIndex :" + indextype);
                    // Maps the log's type to this class's codes: incoming 1, outgoing 2, missed 3;
                    // any other type only logs and leaves the calltype as MCallInfo sets it.
                    switch (type) {
                    // 来电
                    case CallLog.Calls.INCOMING_TYPE:
                        callinfo.setCalltype(1);
                        break;
                    // 去电
                    case CallLog.Calls.OUTGOING_TYPE:
                        callinfo.setCalltype(2);
                        break;
                    // 未接电话
                    case CallLog.Calls.MISSED_TYPE:
                        callinfo.setCalltype(3);
                        break;

                    default:
                        Out.i("CALL", "defalut");
                        break;
                    }

                    callinfo.setPhoneNum(phonenum);

                    // The name comes from the call log's cached copy, not from a lookup in
                    // contacts.
                    int indexname = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
                    int indexdate = cursor.getColumnIndex(CallLog.Calls.DATE);
                    // HH is the 24-hour clock: 14:05 on 3 March reads "03-03 14:05".
                    String date = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(cursor.getLong(indexdate)));

                    String name = cursor.getString(indexname);
                    callinfo.setName(name);
                    callinfo.setDate(date);
                    // Rows are appended in cursor order, so the list keeps the query's sort order.
                    callinfos.add(callinfo);

                } while (cursor.moveToNext());
            } else {
                Out.e("通话记录", "目前没有通话记录");
            }

            // The list handed over is callinfos itself, not a copy, so a later query will clear it
            // under the listener.
            if (onCallSqlComplate != null) {
                onCallSqlComplate.onQueryComplete(token, cookie, cursor, callinfos);
            }
            super.onQueryComplete(token, cookie, cursor);
            // The cursor is only read during the listener's call.
            if (cursor != null) cursor.close();
        }

        @Override
        protected void onInsertComplete(int token, Object cookie, Uri uri) {
            // The listener is optional; with none set, the result of the insert is dropped.
            if (onCallSqlComplate != null) {
                onCallSqlComplate.onInsertComplete(token, cookie, uri);
            }
            super.onInsertComplete(token, cookie, uri);
        }

        @Override
        protected void onUpdateComplete(int token, Object cookie, int result) {
            if (onCallSqlComplate != null) {
                onCallSqlComplate.onUpdateComplete(token, cookie, result);
            }
            super.onUpdateComplete(token, cookie, result);
        }

        @Override
        protected void onDeleteComplete(int token, Object cookie, int result) {
            if (onCallSqlComplate != null) {
                onCallSqlComplate.onDeleteComplete(token, cookie, result);
            }
            super.onDeleteComplete(token, cookie, result);
        }
    }

    /**
     * One listener for all handlers of this instance; pending requests report to whichever
     * listener is set when they finish, not when they started.
     */
    private OnCallSqlComplate onCallSqlComplate;

    /**
     * Pending operations still run after this, but their results reach no one.
     */
    public void reMoveOnCallSqlComplate() {
        onCallSqlComplate = null;
    }

    public void setOnCallSqlComplate(OnCallSqlComplate onCallSqlComplate) {
        this.onCallSqlComplate = onCallSqlComplate;
    }

    /**
     * One method per kind of operation; for requests started by this class, token is always 1 and
     * cookie always null.
     */
    public interface OnCallSqlComplate {

        public void onQueryComplete(int token, Object cookie, Cursor cursor, List<MCallInfo> list);

        public void onInsertComplete(int token, Object cookie, Uri uri);

        public void onUpdateComplete(int token, Object cookie, int result);

        public void onDeleteComplete(int token, Object cookie, int result);
    }

}
