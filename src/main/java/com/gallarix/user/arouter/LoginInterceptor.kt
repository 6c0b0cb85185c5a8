/*
 * ARouter calls process for each navigation; the route is blocked only when both conditions hold
 * and otherwise goes on unchanged.
 */
package com.gallarix.user.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.gallarix.user.common.ARouterPath
import com.gallarix.user.util.UserUtil

/**
 * 功能：登录拦截器。路由的 extras 为 NEED_LOGIN_EXTRA 且未登录时拦截，LoginNavigationCallback 转到登录页面
 */
@Interceptor(priority = 1, name = "login")
class LoginInterceptor : IInterceptor {
    override fun init(context: Context) {

    }

    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        // Only an exact match of the route's extra counts, and onInterrupt receives a null
        // exception.
        if (postcard.extra == ARouterPath.NEED_LOGIN_EXTRA && !UserUtil.isLogin()) {
            callback.onInterrupt(null)
        } else {
            callback.onContinue(postcard)
        }
    }
}
