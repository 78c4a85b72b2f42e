/*
 * Public fields for the upload config response. Under data, video, short video and plain file each
 * carry an upload URL and a token. The two video kinds also carry a vid. Parts absent from the
 * data are left null.
 */
package cn.com.elrotor.mobile.xiangwen.qiniuupload.api;

/**
 * Where and with which token each kind of file is uploaded.
 */
public class QiNiuConfigBean {
    public Data data;

    public static class Data {
        public Video video;
        public ShortVideo shortVideo;
        public File file;
    }

    public static class Video {
        public String upUrl;
        public String token;
        public String vid;
    }

    public static class ShortVideo {
        public String upUrl;
        public String token;
        public String vid;
    }

    public static class File {
        public String upUrl;
        public String token;
    }
}
