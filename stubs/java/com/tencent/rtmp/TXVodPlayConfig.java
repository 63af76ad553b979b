/*
 * Stand-in for LiteAV's TXVodPlayConfig (com.tencent.rtmp), written for this project: the stand-in
 * player caches nothing, so the cache settings it is given are ignored.
 */
package com.tencent.rtmp;

public class TXVodPlayConfig {

    public void setCacheFolderPath(String path) {
    }

    public void setMaxCacheItems(int maxCacheItems) {
    }
}
