/*
 * Reads text messages from a URI given by the caller, newest first by the date column, and copies
 * person, address, body, date and type of each row into an MSmsInfo as strings. The URI must serve
 * these SMS column names, since they are looked up by name.
 */
package com.example.baselib.utils.phone.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @description:读取系统短信数据库（前提：Uri由外部传来）
 */
public class MSmsContent {

    private Context context;

    private Uri uri;

    List<MSmsInfo> infos = new ArrayList<>();

    public MSmsContent(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public List<MSmsInfo> getSmsInfo() {
        String smsInfo[] = new String[] { "_id", "address", "person", "body", "date", "type" };
        ContentResolver resolver = context.getContentResolver();
        // A null cursor skips the read, and the list is returned as it already was.
        Cursor cursor = resolver.query(uri, smsInfo, null, null, "date desc");
        if (cursor != null) {
            // Positions are found once before the loop because every row has the same columns.
            int indexPerson = cursor.getColumnIndex("person");
            int indexAddress = cursor.getColumnIndex("address");
            int indexBody = cursor.getColumnIndex("body");
            int indexDate = cursor.getColumnIndex("date");
            int indexType = cursor.getColumnIndex("type");
            while (cursor.moveToNext()) {
                MSmsInfo smsinfo = new MSmsInfo();
                smsinfo.setName(cursor.getString(indexPerson));
                // The date is kept as the raw stored value read as text, not formatted as the call
                // log dates are.
                smsinfo.setDate(cursor.getString(indexDate));
                smsinfo.setPhoneNumber(cursor.getString(indexAddress));
                smsinfo.setSmsbody(cursor.getString(indexBody));
                smsinfo.setType(cursor.getString(indexType));
                infos.add(smsinfo);
            }
            cursor.close();
        }
        return infos;
    }

}
