package cn.com.elrotor.composebase.rxbus

import java.util.concurrent.CopyOnWriteArrayList

/**
 * An app-wide event bus: [post] hands an event to every [Subscribe] method of the registered
 * objects whose parameter type takes it, on the posting thread.
 */
class RxBus private constructor() {
    private val subscribers = CopyOnWriteArrayList<Any>()

    fun register(subscriber: Any) {
        if (subscriber !in subscribers) subscribers.add(subscriber)
    }

    fun unregister(subscriber: Any) {
        subscribers.remove(subscriber)
    }

    fun post(event: Any) {
        for (subscriber in subscribers) {
            subscriber.javaClass.methods
                .filter { it.isAnnotationPresent(Subscribe::class.java) && it.parameterTypes.size == 1 }
                .filter { it.parameterTypes[0].isInstance(event) }
                .forEach { it.invoke(subscriber, event) }
        }
    }

    companion object {
        private val default = RxBus()

        @JvmStatic
        fun getDefault() = default
    }
}
