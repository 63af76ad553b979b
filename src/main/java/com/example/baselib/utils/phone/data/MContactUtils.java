/*
 * Handles what a contact picker hands back: when the request code matches and the result is OK, it
 * queries the picked contact's URI in the background with MContactsContent's projection. The first
 * row's number and display name go into one shared MContactInfo, and the OnSqlComplete listener,
 * if set, is then given that object. getMContact returns the same object, which holds values only
 * after a query has finished.
 */
package com.example.baselib.utils.phone.data;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.example.baselib.utils.util.Out;

/**
 * 
 * @description: 根据选择的联系人查询其号码和名称
 */
public class MContactUtils {
    Context context = null;

    private OnSqlComplete onSqlComplete = null;

    /**
     * A single object reused for every pick, so each finished query overwrites the fields that
     * earlier callers may still hold.
     */
    private MContactInfo mContact = new MContactInfo();

    public MContactUtils(Context context) {
        this.context = context;
    }

    /**
     * 处理选择联系人的返回结果 请求码匹配且结果为成功时异步查询该联系人
     */
    public void getMContact(int requestCode, int resultCode, Intent data, int wantCodeOfCode) {

        // Any other request code or a cancelled pick does nothing and never calls the listener.
        if (requestCode == wantCodeOfCode && resultCode == Activity.RESULT_OK) {
            Uri contactData = data.getData();
            Out.d("Uri", contactData + "");
            // 异步查询所选联系人
            AsyncQueryHandler asyncQueryHandler = new AsyncQueryHandler(context.getContentResolver()) {

                @Override
                protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                    if (cursor != null && cursor.moveToFirst()) {
                        // Columns are read by position, which holds because the query below passes
                        // MContactsContent.PHONES_PROJECTION: position 1 is the number and 0 the
                        // display name.
                        String phoneNum = cursor.getString(MContactsContent.PHONES_NUMBER_INDEX);
                        mContact.setPhoneNum(phoneNum);
                        String contactName = cursor.getString(MContactsContent.PHONES_DISPLAY_NAME_INDEX);
                        mContact.setContactName(contactName);
                        if (onSqlComplete != null) {

                            onSqlComplete.onQueryContactComplete(mContact);
                        }
                        cursor.close();
                    } else {
                        Out.e("SqlHelper", "cursor is null");
                    }

                    super.onQueryComplete(token, cookie, cursor);
                }
            };
            // Token 0, no selection and no sort order; the picked URI alone decides which rows
            // come back.
            asyncQueryHandler.startQuery(0, null, contactData, MContactsContent.PHONES_PROJECTION, null, null, null);
        }

    }

    /**
     * Returns the shared object at once; until a query completes its fields are unset.
     */
    public MContactInfo getMContact() {
        return mContact;
    }

    public OnSqlComplete getOnSqlComplete() {
        return onSqlComplete;
    }

    public void setOnSqlComplete(OnSqlComplete onSqlComplate) {
        this.onSqlComplete = onSqlComplate;
    }

    public static interface OnSqlComplete {
        // 查询完成
        public void onQueryContactComplete(MContactInfo mContactInfo);

    }

}
