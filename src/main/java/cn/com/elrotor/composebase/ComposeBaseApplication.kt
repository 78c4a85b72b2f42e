package cn.com.elrotor.composebase

import cn.com.elrotor.mobile.base.application.BaseApplication
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.xhnnews.R

/**
 * The one Application of the app: sets both [instance] and BaseApplication.INSTANCE. Sign-in is
 * not part of this app, so the signed-in user's ioa id is read from preferences ("ioa_id").
 */
open class ComposeBaseApplication : BaseApplication() {
    companion object {
        var instance: ComposeBaseApplication? = null
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    fun getAppId(): String = getString(R.string.app_id)

    fun getIoaId(): String = SharedPreferencesTools.getString("ioa_id")
}
