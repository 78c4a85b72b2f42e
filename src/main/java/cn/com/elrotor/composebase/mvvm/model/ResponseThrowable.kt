/*
 * The failure of a network load: a message, plus a cause when one exists.
 */
package cn.com.elrotor.composebase.mvvm.model

class ResponseThrowable(message: String?, cause: Throwable? = null) : Exception(message, cause)
