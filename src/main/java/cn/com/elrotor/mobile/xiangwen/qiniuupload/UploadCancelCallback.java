/*
 * A one-method callback, run when an upload cancel has been answered.
 */
package cn.com.elrotor.mobile.xiangwen.qiniuupload;

public interface UploadCancelCallback {
    void onCancel();
}
