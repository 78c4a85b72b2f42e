/*
 * Serialises any value to JSON through one shared Gson instance.
 */
package cn.com.elrotor.composebase.utils

import com.google.gson.Gson

object GsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)
}
