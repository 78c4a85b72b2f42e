/*
 * A single shared instance uploads one file at a time to cloud storage through the Qiniu SDK.
 * startUpload first asks the backend for an upload config, then tryToUpload picks the upload URL
 * and token for the given type and calls UploadManager.put with a resumable file recorder. On
 * success it posts the SDK's JSON response back to the backend, and that reply's result goes to
 * the callback. The static uploading flag guards the whole chain. cancelUpload stores a request
 * that the cancellation signal checks against mCurrentUploadFileName, the path set while progress
 * arrives.
 */
package cn.com.elrotor.mobile.xiangwen.qiniuupload;

import android.text.format.DateFormat;
import android.util.Log;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.mvvm.model.MvvmNetworkObserver;
import cn.com.elrotor.mobile.base.util.GsonUtils;
import cn.com.elrotor.mobile.network.base.BaseNetworkApi;
import cn.com.elrotor.mobile.network.observerv2.BaseObserver;
import cn.com.elrotor.mobile.network.xhn.TsApi;
import cn.com.elrotor.mobile.xiangwen.qiniuupload.api.QiNiuConfigBean;
import cn.com.elrotor.mobile.xiangwen.qiniuupload.api.TsApiInterface;
import cn.com.elrotor.mobile.xiangwen.qiniuupload.api.UploadCallbackResponse;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.qiniu.android.utils.UrlSafeBase64;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class QiNiuUpload {
    private final static String logTag = "qiniu_upload";
    private QiNiuUpload() {

    }

    /**
     * volatile makes the double-checked lock in getInstance see a fully built instance.
     */
    private static volatile QiNiuUpload instance;

    /**
     * Set by startUpload and cleared on every success or failure path below.
     */
    private static boolean uploading = false;

    public static QiNiuUpload getInstance() {
        // The outer check skips locking after the first call. The inner check stops two threads
        // that both saw null from each building an instance.
        if (instance == null) {
            synchronized (QiNiuUpload.class) {
                if (instance == null) {
                    instance = new QiNiuUpload();
                }
            }
        }
        return instance;
    }

    /**
     * @param type 4视频 5短视频 其他为文件
     */
    public synchronized void startUpload(String fileName, String filePath, int type, UploadCallback callback) {
        Log.d(logTag,"0_onChanged: Database notify change. UploadSize: dataJson:"+ filePath );
        // A call made while busy returns silently and its callback is never invoked.
        if (uploading) {
           return;
        }
        uploading = true;
        // A cancel left from an earlier upload does not reach this one.
        cancelCallback = null;
        cancelFilePath = null;
        // The config request runs on an IO thread and its result is observed on the main thread.
        Log.d(logTag,"0.1_onChanged: start to get upload token");
        //获取token
        TsApi.getService(TsApiInterface.class)
                .getQiNiuConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<QiNiuConfigBean>(null,new MvvmNetworkObserver<QiNiuConfigBean>(){
                    @Override
                    public void onSuccess(QiNiuConfigBean response, boolean hasNext) {
                        Log.d(logTag,"0.2_onChanged: token return successfully dataJson:"+GsonUtils.toJson(response));
                        // A missing config frees the slot and fails the upload.
                        if (response == null || response.data == null) {
                            uploading = false;
                            callback.onFailure("获取上传配置失败");
                            return;
                        }
                        tryToUpload(fileName, filePath, type, response, callback);
                    }

                    @Override
                    public void onFailure(Throwable exception) {
                        // The guard is cleared before reporting, so the callback may start a new
                        // upload.
                        uploading = false;
                        callback.onFailure(exception.getMessage());
                        Log.e(logTag,"0.3_onChanged: get token failed. dataJson:"+exception.getMessage());
                    }

                }));
    }

    /**
     * Returns the 20-byte SHA-1 digest of input's UTF-8 bytes, used below to name progress
     * records.
     */
    public static byte[] sha1Digest(String input) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        byte[] inBytes = input.getBytes("utf-8");
        MessageDigest md = MessageDigest.getInstance("sha1");
        return md.digest(inBytes);
    }

    /**
     * Resume records go under the app's files directory, one recorder directory per fileName.
     */
    private static String uploadDir = BaseApplication.INSTANCE.getFilesDir() + "/xhnxw/uploads/";

    /**
     * Each early exit clears uploading and reports failure. Otherwise the upload starts, and its
     * outcome arrives later through the completion handler.
     */
    private void tryToUpload(String fileName, String filePath, int type, QiNiuConfigBean qiNiuConfigBean, UploadCallback callback) {
        String upUrl;
        String token;
        Log.d(logTag,"1.0_tryToUpload dataJson:"+ GsonUtils.toJson(filePath));
        HashMap<String, String> params = new HashMap<>();
        // Types 4 and 5 also pass their vid as the custom variable "x:vid"; other types send no
        // custom params.
        if (type == 4) {
            if (qiNiuConfigBean.data.video == null) {
                Log.e(logTag,"1.0.2_tryToUpload_get_url_and_token QiNiuConfigBean's video is null.");
                uploading = false;
                callback.onFailure("获取上传配置失败");
                return;
            }
            Log.d(logTag,"1.0.1_tryToUpload_get_url_and_token this upload is video");
            QiNiuConfigBean.Video video = qiNiuConfigBean.data.video;
            upUrl = video.upUrl;
            token = video.token;
            params.put("x:vid", video.vid);
        } else if (type == 5) {
            if (qiNiuConfigBean.data.shortVideo == null) {
                Log.e(logTag,"1.0.4_tryToUpload_get_url_and_token QiNiuConfigBean's shortVideo is null.");
                uploading = false;
                callback.onFailure("获取上传配置失败");
                return;
            }
            Log.d(logTag,"1.0.3_tryToUpload_get_url_and_token this upload is shortVideo");
            QiNiuConfigBean.ShortVideo shortVideo = qiNiuConfigBean.data.shortVideo;
            upUrl = shortVideo.upUrl;
            token = shortVideo.token;
            params.put("x:vid", shortVideo.vid);
        } else {
            if (qiNiuConfigBean.data.file == null) {
                Log.e(logTag,"1.0.6_tryToUpload_get_url_and_token QiNiuConfigBean's file is null.");
                uploading = false;
                callback.onFailure("获取上传配置失败");
                return;
            }
            Log.d(logTag,"1.0.5_tryToUpload_get_url_and_token this upload is file");
            QiNiuConfigBean.File file = qiNiuConfigBean.data.file;
            upUrl = file.upUrl;
            token = file.token;
        }

        Log.d(logTag, "1.1_tryToUpload upUrl:" + upUrl);
        Configuration config;
        try {
            Configuration.Builder configBuilder = new Configuration.Builder();

            // HTTPS is used only outside debug builds. The fixed zone sends every request to the
            // configured upUrl.
            config = configBuilder.connectTimeout(10)
                    .responseTimeout(60)
                    .useHttps(!BaseApplication.INSTANCE.isDebug())
                    .recorder(new FileRecorder(uploadDir + fileName), new KeyGenerator() {
                        @Override
                        public String gen(String key, File file) {
                            // The fallback name changes on each call, so an attempt that fails to
                            // hash cannot find an earlier record to resume.
                            String ret = System.currentTimeMillis() + ".progress";
                            try {
                                // The name hashes the key, the absolute path and the last-modified
                                // time, so an edited file gets a fresh record instead of resuming
                                // a stale one.
                                ret = UrlSafeBase64.encodeToString(sha1Digest(key + ":" + file.getAbsolutePath() + ":" + file.lastModified())) + ".progress";
                            } catch (NoSuchAlgorithmException e) {
                                Log.e("QiniuLab", e.getMessage());
                            } catch (UnsupportedEncodingException e) {
                                Log.e("QiniuLab", e.getMessage());
                            }
                            return ret;

                        }
                    })
                    .zone(new FixedZone(new String[]{
                            upUrl
                    }))
                    .build();
        } catch (IOException e) {
            // Building the recorder failed, so the slot is freed and the message is reported.
            e.printStackTrace();
            Log.d(logTag,"1.1.2_tryToUpload"+e.getMessage());
            uploading = false;
            callback.onFailure(e.getMessage());
            return;
        }
        Log.d(logTag,"1.2.0_tryToUpload: token received");
        //token 获取成功
        Log.d(logTag,"1.2.1_tryToUpload: usercenterservice get success");
        // The key is the local date as eight digits, a slash and fileName, so the same name
        // uploaded on different days gets different keys.
        String date = DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString();

        String key = date + '/' + fileName;
        Log.d(logTag,"1.2.2_tryToUpload: start to call qiniu api to upload.");
        UploadManager uploadManager = new UploadManager(config,3);
        uploadManager.put(new File(filePath), key, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // The file is no longer uploading, so a cancel for it is answered at once.
                        mCurrentUploadFileName = null;
                        // A successful SDK upload alone does not finish the job; the backend
                        // callback's reply decides final success or failure.
                        if (info.isOK()) {
                            Log.d(logTag,"1.4_tryToUpload: uploadSuccess:"+key+",\r\n "+info+",\r\n "+response);
                            //传入qiniu返回的response的json
                            RequestBody typeBody = RequestBody.create(textMediaType, type + "");
                            // The type goes as a plain-text part and the SDK's JSON response as a
                            // JSON part.
                            RequestBody responseBody = RequestBody.create(jsonMediaType, response.toString());

                            Observable<UploadCallbackResponse> observable = TsApi.getService(TsApiInterface.class)
                                                .uploadCallback(typeBody, responseBody);
                            observable.compose(BaseNetworkApi.applySchedulers(new BaseObserver<UploadCallbackResponse>(null,new MvvmNetworkObserver<UploadCallbackResponse>() {
                                            @Override
                                            public void onSuccess(UploadCallbackResponse response, boolean hasNext) {
                                                Log.d(logTag,"1.5_tryToUpload: uploadCallbackSuccess:"+GsonUtils.toJson(response));
                                                // The guard is cleared before notifying, so a new
                                                // upload can begin from inside the callback.
                                                uploading = false;
                                                callback.onSuccess(response.data.result);
                                            }

                                            @Override
                                            public void onFailure(Throwable exception) {
                                                uploading = false;
                                                callback.onFailure(exception.getMessage());
                                                Log.e(logTag,"1.5_tryToUpload: uploadCallbackFailure:"+GsonUtils.toJson(exception.getMessage()));
                                            }

                                        })));
                        } else {
                            Log.e(logTag,"1.4_tryToUpload: uploadFail:"+key+",\r\n "+info+",\r\n "+response);
                            // info.error carries the SDK's failure message.
                            uploading = false;
                            callback.onFailure(info.error);
                        }

                    }
                },
                new UploadOptions(params, null, true, new UpProgressHandler() {
                    // Holds the last percentage sent, formatted to two decimals. For example,
                    // 0.12341 and 0.12344 both give "12.34%", so only the first reaches the
                    // callback.
                    private String lastPercent;

                    @Override
                    public void progress(String key, double percent) {
                        // Until the first progress tick this is null, so cancelUpload treats this
                        // path as not current and answers the cancel at once.
                        mCurrentUploadFileName = filePath;
                        Log.d(logTag,"1.3_tryToUpload: percent:"+ String.format("%.2f", percent) +" mCurrentUploadFileName:"+mCurrentUploadFileName);
                        String value = String.format("%.2f", percent * 100) + "%";
                        if (!value.equalsIgnoreCase(lastPercent)) {
                            callback.onProgress(percent * 100);
                            lastPercent = value;
                        }
                    }
                }, cancellationSignal));

    }
    /**
     * Holds the filePath of the upload in progress. It is set on each progress tick and cleared in
     * complete.
     */
    private String mCurrentUploadFileName;

    /**
     * Media types for the parts of the backend callback request.
     */
    public static final MediaType jsonMediaType =
            MediaType.parse("application/json; charset=utf-8");
    public static final MediaType textMediaType =
            MediaType.parse("text/plain; charset=utf-8");

    /**
     * The path a pending cancel targets. When it is null and cancelCallback is set, the cancel
     * applies to whatever is uploading.
     */
    private String cancelFilePath;
    /**
     * 用于通知底层七牛停止上传
     */
    UpCancellationSignal cancellationSignal = new UpCancellationSignal() {
        // The SDK polls this during the upload. Returning true stops the transfer.
        @Override
        public boolean isCancelled() {
            // The path comparison ignores case, in the same way as cancelUpload; a null path
            // cancels the upload that is running.
            if (cancelCallback == null
                    || (cancelFilePath != null
                    && !cancelFilePath.equalsIgnoreCase(mCurrentUploadFileName))) {
                return false;
            }
            // The callback fires once, and both fields are cleared so that later polls return
            // false.
            Log.d(logTag,"UpCancellationSignal to cancel"+mCurrentUploadFileName);
            cancelCallback.onCancel();
            cancelCallback = null;
            cancelFilePath = null;
            return true;
        }
    };

    /**
     * The pending cancel request. It is set by cancelUpload and cleared by startUpload or when the
     * signal fires.
     */
    private UploadCancelCallback cancelCallback;

    /**
     * 用于取消七牛上传操作
     */
    public void cancelUpload(String filePath, UploadCancelCallback callback) {
        Log.d(logTag,"Try to cancel filepath"+filePath);
        cancelCallback = callback;
        cancelFilePath = filePath;
        // A null path or the running path defers to the signal, so onCancel comes on the SDK's
        // next poll. Any other path is answered at once.
        if (filePath == null||filePath.equalsIgnoreCase(mCurrentUploadFileName)) {
            Log.d(logTag,"Wait qiniu upload UpCancellationSignal to cancel"+mCurrentUploadFileName);
            return;
        }
        Log.d(logTag,"Cancel filepath directly because it is not the current upload file. currentUploadFile is:"+mCurrentUploadFileName);
        callback.onCancel();
    }

}
