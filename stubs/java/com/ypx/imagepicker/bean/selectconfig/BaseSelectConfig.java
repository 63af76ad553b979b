// Stand-in for the image picker library, written for this project from the app's own calls (not the library's code).
package com.ypx.imagepicker.bean.selectconfig;

import com.ypx.imagepicker.bean.MimeType;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.Set;

/** What a pick allows: how many items, which types, the camera tile, and the images-or-one-video rule. */
public class BaseSelectConfig implements Serializable {
    private int maxCount = 9;
    private final EnumSet<MimeType> mimeTypes = EnumSet.allOf(MimeType.class);
    private final EnumSet<MimeType> filterMimeTypes = EnumSet.noneOf(MimeType.class);
    private boolean showCamera;
    private boolean singlePickImageOrVideoType;

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = Math.max(1, maxCount);
    }

    public void setMimeTypes(Set<MimeType> types) {
        mimeTypes.clear();
        if (types != null) {
            mimeTypes.addAll(types);
        }
    }

    public void addFilterMimeType(MimeType type) {
        if (type != null) {
            filterMimeTypes.add(type);
        }
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isSinglePickImageOrVideoType() {
        return singlePickImageOrVideoType;
    }

    public void setSinglePickImageOrVideoType(boolean single) {
        this.singlePickImageOrVideoType = single;
    }

    /** Whether files of this type may be listed. */
    public boolean accepts(MimeType type) {
        return type != null && mimeTypes.contains(type) && !filterMimeTypes.contains(type);
    }

    public boolean wantsImages() {
        return wants(false);
    }

    public boolean wantsVideos() {
        return wants(true);
    }

    private boolean wants(boolean video) {
        for (MimeType t : mimeTypes) {
            if (t.isVideo() == video && !filterMimeTypes.contains(t)) {
                return true;
            }
        }
        return false;
    }
}
