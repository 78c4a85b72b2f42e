package cn.com.elrotor.mobile.common.preferencefile

import android.content.Context
import cn.com.elrotor.mobile.base.application.BaseApplication

/**
 * The app's preference file, where sign-in leaves "ioa_id" and "oauth_token".
 */
object SharedPreferencesTools {
    const val FILE_NAME = "xhn_preferences"

    private fun preferences() = BaseApplication.INSTANCE.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /** The stored value, or "" when the key was never written. */
    @JvmStatic
    fun getString(key: String): String = preferences().getString(key, "") ?: ""
}
