/*
 * Gson model of a reply carrying a request id, a play auth string and two nested beans, one for
 * video metadata and one for an HTTP response whose headers sit in a third. Gson fills each
 * private field by reflection. It matches JSON keys to field names exactly as written unless a
 * SerializedName overrides them, so under default naming the capitalized names are the wire keys.
 * Keys absent from the JSON leave fields at null, 0 or false, so callers must null-check the
 * nested beans before walking into them.
 */
package com.pellatro.yunhai.bean;

import com.google.gson.annotations.SerializedName;

public class AuthInfo {

    /**
     * These four fields form the reply's top level. VideoMeta and HttpResponse are nested objects,
     * so a JSON null or a missing key there leaves the reference null.
     */
    private String RequestId;
    private String PlayAuth;
    private VideoMetaBean VideoMeta;
    private HttpResponseBean HttpResponse;


    public String getRequestId() {
        return RequestId;
    }

    public void setRequestId(String requestId) {
        RequestId = requestId;
    }

    public String getPlayAuth() {
        return PlayAuth;
    }

    public void setPlayAuth(String playAuth) {
        PlayAuth = playAuth;
    }

    public VideoMetaBean getVideoMeta() {
        return VideoMeta;
    }

    public void setVideoMeta(VideoMetaBean videoMeta) {
        VideoMeta = videoMeta;
    }

    public HttpResponseBean getHttpResponse() {
        return HttpResponse;
    }

    public void setHttpResponse(HttpResponseBean httpResponse) {
        HttpResponse = httpResponse;
    }

    /**
     * Nested video metadata. Duration is a double, so fractional values survive, while Status
     * stays a raw string that nothing here interprets.
     */
    public static class VideoMetaBean {

        private String CoverURL;
        private double Duration;
        private String Status;
        private String Title;
        private String VideoId;

        public String getCoverURL() {
            return CoverURL;
        }

        public void setCoverURL(String CoverURL) {
            this.CoverURL = CoverURL;
        }

        public double getDuration() {
            return Duration;
        }

        public void setDuration(double Duration) {
            this.Duration = Duration;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getVideoId() {
            return VideoId;
        }

        public void setVideoId(String VideoId) {
            this.VideoId = VideoId;
        }
    }

    /**
     * Nested HTTP response snapshot. Its int and boolean fields default to 0 and false when their
     * keys are missing, so a zero Status cannot be told apart from an absent one.
     */
    public static class HttpResponseBean {

        /**
         * Typed as Object, so Gson turns whatever JSON value arrives into its generic form, such
         * as a map, list, string, double or boolean; callers must check the runtime type before
         * casting.
         */
        private Object WebProxy;
        /**
         * JSON keys are case-sensitive, so timeoutInMilliSeconds and the next field fill from two
         * distinct keys. The two getters below differ only in the case of one letter, so pick the
         * one that matches the wanted key.
         */
        private int timeoutInMilliSeconds;
        private int TimeoutInMilliseconds;
        /**
         * ConnectTimeout and ReadTimeout, like their lowercase twins further down, have no
         * accessors, so their values are reachable only by reflection.
         */
        private int ConnectTimeout;
        private int ReadTimeout;
        private boolean IgnoreCertificate;
        /**
         * An int here, unlike the String Status in VideoMetaBean, so a non-numeric JSON value
         * makes Gson fail the whole parse.
         */
        private int Status;
        private String HttpVersion;
        private HeadersBean Headers;
        private String Url;
        /**
         * Method and ContentType are raw int codes. Nothing here maps them to names, so their
         * meaning rests with whatever produced the JSON.
         */
        private int Method;
        private int ContentType;
        private String Content;
        private String Encoding;
        private int connectTimeout;
        private int readTimeout;

        public Object getWebProxy() {
            return WebProxy;
        }

        public void setWebProxy(Object WebProxy) {
            this.WebProxy = WebProxy;
        }

        public int getTimeoutInMilliSeconds() {
            return timeoutInMilliSeconds;
        }

