package cn.com.elrotor.composebase.rxbus

/** Marks a method of an object registered on [RxBus] that takes the events of its one parameter's type. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class Subscribe
