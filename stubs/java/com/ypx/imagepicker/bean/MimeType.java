// Stand-in for the image picker library, written for this project from the app's own calls (not the library's code).
package com.ypx.imagepicker.bean;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

/** Media types the picker can list, each with its MIME name and file extensions. */
public enum MimeType {
    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png"),
    GIF("image/gif", "gif"),
    BMP("image/bmp", "bmp"),
    WEBP("image/webp", "webp"),
    HEIC("image/heic", "heic"),
    MPEG("video/mpeg", "mpeg", "mpg"),
    MP4("video/mp4", "mp4", "m4v"),
    QUICKTIME("video/quicktime", "mov"),
    THREEGPP("video/3gpp", "3gp", "3gpp"),
    MKV("video/x-matroska", "mkv"),
    WEBM("video/webm", "webm"),
    AVI("video/avi", "avi"),
    TS("video/mp2ts", "ts");

    private final String mimeTypeName;
    private final String[] extensions;

    MimeType(String mimeTypeName, String... extensions) {
        this.mimeTypeName = mimeTypeName;
        this.extensions = extensions;
    }

    public String getMimeTypeName() {
        return mimeTypeName;
    }

    public boolean isVideo() {
        return mimeTypeName.startsWith("video/");
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP, HEIC);
    }

    /** The type named by a MIME string, or when that is missing or unknown, by the path's extension; null if neither matches. */
    public static MimeType find(String mime, String path) {
        if (mime != null) {
            String m = mime.toLowerCase(Locale.ROOT);
            if (m.equals("image/jpg")) {
                return JPEG;
            }
            for (MimeType t : values()) {
                if (t.mimeTypeName.equals(m)) {
                    return t;
                }
            }
        }
        if (path != null) {
            String p = path.toLowerCase(Locale.ROOT);
            for (MimeType t : values()) {
                for (String ext : t.extensions) {
                    if (p.endsWith("." + ext)) {
                        return t;
                    }
                }
            }
        }
        return null;
    }
}