        public void setTimeoutInMilliSeconds(int timeoutInMilliSeconds) {
            this.timeoutInMilliSeconds = timeoutInMilliSeconds;
        }

        public int getTimeoutInMilliseconds() {
            return TimeoutInMilliseconds;
        }

        public void setTimeoutInMilliseconds(int TimeoutInMilliseconds) {
            this.TimeoutInMilliseconds = TimeoutInMilliseconds;
        }

        public boolean isIgnoreCertificate() {
            return IgnoreCertificate;
        }

        public void setIgnoreCertificate(boolean IgnoreCertificate) {
            this.IgnoreCertificate = IgnoreCertificate;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getHttpVersion() {
            return HttpVersion;
        }

        public void setHttpVersion(String HttpVersion) {
            this.HttpVersion = HttpVersion;
        }

        public HeadersBean getHeaders() {
            return Headers;
        }

        public void setHeaders(HeadersBean Headers) {
            this.Headers = Headers;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public int getMethod() {
            return Method;
        }

        public void setMethod(int Method) {
            this.Method = Method;
        }

        public int getContentType() {
            return ContentType;
        }

        public void setContentType(int ContentType) {
            this.ContentType = ContentType;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getEncoding() {
            return Encoding;
        }

        public void setEncoding(String Encoding) {
            this.Encoding = Encoding;
        }

        /**
         * Response headers. Header names that contain hyphens are not valid Java identifiers, so
         * those fields carry SerializedName to bind the exact header key.
         */
        public static class HeadersBean {

            private String Connection;
            private String Vary;
            /**
             * Each annotated field binds to the exact key string given, so renaming the Java field
             * is harmless but editing the annotation value breaks the mapping.
             */
            @SerializedName("Access-Control-Allow-Origin")
            private String AccessControlAllowOrigin;
            @SerializedName("Access-Control-Allow-Methods")
            private String AccessControlAllowMethods;
            @SerializedName("Access-Control-Allow-Headers")
            private String AccessControlAllowHeaders;
            @SerializedName("Access-Control-Max-Age")
            private String AccessControlMaxAge;
            @SerializedName("Content-Length")
            private String ContentLength;
            @SerializedName("Content-Type")
            private String ContentType;
            /**
             * Date and the other header values are kept as raw strings; nothing parses
             * ContentLength to a number or Date to a time.
             */
            private String Date;

            public String getConnection() {
                return Connection;
            }

            public void setConnection(String Connection) {
                this.Connection = Connection;
            }

            public String getVary() {
                return Vary;
            }

            public void setVary(String Vary) {
                this.Vary = Vary;
            }

            public String getAccessControlAllowOrigin() {
                return AccessControlAllowOrigin;
            }

            public void setAccessControlAllowOrigin(String AccessControlAllowOrigin) {
                this.AccessControlAllowOrigin = AccessControlAllowOrigin;
            }

            public String getAccessControlAllowMethods() {
                return AccessControlAllowMethods;
            }

            public void setAccessControlAllowMethods(String AccessControlAllowMethods) {
                this.AccessControlAllowMethods = AccessControlAllowMethods;
            }

            public String getAccessControlAllowHeaders() {
                return AccessControlAllowHeaders;
            }

            public void setAccessControlAllowHeaders(String AccessControlAllowHeaders) {
                this.AccessControlAllowHeaders = AccessControlAllowHeaders;
            }

            public String getAccessControlMaxAge() {
                return AccessControlMaxAge;
            }

            public void setAccessControlMaxAge(String AccessControlMaxAge) {
                this.AccessControlMaxAge = AccessControlMaxAge;
            }

            public String getContentLength() {
                return ContentLength;
            }

            public void setContentLength(String ContentLength) {
                this.ContentLength = ContentLength;
            }

            public String getContentType() {
                return ContentType;
            }

            public void setContentType(String ContentType) {
                this.ContentType = ContentType;
            }

            public String getDate() {
                return Date;
            }

            public void setDate(String Date) {
                this.Date = Date;
            }
        }
    }
}
