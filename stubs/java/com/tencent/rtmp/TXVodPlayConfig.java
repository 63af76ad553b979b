/*
 * Stand-in for LiteAV's TXVodPlayConfig (com.tencent.rtmp), written for this project: keeps the
 * cache settings it is given (the stand-in player caches nothing).
 */
package com.tencent.rtmp;

public class TXVodPlayConfig {

    private String cacheFolderPath;
    private int maxCacheItems;

    public void setCacheFolderPath(String path) {
        this.cacheFolderPath = path;
    }

    public void setMaxCacheItems(int maxCacheItems) {
        this.maxCacheItems = maxCacheItems;
    }
}
