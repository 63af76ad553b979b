/*
 * Reads phone entries from the contacts provider into MContactInfo objects with name, number and
 * photo. Despite the AsyncQueryHandler subclass, both public reads are synchronous: they call
 * resolver.query on the caller's thread and pass the cursor straight to the handler's
 * onQueryComplete, which fills the shared contacts list and closes the cursor. So a read blocks
 * its caller for the whole query and for decoding every contact photo. The projection and index
 * constants are public so MContactUtils can read cursors of the same shape by position.
 */
package com.example.baselib.utils.phone.data;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;

import com.example.baselib.utils.util.MTextUtils;
import com.example.baselib.utils.util.Out;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @description:电话簿 读取通讯录
 */
@SuppressLint("HandlerLeak")
public class MContactsContent {

    private Context context;
    /**
     * Set in the constructor and set again from the same context in onQueryComplete, so both
     * values are the same resolver.
     */
    ContentResolver resolver ;

    /**
     * Cleared at the start of each read and returned itself, so a later read changes the list an
     * earlier caller got.
     */
    List<MContactInfo> contacts = new ArrayList<>();

    public MContactsContent(Context context) {
        this.context = context;
        resolver = this.context.getContentResolver();
    }

    // 通讯录的列
    public static final String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };

    /** 联系人显示名称 **/
    public static final int PHONES_DISPLAY_NAME_INDEX = 0;

    /** 电话号码 **/
    public static final int PHONES_NUMBER_INDEX = 1;

    /** 头像ID **/
    public static final int PHONES_PHOTO_ID_INDEX = 2;

    /** 联系人的ID **/
    private static final int PHONES_CONTACT_ID_INDEX = 3;

    /**
     * Phone rows are one per number, so a contact with two matching numbers appears twice in the
     * result.
     */
    public List<MContactInfo> readByPhoneNum(String phoneNum) {

        // 号码中包含 phoneNum 的记录
        String where = Phone.NUMBER + " LIKE ?";
        MyAsyncQueryHandler asyncQueryHandler = new MyAsyncQueryHandler(resolver);

        // The % wrapping matches any number that contains phoneNum: "138" matches
        // "+8613812345678".
        // The query runs here, so the list returned holds this read's rows and only those.
        contacts.clear();
        // Calling onQueryComplete directly runs it here on the caller's thread; nothing is queued
        // on the handler.
        asyncQueryHandler.onQueryComplete(0, null, resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, where, new String[] { "%" + phoneNum + "%" }, null));
        return contacts;

    }

    /**
     * Every phone row of every contact, in whatever order the provider returns, since no sort
     * order is given.
     */
    public List<MContactInfo> readAll() {

        MyAsyncQueryHandler asyncQueryHandler = new MyAsyncQueryHandler(resolver);
        contacts.clear();
        asyncQueryHandler.onQueryComplete(0, null, resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null));
        return contacts;

    }

    /**
     * Only onQueryComplete does work; the insert, update and delete callbacks just call the base
     * class, and nothing in this class starts those operations.
     */
    private class MyAsyncQueryHandler extends AsyncQueryHandler {
        public MyAsyncQueryHandler(ContentResolver contentResolver) {
            super(contentResolver);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // 获取内容解析者
            resolver = context.getContentResolver();
            // On a fresh cursor moveToNext moves to the first row, so it does the job of
            // moveToFirst.
            if (cursor != null && cursor.moveToNext()) {
                do {
                    MContactInfo contactInfo = new MContactInfo();
                    // 得到手机号码
                    String phoneNum = cursor.getString(PHONES_NUMBER_INDEX);
                    // The number is set before the empty test; a row with a null or empty number
                    // reaches continue, which in a do-while jumps to the moveToNext test, so the
                    // row is dropped and the loop still advances.
                    contactInfo.setPhoneNum(phoneNum);

                    // 当手机号码为空的或者为空字段 跳过当前循环
                    if (MTextUtils.isEmpty(phoneNum))
                        continue;
                    // 得到联系人名称
                    String contactName = cursor.getString(PHONES_DISPLAY_NAME_INDEX);
                    contactInfo.setContactName(contactName);
                    Out.d(contactName);

                    // 得到联系人ID
                    Long contactid = cursor.getLong(PHONES_CONTACT_ID_INDEX);

                    // 得到联系人头像ID
                    Long photoid = cursor.getLong(PHONES_PHOTO_ID_INDEX);

                    // 得到联系人头像Bitamp
                    Bitmap contactPhoto = null;

                    // photoid 大于0 表示联系人有头像 否则头像为空
                    if (photoid > 0) {
                        // The photo ID only decides whether to try; the photo itself is opened by
                        // contact ID. A photo ID of 0 or less leaves the photo null.
                        Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactid);
                        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
                        // Decoded at full size, one bitmap per contact with a photo, so a large
                        // address book holds many bitmaps in memory at once.
                        contactPhoto = BitmapFactory.decodeStream(input);
                    }
                    contactInfo.setContactPhoto(contactPhoto);

                    // 将联系人加入集合中
                    contacts.add(contactInfo);
                } while (cursor.moveToNext());

                // Closed after the last row; the else branch closes an empty cursor as well.
                cursor.close();
            } else {
                Out.e("MContactsContent", "cursor is null");
                if (cursor != null) cursor.close();
            }
        }

        @Override
        protected void onInsertComplete(int token, Object cookie, Uri uri) {

            super.onInsertComplete(token, cookie, uri);
        }

        @Override
        protected void onUpdateComplete(int token, Object cookie, int result) {

            super.onUpdateComplete(token, cookie, result);
        }

        @Override
        protected void onDeleteComplete(int token, Object cookie, int result) {
            super.onDeleteComplete(token, cookie, result);
        }
    }

}
