/*
 * Handles ARouter navigation outcomes but acts only when an interceptor stops a route, opening the
 * login route instead; arrival, found and lost events are ignored.
 */
package com.gallarix.user.arouter

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 功能：路由跳转回调，跳转被拦截时统一跳转到登录页面
 */
class LoginNavigationCallback : NavigationCallback {
    /**
     * Besides the copied extras, the blocked route's path travels under the key "path", so the
     * login page receives the destination that was stopped.
     */
    override fun onInterrupt(postcard: Postcard) {
        /**
         * 将activity的extras全部传递给登录页面。
         */
        ARouter.getInstance()
            .build("/app/MessageLoginActivity")
            .with(postcard.extras)
            .withString("path", postcard.path)
            .navigation()
    }

    override fun onArrival(postcard: Postcard) {

    }

    override fun onFound(postcard: Postcard) {

    }

    override fun onLost(postcard: Postcard) {

    }

}
