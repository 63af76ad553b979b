// Stand-in for the image picker library, written for this project from the app's own calls (not the library's code).
package com.ypx.imagepicker.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;

import java.util.ArrayList;
import java.util.Collections;

/** Reads the device's images and videos from the media store, newest first, keeping the types the config accepts. */
public final class MediaItemLoader {
    private MediaItemLoader() {
    }

    public static ArrayList<ImageItem> load(Context context, BaseSelectConfig config) {
        ArrayList<ImageItem> list = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        if (config.wantsImages()) {
            query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, config, list);
        }
        if (config.wantsVideos()) {
            query(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, config, list);
        }
        Collections.sort(list, (a, b) -> Long.compare(b.time, a.time));
        return list;
    }

    private static void query(ContentResolver resolver, Uri table, boolean video, BaseSelectConfig config,
                              ArrayList<ImageItem> out) {
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.DATE_MODIFIED,
                video ? MediaStore.Video.VideoColumns.DURATION : MediaStore.MediaColumns.SIZE}; // size: unused filler
        Cursor c;
        try {
            c = resolver.query(table, projection, null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        } catch (SecurityException noPermission) {
            return;
        }
        if (c == null) {
            return;
        }
        try {
            int iId = c.getColumnIndex(MediaStore.MediaColumns._ID);
            int iData = c.getColumnIndex(MediaStore.MediaColumns.DATA);
            int iMime = c.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
            int iWidth = c.getColumnIndex(MediaStore.MediaColumns.WIDTH);
            int iHeight = c.getColumnIndex(MediaStore.MediaColumns.HEIGHT);
            int iDate = c.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED);
            int iDuration = video ? c.getColumnIndex(MediaStore.Video.VideoColumns.DURATION) : -1;
            while (c.moveToNext()) {
                String path = iData < 0 ? null : c.getString(iData);
                String mime = iMime < 0 ? null : c.getString(iMime);
                // Kept by type, not by table: a row must be of the table's kind and an accepted type.
                MimeType type = TextUtils.isEmpty(path) ? null : MimeType.find(mime, path);
                if (type == null || type.isVideo() != video || !config.accepts(type)) {
                    continue;
                }
                ImageItem item = new ImageItem();
                item.id = iId < 0 ? 0 : c.getLong(iId);
                item.path = path;
                item.mimeType = mime != null ? mime : type.getMimeTypeName();
                item.width = iWidth < 0 ? 0 : c.getInt(iWidth);
                item.height = iHeight < 0 ? 0 : c.getInt(iHeight);
                item.time = iDate < 0 ? 0 : c.getLong(iDate);
                item.duration = iDuration < 0 ? 0 : c.getLong(iDuration);
                item.setVideo(video);
                item.setUri(ContentUris.withAppendedId(table, item.id));
                out.add(item);
            }
        } finally {
            c.close();
        }
    }
}
