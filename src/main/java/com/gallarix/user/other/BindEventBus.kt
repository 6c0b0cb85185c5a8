package com.gallarix.user.other

/**
 * 标记需要注册BusUtils的Activity/Fragment：BaseActivity/BaseFragment 见到它就 register/unregister。
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class BindEventBus
