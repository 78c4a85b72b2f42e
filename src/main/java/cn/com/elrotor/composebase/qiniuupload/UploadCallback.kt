package cn.com.elrotor.composebase.qiniuupload

interface UploadCallback {
    /** Every file uploaded: their URLs, in the order given, by kind. */
    fun onSuccess(uploadedImageUrlList: List<String>, uploadedVideoUrlList: List<String>, uploadedAudioUrlList: List<String>)

    fun onFail(message: String?)
}
