package cn.com.elrotor.mobile.xiangwen.qiniuupload.api;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface TsApiInterface {
    @GET("upload/config")
    Observable<QiNiuConfigBean> getQiNiuConfig();

    /**
     * Tells the server of a stored upload: the upload type and the upload host's answer.
     */
    @Multipart
    @POST("upload/callback")
    Observable<UploadCallbackResponse> uploadCallback(@Part("type") RequestBody type, @Part("response") RequestBody response);
}
