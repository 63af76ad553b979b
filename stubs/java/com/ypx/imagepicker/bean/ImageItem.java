// Stand-in for the image picker library, written for this project from the app's own calls (not the library's code).
package com.ypx.imagepicker.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** One picked image or video: its media-store id, file path, content uri and, for a video, a cover path. */
public class ImageItem implements Parcelable {
    public long id;
    public String mimeType;
    public String path;
    public int width;
    public int height;
    /** Video length in milliseconds; 0 for images. */
    public long duration;
    /** Last-modified time in seconds, as the media store gives it. */
    public long time;
    private String uri;
    private boolean video;
    private String videoImageUri;

    public ImageItem() {
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The content uri from the media store, or null for items built from a file path only. */
    public Uri getUri() {
        return uri == null ? null : Uri.parse(uri);
    }

    public void setUri(Uri uri) {
        this.uri = uri == null ? null : uri.toString();
    }

    public boolean isVideo() {
        return video;
    }

    public boolean isImage() {
        return !video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    /** The cover set with setVideoImageUri; until one is set, the item's own path ("" if none). */
    public String getVideoImageUri() {
        if (videoImageUri != null) {
            return videoImageUri;
        }
        return path == null ? "" : path;
    }

    public void setVideoImageUri(String videoImageUri) {
        this.videoImageUri = videoImageUri;
    }

    /** Same item: same media-store uri, or else same file path. */
    public boolean isSameAs(ImageItem other) {
        if (other == null) {
            return false;
        }
        if (other == this || (uri != null && uri.equals(other.uri))) {
            return true;
        }
        return path != null && path.equals(other.path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(mimeType);
        dest.writeString(path);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(duration);
        dest.writeLong(time);
        dest.writeString(uri);
        dest.writeInt(video ? 1 : 0);
        dest.writeString(videoImageUri);
    }

    protected ImageItem(Parcel in) {
        id = in.readLong();
        mimeType = in.readString();
        path = in.readString();
        width = in.readInt();
        height = in.readInt();
        duration = in.readLong();
        time = in.readLong();
        uri = in.readString();
        video = in.readInt() != 0;
        videoImageUri = in.readString();
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
