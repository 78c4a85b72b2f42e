package cn.com.elrotor.mobile.xiangwen.qiniuupload.api;

/**
 * The server's answer to an upload callback: data.result is the uploaded file's URL.
 */
public class UploadCallbackResponse {
    public Data data;

    public static class Data {
        public String result;
    }
}
