package cn.com.elrotor.mobile.xiangwen.qiniuupload;

/**
 * Hears one QiNiuUpload upload.
 */
public interface UploadCallback {
    /** The uploaded file's URL. */
    void onSuccess(String url);

    void onFailure(String message);

    /** Percent done, 0 to 100. */
    void onProgress(double percent);
}
