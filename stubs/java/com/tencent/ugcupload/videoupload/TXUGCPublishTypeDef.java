/*
 * Stand-in for the types of Tencent's UGC upload module (com.tencent.ugcupload.videoupload),
 * written for this project: what a publish takes, what it answers and its listener.
 */
package com.tencent.ugcupload.videoupload;

public class TXUGCPublishTypeDef {

    /** What to upload: the upload signature the app got from its server, and the two files. */
    public static class TXPublishParam {
        public String signature;
        public String videoPath;
        public String coverPath;
    }

    /** retCode 0 and the ids and addresses the server gave, or a failure code and its message. */
    public static class TXPublishResult {
        public int retCode;
        public String descMsg;
        public String videoId;
        public String videoURL;
        public String coverURL;
    }

    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }
}
